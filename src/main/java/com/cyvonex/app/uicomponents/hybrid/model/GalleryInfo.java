package com.cyvonex.app.uicomponents.hybrid.model;

/**
 * The arguments of JS gallery.show: data is a list of {imageUrl}, currentPage is {index}.
 */
public class GalleryInfo {

    public static class DataInfo {
        public String imageUrl;
    }

    public static class CurrentPage {
        /**
         * The position in the data list of the image shown first.
         */
        public int index;
    }
}
