package photoalbum;

/**
 * The outcome of SavePresenter's request to write to the photo album: allowed, refused, or
 * refused for good (the system will not ask again).
 */
public interface PermissionCallback {
    void photoAlbumPermissionSucceed();

    void photoAlbumPermissionFailed();

    /**
     * Refused with "don't ask again"; asking again will not show the dialog.
     */
    void photoAlbumPermissionAskAgain();
}
