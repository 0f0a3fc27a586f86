package com.melderio.cyvonex.engine.advertising.advertisinglaunch.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.advertising.R;
import com.melderio.cyvonex.engine.advertising.advertisingdialog.data.AdvertisingBean;
import com.melderio.cyvonex.engine.advertising.advertisinglaunch.data.AdvertisingCache;

import java.io.File;

import router.Router;

/**
 * Launch advert, opened by LoadingActivity over the freshly opened home screen: shows the next
 * advert of the rotation kept by {@link AdvertisingCache} (only adverts whose picture was already
 * downloaded are in it) for {@link #SHOW_SECONDS} seconds with a skip button counting down, then
 * closes and uncovers the home screen. Tapping the picture opens the advert's link in the in-app
 * browser. With no usable advert it closes at once.
 */
@Route(path = "/advert/launchAdvertisingActivity")
public class LaunchAdvertisingActivity extends AppCompatActivity {

    /**
     * Seconds on screen; the skip label starts at this value and drops by one each second.
     */
    public static final int SHOW_SECONDS = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView skipButton;
    private int secondsLeft = SHOW_SECONDS;

    /**
     * Reaching zero closes instead of relabelling, so the label never reads 0: from 3 it shows 3,
     * 2, 1, then closes after three seconds.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                close();
                return;
            }
            showSecondsLeft();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdvertisingBean advert = AdvertisingCache.getAdversInfo(this);
        // A null advert, an empty path, a missing file or a picture BitmapFactory cannot decode
        // all end as null here.
        Bitmap picture = advert == null ? null : loadPicture(advert.getImageFilePath());
        if (picture == null) {
            // Closing before setContentView finishes the screen without drawing anything over the
            // home screen.
            close();
            return;
        }
        setContentView(R.layout.advert_launch_activity);
        ImageView image = findViewById(R.id.img_adver);
        image.setImageBitmap(picture);
        String link = advert.getLink();
        if (!TextUtils.isEmpty(link)) {
            image.setOnClickListener(v -> {
                handler.removeCallbacks(tick);
                Router.getInstance().build("/app/browser")
                        .withString("url", link)
                        .withBoolean("needBack", true)
                        .navigation(this);
                close();
            });
        }
        skipButton = findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(v -> close());
        showSecondsLeft();
        handler.postDelayed(tick, 1000);
    }

    private static Bitmap loadPicture(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    private void showSecondsLeft() {
        skipButton.setText(getString(R.string.advert_skip, secondsLeft));
    }

    private void close() {
        handler.removeCallbacks(tick);
        // close is reached from the countdown, the skip button and the picture tap; this guard
        // lets finish and the transition run only once.
        if (!isFinishing()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending tick when the screen ends another way, such as the back key.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
