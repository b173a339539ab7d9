package com.talletia.rs.ui.outputrecord;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.StartFlow;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.outputrecords.DeliverySubmitBoxEntity;
import com.talletia.rs.entity.outputrecords.DeliverySubmitEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.ServiceJobs;
import com.talletia.rs.ui.MainActivity;
import com.talletia.rs.ui.WorkSpaceFragment;
import com.talletia.rs.ui.logistics.LogisticsTestSupport;
import com.talletia.rs.zxing.CaptureFragment;
import com.talletia.rs.zxing.PrintedCode;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Output records from the app's start: signed in through Splash and SingIn, the workspace's output-records entry
 * (which the workspace's grid and "more" list leave out by name) opens the records through the workspace's own
 * dispatch; boxes scanned by the camera are stored with their batch, submitted to the delivery service, and the
 * batch is listed. The project's sign-in sets the delivery addresses back to a fixed host; the start's
 * setting points them at the stand-in again.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OutputRecordsTest {

    @ClassRule
    public static final StartFlow.Backend backend = new StartFlow.Backend();

    @Test
    public void scannedBoxesAreSubmittedFromTheWorkspaceAndListed() throws Exception {
        MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        ServiceJobs.startNext(DowloadIntentService.class);
        ServiceJobs.awaitProject();
        StartFlow.pointDeliveryService();

        main.setCurrentTabItem(2, true);
        StartFlow.idle(500);
        WorkSpaceFragment workspace = (WorkSpaceFragment) main.getSupportFragmentManager()
                .findFragmentByTag(main.getString(R.string.mainactivity_workspace));
        workspace.checkAndProcess(DaoProvider.getWorkSpaceRepo().findByCode("workspacefragment_output_records_title"));
        OutputRecordsActivity records = Robolectric.buildActivity(OutputRecordsActivity.class, LogisticsTestSupport.started(main)).setup().get();

        records.findViewById(R.id.ll_output_records_scan).performClick();
        final OutputScanActivity scanner = Robolectric.buildActivity(OutputScanActivity.class, LogisticsTestSupport.started(records)).setup().get();
        CaptureFragment camera = (CaptureFragment) scanner.getFragmentManager().findFragmentById(R.id.fl_zxing_container);
        String[] boxes = {"C261200000001", "C261200000009"};
        for (int i = 0; i < boxes.length; i++) {
            final int count = i + 1;
            PrintedCode.show(camera, boxes[i], 200);
            LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
                public boolean met() {
                    return ((ListView) scanner.findViewById(R.id.lv_scan_result)).getAdapter().getCount() == count;
                }
            });
        }
        DeliverySubmitEntity batch = DaoProvider.getNoticeRepo().loadAll().get(0);
        assertEquals(2, DaoProvider.getDeliverySubmitBoxRepo().queryByScanBatch(batch.getScanBatch()).size());
        assertEquals("Scanned: 2", ((TextView) scanner.findViewById(R.id.tv_scan_num)).getText().toString());
        scanner.findViewById(R.id.menu1).performClick();
        final OutputInfoActivity info = Robolectric.buildActivity(OutputInfoActivity.class, LogisticsTestSupport.started(scanner)).setup().get();
        // again: a document download that the project download started may have set the fixed host since
        StartFlow.pointDeliveryService();
        info.findViewById(R.id.menu1).performClick();
        final Intent[] submitted = new Intent[1];
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return (submitted[0] = LogisticsTestSupport.started(info)) != null;
            }
        });
        OutputDetailActivity detail = Robolectric.buildActivity(OutputDetailActivity.class, submitted[0]).setup().get();
        assertEquals("Succeeded: 1", ((TextView) detail.findViewById(R.id.tv_output_detail_success_total)).getText().toString());
        assertEquals("Failed: 1", ((TextView) detail.findViewById(R.id.tv_output_detail_failure_total)).getText().toString());
        assertEquals(1, backend.server.table("deliverySubmit").size());

        workspace.checkAndProcess(DaoProvider.getWorkSpaceRepo().findByCode("workspacefragment_output_records_title"));
        OutputRecordsActivity again = Robolectric.buildActivity(OutputRecordsActivity.class, LogisticsTestSupport.started(main)).setup().get();
        StartFlow.idle(500);
        assertEquals(1, ((ListView) again.findViewById(R.id.lv_output_records)).getAdapter().getCount());
    }

    /** Deleting an unsubmitted record by a long press removes its scanned boxes with it. */
    @Test
    public void deletingAnUnsubmittedRecordRemovesItsBoxes() throws Exception {
        StartFlow.signIn(backend.server, "alice", "alice123");
        DeliverySubmitEntity record = new DeliverySubmitEntity();
        record.setScanBatch("B-unsubmitted");
        record.setStatus(0);
        record.setCreateUser(CurrentUser.getInstance().getUserId());
        record.setCreateDate("2026-12-01 10:00:00");
        DaoProvider.getNoticeRepo().insert(record);
        String[] boxes = {"C261200000001", "C261200000009"};
        for (int i = 0; i < boxes.length; i++) {
            DeliverySubmitBoxEntity box = new DeliverySubmitBoxEntity();
            box.setBoxId("box-" + i);
            box.setScanBatch("B-unsubmitted");
            box.setBoxNo(boxes[i]);
            DaoProvider.getDeliverySubmitBoxRepo().insert(box);
        }
        OutputRecordsActivity records = Robolectric.buildActivity(OutputRecordsActivity.class).setup().get();
        StartFlow.idle(500);
        ListView list = (ListView) records.findViewById(R.id.lv_output_records);
        int row = 0;
        while (!"B-unsubmitted".equals(((DeliverySubmitEntity) list.getItemAtPosition(row)).getScanBatch())) {
            row++;
        }
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_confirm).performClick();
        StartFlow.idle(500);
        assertEquals(0, DaoProvider.getDeliverySubmitBoxRepo().queryByScanBatch("B-unsubmitted").size());
    }
}
