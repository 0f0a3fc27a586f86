/*
 * Gates each way of starting or resuming playback behind a network check. Unless
 * shouldSkipWifiCheck returns true, each gate creates a NetworkChangeMonitor on first use and asks
 * checkAndPause. Only when that returns false does it call the inherited method and then register
 * the monitor's receiver. Resume and start-icon clicks are checked only from the paused state, and
 * the receiver is unregistered on completion. The base class's own network tip and confirm are
 * turned off, and as written shouldSkipWifiCheck returns true, so every override goes straight to
 * super.
 */
package com.melderio.cyvonex.media.player;

import android.content.Context;
import android.util.AttributeSet;

import app.video.ProgressListener;

import app.player2.NetworkChangeMonitor;

/**
 * 非Wifi时暂停播放并弹框提示
 */
public class WifiChangePlayer extends BaseVKPlayer {


    /**
     * Created once by initWifiTip and kept for the player's lifetime; it stays null until a
     * checked start runs.
     */
    public NetworkChangeMonitor wifiTip;
    public ProgressListener wifiDialogListener;
    public boolean wifiDialogAllowPlay = true;


    public WifiChangePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WifiChangePlayer(Context context) {
        super(context);
    }

    @Override
    public boolean isNeedShowWifiTip() {
        return false;
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        if (wifiTip != null) {
            wifiTip.unregisterReceiver();
        }
    }

    @Override
    public void startButtonLogic() {
        if (shouldSkipWifiCheck()) {
            super.startButtonLogic();
            return;
        }
        initWifiTip();
        // A true result means the monitor paused for the network, so playback is not started and
        // no receiver is registered.
        if (!wifiTip.checkAndPause()) {
            super.startButtonLogic();
            wifiTip.registerReceiver();
        }
    }

    @Override
    public void startPlayLogic() {
        if (shouldSkipWifiCheck()) {
            super.startPlayLogic();
            return;
        }
        initWifiTip();
        if (!wifiTip.checkAndPause()) {
            super.startPlayLogic();
            wifiTip.registerReceiver();
        }
    }

    @Override
    public void prepareVideo() {
        if (shouldSkipWifiCheck()) {
            super.prepareVideo();
            return;
        }
        initWifiTip();
        if (!wifiTip.checkAndPause()) {
            super.prepareVideo();
            wifiTip.registerReceiver();
        }
    }

    @Override
    public void onVideoResume() {
        if (shouldSkipWifiCheck()) {
            super.onVideoResume();
            return;
        }
        // Only a resume from the paused state is checked; any other state resumes directly.
        if (getCurrentState() != CURRENT_STATE_PAUSE) {
            super.onVideoResume();
            return;
        }
        initWifiTip();
        if (!wifiTip.checkAndPause()) {
            super.onVideoResume();
            wifiTip.registerReceiver();
        }
    }

    @Override
    public boolean isShowNetConfirm() {
        return false;
    }

    @Override
    public void createNetWorkState() {

    }

    @Override
    public void clickStartIcon() {
        if (shouldSkipWifiCheck()) {
            super.clickStartIcon();
            return;
        }
        if (getCurrentState() != CURRENT_STATE_PAUSE) {
            super.clickStartIcon();
            return;
        }
        initWifiTip();
        if (!wifiTip.checkAndPause()) {
            super.clickStartIcon();
            wifiTip.registerReceiver();
        }
    }

    /**
     * 忽略WiFi检查时跳过
     */
    public boolean shouldSkipWifiCheck() {
        // Subclasses override this to turn the network check on.
        return true;
    }

    /**
     * The listener and allow-play flag are copied only at creation, so their setters must be
     * called before the first checked start to take effect.
     */
    public final void initWifiTip() {
        if (wifiTip == null) {
            wifiTip = new NetworkChangeMonitor(mContext, mOriginUrl, this);
            wifiTip.setListener(wifiDialogListener);
            wifiTip.setEnabled(wifiDialogAllowPlay);
        }
    }

    public void setWifiDialogListener(ProgressListener wifiDialogListener) {
        this.wifiDialogListener = wifiDialogListener;
    }

    public void setWifiDialogAllowPlay(boolean wifiDialogAllowPlay) {
        this.wifiDialogAllowPlay = wifiDialogAllowPlay;
    }

}
