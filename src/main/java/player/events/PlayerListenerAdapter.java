/*
 * Default implementation of PlayerListener in which every method is empty. It adds further no-op
 * hooks for vlog completion, audio time, media readiness, sk and rp progress, status, seek and
 * buffer reports on MediaHolder, and showing or dismissing a Wi-Fi dialog. Subclasses override
 * only what they need.
 */
package player.events;

import android.app.Dialog;

import java.util.List;

import media.MediaHolder;
import media.ReviewResult;

/**
 *  公共的 default 实现类
 */

public class PlayerListenerAdapter implements PlayerListener {

    @Override
    public void updateMediaTime(double time, double totalTime, String mediaId) {

    }

    @Override
    public void updateMediaStatus(int status, String data) {

    }

    @Override
    public void updateAudioStatus(int status, String data) {

    }

    @Override
    public void updateVideoStatus(int status) {

    }

    @Override
    public void canControl(AudioController audioController) {

    }

    @Override
    public void vlogReviewComplete(ReviewResult reviewResult) {

    }

    @Override
    public void videoInfo(float width, float height) {

    }

    public void vlogComplete() {

    }

    @Override
    public void updateTime(float time) {

    }

    public void updateAudioTime(float time) {

    }

    public void mediaReady(String id) {

    }

    public void rpCanPlay(MediaHolder mediaHolder) {

    }

    public void skMediaProgress(MediaHolder mediaHolder) {

    }

    public void rpMediaProgress(MediaHolder mediaHolder) {

    }

    public void skMediaStatus(MediaHolder mediaHolder) {

    }

    public void rpMediaStatus(MediaHolder mediaHolder) {

    }

    public void skSeekOver(MediaHolder mediaHolder) {

    }

    public void rpSeekOver(MediaHolder mediaHolder) {

    }



    public void rpReturnCurrentBuffer(MediaHolder mediaHolder) {

    }

    public void rpReturnCurrentBuffers(List<MediaHolder> holder) {

    }

    public void skAllSeekOver(MediaHolder mediaHolder, int count) {

    }


    public void showWifiDialog(Dialog dialog) {

    }

    public void dismissWifiDialog(boolean v) {

    }
}
