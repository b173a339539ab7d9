package com.talletia.rs.ui.site_scanner;

import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.service.download.SiteDataDownload;
import com.talletia.rs.ui.site.ToolbarButtons;
import com.talletia.rs.zxing.PrintedCode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.camera.CameraStandIn;

import static org.junit.Assert.assertEquals;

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
}
