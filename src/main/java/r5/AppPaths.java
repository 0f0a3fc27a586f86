package r5;

/**
 * Folder names of the app's own files. ROOT_DIR is the app's folder name, used under the
 * storage roots (e.g. ROOT_DIR/camera for photos taken for web pages).
 */
public final class AppPaths {
    /**
     * Every path built from this changes with it; files kept under the old folder name stay there.
     */
    public static final String ROOT_DIR = "appengine";

    private AppPaths() {
    }
}
