/*
 * Callback contract for tracking per-name resource counts and the state, size and error of each
 * download entry.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

public interface DownloadTrackListener {
    //埋点资源
    void onResourceCountTrack(String name, int custom, int all);
    //埋点下载情况
    void onDownloadTrack(DownloadEntry entry, int state, String name, long downLoadedSize,String errorMessage);
}
