/*
 * Keeps the launch-advert list in shared preferences and serves it round-robin. setDataList
 * de-duplicates the server list, skips work when its JSON matches the stored origin JSON, and
 * downloads each image in parallel with okdownload. When the queue ends, it saves only the adverts
 * whose image landed on disk and resets the index. getAdversInfo then reads that saved list and
 * advances the stored index each call. Every key is prefixed with getKey(), so each server
 * language has its own cache.
 */
package com.melderio.cyvonex.engine.advertising.advertisinglaunch.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.advertising.advertisingdialog.data.AdvertisingBean;
import com.melderio.cyvonex.engine.language.LanguageUtil;
import com.melderio.cyvonex.engine.utils.CollectionUtil;
import com.melderio.cyvonex.engine.utils.SharePreUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;

import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.DownloadContextListener;
import com.liulishuo.okdownload.DownloadListener;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Instrumented
public class AdvertisingCache {
    private static final String DEFAULT_STUDENT_ID_TOURIST = "launchAdvert";
    private static final String TAG = "AdvertisingCache";

    public static void setIndex(Context context, int index) {
        Log.i(TAG, "setindex " + index);
        // Stored as "<prefix>:index". -1 means start from the first advert next time.
        SharePreUtil.saveIntData(context, getKey() + ":index", index);
    }

    public static int getIndex(Context context) {
        int index = SharePreUtil.getIntData(context, getKey() + ":index", -1);
        Log.i(TAG, "getindex " + index);
        return index;
    }

    /**
     * Holds the raw server list as JSON, used only to detect an unchanged list in setDataList.
     */
    public static void setOriginInfo(Context context, String info) {
        SharePreUtil.saveStringData(context, getKey() + ":info", info);
        Log.i(TAG, "setinfos " + info);
    }

    public static String getOriginInfo(Context context) {
        String info = SharePreUtil.getStringData(context, getKey() + ":info", "");
        Log.i(TAG, "getInfos" + info);
        return info;
    }

    /**
     * Holds the JSON of adverts whose images were downloaded, which is what getDataList reads.
     */
    public static String getFileInfo(Context context) {
        String info = SharePreUtil.getStringData(context, getKey() + ":fileInfo", "");
        Log.i(TAG, "getFIleInfos" + info);
        return info;
    }

    public static void setFileInfo(Context context, String fileInfo) {
        SharePreUtil.saveStringData(context, getKey() + ":fileInfo", fileInfo);
        Log.i(TAG, "setFileinfos " + fileInfo);
    }

    /**
     * "launchAdvert" plus the current language server name, so switching language switches to a
     * separate set of entries.
     */
    private static String getKey() {
        StringBuilder builder = new StringBuilder();
        builder.append(DEFAULT_STUDENT_ID_TOURIST)
                .append(LanguageUtil.getCurrentLanguageServerName());
        return builder.toString();
    }

    /**
     * Lowercase hex of the MD5 digest, used as the download file name for an image URL. The bytes
     * come from the platform default charset, and the method returns null if MD5 is unavailable.
     */
    public static String MD5(String data) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(data.getBytes());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // & binds tighter than |, so each byte becomes 0x1xx and the substring drops the
            // leading 1 to keep two zero-padded digits. For example, 0x0A gives "10a", which
            // becomes "0a".
            hexString.append(Integer.toHexString(0xFF & hash[i] | 0x100).substring(1, 3));
        }
        return hexString.toString();

    }

    /**
     * 开启轮询广告
     * 
     * @param context
     * @return
     */
    public static AdvertisingBean getAdversInfo(Context context) {
        // A null list is treated like an empty one, and null is returned.
        List<AdvertisingBean> adversInfoList = getDataList(context);

        if (adversInfoList == null || adversInfoList.isEmpty()) {
            return null;
        }

        int index = getIndex(context);
        // A stale or out-of-range index restarts the cycle. With 3 adverts, stored 2 becomes 3 and
        // wraps to 0, and stored -1 or 7 becomes 0.
        if (index < 0 || index >= adversInfoList.size()) {
            index = -1;
        }
        index++;
        if (index >= adversInfoList.size()) {
            index = 0;
        }
        // The new index is saved before returning, so each call advances the rotation even if the
        // advert is not shown.
        setIndex(context, index);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Log.i(TAG, "getAdversInfo " + GsonInstrumentation.toJson(gson, adversInfoList.get(index)));

        return adversInfoList.get(index);
    }

    public static List<AdvertisingBean> getDataList(Context context) {
        List<AdvertisingBean> adversInfoList = new ArrayList<>();
        String advertisingInfos = getFileInfo(context);
        Log.i(TAG, "getDataList " + advertisingInfos);
        if (advertisingInfos == null) {
            return adversInfoList;
        }
        // The list is rebuilt from the fileInfo JSON, so only adverts with a saved image path come
        // back.
        adversInfoList = (List<AdvertisingBean>) GsonInstrumentation.fromJson(new Gson(), advertisingInfos,
                new TypeToken<List<AdvertisingBean>>() {
                }.getType());

        return adversInfoList;
    }

    /**
     * 更新缓存的广告数据
     * 
     * @param context
     * @param datalist
     */
    public static void setDataList(Context context, List<AdvertisingBean> datalist) {
        // De-duplicated list used for downloads. The emptiness check below looks at the raw list
        // instead.
        List<AdvertisingBean> adversInfoList = preprocessing(datalist);
        if (CollectionUtil.isEmpty(datalist)) {
            // An empty server list clears the cache after a 2000 ms delay on the main looper. Any
            // advert shown before the delay still comes from the old list.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "setDataList null");
                    setFileInfo(context, "");
                    setIndex(context, -1);
                    setOriginInfo(context, GsonInstrumentation.toJson(new Gson(), datalist));

                }
            }, 2000);
            return;
        }
        String originInfo = GsonInstrumentation.toJson(new Gson(), datalist);
        // Same JSON as last time means the cache is current, so no downloads are started.
        if (TextUtils.equals(getOriginInfo(context), originInfo)) {
            return;
        }

        setOriginInfo(context, originInfo);

        // Images go to <filesDir>/appengine/adver_image, named by the MD5 of their URL. Repeated
        // URLs therefore map to the same file.
        String savePath = context.getFilesDir().getAbsolutePath()
                + "/appengine";
        File file = new File(savePath, "adver_image");
        // Sets the minimum gap between progress callbacks for the queue, and 10 ms per task below.
        DownloadContext.Builder contextBuilder = new DownloadContext.QueueSet().setMinIntervalMillisCallbackProcess(30).commit();

        for (int i = 0; i < adversInfoList.size(); i++) {
            Log.i(TAG, "添加任务 " + adversInfoList.get(i).getImage());
            DownloadTask task = new DownloadTask.Builder(adversInfoList.get(i).getImage(),
                    file.getAbsolutePath(), MD5(adversInfoList.get(i).getImage())).setMinIntervalMillisCallbackProcess(10).build();
            // The tag is the list position plus one, and taskEnd subtracts one to find the advert
            // to update.
            task.setTag(i + 1);
            contextBuilder.bindSetTask(task);
        }
        DownloadContext downloadContext = contextBuilder.setListener(new DownloadContextListener() {
            @Override
            public void queueEnd(@NonNull DownloadContext downloadQueue) {
                Log.i(TAG, "queueEnd");

                // Adverts whose image did not download are dropped. Stepping i back after a
                // removal keeps the next element from being skipped.
                for (int i = 0; i < adversInfoList.size(); i++) {
                    if (TextUtils.isEmpty(adversInfoList.get(i).getImageFilePath())) {
                        adversInfoList.remove(i);
                        i--; // 删除后下一个索引还是i，不自减的话游标会往后移，对应的元素会跳过
                    }
                }
                // If no image arrived, the previously saved fileInfo and index are left untouched.
                if(adversInfoList.size() <=  0) {
                    return;
                }

                String advertisingInfos = GsonInstrumentation.toJson(new Gson(), adversInfoList);
                Log.i(TAG, "进入 setDataList " + advertisingInfos + " " + adversInfoList.size());
                Log.i(TAG, "开始更新缓存");
                setFileInfo(context, advertisingInfos);
                // Resetting to -1 makes the next getAdversInfo start at the first advert of the
                // new list.
                setIndex(context, -1);


            }

            @Override
            public void taskEnd(@NonNull DownloadContext downloadQueue, @NonNull DownloadTask task,
                    @NonNull EndCause cause, @Nullable Exception realCause, int remainCount) {
                Log.i(TAG,
                        "taskEnd============== " + cause + " " + realCause + " " + remainCount);
                File downloadFile = task.getFile();
                // Only a completed download with an existing file marks the advert usable.
                if (cause == EndCause.COMPLETED && downloadFile.exists()) {
                    Log.i(TAG, "文件存在 " + downloadFile.getPath());
                    int index = ((Integer) task.getTag()).intValue() - 1;
                    adversInfoList.get(index).setImageFilePath(downloadFile.getPath());
                }

            }
        }).build();

        // Tasks run in parallel. This listener only logs.
        downloadContext.startOnParallel(new DownloadListener() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {
            }

            @Override
            public void connectTrialStart(@NonNull DownloadTask task,
                    @NonNull Map<String, List<String>> requestHeaderFields) {
            }

            @Override
            public void connectTrialEnd(@NonNull DownloadTask task, int responseCode,
                    @NonNull Map<String, List<String>> responseHeaderFields) {
            }

            @Override
            public void downloadFromBeginning(@NonNull DownloadTask task,
                    @NonNull BreakpointInfo info, @NonNull ResumeFailedCause cause) {
                Log.i(TAG, "downloadFromBeginning");
            }

            @Override
            public void downloadFromBreakpoint(@NonNull DownloadTask task,
                    @NonNull BreakpointInfo info) {
                Log.i(TAG, "downloadFromBreakpoint");
            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex,
                    @NonNull Map<String, List<String>> requestHeaderFields) {
            }

            @Override
            public void connectEnd(
                    @NonNull DownloadTask task,
                    int blockIndex,
                    int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
            }

            @Override
            public void fetchStart(@NonNull DownloadTask task, int blockIndex,
                    long contentLength) {
            }

            @Override
            public void fetchProgress(@NonNull DownloadTask task, int blockIndex,
                    long increaseBytes) {
                Log.i(TAG, "fetchProgress " + blockIndex + " : " + increaseBytes);
            }

            @Override
            public void fetchEnd(@NonNull DownloadTask task, int blockIndex,
                    long contentLength) {
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause,
                    @Nullable Exception realCause) {
                Log.i(TAG, "taskEnd " + cause + " " + realCause);
            }

        });

    }

    /**
     * Keeps the first advert for each key. A key is remembered even when its advert lacks an
     * image, so a later duplicate with an image is also dropped. For example, [A(no image),
     * A(img), B(img)] yields [B].
     */
    private static List<AdvertisingBean> preprocessing(List<AdvertisingBean> datalist) {
        List<AdvertisingBean> adversInfoList = new ArrayList<>();
        if (CollectionUtil.isEmpty(datalist)) {
            return adversInfoList;
        }
        Set<Object> hashSet = new HashSet<>();
        for (AdvertisingBean AdvertisingBean : datalist) {
            if (hashSet.contains(AdvertisingBean.getKey()))
                continue;
            else {
                hashSet.add(AdvertisingBean.getKey());
                if (TextUtils.isEmpty(AdvertisingBean.getImage())) {
                    continue;
                }
                adversInfoList.add(AdvertisingBean);
            }
        }
        return adversInfoList;
    }

}
