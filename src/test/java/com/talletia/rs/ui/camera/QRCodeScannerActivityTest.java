package com.talletia.rs.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.db.greendao.DaoManager;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.zxing.CaptureFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class QRCodeScannerActivityTest {

    @Before
    public void setUp() throws Exception {
        RoboGuice.setUseAnnotationDatabases(false);
        Application app = RuntimeEnvironment.getApplication();
        Field f = RsApplicationLike.class.getDeclaredField("mContext");
        f.setAccessible(true);
        f.set(null, app);
        DaoManager.init(app);
    }

    private static byte[] frameOf(String text, int size) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] data = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                data[y * size + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        for (int i = size * size; i < data.length; i++) {
            data[i] = (byte) 128;
        }
        return data;
    }

    /** A code the camera shows is listed, saved to the local barcode table, and then shown by the history screen. */
    @Test
    public void scannedCodeIsListedSavedAndInHistory() throws Exception {
        QRCodeScannerActivity activity = Robolectric.buildActivity(QRCodeScannerActivity.class).setup().get();
        CaptureFragment fragment = (CaptureFragment) activity.getFragmentManager().findFragmentById(R.id.fl_zxing_container);
        Field f = CaptureFragment.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(fragment);
        Camera.Parameters p = camera.getParameters();
        p.setPreviewSize(240, 240);
        camera.setParameters(p);

        shadowOf(camera).invokePreviewCallback(frameOf("ASSET-7731", 240));

        ListView list = (ListView) activity.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        activity.onOptionsItemSelected(new RoboMenuItem(3));
        assertNotNull(DaoProvider.getBarcodeRepo().findByBarcode("ASSET-7731"));

        activity.onOptionsItemSelected(new RoboMenuItem(4));
        Intent next = shadowOf(activity).getNextStartedActivity();
        BarcodeHistoryActivity history = Robolectric.buildActivity(BarcodeHistoryActivity.class, next).setup().get();
        ListView historyList = (ListView) history.findViewById(R.id.listView);
        assertEquals(1, historyList.getAdapter().getCount());
    }
}
