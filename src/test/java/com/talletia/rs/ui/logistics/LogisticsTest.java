package com.talletia.rs.ui.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.service.download.LgtDnDetailDownloader;
import com.talletia.rs.service.download.LgtDnScanDownloader;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.service.download.TaskDataDownloader;
import com.talletia.rs.view.LineTextView;
import com.talletia.rs.view.line.LineEditTextView;
import com.talletia.rs.zxing.CaptureFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import cn.com.talletia.qrscanner.activity.CaptureActivity;
import standin.camera.CameraStandIn;

/** Logistics: the module's entries, scanning box and material codes, the material screens and temporary logistics, on the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {

    @Rule
    public LogisticsTestSupport app = new LogisticsTestSupport();

    private static DownloadRequest request() {
        DownloadRequest request = new DownloadRequest();
        request.setPageSize(100);
        request.setLastUpdateDate("1900-01-01 00:00:00");
        return request;
    }

    /** Signs in and runs the app's task and logistics downloads; the stand-in's first task is in progress. */
    private TaskInfoEntity download() {
        app.signIn();
        app.server.table("task").getJSONObject(0).put("status", 40);
        new TaskDataDownloader().execute(request());
        new LgtDnDetailDownloader().execute(request());
        new LgtDnScanDownloader().execute(request());
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return DaoProvider.getTaskInfoRepo().loadAll().size() == 2 && DaoProvider.getLgtDnScanRepo2().loadAll().size() == 1
                        && DaoProvider.getLgtDnDetailRepo().loadAll().size() == 2;
            }
        });
        return DaoProvider.getTaskInfoRepo().getTaskById("t-1");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int[] picture(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] argb = new int[200 * 200];
        for (int i = 0; i < argb.length; i++) {
            argb[i] = code.get(i % 200, i / 200) ? 0xFF000000 : 0xFFFFFFFF;
        }
        return argb;
    }

    @Test
    public void theModuleOpensSiteArrivalAndTemporaryLogistics() {
        app.signIn();
        LgtMainActivity main = open(LgtMainActivity.class, new Intent());
        ListView rows = (ListView) main.findViewById(R.id.gv_main_project);
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        Intent arrival = shadowOf(main).getNextStartedActivity();
        assertEquals(NewLogisticsListActivity.class.getName(), arrival.getComponent().getClassName());
        assertTrue(arrival.getBooleanExtra("isStationType", false));
        rows.performItemClick(null, 1, 1);
        assertEquals(AddTempLogisticsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCodeScannerFillsTheNewMaterialForm() throws Exception {
        TaskInfoEntity task = download();
        AddLogisticsActivity form = open(AddLogisticsActivity.class, new Intent().putExtra("TASK_INFO", task).putExtra("isStation", true));
        form.findViewById(R.id.img_addlgt_scan).performClick();
        final Intent scan = shadowOf(form).getNextStartedActivityForResult().intent;
        final AddLogisticsScanActivity scanner = Robolectric.buildActivity(AddLogisticsScanActivity.class, scan).setup().get();
        CameraStandIn.showPixels(scanner, picture("ANT65-0042"), 200, 200);
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return scanner.isFinishing();
            }
        });
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals("ANT65-0042", ((TextView) form.findViewById(R.id.ltv_addlgt_scancode)).getText().toString());
    }

    @Test
    public void theDetailScreensShowTheScannedMaterial() {
        TaskInfoEntity task = download();
        LgtDnScanEntity scan = DaoProvider.getLgtDnScanRepo2().loadAll().get(0);
        LgtDetailActivity detail = open(LgtDetailActivity.class, new Intent().putExtra("TASK_INFO", task).putExtra("detail", scan));
        assertTrue(((LineTextView) detail.findViewById(R.id.ltv_lgt_detail_name)).getRightText().toString().contains("Antenna 65 deg"));
        open(NewLgtDetailActivity.class, new Intent().putExtra("taskInfo", task).putExtra("detail", scan));
    }

    @Test
    public void theTaskScreensOpenOnTheTask() {
        TaskInfoEntity task = download();
        open(LogisticsListActivity.class, new Intent().putExtra("taskId", "t-1"));
        open(NewLogisticsListActivity.class, new Intent().putExtra("taskId", "t-1").putExtra("isStationType", true));
        open(LgtBoxDetailActivity.class, new Intent().putExtra("taskId", "t-1"));
        LgtTaskDetailMainActivity detail = open(LgtTaskDetailMainActivity.class, new Intent().putExtra("taskId", "t-1").putExtra("TASK_INFO", task));
        assertEquals("Install antenna at Hill Top", ((TextView) detail.findViewById(R.id.tv_lgttask_detail_title)).getText().toString());
        android.support.v4.app.FragmentTabHost tabs = (android.support.v4.app.FragmentTabHost) detail.findViewById(android.R.id.tabhost);
        for (int tab = 1; tab < 4; tab++) {
            tabs.setCurrentTab(tab);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, tabs.getCurrentTab());
        }
        open(NewAddLogisticsActivity.class, new Intent().putExtra("taskInfo", task));
        open(SelectMaterialActivity.class, new Intent().putExtra("TASK_INFO", task));
        open(TaskProgressReplyActivity.class, new Intent().putExtra("TASK_INFO", task));
    }

    @Test
    public void theMaterialModuleOpensTheSitesAndASiteBom() {
        app.signIn();
        MaterialManageDetailsActivity materials = open(MaterialManageDetailsActivity.class, new Intent());
        materials.findViewById(R.id.material_manage_bom).performClick();
        Intent sites = shadowOf(materials).getNextStartedActivity();
        assertEquals(BomSiteListActivity.class.getName(), sites.getComponent().getClassName());
        open(BomSiteListActivity.class, sites);
        // a site of the stand-in, as BomSiteListActivity hands a tapped site on
        SiteInfoEntity site = JsonUtils.parseList(app.server.table("site").toJSONString(), SiteInfoEntity.class).get(0);
        SiteBomDetailInfoActivity bom = open(SiteBomDetailInfoActivity.class, new Intent().putExtra("siteInfo", site));
        assertEquals(0, ((ListView) bom.findViewById(R.id.bom_detail_lv_list)).getAdapter().getCount());
    }
}
