package com.landanex.spinningWheelLib;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DimensionUtil {

    /**
     * Convert dimension units from DP to PIXELS
     * @param dp Value in DP
     * @return Value in PIXELS
     */
    public static float convertDpToPixel(float dp){
        // System resources give the device display metrics without needing a Context.
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // DENSITY_DEFAULT is 160. For example, 20dp at 480 dpi is 20 × 3 = 60 px.
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Convert dimension units from PIXELS to DP
     * @param pixels Value in PIXELS
     * @return Value in DP
     */
    public static float convertPixelsToDp(float pixels){
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // This is the inverse: 60 px at 480 dpi gives 20dp.
        return pixels / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
