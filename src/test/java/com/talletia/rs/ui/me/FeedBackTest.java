package com.talletia.rs.ui.me;

import android.content.Intent;

import com.talletia.rs.R;
import com.talletia.rs.StartFlow;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.ui.MainActivity;

import com.alibaba.fastjson.JSONArray;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feedback from the workspace's tool module: the text typed in FeedBackActivity reaches the backend stand-in. */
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
}
