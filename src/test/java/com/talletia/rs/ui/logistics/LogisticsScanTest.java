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

/**
 * Logistics scanning that sounds the scanner beep or lists on BaseListActivity: an unknown code opens the new
 * material form, temporary logistics keeps scanned codes. Pending: the beep (MediaPlayer) needs surefire's
 * --add-opens java.base/java.io=ALL-UNNAMED, and BaseListActivity casts img_add of common_activity_list_search
 * (a View there) to ImageView.
 */
@RunWith(RobolectricTestRunner.class)
public class LogisticsScanTest {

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
    public void aCodeThatMatchesNothingOpensTheNewMaterialFormWithIt() throws Exception {
        TaskInfoEntity task = download();
        final LgtQRCodeScannerActivity scanner = open(LgtQRCodeScannerActivity.class,
                new Intent().putExtra("TASK_INFO", task).putExtra("isStation", true).putExtra(CaptureActivity.MULTISCAN, true));
        CameraStandIn.showPixels(scanner, picture("UNKNOWN-4711"), 200, 200);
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
    public void temporaryLogisticsKeepsScannedCodesAndMatchesThem() throws Exception {
        app.signIn();
        AddTempLogisticsActivity temp = open(AddTempLogisticsActivity.class, new Intent());
        final CaptureFragment camera = (CaptureFragment) temp.getFragmentManager().findFragmentById(R.id.fl_zxing_container);
        LogisticsTestSupport.showCode(camera, "ANT65-0099");
        final ListView codes = (ListView) temp.findViewById(R.id.listview);
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return codes.getAdapter().getCount() == 1;
            }
        });
        assertEquals("ANT65-0099", DaoProvider.getBarcodeRepo().findByBarcode("ANT65-0099").getBarcode());
        codes.performItemClick(null, 0, 0);
        AddTempLogisticsEditDetailsActivity edit = open(AddTempLogisticsEditDetailsActivity.class, shadowOf(temp).getNextStartedActivity());
        assertEquals("ANT65-0099", ((LineEditTextView) edit.findViewById(R.id.line1)).getRightText().toString());
        ListView list = (ListView) open(TempLogisticsListActivity.class, new Intent()).findViewById(R.id.task_log_listView);
        assertEquals(1, list.getAdapter().getCount());
        ListView lib = (ListView) open(BarCodeLibListActivity.class, new Intent()).findViewById(R.id.lv_barcode_lib_list);
        assertEquals(1, lib.getAdapter().getCount());
        ArrayList<Object> matched = new ArrayList<Object>();
        matched.add(DaoProvider.getBarcodeRepo().findByBarcode("ANT65-0099"));
        open(MatchRecordListActivity.class, new Intent().putExtra("barcodeRecord", matched).putExtra("taskInfo", new TaskInfoEntity("t-1")));
    }

}
