package cn.com.cyvonex.libs.hybooster;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Version and file checks of the offline booster. Versions are dotted numbers ("1.10.2");
 * a missing part counts as 0 and a non-numeric part compares as text.
 */
public final class VersionComparator {

    private VersionComparator() {
    }

    /** Offline packages need the resource interception of API 21 and a private files folder. */
    public static boolean isAvailable(Context context) {
        // LOLLIPOP is API 21; a null files folder also rules offline packages out.
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context.getFilesDir() != null;
    }

    /** Negative, zero or positive as a is older than, equal to or newer than b. */
    public static int compare(String a, String b) {
        // A null version has no parts, so it equals "0" and "0.0".
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            // Missing parts are padded with 0: "1.2" equals "1.2.0", and "1.10" is newer than
            // "1.9".
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                // When either part isn't a number, or is too long for a long, the parts compare as
                // text, so "1.10a" sorts before "1.9".
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /** True when the target version is newer than the installed one. */
    public static boolean needUpdate(String installedVersion, String targetVersion) {
        // Equal versions need no update, and neither does an older target.
        return compare(targetVersion, installedVersion) > 0;
    }

    /** True when the package bundled in assets is newer than the installed one. */
    public static boolean shouldRelease(String installedVersion, String assetsVersion) {
        return compare(assetsVersion, installedVersion) > 0;
    }

    /** Lower-case hex MD5 of the file, or "" when it cannot be read. */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two zero-padded hex digits per byte, 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A read failure gives the same answer as a missing file.
            return "";
        }
    }

    /** Text for the download result codes reported to the track listener. */
    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 0:
                return "success";
            case -8001:
                return "download failed";
            case -8002:
                return "patch failed";
            case -8003:
                return "md5 check failed";
            case -8004:
                return "unzip failed";
            case -8005:
                return "router config missing";
            case -8006:
                return "backup failed";
            case -8007:
                return "retry limit reached";
            default:
                // Unknown codes pass through as text, e.g. -8010 gives "error -8010".
                return "error " + errorCode;
        }
    }

    public static String getDownloadFrom(boolean isPatch) {
        // "patch" when the package came as a patch against the base package, "full" otherwise.
        return isPatch ? "patch" : "full";
    }
}
