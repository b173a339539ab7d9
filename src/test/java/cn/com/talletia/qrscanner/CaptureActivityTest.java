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

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A camera frame holding a QR code is decoded and its text returned to the screen that asked for the scan. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** An NV21 frame of the code: the Y plane black and white, the colour planes neutral. */
    private static byte[] frameOf(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                nv21[y * w + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        return nv21;
    }

    @Test
    public void decodedCodeIsReturnedToTheCaller() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        intent.putExtra(CaptureActivity.MODE, 1024);
        intent.putExtra(CaptureActivity.TITLE, "Scan box");
        final CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        assertEquals("Scan box", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        BitMatrix code = new QRCodeWriter().encode("BOX-2026-0042", BarcodeFormat.QR_CODE, 240, 240);
        activity.setPreviewSize(240, 240);
        activity.onPreviewFrame(frameOf(code), null);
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
