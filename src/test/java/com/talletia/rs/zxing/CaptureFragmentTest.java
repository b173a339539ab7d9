package com.talletia.rs.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;

import com.talletia.rs.zxing.camera.FrontLightMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaptureFragmentTest {

    /** The scanner screens' fragment decodes the code in a preview frame and hands it to the screen once. */
    @Test
    public void previewFrameWithCodeIsReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CaptureFragment fragment = new CaptureFragment();
        fragment.setBeepEnabled(false);
        final List<String> results = new ArrayList<>();
        final List<Bitmap> shots = new ArrayList<>();
        fragment.setScanResultListener(new CaptureFragment.ScanResultListener() {
            @Override
            public void onScanResult(Bitmap bitmap, String result, String codeFormat) {
                results.add(result + "/" + codeFormat);
                shots.add(bitmap);
            }
        });
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getFragmentManager().executePendingTransactions();

        Camera camera = PrintedCode.cameraOf(fragment);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);
        assertTrue(shadowOf(camera).isPreviewing());

        byte[] frame = PrintedCode.frame("SITE-0042-ASSET", 240);
        shadowOf(camera).invokePreviewCallback(new byte[240 * 240 * 3 / 2]);
        shadowOf(camera).invokePreviewCallback(frame);
        shadowOf(camera).invokePreviewCallback(frame);

        assertEquals(1, results.size());
        assertEquals("SITE-0042-ASSET/QR_CODE", results.get(0));
        assertTrue(shots.get(0).getWidth() > 0);
    }

    /** The torch setting that the scanner screens keep in CameraConfig is applied when the camera opens. */
    @Test
    public void torchFollowsTheSharedSetting() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CaptureFragment fragment = new CaptureFragment();
        CameraConfig.frontLightMode = FrontLightMode.ON;
        try {
            activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
            activity.getFragmentManager().executePendingTransactions();
            assertEquals(Camera.Parameters.FLASH_MODE_TORCH, PrintedCode.cameraOf(fragment).getParameters().getFlashMode());

            fragment.stopCamera();
            CameraConfig.frontLightMode = FrontLightMode.OFF;
            fragment.startCamera();
            assertEquals(Camera.Parameters.FLASH_MODE_OFF, PrintedCode.cameraOf(fragment).getParameters().getFlashMode());
        } finally {
            CameraConfig.frontLightMode = FrontLightMode.OFF;
        }
    }
}
