/*
 * Runs a pair of loaded scale animations on two images in an inflated loading footer, driven by
 * the list's fling, drag, reset and release callbacks. createView inflates the layout and fills
 * the image and animation fields. startLoadingAnimation and stopLoadingAnimation share the
 * animating flag, so each acts only when the state actually changes.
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
import app.recyclerview.ViewStrategy;

/**
 * Loading footer with two scaling images; a fling starts the animation, a drag, reset or release
 * stops it.
 */
public class ScaleLoadingFooter extends ViewStrategy {

    public ImageView redImage;
    public ImageView greenImage;

    public Animation redAnim;
    public Animation greenAnim;

    /**
     * True while both images run their animations; it flips only inside startLoadingAnimation and
     * stopLoadingAnimation.
     */
    public boolean animating = false;

    @Override
    public View createView(Context context, RecyclerView parent) {
        // attachToRoot is false, so the parent's layout params are used but the RecyclerView adds
        // the view itself; the result is also stored in the inherited view field.
        View view = LayoutInflater.from(context).inflate(R.layout.lib_framework_layout_pull_loading, parent, false);
        this.view = view;
        redImage = view.findViewById(R.id.img_red);
        greenImage = view.findViewById(R.id.img_green);
        redAnim = AnimationUtils.loadAnimation(context, R.anim.lib_framework_refresh_scale_anim_red);
        greenAnim = AnimationUtils.loadAnimation(context, R.anim.lib_framework_refresh_scale_anim_green);
        return view;
    }

    @Override
    public boolean onFling(float vX, int vY) {
        startLoadingAnimation();
        return true;
    }

    @Override
    public boolean onDrag(float deltaX, int deltaY) {
        stopLoadingAnimation();
        return true;
    }

    @Override
    public void reset() {
        stopLoadingAnimation();
    }

    @Override
    public void release() {
        stopLoadingAnimation();
    }

    /**
     * Clears both animations only if they were started, so reset and release after a drag cost
     * nothing.
     */
    public final void stopLoadingAnimation() {
        if (animating) {
            redImage.clearAnimation();
            greenImage.clearAnimation();
            animating = false;
        }
    }

    public final void startLoadingAnimation() {
        // The guard stops each fling from restarting a running animation; createView must
        // run before any start or stop.
        if (!animating) {
            animating = true;
            redImage.startAnimation(redAnim);
            greenImage.startAnimation(greenAnim);
        }
    }

}
