package com.talletia.rs.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.service.ServiceJobs;
import com.talletia.rs.zxing.CaptureFragment;
import com.talletia.rs.zxing.PrintedCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class QRCodeScannerActivityTest {

    @Before
    public void setUp() throws Exception {
        RoboGuice.setUseAnnotationDatabases(false);
        ServiceJobs.start();
    }

    /** A code the camera shows is listed, saved to the local barcode table, and then shown by the history screen. */
    @Test
    public void scannedCodeIsListedSavedAndInHistory() throws Exception {
        QRCodeScannerActivity activity = Robolectric.buildActivity(QRCodeScannerActivity.class).setup().get();
        CaptureFragment fragment = (CaptureFragment) activity.getFragmentManager().findFragmentById(R.id.fl_zxing_container);
        PrintedCode.show(fragment, "ASSET-7731", 240);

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
