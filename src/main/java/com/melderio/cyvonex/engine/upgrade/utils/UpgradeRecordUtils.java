package com.melderio.cyvonex.engine.upgrade.utils;

import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.SharePreUtil;

/**
 * What the user did with "update later" reminders: the version they were last reminded of and
 * how many times in a row they put that version off. UpGradeImpl stops reminding after five
 * put-offs of the same version, and starts counting again when a newer version is offered.
 */
public final class UpgradeRecordUtils {

    private static final String KEY_LATEST_VERSION = "upgrade_reminded_version";
    private static final String KEY_LATER_COUNT = "upgrade_later_count";

    private UpgradeRecordUtils() {
    }

    /** The version of the last reminder the user put off; "" when none. */
    public static String getLatestVersion() {
        return SharePreUtil.getStringData(AppHelper.getAppContext(), KEY_LATEST_VERSION, "");
    }

    /** How many times in a row the user put off the update to getLatestVersion(). */
    public static int getLaterCount() {
        return SharePreUtil.getIntData(AppHelper.getAppContext(), KEY_LATER_COUNT, 0);
    }

    /**
     * The stored version is kept, so the next addLaterCount for that same version counts from 1
     * again.
     */
    public static void resetLaterCount() {
        SharePreUtil.saveIntData(AppHelper.getAppContext(), KEY_LATER_COUNT, 0);
    }

    /** Records one more "later" for this version (the count restarts for a different version). */
    public static void addLaterCount(String version) {
        String saved = getLatestVersion();
        // The count restarts for a different version. For example, with "2.1" saved at count 3, a
        // "2.2" put-off stores "2.2" with count 1.
        int count = saved.equals(version) ? getLaterCount() : 0;
        // The version and the count are written by two separate edits, each applied on its own.
        SharePreUtil.saveStringData(AppHelper.getAppContext(), KEY_LATEST_VERSION, version);
        SharePreUtil.saveIntData(AppHelper.getAppContext(), KEY_LATER_COUNT, count + 1);
    }
}
