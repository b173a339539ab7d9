package com.talletia.rs.util;

import android.content.Context;

/**
 * dp to pixels at the screen's density, as a float (dp2px, dpToPx) or rounded to int.
 */
public class DensityUtil {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2pxInt(context, dp);
    }

    public static int dp2pxInt(Context context, float dp) {
        return Math.round(dp2px(context, dp));
    }

    public static int dpToPxInt(Context context, float dp) {
        return dp2pxInt(context, dp);
    }
}
