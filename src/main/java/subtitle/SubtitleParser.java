/*
 * Downloads an SRT file into an app-private srt folder, names it after the MD5 of its URL plus an
 * index, then parses it off the main thread and hands the cues to a SubtitleCallback on the main
 * thread. Control runs downloadSrt, then the download success callback, parseFrom, parseAsync, and
 * parseFile on the io scheduler; download and parse failures both end in callback.onError. Each
 * instance keeps its current download task, parse subscription and last parsed list. A new
 * download cancels the previous one, a new parse disposes the previous subscription, and release
 * tears down both.
 */
package subtitle;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;

import com.melderio.cyvonex.engine.business.utils.download.DownLoadSingleFile;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.VLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.player2.SensorEvents;

import cacheutil.FileUtils;

import com.liulishuo.okdownload.DownloadTask;

import io.reactivex.disposables.Disposable;

/**
 *     最简单srt文件处理逻辑，只处理两行文本
 *
 * 使用说明
 * 1.传进url，以url的md5命名下载到srt目录，解析后回调结果
 * <p>
 * Pattern: 用于定义正则表达式
 * <p>
 * 字幕文件的格式是：
 * <p>
 *  纯数字：字幕索引
 *  00:00:00,000 --> 00:00:00,000：字幕起始时间，左边是开始时间戳，右边是结束时间戳
 *  若干行文本段落：每一条字幕的内容，并且可以是是1-n行
 *  一个空白行：表示一条字幕内容结束，字幕索引递增。
 */
public class SubtitleParser {

    /**
     * Resolved once when the class loads; downloaded files and deleteSrtDir all use this folder.
     */
    public static File srtDir = new File(AppHelper.getAppContext().getFilesDir(),"/srt");  //准备一个文件夹存字幕
    /**
     * Subscription of the latest parseAsync; it is disposed before each new parse and in release.
     */
    public Disposable parseSubscription;
    public DownloadTask downloadTask;

    /**
     * parseFile replaces this with a fresh list at the start of every parse.
     */
    public ArrayList<SubtitleLine> entries = new ArrayList<>();    //每行srt文件的存储单位

    /**
     * Tolerates null and skips a subscription that is already disposed.
     */
    public final void disposeQuietly(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 取消下载srt文本
     */
    public void cancelDownload(){
        if (downloadTask != null){
            downloadTask.cancel();
        }
    }

    /**
     * Returns null instead of an empty list, so callers test for null only.
     */
    public ArrayList<SubtitleLine> getEntries(){
        return entries != null && entries.size()>0 ? entries : null;
    }

    /**
     * 用MD5做文件名
     */
    public static String md5(String raw) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset; the digest becomes 32 lowercase hex
            // characters.
            byte[] b = md.digest(raw.getBytes());
            return toHex(b);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 转16进制
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // A negative byte prints as its unsigned value, so -1 becomes "ff" and each byte
            // always yields two characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    //下载字幕文件，完成后异步解析
    public void downloadSrt(String url, int vlogIndex, SubtitleCallback callback){
        // A null or empty url reports "srt null" and starts no download.
        if (TextUtils.isEmpty(url)){
            if (callback != null){
                callback.onError("srt null");
            }
            return;
        }
        // For index 3 the name is the 32-character hash followed by "3.srt", so the same URL with
        // different indexes gets separate files.
        File srtFile = new File(srtDir,md5(url) + vlogIndex + ".srt");
        // Cancels any earlier task first, so downloadTask only tracks the newest download.
        cancelDownload();
        downloadTask = DownLoadSingleFile.dowLoadSingleFile(url,srtFile,new DownLoadSingleFile.DownLoadCallback() {
            @Override
            public void success(String url, String filePath) {
                parseFrom(SubtitleParser.this, filePath, callback);
            }
            @Override
            public void error(String url, String message) {
                if (callback != null){
                    callback.onError(message);
                }
            }
        });
    }

    /**
     * 异步解析字幕文件
     */
    public final void parseAsync(String filePath,SubtitleCallback callback){
        // Disposes the earlier parse so it cannot deliver after this one starts.
        disposeQuietly(parseSubscription);
        parseSubscription = Observable.create((ObservableEmitter<ArrayList<SubtitleLine>> e) -> {
            ArrayList<SubtitleLine> list = parseFile(filePath);
            // A missing file or a file with no cues becomes an error, which reaches onParseError.
            if (list==null){
                e.onError(new RuntimeException("list null"));
            }else {
                e.onNext(list);
            }
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .timeout(20,TimeUnit.SECONDS).subscribe((list) -> {   //异步回调前就有判空，为了防止sub整个error而不执行回调，加了个outtime
                // Runs on the main thread, and callback is used here without a null check, so
                // parseAsync needs a non-null callback.
                callback.onParsed(list);
            },(throwable) -> onParseError(callback, throwable));
    }

    /**
     * Every failure, timeouts included, reports the same "srt null" message, and the throwable is
     * not inspected.
     */
    public static void onParseError(SubtitleCallback callback, Throwable throwable) throws Exception {
        callback.onError("srt null");
    }

    /**
     * 解析字幕文件
     */
    public ArrayList<SubtitleLine> parseFile(String filePath){
        //1.打开原文件
        File sourceFile = new File(filePath);
        // Each parse fills its own new list, so a list passed to an earlier onParsed does not
        // change when the next parse runs.
        ArrayList<SubtitleLine> parsed = new ArrayList<>();
        // Assigned before the existence check, so a missing file leaves entries empty and
        // getEntries returns null.
        entries = parsed;
        if (!sourceFile.exists() || !sourceFile.isFile()){
            VLog.e("SrtParseUtils","open subtitle file fill");
            return null;
        }
        BufferedReader bufferedReader = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(sourceFile);
            bufferedReader =new BufferedReader(new InputStreamReader(fileInputStream, StandardCharsets.UTF_8));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            String text;
            while ((text = bufferedReader.readLine()) != null){
                SubtitleLine sub = new SubtitleLine();
                // Pattern.matches must match the whole line, so a timing line with trailing spaces
                // or extra fields is skipped.
                String regex= "\\d\\d:\\d\\d:\\d\\d,\\d\\d\\d --> \\d\\d:\\d\\d:\\d\\d,\\d\\d\\d";

                //一般通过空白行分割，但有时为了保证行数，最后一行不留空,匹配到时间戳说明是开始行
                if (Pattern.matches(regex,text)){
                    // " --> " fills positions 12 to 16, so "00:01:02,500 --> 00:01:04,000" gives a
                    // start of 62500 and an end of 64000.
                    sub.startMs = timeToMillis(text.substring(0,12));
                    sub.endMs = timeToMillis(text.substring(17,29));
                    // The next two lines are taken as they are: a one-line cue gets its blank
                    // separator "" as secondLine, and a cue at end of file gets null.
                    sub.firstLine = bufferedReader.readLine();
                    sub.secondLine = bufferedReader.readLine();

                    // The index counts matched cues and ignores the number line in the file.
                    sub.index = parsed.size() + 1;   //从1开始
                    parsed.add(sub);
                }
            }
            return parsed.size() > 0 ? parsed : null;
        } catch (IOException e) {
            e.printStackTrace();
            // Cues read before the I/O error are still returned.
            if (entries != null){
                VLog.d("SrtParseUtils","open subtitle file ok");
                return parsed.size() > 0 ? parsed : null;
            } else {
                return null;
            }
        } finally {
            // Closes the reader on every path, including errors.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将字符串转化为毫秒
     * 将Srt文件时间转化为ms方便处理
     */
    public static int timeToMillis(String time){
        int millis;
        try {
            // The fields sit at fixed offsets of "HH:MM:SS,mmm". For "01:02:03,045" this gives 45
            // + 3600000 + 120000 + 3000 = 3723045, and non-digits return -1.
            int h = Integer.parseInt(time.substring(0,2));
            int m = Integer.parseInt(time.substring(3,5));
            int s = Integer.parseInt(time.substring(6,8));
            millis = Integer.parseInt(time.substring(9));
            millis += h * 3600000 + m * 60000 + s * 1000;
        }catch (NumberFormatException e){
            e.printStackTrace();
            return -1;
        }
        return millis;
    }

    /**
     * 异步删除字幕文件夹，3秒后取消订阅
     */
    @SuppressLint("CheckResult")
    public static void deleteSrtDelayed(){
        // The single item only triggers deleteSrtDir on the io scheduler; its value is not used.
        Disposable disposable = Observable.just("")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(SubtitleParser::deleteSrtDir, SubtitleParser::onDeleteError);

        // new Handler() needs a Looper on the calling thread; after 3 seconds it disposes the
        // subscription if it is still active.
        new Handler().postDelayed(() -> disposeIfActive(disposable),3000);
    }

    //删srt文件夹
    public static void deleteSrtDir(String path) throws Exception {
        // Deletes the whole srt folder, with files from every instance, whatever path is passed.
        if (srtDir.exists()){
            boolean deleteResult = FileUtils.deleteFile(srtDir.toString());
            if (!deleteResult){
                // A failed delete is reported as a tracked event instead of being thrown.
                SensorEvents.trackVlogReview("delete file failed");
            } else {
                VLog.e("SrtParseUtils", "delete success");
            }
        }
    }

    public static void onDeleteError(Throwable throwable) throws Exception {
        SensorEvents.trackVlogReview("delete srt file error");
        VLog.e("SrtParseUtils","delete error");
    }

    /**
     * Unlike disposeQuietly, this has no null check, so the disposable must be non-null.
     */
    public static void disposeIfActive(Disposable disposable){
        if (!disposable.isDisposed()){
            disposable.dispose();
        }
    }

    /**
     * Exceptions are caught and logged, so release never throws.
     */
    public void release(){
        try {
            cancelDownload();
            disposeQuietly(parseSubscription);
        } catch (Exception e){
            VLog.e("SrtParseUtils","srt release error:" + e.getMessage());
        }
    }

    /**
     * Static bridge used by the download success callback to start parsing on the given instance.
     */
    public static void parseFrom(SubtitleParser util , String filePath,SubtitleCallback callback){
        util.parseAsync(filePath,callback);
    }

    /**
     * onParsed only receives non-empty lists, because parseFile turns an empty result into null
     * and so into onError.
     */
    public interface SubtitleCallback {
        void  onParsed(ArrayList<SubtitleLine> list);
        void onError(String message);
    }

}
