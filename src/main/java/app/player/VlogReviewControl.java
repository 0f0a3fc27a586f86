/*
 * Tracks a vlog review session, made up of the review items, the current item and role, and the
 * player used to replay them, and reports a ReviewResult to the PlayerListener. showNextIfReady
 * decides, once the last item is reached, whether the session can be submitted. submitReview stops
 * playback and drops repeat calls made within 3 seconds. onDestroy releases the player, clears
 * videos through VideoManager and makes the activity translucent again.
 */
package app.player;

import android.app.Activity;
import android.view.ViewGroup;

import com.melderio.cyvonex.h5media.adapter.VlogReviewPagerAdapter;
import com.melderio.cyvonex.h5media.bean.VLogReviewResponse;
import com.melderio.cyvonex.h5media.player.VlogReviewPlayer;

import java.util.ArrayList;
import java.util.List;

import manager.VideoManager;

import media.ReviewResult;

import player.events.AudioControllerAdapter;
import player.events.PlayerListener;

import ui.ActivityHelper;

public class VlogReviewControl extends AudioControllerAdapter {
    public final Activity activity;
    public final ViewGroup container;
    public final PlayerListener callback;
    public VlogReviewPagerAdapter adapter;
    public VlogReviewPlayer player;
    public List<VLogReviewResponse.VLogReviewItem> reviewItems;
    public int index = 0;
    public VLogReviewResponse.VLogReviewItem currentItem;
    public VLogReviewResponse.RoleListDTO role;
    public int pos = -1;
    public long lastPosition;
    public long lastShowTime = 0;

    public VlogReviewControl(Activity activity, ViewGroup container, PlayerListener callback) {
        this.activity = activity;
        this.container = container;
        this.callback = callback;
        callback.canControl(this);
    }

    public void showNextIfReady() {
        // Acts only once index reaches the last item; with 5 items, index 4 checks item 4. A
        // repeat-reading item of the current role needs its recording finished, and any other last
        // item needs isShowNext.
        if (index >= reviewItems.size() - 1) {
            VLogReviewResponse.VLogReviewItem item = reviewItems.get(reviewItems.size() - 1);
            if (item.roleId == role.id && item.isRepeatReading) {
                if (item.isRecordFinish) {
                    submitReview();
                }
            } else {
                if (item.isShowNext) {
                    submitReview();
                }
            }
        }
    }

    public void enablePlayback() {
        // Playback is re-enabled only for a saved position strictly between 0 and the current
        // item's end time; enablePlay below skips that check.
        if (lastPosition > 0 && lastPosition < currentItem.longEndTime) {
            player.setPlayEnable(true);
            player.setShowPauseTips(false);
        }
    }

    public void enablePlay() {
        player.setPlayEnable(true);
        player.setShowPauseTips(false);
    }

    public final void submitReview() {
        // Playback is stopped before the throttle check, so a repeat call that gets ignored still
        // pauses the player.
        adapter.releaseVideos();
        if (player != null) {
            player.setPlayEnable(false);
            player.setShowPauseTips(false);
            player.pauseAndCancelSeek();
        }
        // 3 秒内重复提交直接忽略
        if (System.currentTimeMillis() - lastShowTime < 3000) {
            return;
        }
        // For example, a call at t ms proceeds, one at t+1200 returns early, and one at t+3000
        // proceeds and restarts the window.
        lastShowTime = System.currentTimeMillis();
        ReviewResult result = new ReviewResult();
        result.roleId = String.valueOf(this.role.id);
        result.items = new ArrayList<>();
        for (VLogReviewResponse.VLogReviewItem item : reviewItems) {
            // Only repeat-reading items of the current role are reported. The score is narrowed
            // with an int cast, and speech details are copied only when present, so otherwise
            // those fields keep ReviewResult's defaults.
            if (role.id == item.roleId && item.isRepeatReading) {
                ReviewResult.ReviewItemResult itemResult = new ReviewResult.ReviewItemResult();
                itemResult.id = String.valueOf(item.id);
                itemResult.score = (int) item.score;
                itemResult.recordUrl = item.recordUrl;
                if (item.speechDetailsBean != null) {
                    itemResult.integrity = item.speechDetailsBean.getIntegrity();
                    itemResult.fluency = item.speechDetailsBean.getFluency();
                    itemResult.accuracy = item.speechDetailsBean.getAccuracy();
                }
                result.items.add(itemResult);
            }
        }
        callback.vlogReviewComplete(result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.releaseVideos();
        }
        // Besides this controller's own player, videos are also cleared through the VideoManager
        // class.
        VideoManager.clearAllVideo();
        container.removeAllViews();
        ActivityHelper.setTranslucent(activity, true);
    }
}
