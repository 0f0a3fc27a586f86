package cn.com.cyvonex.libs.hybooster.filemanager;

import android.app.IntentService;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the offline-package services: one intent at a time on a worker thread, and the module's
 * folders under files/hybooster/&lt;module&gt;/: hybooster_offline/&lt;version&gt; holds an unpacked
 * version, hybooster_baskup/base.back the last full package (the base of patch downloads).
 */
public abstract class BaseFileManagerService extends IntentService {

    /** The module the current task works on. */
    protected String moduleName = "";

    public BaseFileManagerService(String name) {
        super(name);
    }

    public final boolean ensureDir(File dir) {
        return ensureDirectory(dir);
    }

    /**
     * A plain file at this path is deleted first so mkdirs can make the folder there. False when
     * mkdirs fails, which includes the case where that file could not be deleted.
     */
    public final boolean ensureDirectory(File dir) {
        if (dir.isDirectory()) {
            return true;
        }
        if (dir.exists()) {
            dir.delete();
        }
        return dir.mkdirs();
    }

    public final boolean deleteDir(String path) {
        return deleteDirectory(path);
    }

    /** Deletes the folder and everything in it; true when nothing is left. */
    public final boolean deleteDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    /**
     * Children go first because File.delete fails on a folder that is not empty. A child that
     * cannot be deleted shows up only as its parent's delete failing. listFiles is null for a
     * plain file or an unreadable folder.
     */
    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // A path that is already gone counts as deleted.
        return !file.exists() || file.delete();
    }

    public final File getBackupFile() {
        return new File(getFilesDir(), "hybooster/" + moduleName + "/hybooster_baskup/base.back");
    }

    /**
     * Creating the folder is a side effect of every call, and its result is ignored.
     */
    public final File getVersionDir(String version) {
        File dir = new File(getFilesDir(), "hybooster/" + moduleName + "/hybooster_offline/" + version);
        ensureDirectory(dir);
        return dir;
    }

    /** Copies the full package over the module's backup, the base of later patches. */
    public final boolean backUp(File packageFile) {
        File backup = getBackupFile();
        ensureDirectory(backup.getParentFile());
        // Opening the FileOutputStream truncates the previous base.back before any byte is copied.
        try (InputStream in = new FileInputStream(packageFile); OutputStream out = new FileOutputStream(backup)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.w("hybooster", "backUp failed: " + e);
            return false;
        }
    }
}
