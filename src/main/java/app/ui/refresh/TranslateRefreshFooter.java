/*
 * Runs a pair of translate animations on two images in a pull-to-refresh footer while the user
 * pulls, while loading and after release, and stops them on reset. The constructor loads the
 * animations and createView inflates the layout once and keeps it. Start and stop share the
 * animating flag, which begins false, so repeated pull events start the animations only once.
 */
package app.ui.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.framework.R;
import footer.RefreshFooter;

public class TranslateRefreshFooter extends RefreshFooter {

    public ImageView redImage;
    public ImageView greenImage;
    public Animation redAnim;
    public Animation greenAnim;

    public boolean animating;

    public View footerView;

    /**
     * The animations are loaded before any view exists; the images they run on are only set by
     * createView, which must run before any start or stop.
     */
    public TranslateRefreshFooter(Context context) {
        greenAnim = AnimationUtils.loadAnimation(context, R.anim.lib_framework_refresh_translate_anim_green);
        redAnim = AnimationUtils.loadAnimation(context, R.anim.lib_framework_refresh_translate_anim_red);
    }

    @Override
    public View createView(Context context, RecyclerView parent) {
        // Returning the cached view ignores the new context and parent, and keeps the image fields
        // pointing at the views the animations play on.
        if (footerView != null) {
            return footerView;
        }
        footerView = LayoutInflater.from(context).inflate(R.layout.lib_framework_layout_refresh_foot, parent, false);
        redImage = footerView.findViewById(R.id.img_red);
        greenImage = footerView.findViewById(R.id.img_green);
        return footerView;
    }

    @Override
    public boolean onPull(float deltaX, int deltaY) {
        startLoadingAnimation();
        return true;
    }

    @Override
    public void onLoading() {
        startLoadingAnimation();
    }

    @Override
    public boolean onRelease(float vX, int vY) {
        startLoadingAnimation();
        return true;
    }

    @Override
    public void onReset() {
        stopLoadingAnimation();
    }

    /**
     * Pull, loading and release all lead here, and the flag turns their repeated calls into a
     * single start.
     */
    public final void startLoadingAnimation() {
        if (!animating) {
            animating = true;
            greenImage.startAnimation(greenAnim);
            redImage.startAnimation(redAnim);
        }
    }

    public final void stopLoadingAnimation() {
        if (animating) {
            greenImage.clearAnimation();
            redImage.clearAnimation();
            animating = false;
        }
    }

}
