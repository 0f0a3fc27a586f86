/*
 * Starts the launch activity once and prints each visible, non-empty text of its window. If the
 * privacy dialog is showing, it prints the dialog's texts too. Both are then rendered into one
 * PNG. Native graphics mode lets draw produce real pixels.
 */
package com.melderio.tigerschool;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melderio.tigerschool.loading.LoadingActivity;
import com.melderio.tigerschool.testing.AppTestCase;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The run command (README): starts the app and its launch screen under Robolectric against the stand-in
 * backend, prints the screen's visible texts and writes a picture of it to target/launch-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreenRun extends AppTestCase {

    @Test
    public void showLaunchScreen() throws Exception {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The condition is already true, so this runs the main looper for exactly one 100 ms step,
        // letting work posted during startup run.
        idleUntil(() -> true);
        View screen = activity.getWindow().getDecorView();
        System.out.println("== launch screen (" + activity.getClass().getSimpleName() + ")");
        printTexts(screen);
        DialogFragment privacy = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PrivacyDialog");
        View dialogView = null;
        if (privacy != null && privacy.getDialog() != null && privacy.getDialog().isShowing()) {
            Dialog dialog = privacy.getDialog();
            dialogView = dialog.getWindow().getDecorView();
            System.out.println("== privacy dialog");
            printTexts(dialogView);
        }
        // The window is drawn over white. When the dialog shows, a 0x99 black layer dims the
        // screen and the dialog is drawn centred over it. For example, a 1080 px screen and a 900
        // px dialog give an x offset of 90.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        if (dialogView != null) {
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        // The launch.png system property overrides the output path, and mkdirs creates the parent
        // folder when it is absent.
        File out = new File(System.getProperty("launch.png", "target/launch-screen.png"));
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== picture: " + out.getAbsolutePath());
    }

    /**
     * Walks the views depth-first in child order. An invisible view hides its whole subtree, and
     * any TextView with text prints it, so button labels print too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
