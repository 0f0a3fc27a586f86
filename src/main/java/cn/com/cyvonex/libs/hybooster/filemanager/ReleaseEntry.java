/*
 * Carries one offline module shipped in the assets between components as a Parcelable.
 * writeToParcel writes three strings and the Parcel constructor reads them back in the same order:
 * module, version, asset path.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One offline package shipped in the app's assets: module, its version and the asset path of the
 * zip. Sent to ReleaseService as "release_entry".
 */
public class ReleaseEntry implements Parcelable {

    public String moduleName;
    public String targetVersion;
    public String filePath;

    public ReleaseEntry(String moduleName, String targetVersion, String filePath) {
        this.moduleName = moduleName;
        this.targetVersion = targetVersion;
        // No value is checked here; null fields are parcelled as they are.
        this.filePath = filePath;
    }

    protected ReleaseEntry(Parcel in) {
        // This order must match writeToParcel; because all three fields are strings, a mismatch
        // would not fail but would swap values.
        moduleName = in.readString();
        targetVersion = in.readString();
        filePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleName);
        dest.writeString(targetVersion);
        dest.writeString(filePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReleaseEntry> CREATOR = new Creator<ReleaseEntry>() {
        @Override
        public ReleaseEntry createFromParcel(Parcel in) {
            return new ReleaseEntry(in);
        }

        @Override
        public ReleaseEntry[] newArray(int size) {
            return new ReleaseEntry[size];
        }
    };
}
