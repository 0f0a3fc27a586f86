package util;

import android.content.Context;

/**
 * dp to pixel conversion for layout margins set from code.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3dp at density
        // 1.5 gives 5px.
        return (int) (dip * density + 0.5f);
    }
}
