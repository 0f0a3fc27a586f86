/*
 * Copies a module's packaged resource archive from the APK assets into app-private storage, unzips
 * it into a version-named folder and registers its router config. onHandleIntent decides whether a
 * release is needed and then calls extractRelease. extractRelease writes
 * hybooster/<module>/hybooster_baskup/base.back, unzips it into
 * hybooster/<module>/hybooster_offline/<version> and hands vkcustomrouter.json to
 * RouterConfigLoader. Once the backup file exists, a failed copy, failed unzip or missing router
 * config is reported to the release monitor and followed by clearCache. clearCache removes the
 * backup file and the version folder so that a later intent does not find a half-built folder and
 * skip the release.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.com.cyvonex.libs.hybooster.HyBooster;
import cn.com.cyvonex.libs.hybooster.VersionComparator;

import cn.com.cyvonex.libs.hybooster.router.RouterConfigLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 使用该Service把APP资源包从assets中提取到手机上指定目录中
 * 解压出来的资源包文件包括router配置文件
 */
public final class ReleaseService extends BaseFileManagerService {

    /**
     * Release资源时发生资源相关的错误时，需要把Release过程中得到的中间资源包清除
     */
    public final void clearCache(ReleaseEntry releaseEntry) {
        // These paths must match the ones built in extractRelease and onHandleIntent. Only
        // base.back is deleted, and the backup directory itself stays.
        final String moduleName = releaseEntry.moduleName;
        final String releaseVersion = releaseEntry.targetVersion;
        final String backupPath = "hybooster/" + moduleName + "/hybooster_baskup";
        final String unzipFloderPath = "hybooster/" + moduleName + "/hybooster_offline/" + releaseVersion;
        File backupDir = new File(getFilesDir(), backupPath);
        File backupFile = new File(backupDir, "base.back");
        if (backupFile.exists()) {
            backupFile.delete();
        }
        File unzipFloder = new File(getFilesDir(), unzipFloderPath);
        // The version folder is passed to deleteDirectory only when it exists as a directory.
        // Leaving it in place would make onHandleIntent skip this version on the next intent.
        if (unzipFloder.exists() && unzipFloder.isDirectory()) {
            deleteDirectory(unzipFloder.getAbsolutePath());
        }
    }

    /**
     * 从assets目录中拷贝APP资源安装包到 hybooster_baskup，并解压到 hybooster_offline
     */
    public final void extractRelease(ReleaseEntry releaseEntry) {
        final String moduleName = releaseEntry.moduleName;
        final String releaseVersion = releaseEntry.targetVersion;
        File backupDir = new File(getFilesDir(), "hybooster/" + moduleName + "/hybooster_baskup");
        ensureDirectory(backupDir);
        // The folder is named after targetVersion, which is the same path onHandleIntent checks
        // before calling this method.
        File unZipDir = new File(getFilesDir(), "hybooster/" + moduleName + "/hybooster_offline/" + releaseVersion);
        unZipDir.delete();
        ensureDirectory(unZipDir);
        File backupFile = new File(backupDir, "base.back");
        // A createNewFile failure is only printed, and the exists check below is what stops the
        // release.
        if (!backupFile.exists()) {
            try {
                boolean create = backupFile.createNewFile();
                Log.d("hybooster", "file: " + backupFile.getAbsolutePath() + " " + " create result" + create);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Without a backup file there is nothing to copy into, so the method returns with no
        // monitor callback and no cleanup.
        if (!backupFile.exists()) {
            return;
        }
        boolean result = true;
        InputStream myInput = null;
        FileOutputStream myOutput = null;
        try {
            // filePath is an asset-relative path. The asset is streamed through a 2 KB buffer into
            // base.back, overwriting any earlier copy.
            myInput = getAssets().open(releaseEntry.filePath);
            myOutput = new FileOutputStream(backupFile);
            byte[] buffer = new byte[1024 * 2];
            int length;
            while (true) {
                // read returns -1 at the end of the stream, and a short read writes only length
                // bytes.
                if ((length = myInput.read(buffer)) == -1) break;
                myOutput.write(buffer, 0, length);
                myOutput.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
            // Any open, read or write error marks the copy as failed and reports the asset path.
            HyBooster.INSTANCE.getReleaseInnerMonitor().onReleaseAssetsError(releaseEntry.filePath);
        } finally {
            // Each stream is closed in its own try, so a failing close on the input still lets the
            // output close.
            if (myInput != null) {
                try {
                    myInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != myOutput) {
                try {
                    myOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A failed copy can leave a truncated base.back, so the cache is cleared before returning.
        if (!result) {
            clearCache(releaseEntry);
            return;
        }
        ensureDirectory(unZipDir);
        boolean unzipResult = ZipUtils.unzip(backupFile, unZipDir);
        // An unzip failure is reported and the partial cache is removed before returning.
        if (!unzipResult) {
            HyBooster.INSTANCE.getReleaseInnerMonitor().onUnzipFileError(releaseEntry.filePath);
            clearCache(releaseEntry);
            return;
        }
        // The archive must carry vkcustomrouter.json at its root. Without it, the extracted
        // version is discarded even though the unzip succeeded.
        File routerConfigFile = new File(unZipDir, "vkcustomrouter.json");
        if (routerConfigFile.exists()) {
            // Registers the router config under this module and version by its absolute path.
            RouterConfigLoader.load(moduleName, releaseVersion, routerConfigFile.getAbsolutePath());
        } else {
            HyBooster.INSTANCE.getReleaseInnerMonitor().onRouterConfigMissing(releaseEntry.filePath);
            clearCache(releaseEntry);
        }
    }

    /**
     * Supplies the default worker name to the base service.
     */
    public ReleaseService() {
        this("release_server");
    }

    public ReleaseService(String name) {
        super(name);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Android O 及以上需要通知渠道和前台通知
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = notificationManager.getNotificationChannel("hybooster");
            if (channel == null) {
                NotificationChannel channelNew = new NotificationChannel("hybooster", "hybooster", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channelNew);
            }
            // The notification is shown before any file work, with id 1000 and no content beyond
            // the channel.
            startForeground(1000, new Notification.Builder(this).setChannelId("hybooster").build());
        }
        // 判断本地是否需要拷贝
        // 如果解压目录已存在，就不拷贝了。否则才拷贝
        ReleaseEntry releaseEntry = intent.getParcelableExtra("release_entry");
        // An intent without a release_entry extra does nothing.
        if (releaseEntry != null) {
            final String moduleName = releaseEntry.moduleName;
            final String assetsVersion = releaseEntry.targetVersion;
            final String localVersion = HyBooster.INSTANCE.getVersion(moduleName);
            // When no local version is recorded for the module, nothing is released.
            if (TextUtils.isEmpty(localVersion)) {
                return;
            }
            // VersionComparator decides from the local and assets versions whether the bundled
            // archive should be released.
            if (!VersionComparator.shouldRelease(localVersion, assetsVersion)) {
                return;
            }
            File unzipFloder = new File(getFilesDir(), "hybooster/" + moduleName + "/hybooster_offline/" + assetsVersion);
            if (unzipFloder.exists() && unzipFloder.isDirectory()) {
                return;
            }
            extractRelease(releaseEntry);
        }
    }
}
