package com.talletia.rs.zxing;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.talletia.rs.zxing.camera.FrontLightMode;

/**
 * The app's own code scanner: shows the camera preview and decodes each preview frame with zxing core.
 * A decoded code goes to the ScanResultListener with a thumbnail of the frame and the code's format.
 */
public class CaptureFragment extends Fragment implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface ScanResultListener {
        void onScanResult(Bitmap bitmap, String result, String codeFormat);
    }

    /** Frames are decoded only while this is set; it is shared by all scanner screens. */
    private static boolean scanEnabled = true;
    /** When set, scanning stops after the first code until startCamera is called again. */
    private static boolean autoFinish = false;

    private final MultiFormatReader reader = new MultiFormatReader();
    private ScanResultListener scanResultListener;
    private boolean beepEnabled = true;
    private ToneGenerator toneGenerator;
    private Camera camera;
    private SurfaceView surfaceView;
    private String lastResult;
    private long lastResultTime;

    public static void setScanEnabled(boolean enabled) {
        scanEnabled = enabled;
    }

    public static void setAutoFinish(boolean finish) {
        autoFinish = finish;
    }

    public void setBeepEnabled(boolean enabled) {
        beepEnabled = enabled;
    }

    public void setScanResultListener(ScanResultListener listener) {
        scanResultListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        surfaceView = new SurfaceView(inflater.getContext());
        surfaceView.getHolder().addCallback(this);
        return surfaceView;
    }

    @Override
    public void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    public void onPause() {
        stopCamera();
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        super.onPause();
    }

    /** Opens the back camera, applies the torch setting and starts the preview; without a camera nothing is scanned. */
    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(CameraConfig.frontLightMode == FrontLightMode.ON
                    ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            if (surfaceView != null) {
                camera.setPreviewDisplay(surfaceView.getHolder());
            }
        } catch (Exception e) {
            // the preview shows nothing, frames are still decoded
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    public void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!scanEnabled || data == null || scanResultListener == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size == null || data.length < size.width * size.height) {
            return;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return;
        } finally {
            reader.reset();
        }
        // The same code stays in view over many frames: it is reported again only after two seconds.
        long now = System.currentTimeMillis();
        if (result.getText().equals(lastResult) && now - lastResultTime < 2000) {
            return;
        }
        lastResult = result.getText();
        lastResultTime = now;
        if (beepEnabled) {
            try {
                if (toneGenerator == null) {
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
                }
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            } catch (RuntimeException ignored) {
            }
        }
        Bitmap thumbnail = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        if (autoFinish) {
            stopCamera();
        }
        scanResultListener.onScanResult(thumbnail, result.getText(), result.getBarcodeFormat().toString());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
