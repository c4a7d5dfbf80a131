/*
 * Converts dp lengths to whole pixels by multiplying by the display density and rounding; every
 * overload ends in toPx.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to px. The forms without a Context use the system's display density.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return toPx(context.getResources().getDisplayMetrics().density, dp);
    }

    public static int dp2px(float dp) {
        return toPx(Resources.getSystem().getDisplayMetrics().density, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dipToPixels(int dp) {
        return dp2px(dp);
    }

    private static int toPx(float density, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 1.5 is 15.0 + 0.5, so 15; 3 dp at 1.5 is 4.5 + 0.5, so 5.
        return (int) (dp * density + 0.5f);
    }
}
