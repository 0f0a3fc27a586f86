/*
 * Carries one offline package download between components as a Parcelable. The public constructor
 * fills every field and derives the local file name. The Parcel constructor and writeToParcel move
 * the six fields in one fixed order, and isValid tells whether the entry holds enough to start a
 * download.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One offline package to download: module, package URL, target version, expected MD5 and whether
 * it is a patch against the backed-up base package. Sent to DownloadService as "download_entry".
 */
public class DownloadEntry implements Parcelable {

    public String moduleName;
    public String fileUrl;
    public String fileName;
    public String targetVersion;
    public String md5;
    public boolean isPatch;

    public DownloadEntry(String moduleName, String fileUrl, String targetVersion, String md5, boolean isPatch) {
        this.moduleName = moduleName;
        this.fileUrl = fileUrl;
        this.targetVersion = targetVersion;
        // A null MD5 is stored as the empty string, so md5 is never null after this constructor.
        this.md5 = md5 == null ? "" : md5;
        this.isPatch = isPatch;
        // The name is module, underscore, version plus the kind: module "news" at version "1.2"
        // gives "news_1.2.patch" for a patch and "news_1.2.zip" for a full package.
        this.fileName = moduleName + "_" + targetVersion + (isPatch ? ".patch" : ".zip");
    }

    protected DownloadEntry(Parcel in) {
        // Reads must follow the exact order writeToParcel writes; swapping two string reads raises
        // no error but exchanges the two values.
        moduleName = in.readString();
        fileUrl = in.readString();
        fileName = in.readString();
        targetVersion = in.readString();
        md5 = in.readString();
        // isPatch travels as one byte: 1 for true, 0 for false.
        isPatch = in.readByte() != 0;
    }

    /** Module, URL and version are all needed to download. */
    public boolean isValid() {
        // Each string is checked for both null and empty; md5 and fileName are not checked, so an
        // entry without a checksum is still valid.
        return !TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(fileUrl) && !TextUtils.isEmpty(targetVersion);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleName);
        dest.writeString(fileUrl);
        dest.writeString(fileName);
        dest.writeString(targetVersion);
        dest.writeString(md5);
        dest.writeByte((byte) (isPatch ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadEntry> CREATOR = new Creator<DownloadEntry>() {
        @Override
        public DownloadEntry createFromParcel(Parcel in) {
            return new DownloadEntry(in);
        }

        @Override
        public DownloadEntry[] newArray(int size) {
            return new DownloadEntry[size];
        }
    };
}
