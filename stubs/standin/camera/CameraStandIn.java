/*
 * Stand-in for the phone's camera (a device): it hands a picture to a scanner screen the way the
 * camera hands its preview frames, as one NV21 frame of the picture's size.
 */
package standin.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;

import java.util.Arrays;

public final class CameraStandIn {

    private CameraStandIn() {
    }

    /** Shows the picture to the camera: the callback gets it as a preview frame. */
    public static void showImage(Camera.PreviewCallback callback, Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] argb = new int[width * height];
        image.getPixels(argb, 0, width, 0, 0, width, height);
        showPixels(callback, argb, width, height);
    }

    /** The same for a picture given as ARGB pixels, row by row. */
    public static void showPixels(Camera.PreviewCallback callback, int[] argb, int width, int height) {
        if (callback instanceof cn.com.talletia.qrscanner.activity.CaptureActivity) {
            ((cn.com.talletia.qrscanner.activity.CaptureActivity) callback).setPreviewSize(width, height);
        }
        callback.onPreviewFrame(toNv21(argb, width, height), null);
    }

    /** NV21: a full-size luminance plane, then the colour planes at quarter size (grey here). */
    static byte[] toNv21(int[] argb, int width, int height) {
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int i = 0; i < width * height; i++) {
            int c = argb[i];
            int r = (c >> 16) & 0xff;
            int g = (c >> 8) & 0xff;
            int b = c & 0xff;
            nv21[i] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
        }
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        return nv21;
    }
}
