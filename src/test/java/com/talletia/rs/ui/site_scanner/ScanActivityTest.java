package com.talletia.rs.ui.site_scanner;

import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.outputrecords.DeliverySubmitBoxEntity;
import com.talletia.rs.entity.outputrecords.DeliverySubmitEntity;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.service.ServiceJobs;
import com.talletia.rs.service.download.SiteDataDownload;
import com.talletia.rs.ui.site.ToolbarButtons;
import com.talletia.rs.zxing.PrintedCode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.camera.CameraStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A code the camera shows is decoded, listed in the scan batch, and the batch with its box is submitted. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void scannedCodeIsListedAndSubmitted() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The beep after each scan: the media player stand-in plays any sound for 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(100, 0);
            }
        });
        backend.signIn("alice", "alice123");
        DaoProvider.getAppSettingRepo().setProjId("5a0f3c2e-1001-4000-8000-000000000001");
        DownloadRequest request = BackendRule.fullDownload();
        new SiteDataDownload().execute(request);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return DaoProvider.getSiteInfoRepo().loadAll().size() == 2;
            }
        });

        final ScanActivity activity = Robolectric.buildActivity(ScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)).setup().get();
        final TextView site = (TextView) activity.findViewById(R.id.tv_site_name);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return site.getText().length() > 0;
            }
        });

        CameraStandIn.showPixels(activity, PrintedCode.picture("BOX-2026-0042", 240), 240, 240);
        final ListView boxes = (ListView) activity.findViewById(R.id.lv_scan_result);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return boxes.getAdapter().getCount() == 1;
            }
        });

        ToolbarButtons.button(activity.getWindow().getDecorView(), "Save").performClick();
        final JSONArray batches = backend.server.table("materialCollection");
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return !batches.isEmpty();
            }
        });
        JSONArray stored = backend.server.table("materialCollectionBox");
        assertEquals("BOX-2026-0042", stored.getJSONObject(0).getString("boxNo"));
        assertEquals(batches.getJSONObject(0).getString("scanBatch"), stored.getJSONObject(0).getString("scanBatch"));
    }

    @Test
    public void deletedRecordTakesItsBoxes() throws Exception {
        // a database of this case only: other cases of the run leave their records in theirs
        ServiceJobs.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        backend.signIn("alice", "alice123");
        DeliverySubmitEntity record = new DeliverySubmitEntity("batch-1");
        record.setStatus(0);
        record.setCreateUser(CurrentUser.getInstance().getUserId());
        record.setCreateDate("2026-12-01 08:00:00");
        DaoProvider.getNoticeRepo().save(record);
        DeliverySubmitBoxEntity box = new DeliverySubmitBoxEntity("box-1");
        box.setScanBatch("batch-1");
        box.setBoxNo("BOX-2026-0042");
        DaoProvider.getDeliverySubmitBoxRepo().save(box);

        ScanRecordsActivity records = Robolectric.buildActivity(ScanRecordsActivity.class).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.lv_output_records);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter().getCount() == 1;
            }
        });
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_confirm).performClick();

        assertTrue(DaoProvider.getNoticeRepo().loadAll().isEmpty());
        assertTrue(DaoProvider.getDeliverySubmitBoxRepo().queryByScanBatch("batch-1").isEmpty());
    }
}
