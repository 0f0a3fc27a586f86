package app.photoalbum;

/**
 * 相册权限监听
 */
public interface PhotoAlbumPermissionListener {

    //被拒绝
    void photoAlbumPermissionFailed();

    //获取成功
    void photoAlbumPermissionSucceed();

    //询问不再提示
    void photoAlbumPermissionAskAgain();

}
