package com.melderio.cyvonex.engine.web.webmodule.photo;

/**
 * Outcome of asking for the photo album (storage / media images) permission.
 */
public interface AlbumPermissionListener {
    void photoAlbumPermissionSucceed();

    /**
     * Denied this time; asking again can still show the system dialog.
     */
    void photoAlbumPermissionFailed();

    /** Denied with "don't ask again": only the system settings can grant it now. */
    void photoAlbumPermissionAskAgain();
}
