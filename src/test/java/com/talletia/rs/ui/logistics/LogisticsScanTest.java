package com.talletia.rs.ui.logistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.view.line.LineEditTextView;
import com.talletia.rs.zxing.CaptureFragment;
import com.talletia.rs.zxing.PrintedCode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import cn.com.talletia.qrscanner.activity.CaptureActivity;
import standin.camera.CameraStandIn;

/**
 * Logistics scanning that sounds the scanner beep or lists on BaseListActivity: an unknown code opens the new
 * material form, temporary logistics keeps scanned codes.
 */
@RunWith(RobolectricTestRunner.class)
public class LogisticsScanTest {

    @Rule
    public LogisticsTestSupport app = new LogisticsTestSupport();

    @Test
    public void aCodeThatMatchesNothingOpensTheNewMaterialFormWithIt() throws Exception {
        TaskInfoEntity task = app.download();
        final LgtQRCodeScannerActivity scanner = LogisticsTestSupport.open(LgtQRCodeScannerActivity.class,
                new Intent().putExtra("TASK_INFO", task).putExtra("isStation", true).putExtra(CaptureActivity.MULTISCAN, true));
        CameraStandIn.showPixels(scanner, PrintedCode.picture("UNKNOWN-4711", 200), 200, 200);
        final Intent[] next = new Intent[1];
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return (next[0] = shadowOf(scanner).getNextStartedActivity()) != null;
            }
        });
        assertEquals(AddLogisticsActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("UNKNOWN-4711", next[0].getStringExtra("barcode"));
    }

    @Test
    public void aSerialMarkerWithoutAValueIsLookedUpAsTyped() throws Exception {
        TaskInfoEntity task = app.download();
        final LgtQRCodeScannerActivity scanner = LogisticsTestSupport.open(LgtQRCodeScannerActivity.class,
                new Intent().putExtra("TASK_INFO", task).putExtra("isStation", true).putExtra(CaptureActivity.MULTISCAN, true));
        EditText typed = (EditText) scanner.findViewById(R.id.lgt_piv_output_scan_hand);
        typed.setText("S/N");
        typed.onEditorAction(EditorInfo.IME_ACTION_SEND);
        final Intent[] next = new Intent[1];
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return (next[0] = shadowOf(scanner).getNextStartedActivity()) != null;
            }
        });
        assertEquals(AddLogisticsActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("S/N", next[0].getStringExtra("barcode"));
    }

    @Test
    public void temporaryLogisticsKeepsScannedCodesAndMatchesThem() throws Exception {
        app.signIn();
        AddTempLogisticsActivity temp = LogisticsTestSupport.open(AddTempLogisticsActivity.class, new Intent());
        final CaptureFragment camera = (CaptureFragment) temp.getFragmentManager().findFragmentById(R.id.fl_zxing_container);
        PrintedCode.show(camera, "ANT65-0099", 200);
        final ListView codes = (ListView) temp.findViewById(R.id.listview);
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return codes.getAdapter().getCount() == 1;
            }
        });
        assertEquals("ANT65-0099", DaoProvider.getBarcodeRepo().findByBarcode("ANT65-0099").getBarcode());
        codes.performItemClick(null, 0, 0);
        AddTempLogisticsEditDetailsActivity edit = LogisticsTestSupport.open(AddTempLogisticsEditDetailsActivity.class, shadowOf(temp).getNextStartedActivity());
        assertEquals("ANT65-0099", ((LineEditTextView) edit.findViewById(R.id.line1)).getRightText().toString());
        ListView list = (ListView) LogisticsTestSupport.open(TempLogisticsListActivity.class, new Intent()).findViewById(R.id.task_log_listView);
        assertEquals(1, list.getAdapter().getCount());
        ListView lib = (ListView) LogisticsTestSupport.open(BarCodeLibListActivity.class, new Intent()).findViewById(R.id.lv_barcode_lib_list);
        assertEquals(1, lib.getAdapter().getCount());
        ArrayList<Object> matched = new ArrayList<Object>();
        matched.add(DaoProvider.getBarcodeRepo().findByBarcode("ANT65-0099"));
        LogisticsTestSupport.open(MatchRecordListActivity.class, new Intent().putExtra("barcodeRecord", matched).putExtra("taskInfo", new TaskInfoEntity("t-1")));
    }

}
