/*
 * Adds timed two-line subtitles to MultiVideoPlayer. startPrepare downloads and parses the SRT at
 * srtUrl when no lines are loaded. Starting the progress timer then runs subtitleUpdater every 10
 * ms on the view's thread; it looks up the line covering the play position and writes its two
 * texts through setSubtitleText. Cancelling the timer or disabling subtitles ends the updater
 * loop, and changing srtUrl drops the loaded lines.
 */
package com.melderio.cyvonex.media.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melderio.cyvonex.engine.utils.VLog;

import subtitle.SubtitleLine;
import subtitle.SubtitleParser;

import java.util.ArrayList;

public class IjkTitlePlayer extends MultiVideoPlayer {
    public SubtitleLine currentSubtitle;
    /**
     * Last line written to the text views, compared by reference so an unchanged line is not
     * rewritten every 10 ms.
     */
    public SubtitleLine shownSubtitle;
    public ArrayList<SubtitleLine> subTitleList;
    public SubtitleParser subtitleLoader;

    public boolean progressTimerActive;
    public boolean subtitleEnabled = true;

    public String srtUrl;

    public IjkTitlePlayer(Context context) {
        super(context);
    }

    public IjkTitlePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void ensureSubtitleLoader() {
        if (subtitleLoader == null) {
            subtitleLoader = new SubtitleParser();
        }
    }

    /**
     * Both bounds are exclusive: a line from 1000 to 2000 ms matches 1500 but not 1000 or 2000,
     * and null never matches.
     */
    public boolean isInRange(SubtitleLine l, long timeMs) {
        return l != null && timeMs > l.startMs && timeMs < l.endMs;
    }

    @Override
    public void cancelProgressTimer() {
        super.cancelProgressTimer();
        progressTimerActive = false;
        // Removing the pending updater stops the loop at once instead of at its next run.
        removeCallbacks(subtitleUpdater);
    }

    public TextView getCNSubtitleView() {
        return new TextView(mContext);
    }

    public SubtitleLine getCurModel() {
        return currentSubtitle;
    }

    public TextView getENSubtitleView() {
        return new TextView(mContext);
    }

    public ArrayList<SubtitleLine> getSubTitleList() {
        return subTitleList;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void releaseVideos() {
        super.releaseVideos();
        if (subtitleLoader != null) {
            subtitleLoader.release();
        }
    }

    public void setCurrentTime(long currentTime) {
        if (currentTime <= 0) {
            return;
        }
        if (subTitleList != null) {
            if (!isInRange(currentSubtitle, currentTime)) {
                currentSubtitle = null;
                for (SubtitleLine s : subTitleList) {
                    if (isInRange(s, currentTime)) {
                        currentSubtitle = s;
                        break;
                    }
                }
            }
            setSubtitleText(currentSubtitle);
        }
    }

    @Override
    public void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
    }

    public void setSrtUrl(String srtUrl) {
        // Only a different non-null URL clears the lines, so the next startPrepare downloads
        // again; null is stored but keeps the old lines.
        if (srtUrl != null && !srtUrl.equals(this.srtUrl)) {
            subTitleList = null;
            currentSubtitle = null;
            setSubtitleText(null);
        }
        this.srtUrl = srtUrl;
    }

    public void setStartSubtitle(boolean enabled) {
        subtitleEnabled = enabled;
        // Disabling cancels nothing; the updater simply stops rescheduling at its next run.
        if (enabled) {
            startProgressTimer();
        }
    }

    public void setSubTitleList(ArrayList<SubtitleLine> lineList) {
        this.subTitleList = lineList;
    }

    public void setSubtitleText(SubtitleLine l) {
        // The first line goes to the EN view and the second to the CN view; null clears both.
        if (shownSubtitle == l) {
            return;
        }
        VLog.i("IjkTitlePlayer", "setSubtitleText = " + l);
        shownSubtitle = l;
        if (l == null) {
            getENSubtitleView().setText("");
            getCNSubtitleView().setText("");
        } else {
            getENSubtitleView().setText(l.firstLine);
            getCNSubtitleView().setText(l.secondLine);
        }
    }

    @Override
    public void startPrepare() {
        super.startPrepare();
        VLog.e("IjkTitlePlayer", "get subtitle startPrepare  pos:" + getPlayPosition() + srtUrl);
        ensureSubtitleLoader();
        // Downloads only when no lines are loaded; on error the list stays null, so the next
        // startPrepare tries again.
        if (subTitleList == null) {
            subtitleLoader.downloadSrt(srtUrl, getPlayPosition(), new SubtitleParser.SubtitleCallback() {
                @Override
                public void onParsed(ArrayList<SubtitleLine> subtitleList) {
                    VLog.e("IjkTitlePlayer", "  positionTag" + getPlayPosition() + "    get subtitle end");
                    subTitleList = subtitleList;
                }

                @Override
                public void onError(String errMsg) {
                    VLog.e("IjkTitlePlayer", "  positionTag" + getPlayPosition() + "    get subtitle error:" + errMsg + "  positionTag" + getPlayPosition());
                }
            });
        }
    }

    @Override
    public void startProgressTimer() {
        super.startProgressTimer();
        progressTimerActive = true;
        // The first update runs 10 ms after the timer starts.
        postDelayed(subtitleUpdater, 10);
    }

    public Runnable subtitleUpdater = new Runnable() {
        @Override
        public void run() {
            // Lines are looked up only while playing or paused, but the loop keeps going in other
            // states as long as both flags are true.
            if (mCurrentState == CURRENT_STATE_PLAYING
                    || mCurrentState == CURRENT_STATE_PAUSE) {
                long position = getCurrentPositionWhenPlaying();
                setCurrentTime(position);
            }
            if (progressTimerActive && subtitleEnabled) {
                postDelayed(this, 10);
            }
        }
    };

    //0:都关闭，1：只显示英文，其他：都显示
    public void setSubtitleMode(int isCN) {
        if (isCN == 0) {
            getENSubtitleView().setVisibility(GONE);
            getCNSubtitleView().setVisibility(GONE);
        } else if (isCN == 1) {
            getENSubtitleView().setVisibility(VISIBLE);
            getCNSubtitleView().setVisibility(GONE);
        } else {
            getENSubtitleView().setVisibility(VISIBLE);
            getCNSubtitleView().setVisibility(VISIBLE);
        }
    }


}
