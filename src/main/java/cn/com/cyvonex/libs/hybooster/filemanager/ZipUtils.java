/*
 * Extracts every entry of a zip file into a target directory and refuses any entry that would land
 * outside it. Each entry name is resolved against targetDir, made canonical, and compared with
 * targetDir's canonical path plus a separator. Directory entries are created, and file entries are
 * streamed out through a 4 KB buffer. The method returns true only when all entries were handled,
 * and false on the first rejected entry or any exception.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {

    public static boolean unzip( File zipFile,  File targetDir) {
        FileInputStream fileInputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            fileInputStream = new FileInputStream(zipFile);
            zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
            // 目标目录的规范路径，用于拒绝解压到目录之外的条目
            String targetPath = targetDir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                try {
                    byte[] buffer = new byte[4096];
                    String currentName = entry.getName();
                    // Zip entry names use '/' as the separator, so a trailing slash marks a
                    // directory entry.
                    boolean isDeclaredDirectory = currentName.endsWith("/");
                    if (isDeclaredDirectory) {
                        File storeDir = new File(targetDir, currentName.substring(0, currentName.length() - 1));
                        // The separator is appended before startsWith so that a sibling such as
                        // target2 does not pass as inside target. For example, with targetPath
                        // /a/target/, an entry ../x/ resolves to /a/x/ and the method returns
                        // false.
                        if (!(storeDir.getCanonicalPath() + File.separator).startsWith(targetPath)) {
                            return false;
                        }
                        if (!storeDir.exists()) {
                            boolean mkDirs = storeDir.mkdirs();
                            Log.d("hybooster", "unzip: " + storeDir.getAbsolutePath() + " mkdirs result " + mkDirs);
                        }
                    } else {
                        File file = new File(targetDir, currentName);
                        // This is the same containment check as for directories. The separator is
                        // appended to the file path too, so an entry that lies inside still
                        // compares as a prefix.
                        if (!(file.getCanonicalPath() + File.separator).startsWith(targetPath)) {
                            return false;
                        }
                        // Parent folders are created here because a file entry may come before its
                        // directory entry, or without one.
                        File dir = new File(file.getParent());
                        if (!dir.exists()) {
                            boolean mkDirs = dir.mkdirs();
                            Log.d("hybooster", "unzip: " + dir.getAbsolutePath() + " mkdirs result " + mkDirs);
                        }
                        FileOutputStream fos = new FileOutputStream(file);
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fos, 4096);
                        int length = 0;
                        // read returns -1 at the end of the current entry, not at the end of the
                        // archive.
                        while ((length = zipInputStream.read(buffer, 0, 4096)) != -1) {
                            bufferedOutputStream.write(buffer, 0, length);
                        }
                        bufferedOutputStream.flush();
                        bufferedOutputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            zipInputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
