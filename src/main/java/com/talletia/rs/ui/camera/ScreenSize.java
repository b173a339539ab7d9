/*
 * Returns the screen height in pixels and keeps it in static fields after the first lookup. On API
 * 17 and later it reads Display.getRealSize through reflection, which counts system bars. If that
 * call fails, or on older releases, it keeps the value from Display.getHeight.
 */
package com.talletia.rs.ui.camera;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

public class ScreenSize {
    private static int width = 0;
    private static int height = 0;

    public static int getScreenHeight(Activity activity) {
        // Zero means not yet measured, so a measured height of zero starts a fresh lookup on the
        // next call.
        if (height != 0) {
            return height;
        } else {
            Display dis = activity.getWindow().getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            width = dis.getWidth();
            height = dis.getHeight();
            dis.getMetrics(dm);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // 通过反射获取屏幕真实高度
                try {
                    Point size = new Point();
                    Class.forName("android.view.Display").getMethod("getRealSize", Point.class).invoke(dis, size);
                    height = size.y;
                } catch (Exception e) {
                }
            }
            return height;
        }
    }
}
