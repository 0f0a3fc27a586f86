/*
 * Downloads an APK through the system DownloadManager as soon as it is constructed and installs it
 * when the download finishes. downloadAPK enqueues the request, stores the returned downloadId
 * and, when progress is wanted, registers a receiver for download-complete broadcasts. That
 * receiver calls checkStatus, which looks up the row for downloadId, posts an android.os.Message
 * describing the state on EventBus and, on success, launches the package installer through a
 * FileProvider URI. isDownloading reuses the same id and manager. The static dump helpers format
 * cursor rows for the debug log.
 */
package com.melderio.cyvonex.engine.upgrade.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;

import androidx.core.content.FileProvider;

import org.greenrobot.eventbus.EventBus;

import com.melderio.cyvonex.engine.upgrade.R;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.VLog;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;

public class ApkDownloadUtils{
    private static final String TAG = "DownloadUtils";
    private Context mContext;
    private DownloadManager downloadManager;
    /**
     * Holds the id returned by enqueue. It stays 0 if no request was queued, which isDownloading
     * treats as nothing in progress.
     */
    private long downloadId;
    private String name;
    //下载完成广播
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            VLog.d(TAG, "onReceive:" + intent.getAction());
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                //处理下载状态
                checkStatus();
            }
        }
    };

    /**
     * Saves into the app-specific external Downloads folder with the notification and completion
     * receiver turned on.
     */
    public ApkDownloadUtils(Context mContext, String downloadUrl, String name) {
        this.mContext = mContext;
        this.name = name;
        File path = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        downloadAPK(downloadUrl, name, path, true, true);
    }

    public ApkDownloadUtils(Context mContext, String downloadUrl, String name, File path, boolean isVisible, boolean isProgress) {
        this.mContext = mContext;
        this.name = name;
        downloadAPK(downloadUrl, name, path, isVisible, isProgress);
    }

    /**
     * 下载新版本
     *
     * @param url             下载链接
     * @param name            文件名称
     * @param path            文件存放地址
     * @param isVisible       未使用
     * @param isProgress      是否显示通知栏并监听下载完成
     */
    private void downloadAPK(String url, String name, File path, boolean isVisible, boolean isProgress) {
        //创建下载任务
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);//漫游网络是否可以下载
        // With isProgress true the notification shows while the download runs and stays after it
        // completes. With false it is hidden.
        request.setNotificationVisibility(isProgress ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED : DownloadManager.Request.VISIBILITY_HIDDEN);//通知栏是否可见
        request.setTitle("CYVONEX");
        request.setDescription(mContext.getString(R.string.config_upgrade_downloading));
        request.setVisibleInDownloadsUi(true);//是否显示下载界面

        //指定下载文件路径
        File apkFile = new File(path, name);
        // The destination is path/name, for example Downloads/app.apk, and this same file is what
        // installAPK later opens.
        request.setDestinationUri(Uri.fromFile(apkFile));
        String apkPath = apkFile.getAbsolutePath();

        //创建下载任务,downloadManager便可以用来处理下载任务
        if (downloadManager == null) {
            downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        }

        if (downloadManager != null) {
            //将下载任务加入下载队列,否则不会进行下载
            downloadId = downloadManager.enqueue(request);
        }
        VLog.d(TAG, "downloadAPK downloadId:" + downloadId + " downloadUrl:" + url + " apkPath: " + apkPath);

        // The receiver is registered only here. checkStatus unregisters it once the download
        // succeeds or fails.
        if (isProgress) {
            //注册广播接收者，监听下载状态
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            mContext.registerReceiver(receiver, filter);
        }
    }

    /**
     * Writes the cursor position, then one "name=value" line per column, wrapped in braces.
     * local_filename is replaced by a marker line instead of its value.
     */
    public static void dumpCurrentRow(Cursor cursor, StringBuilder sb) {
        String[] cols = cursor.getColumnNames();

        sb.append(cursor.getPosition()).append(" {\n");
        int length = cols.length;
        for (int i = 0; i < length; i++) {
            String value;
            try {
                if (cursor.getColumnName(i).equals("local_filename")) {
                    sb.append("ignore local filename field").append("\n");
                    continue;
                }
                value = cursor.getString(i);
            } catch (SQLiteException e) {
                // assume that if the getString threw this exception then the column is not
                // representable by a string, e.g. it is a BLOB.
                value = "<unprintable>";
            }
            sb.append("   ").append(cols[i]).append('=').append(value).append("\n");
        }
        sb.append("}\n");
    }

    /**
     * Remembers the caller's position and rewinds to -1 so the first moveToNext lands on row 0,
     * then restores the position. A null cursor still gets the header and footer lines.
     */
    public static void dumpCursor(Cursor cursor, StringBuilder sb) {
        sb.append(">>>>> Dumping cursor ").append(cursor).append("\n");
        if (cursor != null) {
            int startPos = cursor.getPosition();

            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                dumpCurrentRow(cursor, sb);
            }
            cursor.moveToPosition(startPos);
        }
        sb.append("<<<<<\n");
    }

    public static String dumpCursorToString(Cursor cursor) {
        StringBuilder sb = new StringBuilder();
        dumpCursor(cursor, sb);
        return sb.toString();
    }


    /**
     * localUri is the file URI from COLUMN_LOCAL_URI, and getPath turns it into the filesystem
     * path. The installer is then handed a content URI built with the authority packageName +
     * ".fileprovider", which has to match a FileProvider declared for the app.
     */
    private void installAPK(String localUri) {
        Uri uri = Uri.parse(localUri);
        String apkPath = uri.getPath();
        VLog.d(TAG, "installAPK apk localUri: " + localUri + " apkPath:" + apkPath);
        //设置权限
        setPermission(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because mContext may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        File file = new File(apkPath);
        Uri apkUri = FileProvider.getUriForFile(mContext, AppHelper.getAppContext().getPackageName() + ".fileprovider", file);
        VLog.d(TAG, "installAPK apkUri:" + apkUri);
        //添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //执行的数据类型
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    private void setPermission(String filePath) {
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        // Makes the file readable by everyone. A failure is only logged, and installation
        // continues.
        if (!file.setReadable(true, false)) {
            VLog.d(TAG, "setPermission failed: " + filePath);
        }
    }


    /**
     * 检查下载状态
     */
    public void checkStatus() {
        // Only the first matching row is examined. PENDING, PAUSED, RUNNING and any unlisted
        // status post what=257, while SUCCESSFUL and FAILED post what=256. The obj field carries
        // the text shown for each state.
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);

        VLog.d(TAG, "dumpCurse: " + dumpCursorToString(cursor));
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            VLog.d(TAG, "status:" + status + " localUri:" + localUri);
            switch (status) {
                //下载延迟
                case DownloadManager.STATUS_PENDING:
                    VLog.d(TAG, "checkStatus: 下载延迟");
                    Message msgPending = new Message();
                    msgPending.what = 257;
                    msgPending.obj = "下载延迟";
                    EventBus.getDefault().post(msgPending);
                    break;
                //下载暂停
                case DownloadManager.STATUS_PAUSED:
                    VLog.d(TAG, "checkStatus: 下载暂停");
                    Message msgPause = new Message();
                    msgPause.what = 257;
                    msgPause.obj = "下载暂停";
                    EventBus.getDefault().post(msgPause);
                    break;
                //正在下载
                case DownloadManager.STATUS_RUNNING:
                    VLog.d(TAG, "checkStatus: 正在下载");
                    Message msgIng = new Message();
                    msgIng.what = 257;
                    msgIng.obj = mContext.getString(R.string.config_upgrade_downloading);
                    EventBus.getDefault().post(msgIng);
                    break;
                //下载完成
                case DownloadManager.STATUS_SUCCESSFUL:
                    // On success the steps run in this order: unregister the receiver, start the
                    // installer, close the cursor, then post the completion message.
                    mContext.unregisterReceiver(receiver);
                    //下载完成安装APK
                    installAPK(localUri);
                    cursor.close();
                    Message msgSuccess = new Message();
                    msgSuccess.what = 256;
                    msgSuccess.obj = mContext.getString(R.string.config_upgrade_download_complete);
                    EventBus.getDefault().post(msgSuccess);
                    VLog.d(TAG, "checkStatus: 下载完成");
                    break;
                //下载失败
                case DownloadManager.STATUS_FAILED:
                    cursor.close();
                    Message msgFailed = new Message();
                    msgFailed.what = 256;
                    msgFailed.obj = "下载失败";
                    EventBus.getDefault().post(msgFailed);
                    mContext.unregisterReceiver(receiver);
                    VLog.d(TAG, "checkStatus: 下载失败");
                    break;
                default:
                    Message msg = new Message();
                    msg.what = 257;
                    msg.obj = "取消下载";
                    EventBus.getDefault().post(msg);
                    break;
            }
        }
    }

    /**
     * Returns true only when this instance's download is pending or running and its source URI
     * equals downloadUrl exactly. A paused, finished or different download returns false.
     */
    public boolean isDownloading(String downloadUrl) {
        if (downloadId <= 0) {
            return false;
        }

        DownloadManager.Query query = new DownloadManager.Query();
        // The status filter is a bitmask, so OR-ing the two constants matches rows in either
        // state.
        query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING);
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
            if (uri.equals(downloadUrl)) {
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }
}
