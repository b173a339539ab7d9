package com.talletia.rs.ui.site;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.service.download.SiteDataDownload;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.view.PullToRefreshView;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Dispatcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import standin.backend.BackendStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sites that the app's own download stores are listed, and a tap opens the site's info with its map; a tap on More
 * shows its other fields; its documents row lists the site's documents, a page more at each pull up, and a tapped one
 * opens in the preview, whose button downloads it; a pull down on a site without documents ends its refresh, and
 * a later one lists the documents added since; a pull down ends its refresh offline and when the list request fails;
 * a preview or list answer arriving after the screen is left opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void downloadedSitesAreListedAndOpenTheirInfo() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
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

        SiteListActivity list = Robolectric.buildActivity(SiteListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SiteListActivity.class)).setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.lv_new_site_task_list);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return listView.getAdapter().getCount() == 2;
            }
        });
        assertEquals("Sites (2)", ((TextView) list.findViewById(R.id.toolbar_title)).getText().toString());
        shadowOf(listView).populateItems();
        shadowOf(listView).performItemClick(0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(NewSiteInfoActivity.class.getName(), opened.getComponent().getClassName());

        NewSiteInfoActivity info = Robolectric.buildActivity(NewSiteInfoActivity.class, opened).setup().get();
        assertEquals("Hill Top", ((TextView) info.findViewById(R.id.tv_new_site_info_site_name)).getText().toString());
        // the first tap on "More" shows the site's other fields
        info.findViewById(R.id.ll_new_siteinfo_other_switch).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_new_siteinfo_other).getVisibility());
        // Baidu mode (the app's default map mode): the site's map stand-in centres on its marker.
        MapView map = (MapView) info.findViewById(R.id.bmapView);
        assertEquals(1, map.getMap().getOverlays().size());
        assertEquals(22.5402, map.getMap().getTarget().latitude, 1e-6);

        info.findViewById(R.id.rl_new_site_info_document).performClick();
        SiteDocumentListActivity documents = Robolectric.buildActivity(SiteDocumentListActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        final ListView docs = (ListView) documents.findViewById(R.id.lv_doc_list);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return !docs.getAdapter().isEmpty();
            }
        });
        // the first document, below the list's header
        shadowOf(docs).performItemClick(docs.getHeaderViewsCount());
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DocumentWebViewActivity preview = Robolectric.buildActivity(DocumentWebViewActivity.class, open).setup().get();
        assertEquals("sd-1", Uri.parse(shadowOf((WebView) preview.findViewById(R.id.document_webView)).getLastLoadedUrl()).getQueryParameter("DocId"));

        // Download saves the document's bytes in the site's document folder; opened again, the preview offers it again.
        final Button download = (Button) preview.findViewById(R.id.download_btn);
        assertEquals("Download", download.getText().toString());
        download.performClick();
        awaitLabel(download, R.string.downloaded);
        File saved = new File(FileUtils2.getSiteDocumentPath(preview, (SiteInfoEntity) open.getSerializableExtra("siteInfo")),
                "sd-1" + open.getStringExtra("DocumentName"));
        assertEquals("Antennas and feeders installed and tested; site accepted", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        preview = Robolectric.buildActivity(DocumentWebViewActivity.class, open).setup().get();
        assertEquals(preview.getString(R.string.download_again), ((Button) preview.findViewById(R.id.download_btn)).getText().toString());

        // A document the backend doesn't hold saves nothing and the button rests again.
        DocumentWebViewActivity unknown = Robolectric.buildActivity(DocumentWebViewActivity.class,
                new Intent(open).putExtra("DocumentID", "sd-9")).setup().get();
        Button failed = (Button) unknown.findViewById(R.id.download_btn);
        failed.performClick();
        awaitLabel(failed, R.string.download_start);
        assertFalse(new File(saved.getParentFile(), "sd-9" + open.getStringExtra("DocumentName")).exists());
    }

    @Test
    public void pullingUpAppendsTheNextPageOfDocuments() {
        backend.signIn("alice", "alice123");
        // the site's 2 documents and 99 more: a page of 100 and a page of 1
        for (int i = 3; i <= 101; i++) {
            backend.server.table("siteDocument").add(new JSONObject().fluentPut("doc_id", "sd-" + i)
                    .fluentPut("siteId", "9b2d7e10-2001-4000-8000-000000000001").fluentPut("orig_doc_name", "plan " + i + ".txt").fluentPut("status", 1));
        }
        SiteDocumentListActivity documents = openDocumentList("9b2d7e10-2001-4000-8000-000000000001").get();
        final ListView docs = (ListView) documents.findViewById(R.id.lv_doc_list);
        BackendRule.await(() -> docs.getAdapter().getCount() > 100);
        final int firstPage = docs.getCount();
        docs.setSelection(firstPage - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // pulled up at the list's end: the next page, of 1, is appended (not the first again)
        View pull = documents.findViewById(R.id.view_pull_refresh);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, 10, 270, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_MOVE, 10, 20, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_UP, 10, 20, 0));
        BackendRule.await(() -> docs.getCount() > firstPage);
        assertEquals(firstPage + 1, docs.getCount());
    }

    @Test
    public void emptyDocumentListEndsItsRefreshAndShowsLaterDocuments() {
        backend.signIn("alice", "alice123");
        final int toasts = ShadowToast.shownToastCount();
        SiteDocumentListActivity documents = openDocumentList("9b2d7e10-2002-4000-8000-000000000002").get();
        // the site has no documents: the list says so
        BackendRule.await(() -> ShadowToast.shownToastCount() > toasts);
        PullToRefreshView pull = (PullToRefreshView) documents.findViewById(R.id.view_pull_refresh);
        pullDown(pull);
        assertTrue(pull.isHeaderRefreshing());
        BackendRule.await(() -> ShadowToast.shownToastCount() > toasts + 1);
        assertFalse("the pull-down refresh still spins after an empty page", pull.isHeaderRefreshing());

        // a document added later is listed at the next pull down
        backend.server.table("siteDocument").add(new JSONObject().fluentPut("doc_id", "sd-3")
                .fluentPut("siteId", "9b2d7e10-2002-4000-8000-000000000002").fluentPut("orig_doc_name", "bank plan.txt").fluentPut("status", 1));
        pullDown(pull);
        final ListView docs = (ListView) documents.findViewById(R.id.lv_doc_list);
        BackendRule.await(() -> !docs.getAdapter().isEmpty());
        assertEquals("the list stays hidden", View.VISIBLE, docs.getVisibility());
    }

    @Test
    public void offlinePullDownEndsItsRefresh() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // the device has no network
        shadowOf(manager).setDefaultNetworkActive(false);
        SiteDocumentListActivity documents = openDocumentList("9b2d7e10-2001-4000-8000-000000000001").get();
        PullToRefreshView pull = (PullToRefreshView) documents.findViewById(R.id.view_pull_refresh);
        pullDown(pull);
        assertFalse("the offline pull-down refresh still spins", pull.isHeaderRefreshing());
    }

    @Test
    public void failedDocumentListEndsItsRefreshAndSaysSo() {
        backend.signIn("alice", "alice123");
        SiteDocumentListActivity documents = openDocumentList("9b2d7e10-2001-4000-8000-000000000001").get();
        final ListView docs = (ListView) documents.findViewById(R.id.lv_doc_list);
        BackendRule.await(() -> !docs.getAdapter().isEmpty());
        PullToRefreshView pull = (PullToRefreshView) documents.findViewById(R.id.view_pull_refresh);
        // the server fails the request
        backend.server.handle("/PMTC/PMTCDocumnet/PostGetSiteDocument", call -> BackendStandInServer.Reply.json(500, "down"));
        pullDown(pull);
        awaitCallsAnswered();
        assertFalse("the pull-down refresh still spins after a failed load", pull.isHeaderRefreshing());
        assertEquals(documents.getString(R.string.issue_load_fail), ShadowToast.getTextOfLatestToast());
        // the server refuses the request (Result false)
        backend.server.handle("/PMTC/PMTCDocumnet/PostGetSiteDocument", call -> BackendStandInServer.Reply.json(200, "{\"Result\":false}"));
        final int toasts = ShadowToast.shownToastCount();
        pullDown(pull);
        awaitCallsAnswered();
        assertFalse("the pull-down refresh still spins after a refused load", pull.isHeaderRefreshing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void answersArrivingAfterTheScreenIsLeftAreDropped() {
        backend.signIn("alice", "alice123");
        ActivityController<SiteDocumentListActivity> screen = openDocumentList("9b2d7e10-2001-4000-8000-000000000001");
        final ListView docs = (ListView) screen.get().findViewById(R.id.lv_doc_list);
        BackendRule.await(() -> !docs.getAdapter().isEmpty());
        // a document tapped and a pull down, both answered only once the screen is left
        CountDownLatch left = new CountDownLatch(1);
        backend.server.handle("/PMTC/PMTCDocumnet/PostPreviewDocument",
                heldUntil(left, "{\"Result\":true,\"StringResult\":\"about:blank\"}"));
        backend.server.handle("/PMTC/PMTCDocumnet/PostGetSiteDocument",
                heldUntil(left, "{\"Result\":true,\"IsLastPage\":true,\"TableResult\":[]}"));
        shadowOf(docs).performItemClick(docs.getHeaderViewsCount());
        pullDown(screen.get().findViewById(R.id.view_pull_refresh));
        screen.pause().stop().destroy();
        left.countDown();
        awaitCallsAnswered();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Opens the document list of the site with the given id, as the site's documents row does. */
    private static ActivityController<SiteDocumentListActivity> openDocumentList(String siteId) {
        SiteInfoEntity site = new SiteInfoEntity();
        site.setId(siteId);
        return Robolectric.buildActivity(SiteDocumentListActivity.class, new Intent().putExtra("siteInfo", site)).setup();
    }

    /** An answer the backend stand-in gives only once the latch is open. */
    private static BackendStandInServer.Endpoint heldUntil(final CountDownLatch open, final String json) {
        return call -> {
            open.await();
            return BackendStandInServer.Reply.json(200, json);
        };
    }

    /** Runs the main looper until no call of the app's HTTP client is on its way, and then once more for its answer. */
    private static void awaitCallsAnswered() {
        final Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        BackendRule.await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pullDown(View pull) {
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, 10, 50, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_MOVE, 10, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    private static void awaitLabel(final Button button, final int label) {
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return button.getText().toString().equals(button.getContext().getString(label));
            }
        });
    }
}
