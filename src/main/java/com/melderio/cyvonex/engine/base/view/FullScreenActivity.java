package com.melderio.cyvonex.engine.base.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity that can run full screen: a screen whose hideNavigationBar() returns true hides the
 * status and navigation bars (immersive sticky, so a swipe shows them for a moment) and hides them
 * again whenever it regains focus.
 */
public abstract class FullScreenActivity extends AppCompatActivity {

    /**
     * Screens that want the system bars hidden return true.
     */
    public boolean hideNavigationBar() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyFullScreen();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The hide flags can be cleared while the window is unfocused, so they are set again each
        // time focus returns.
        if (hasFocus) {
            applyFullScreen();
        }
    }

    public void applyFullScreen() {
        if (!hideNavigationBar()) {
            return;
        }
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // The LAYOUT_ flags let content lie under the bars, so it does not jump when they show or
        // hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
