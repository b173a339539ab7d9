package cn.com.talletia.qrscanner;

import static cn.com.talletia.android.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.com.talletia.qrscanner.activity.CaptureActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talletia.rs.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.camera.CameraStandIn;

/** A camera frame (the camera stand-in shows it a printed code) is decoded and its text returned to the screen that asked for the scan. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** The code as a printed picture: black modules on white. */
    private static int[] pictureOf(BitMatrix matrix) {
        int w = matrix.getWidth();
        int[] argb = new int[w * matrix.getHeight()];
        for (int i = 0; i < argb.length; i++) {
            argb[i] = matrix.get(i % w, i / w) ? 0xFF000000 : 0xFFFFFFFF;
        }
        return argb;
    }

    @Test
    public void decodedCodeIsReturnedToTheCaller() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        intent.putExtra(CaptureActivity.MODE, 1024);
        intent.putExtra(CaptureActivity.TITLE, "Scan box");
        final CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        assertEquals("Scan box", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        BitMatrix code = new QRCodeWriter().encode("BOX-2026-0042", BarcodeFormat.QR_CODE, 240, 240);
        CameraStandIn.showPixels(activity, pictureOf(code), 240, 240);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("BOX-2026-0042", result.getStringExtra(CaptureActivity.RESULT));
        assertEquals("QR_CODE", result.getStringExtra(CaptureActivity.RESULT_FORMAT));
    }
}
