package com.talletia.rs.zxing;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scanner view that a screen embeds in a container: it decodes the camera's preview frames (NV21)
 * with zxing and hands each code read to its {@link ScanResultListener}. The camera is a device:
 * the fragment shows a plain preview area, and whatever drives the camera hands its frames to
 * {@link #onPreviewFrame} after {@link #setPreviewSize}.
 */
public class CaptureFragment extends Fragment implements Camera.PreviewCallback {

    /** Pause after a code is read, so the same code in the next frames is not read again. */
    private static final long RESULT_PAUSE_MS = 1500;

    private static boolean scanEnabled = true;

    private static boolean autoFinish = false;

    private final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final MultiFormatReader reader = new MultiFormatReader();

    private ScanResultListener scanResultListener;

    private boolean playBeep = true;

    private volatile boolean cameraOn = true;

    private volatile boolean decoding;

    private volatile boolean paused;

    private volatile boolean destroyed;

    private int previewWidth;

    private int previewHeight;

    /** Gets each code read: the frame as a picture (null when none is kept), the text, and the picked picture's path (null for camera frames). */
    public interface ScanResultListener {
        void onScanResult(Bitmap bitmap, String result, String inputImagePath);
    }

    public CaptureFragment() {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    /** Scanning on or off for every scanner view. */
    public static void setScanEnabled(boolean enabled) {
        scanEnabled = enabled;
    }

    /** True: the screen closes once a code is read; false: it keeps scanning. */
    public static void setAutoFinish(boolean finish) {
        autoFinish = finish;
    }

    public void setScanResultListener(ScanResultListener listener) {
        this.scanResultListener = listener;
    }

    public void setBeepEnabled(boolean enabled) {
        this.playBeep = enabled;
    }

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public void startCamera() {
        cameraOn = true;
    }

    public void stopCamera() {
        cameraOn = false;
    }

    public boolean isCameraOn() {
        return cameraOn;
    }

    /** The size of the frames that onPreviewFrame will get. */
    public void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(0xFF000000);
        return preview;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        decodeExecutor.shutdownNow();
        super.onDestroy();
    }

    /** A camera frame (NV21): decoded off the main thread; frames that come while one is decoded are skipped. */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (data == null || !scanEnabled || !cameraOn || decoding || paused || destroyed
                || previewWidth <= 0 || previewHeight <= 0) {
            return;
        }
        decoding = true;
        final int width = previewWidth;
        final int height = previewHeight;
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                try {
                    synchronized (reader) {
                        result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                                new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
                    }
                } catch (ReaderException e) {
                    result = null;
                } finally {
                    reader.reset();
                    decoding = false;
                }
                if (result != null) {
                    deliver(result.getText());
                }
            }
        });
    }

    private void deliver(final String text) {
        paused = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || getActivity() == null) {
                    return;
                }
                if (playBeep) {
                    beep();
                }
                if (scanResultListener != null) {
                    scanResultListener.onScanResult(null, text, null);
                }
                if (autoFinish) {
                    getActivity().finish();
                }
            }
        });
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                paused = false;
            }
        }, RESULT_PAUSE_MS);
    }

    private void beep() {
        try {
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            // no audio output on this device
        }
    }
}
