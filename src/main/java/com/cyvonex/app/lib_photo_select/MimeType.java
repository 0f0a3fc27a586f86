/*
 * Lists the picture formats the selector knows, each with its MIME name and file extensions.
 * ofImage and ofImageNoGif build sets of them, and toString gives the MIME name.
 */
package com.cyvonex.app.lib_photo_select;

import java.util.EnumSet;
import java.util.Set;

/**
 * Picture types the photo selector can offer.
 */
public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp");

    public final String mimeTypeName;
    public final String[] extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        this.extensions = extensions;
    }

    /**
     * EnumSet.of returns a new set on each call, so a caller may change its copy freely.
     */
    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    public static Set<MimeType> ofImageNoGif() {
        return EnumSet.of(JPEG, PNG, BMP, WEBP);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
