/*
 * Path checks built on java.io.File, one for readability and one for a regular file that exists.
 */
package app.util3;

import android.text.TextUtils;

import java.io.File;

/**
 * @module File 工具类
 */
public final class FileUtils {

    public static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".JPG", ".JPEG"};

    /**
     * @return 输入的文件能否被读取
     */
    public static boolean canReadFile(String srcPath) {
        // Only null is rejected up front; an empty path reaches File and fails the exists check.
        if (srcPath == null) {
            return false;
        }
        File srcFile = new File(srcPath);
        return srcFile.exists() && srcFile.canRead();
    }

    /**
     * @return 输入路径是否为存在的文件
     */
    public static boolean isExistingFile(final String srcPath) {
        if (TextUtils.isEmpty(srcPath)) {
            return false;
        }
        final File srcFile = new File(srcPath);
        // A path naming a directory returns false here.
        return srcFile.exists() && srcFile.isFile();
    }
}
