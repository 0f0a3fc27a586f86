/*
 * Mutable holder filled by the parser or the web module and read by the share code. String fields
 * start as empty strings rather than null, type starts as Link and showResultToast as true;
 * imgBitmap, sourcelinks, trackContent and shareChanel start null. The sensorMap is final and is
 * created with the bean, so callers add to it through getSensorMap rather than replacing it.
 */
package com.melderio.cyvonex.engine.share.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Everything one share needs: the content (title, description, link, thumbnail or image data,
 * mini program id/path), the type and channel, tracking options and the analytics properties.
 */
public class ShareDataBean {
    private String title = "";
    private String description = "";
    private String link = "";
    private String thumbnail = "";
    /**
     * Set apart from imgBitmap by its own setter; nothing in the bean keeps this flag and the
     * bitmap in agreement.
     */
    private boolean hasImgData;
    private Bitmap imgBitmap;
    /** Mini program user name (gh_...). */
    private String id = "";
    private String path = "";
    private String hdImage = "";
    private boolean withShareTicket;
    /**
     * Plain int, 0 unless set; the bean does not check its range.
     */
    private int miniprogramType;
    private ShareType type = ShareType.Link;
    /**
     * Null until set; the setter keeps the caller's list, not a copy.
     */
    private ArrayList<String> sourcelinks;
    private boolean needTrack;
    private String trackContent;
    /**
     * Set separately from shareChanel. The parser sets both only when exactly one channel was
     * named, so read shareChanel only when this is true.
     */
    private boolean hasShareChannel;
    private ShareChannel shareChanel;
    /**
     * True by default, so a result toast shows unless a caller turns it off.
     */
    private boolean showResultToast = true;
    private final Map<String, String> sensorMap = new HashMap<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isHasImgData() {
        return hasImgData;
    }

    public void setHasImgData(boolean hasImgData) {
        this.hasImgData = hasImgData;
    }

    public Bitmap getImgBitmap() {
        return imgBitmap;
    }

    public void setImgBitmap(Bitmap imgBitmap) {
        this.imgBitmap = imgBitmap;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getHdImage() {
        return hdImage;
    }

    public void setHdImage(String hdImage) {
        this.hdImage = hdImage;
    }

    public boolean isWithShareTicket() {
        return withShareTicket;
    }

    public void setWithShareTicket(boolean withShareTicket) {
        this.withShareTicket = withShareTicket;
    }

    public int getMiniprogramType() {
        return miniprogramType;
    }

    public void setMiniprogramType(int miniprogramType) {
        this.miniprogramType = miniprogramType;
    }

    public ShareType getType() {
        return type;
    }

    public void setType(ShareType type) {
        this.type = type;
    }

    public ArrayList<String> getSourcelinks() {
        return sourcelinks;
    }

    public void setSourcelinks(ArrayList<String> sourcelinks) {
        this.sourcelinks = sourcelinks;
    }

    /**
     * Named needTrack() without the usual "is" prefix; callers use this name.
     */
    public boolean needTrack() {
        return needTrack;
    }

    public void setNeedTrack(boolean needTrack) {
        this.needTrack = needTrack;
    }

    public String getTrackContent() {
        return trackContent;
    }

    public void setTrackContent(String trackContent) {
        this.trackContent = trackContent;
    }

    /**
     * Has the same name as its field and no "is" prefix.
     */
    public boolean hasShareChannel() {
        return hasShareChannel;
    }

    public void setHasShareChannel(boolean hasShareChannel) {
        this.hasShareChannel = hasShareChannel;
    }

    /**
     * Null until a channel is chosen; see hasShareChannel.
     */
    public ShareChannel getShareChanel() {
        return shareChanel;
    }

    public void setShareChanel(ShareChannel shareChanel) {
        this.shareChanel = shareChanel;
    }

    public boolean isShowResultToast() {
        return showResultToast;
    }

    public void setShowResultToast(boolean showResultToast) {
        this.showResultToast = showResultToast;
    }

    /** Analytics properties sent with share events ($url, app_kid_id, parent_id ...); never null. */
    public Map<String, String> getSensorMap() {
        return sensorMap;
    }
}
