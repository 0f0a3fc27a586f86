package com.melderio.cyvonex.engine.player.bean;

import java.io.Serializable;

/**
 * What VideoActivity hands to the player presenters: the stream address (also the cache task id),
 * the title shown in the control bar, the cover kept with a download, and whether the download
 * button is offered.
 */
public class VideoBean implements Serializable {
    /**
     * Handed over as Serializable, so every field must stay a serializable type.
     */
    private String url;
    private String title;
    private String coverUrl;
    /**
     * Defaults to false, so the download button stays hidden unless it is set.
     */
    private boolean canDownload;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean isCanDownload() {
        return canDownload;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }
}
