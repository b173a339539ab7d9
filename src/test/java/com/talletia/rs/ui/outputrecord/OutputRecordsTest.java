package com.talletia.rs.ui.outputrecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.outputrecords.DeliverySubmitEntity;
import com.talletia.rs.ui.logistics.LogisticsTestSupport;
import com.talletia.rs.zxing.CaptureFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Output records: boxes scanned by the camera are stored with their batch, submitted, checked by the delivery service and listed. */
@RunWith(RobolectricTestRunner.class)
public class OutputRecordsTest {

    @Rule
    public LogisticsTestSupport app = new LogisticsTestSupport();

    /** Opens the scan screen from the records list, as the user does, and scans the given boxes. */
    private OutputScanActivity scan(String... boxes) throws Exception {
        OutputRecordsActivity records = Robolectric.buildActivity(OutputRecordsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OutputRecordsActivity.class)).setup().get();
        records.findViewById(R.id.ll_output_records_scan).performClick();
        final OutputScanActivity scanner = Robolectric.buildActivity(OutputScanActivity.class,
                LogisticsTestSupport.started(records)).setup().get();
        final CaptureFragment camera = (CaptureFragment) scanner.getFragmentManager().findFragmentById(R.id.fl_zxing_container);
        for (int i = 0; i < boxes.length; i++) {
            final int count = i + 1;
            LogisticsTestSupport.showCode(camera, boxes[i]);
            LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
                public boolean met() {
                    return ((ListView) scanner.findViewById(R.id.lv_scan_result)).getAdapter().getCount() == count;
                }
            });
        }
        return scanner;
    }

    @Test
    public void scannedBoxesAreStoredWithTheirBatch() throws Exception {
        app.signIn();
        OutputScanActivity scanner = scan("C261200000001");
        DeliverySubmitEntity batch = DaoProvider.getNoticeRepo().loadAll().get(0);
        assertEquals("C261200000001", DaoProvider.getDeliverySubmitBoxRepo().queryByScanBatch(batch.getScanBatch()).get(0).getBoxNo());
        assertEquals("Scanned: 1", ((TextView) scanner.findViewById(R.id.tv_scan_num)).getText().toString());
    }

    @Test
    public void aSubmittedBatchShowsTheDeliveryChecksAndIsListed() throws Exception {
        app.signIn();
        OutputScanActivity scanner = scan("C261200000001", "C261200000009");
        scanner.findViewById(R.id.menu1).performClick();
        final OutputInfoActivity info = Robolectric.buildActivity(OutputInfoActivity.class,
                LogisticsTestSupport.started(scanner)).setup().get();
        info.findViewById(R.id.menu1).performClick();
        final Intent[] detailIntent = new Intent[1];
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return (detailIntent[0] = shadowOf(info).getNextStartedActivity()) != null;
            }
        });
        OutputDetailActivity detail = Robolectric.buildActivity(OutputDetailActivity.class, detailIntent[0]).setup().get();
        assertEquals("Succeeded: 1", ((TextView) detail.findViewById(R.id.tv_output_detail_success_total)).getText().toString());
        assertEquals("Failed: 1", ((TextView) detail.findViewById(R.id.tv_output_detail_failure_total)).getText().toString());
        assertEquals(1, app.server.table("deliverySubmit").size());

        OutputRecordsActivity records = Robolectric.buildActivity(OutputRecordsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OutputRecordsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) records.findViewById(R.id.lv_output_records)).getAdapter().getCount());
    }
}
