package com.talletia.rs.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.StartFlow;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.ServiceJobs;
import com.talletia.rs.ui.picture.PictureDetailFeedBackActivity;
import com.talletia.rs.view.SquaredImageView;
import com.talletia.rs.ui.MainActivity;

import com.alibaba.fastjson.JSONArray;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feedback: the text typed in FeedBackActivity (the workspace's tool module) reaches the backend stand-in; its history lists and opens the user's tickets. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FeedBackTest {

    @ClassRule
    public static final StartFlow.Backend backend = new StartFlow.Backend();

    @Test
    public void submittedFeedbackReachesTheBackend() throws Exception {
        MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        // as WorkSpaceFragment opens it
        Intent intent = new Intent(main, FeedBackActivity.class).putExtra("sourceActivity", "tool");
        final FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        StartFlow.type(feedback, R.id.feedback_content_et, "The site list does not refresh");
        feedback.findViewById(R.id.menu1).performClick();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return feedback.isFinishing();
            }
        });
        JSONArray stored = backend.server.table("feedback");
        assertEquals(1, stored.size());
        assertTrue(stored.toString().contains("The site list does not refresh"));
        // a submitted entry is no longer kept on the device
        assertEquals(0, DaoProvider.getFeedBackRepo().loadAll().size());
    }

    /** A ticket sent from the settings carries the department that the stand-in holds for its user (alice's, not her project's). */
    @Test
    public void ticketCarriesTheUsersDepartment() throws Exception {
        // a database of this test only, which the project download fills
        ServiceJobs.start();
        MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        ServiceJobs.startWhenStarted(DowloadIntentService.class);
        ServiceJobs.awaitProject();
        Intent intent = new Intent(main, FeedBackActivity.class).putExtra("sourceActivity", "mine");
        final FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        StartFlow.type(feedback, R.id.feedback_content_et, "The map stays blank");
        StartFlow.type(feedback, R.id.et_phone, "555-0101");
        feedback.findViewById(R.id.menu1).performClick();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return feedback.isFinishing();
            }
        });
        JSONArray tickets = backend.server.table("faultReceipt");
        assertEquals("D-11", tickets.getJSONObject(tickets.size() - 1).getString("LTID"));
    }

    /** A ticket's attachment not on the device is downloaded from its screen (FileDetailFeedBackActivity); a closed one no longer answers that download. */
    @Test
    public void aClosedAttachmentScreenDoesNotAnswerTheNextDownload() throws Exception {
        MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        // as FeedBackInfoActivity's attachment list opens it
        Intent intent = new Intent(main, FileDetailFeedBackActivity.class).putExtra("PATH", "fr-0001/doc/site.log").putExtra("RID", "fr-0001");
        Robolectric.buildActivity(FileDetailFeedBackActivity.class, intent).setup().pause().stop().destroy();
        FileDetailFeedBackActivity attachment = Robolectric.buildActivity(FileDetailFeedBackActivity.class, intent).setup().get();
        // the stand-in has no such file: the download fails and the screen says so, once
        int shown = tapDownloadAndAwaitItsToast(attachment);
        assertEquals(attachment.getString(R.string.issue_load_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    /** A ticket's attachment that is an image (.jpg) is downloaded from its screen, which then says so and offers to open it. */
    @Test
    public void anImageAttachmentIsDownloadedAndThenOpens() throws Exception {
        MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        // the stand-in holds the file as another device uploaded it
        HttpURLConnection upload = (HttpURLConnection) new URL(backend.server.getUrl().replace("127.0.0.1", "localhost")
                + "/Mobile/PMTCFileUpload.ashx?sid=" + DaoProvider.getSessionRepo().getSessionId()
                + "&cmd=upload&docid=fr-0001/doc/wall.jpg&doctype=3&offset=0&md5=").openConnection();
        upload.setDoOutput(true);
        upload.getOutputStream().write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        assertEquals(200, upload.getResponseCode());
        Intent intent = new Intent(main, FileDetailFeedBackActivity.class).putExtra("PATH", "fr-0001/doc/wall.jpg").putExtra("RID", "fr-0001");
        FileDetailFeedBackActivity attachment = Robolectric.buildActivity(FileDetailFeedBackActivity.class, intent).setup().get();
        tapDownloadAndAwaitItsToast(attachment);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(attachment.getString(R.string.down_success)));
        assertEquals(attachment.getString(R.string.documentdetailactivity_open), ((TextView) attachment.findViewById(R.id.down_open_document)).getText().toString());
    }

    /** The history (FeedBackListActivity) lists the user's tickets from the fault-ticket service; one opens in FeedBackInfoActivity with its pictures. */
    @Test
    public void historyListsTicketsAndOpensOne() throws Exception {
        MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        // the project MainActivity downloads and selects after sign-in
        ServiceJobs.startNext(DowloadIntentService.class);
        ServiceJobs.awaitProject();

        // as the settings open it
        Intent intent = new Intent(main, FeedBackActivity.class).putExtra("sourceActivity", "mine");
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        feedback.findViewById(R.id.img_list).performClick();
        FeedBackListActivity history = Robolectric.buildActivity(FeedBackListActivity.class, StartFlow.nextStarted(5000)).setup().get();
        final ListView tickets = (ListView) history.findViewById(R.id.lv_feedlist);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return tickets.getAdapter().getCount() > 0;
            }
        });
        assertEquals(1, tickets.getAdapter().getCount());
        View row = tickets.getAdapter().getView(0, null, tickets);
        assertEquals("Camera freezes on the site photo screen", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        tickets.performItemClick(row, 0, 0);
        final FeedBackInfoActivity info = Robolectric.buildActivity(FeedBackInfoActivity.class, StartFlow.nextStarted(5000)).setup().get();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return ((TextView) info.findViewById(R.id.feedback_content_tv)).getText().toString().contains("third picture");
            }
        });
        ListView attachments = (ListView) info.findViewById(R.id.feedback_pics_lv);
        assertEquals(1, attachments.getHeaderViewsCount());
        GridView pictures = (GridView) attachments.getAdapter().getView(0, null, attachments).findViewById(R.id.gv_bottom);
        assertEquals(1, pictures.getAdapter().getCount());
        View picture = pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.img);
        assertTrue(picture instanceof SquaredImageView);
        picture.performClick();
        assertEquals(PictureDetailFeedBackActivity.class.getName(), StartFlow.nextStarted(5000).getComponent().getClassName());
    }

    /** Taps the attachment screen's download button and waits for the toast that ends the download; gives the toast count before the tap. */
    private static int tapDownloadAndAwaitItsToast(FileDetailFeedBackActivity attachment) {
        final int shown = ShadowToast.shownToastCount();
        attachment.findViewById(R.id.down_open_document).performClick();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.shownToastCount() > shown;
            }
        });
        return shown;
    }
}
