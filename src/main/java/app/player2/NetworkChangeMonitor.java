/*
 * Watches connectivity broadcasts while a video plays. When a remote video is on an available
 * network that is not Wi-Fi, it saves the playback position and releases the player.
 * registerReceiver and unregisterReceiver track registration on the inner receiver, so repeated
 * calls change nothing, and each connectivity broadcast runs checkAndPause. The enabled flag turns
 * the check off for one instance, and the static ignoreNetChange flag turns it off for all
 * instances.
 */
package app.player2;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.melderio.cyvonex.media.player.WifiChangePlayer;
import com.melderio.cyvonex.engine.sensor.SensorHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.network.NetworkHelper;
import app.network.NetworkUtils;
import app.video.ProgressListener;

public class NetworkChangeMonitor {
   public WifiChangePlayer player;
    public boolean enabled = true;
    public Context context;
    public NetworkReceiver receiver;
    public String url;
    /**
     * Holds the last position read before a release; it is updated only when that reading is
     * positive.
     */
    public long playPosition;

    public Dialog dialog;

    public ProgressListener listener;

    /**
     * 是否忽略网络切换检测
     */
    public static boolean ignoreNetChange = false;

    public NetworkChangeMonitor(Context context, String url, WifiChangePlayer player) {
        this.context = context;
        this.url = url;
        // A null url becomes empty so the startsWith checks in checkAndPause never see null. An
        // empty url counts as remote there.
        if (this.url == null) {
            this.url = "";
        }
        this.player = player;
    }

    /**
     * 注册网络变化监听
     */
    public void registerReceiver() {
        if (receiver == null) {
            receiver = new NetworkReceiver();
        }

        // The flag stops a second call from registering the same receiver twice.
        if (receiver.isRegistered()) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
        receiver.setRegistered(true);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * 网络切换监听
     */
    public class NetworkReceiver extends BroadcastReceiver {

        public boolean registered = false;

        public boolean isRegistered() {
            return registered;
        }

        public void setRegistered(boolean registered) {
            this.registered = registered;
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            // The tracking hook runs for every broadcast, before the action is checked.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                checkAndPause();
            }
        }
    }


    /**
     * Returns true when playback was released for a mobile network or a dialog is already showing,
     * and false otherwise.
     */
    public boolean checkAndPause() {
     // Urls starting with file or android.resource are local, so network changes leave them
     // playing and the method returns false.
     if (!url.startsWith("file") && !url.startsWith("android.resource")) {
            if (enabled && !NetworkUtils.isWifi(context) && NetworkHelper.isNetworkAvailable(context) && !ignoreNetChange) {
               if (player.shouldSkipWifiCheck()) {
                    return false;
                }
                //dialog已经存在，说明弹窗已经弹出了，
                if (dialog != null && dialog.isShowing()) {
                    return true;
                }

                // The position is read before releaseVideos, while the manager still holds the
                // current playback.
                long currentPosition = player.getGSYVideoManager().getCurrentPosition();
                if (currentPosition > 0) {
                    playPosition = currentPosition;
                }
                player.releaseVideos();
                return true;
            }
        }
        return false;
    }

    public void unregisterReceiver() {
        if (receiver != null && receiver.isRegistered()) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                SensorHelper.sensorTrigger("study_center_net_change_unregister", e.getMessage(), null);
            }
            receiver.setRegistered(false);
        }
    }
}
