package com.talletia.rs.sketch.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * What the sketch screen draws with: the screen size (set by the activity when it starts) and the
 * pen's state.
 */
public class DrawAttribute {

    /** The pen draws strokes, or erases them. */
    public enum DrawStatus {
        CASUAL_WATER, ERASER
    }

    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * A picture shipped in the assets, stretched to the screen when toScreen is set; null when it
     * cannot be read.
     */
    public static Bitmap getImageFromAssets(Context context, String name, boolean toScreen) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null && toScreen && (bitmap.getWidth() != screenWidth || bitmap.getHeight() != screenHeight)) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            return bitmap;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
