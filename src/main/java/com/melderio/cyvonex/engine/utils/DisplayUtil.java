package com.melderio.cyvonex.engine.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen sizes and dp/px conversion.
 */
public class DisplayUtil {

    /**
     * Design height, in dp, that adaptDensityForDefaultHeight maps the screen's short side to
     * (the pad layouts are drawn for a 768dp tall landscape screen).
     */
    public static final float DEFAULT_DESIGN_HEIGHT_DP = 768f;

    public static int dip2px(Context context, float dpValue) {
        float scale = resources(context).getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 10dp at density 2.625 is 26.25,
        // which gives 26.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return resources(context).getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return resources(context).getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the status bar in px, 0 when the system declares none.
     */
    public static int getStatusBarSize(Context context) {
        Resources resources = resources(context);
        // The dimension is looked up by name from the platform resources; the id is 0 when it does
        // not exist.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Width the view wants when measured without limits, before it is laid out.
     */
    public static int getMeasureWidth(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }

    /**
     * Rescales the activity's density so that the short side of the screen is
     * DEFAULT_DESIGN_HEIGHT_DP dp tall; font scale follows the system's.
     */
    public static void adaptDensityForDefaultHeight(Activity activity) {
        Application application = activity.getApplication();
        // The base is the application's metrics, not the activity's metrics that this method
        // rescales below.
        DisplayMetrics appMetrics = application != null
                ? application.getResources().getDisplayMetrics()
                : activity.getResources().getDisplayMetrics();
        int shortSide = Math.min(appMetrics.widthPixels, appMetrics.heightPixels);
        // Guards the density ratio below against a division by zero.
        if (shortSide <= 0 || appMetrics.density <= 0) {
            return;
        }
        // For example, on a 1600x2560 screen the short side is 1600 px, and 1600 / 768 gives
        // density 2.083, so 768 dp spans that side.
        float targetDensity = shortSide / DEFAULT_DESIGN_HEIGHT_DP;
        // The ratio scaledDensity/density is the user's font scale, and it is carried over to the
        // new density.
        float targetScaledDensity = targetDensity * (appMetrics.scaledDensity / appMetrics.density);
        // DENSITY_DEFAULT is 160, so a density of 2.083 gives 333 dpi.
        int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);

        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.density = targetDensity;
        activityMetrics.scaledDensity = targetScaledDensity;
        activityMetrics.densityDpi = targetDensityDpi;
    }

    private static Resources resources(Context context) {
        if (context != null) {
            return context.getResources();
        }
        Context app = AppHelper.getAppContext();
        return app != null ? app.getResources() : Resources.getSystem();
    }
}
