package com.melderio.cyvonex.engine.advertising.advertisingdialog.data;

import androidx.annotation.Keep;

/**
 * One advert: key identifies it, image is the picture URL, link the page opened on tap.
 * imageFilePath is set locally once the picture has been downloaded for the launch screen.
 */
@Keep
public class AdvertisingBean {
    private String key;
    private String image;
    private String link;
    /**
     * Not part of the server's advert. It is set on this device after the download and stays unset
     * until then.
     */
    private String imageFilePath;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }
}
