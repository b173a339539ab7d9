package com.talletia.rs.zxing;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;

/** A printed QR code that the scanner tests hold in front of a camera. */
public final class PrintedCode {

    private PrintedCode() {
    }

    /** The code of the text as a picture, size pixels square: black modules on white, ARGB row by row. */
    public static int[] picture(String text, int size) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        int[] argb = new int[size * size];
        for (int i = 0; i < argb.length; i++) {
            argb[i] = code.get(i % size, i / size) ? 0xFF000000 : 0xFFFFFFFF;
        }
        return argb;
    }

    /** The code as one camera preview frame (NV21: the luminance plane, then grey chroma), size pixels square. */
    public static byte[] frame(String text, int size) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[size * size * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = i < size * size ? (byte) (code.get(i % size, i / size) ? 0 : 255) : (byte) 128;
        }
        return frame;
    }

    /** The camera that the scanner fragment opened. */
    public static Camera cameraOf(CaptureFragment scanner) throws Exception {
        Field field = CaptureFragment.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(scanner);
    }

    /** Holds the code of the text in front of the scanner fragment's camera: one preview frame of it, size pixels square. */
    public static void show(CaptureFragment scanner, String text, int size) throws Exception {
        Camera camera = cameraOf(scanner);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);
        shadowOf(camera).invokePreviewCallback(frame(text, size));
    }
}
