package a6;

/**
 * Where the photo picker stores photos it takes: whether to save them to the public gallery, the
 * FileProvider authority that shares them with the camera app, and the folder name.
 */
public class PickerFileConfig {
    /**
     * True saves taken photos to the public gallery; false keeps them private to the app.
     */
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public PickerFileConfig(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
