package com.talletia.rs.ui.site;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteLogEntity;
import com.talletia.rs.entity.site.SiteLogTaskEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A site log is added from its form: refused while the activities field is empty, then submitted and stored. */
@RunWith(RobolectricTestRunner.class)
public class NewAddSiteLogActivityTest {

    private static final String SITE = "9b2d7e10-2001-4000-8000-000000000001";

    @Rule
    public BackendRule backend = new BackendRule();

    /** The new site log screen's intent, for the Hill Top site. */
    private static Intent logScreenIntent() {
        SiteInfoEntity site = new SiteInfoEntity();
        site.setId(SITE);
        site.setName("Hill Top");
        return new Intent(RuntimeEnvironment.getApplication(), NewAddSiteLogActivity.class)
                .putExtra("Site", site).putExtra("siteId", SITE);
    }


    @Test
    public void logIsSubmittedOnlyWithItsActivities() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        backend.signIn("alice", "alice123");
        Intent intent = logScreenIntent();
        final NewAddSiteLogActivity activity = Robolectric.buildActivity(NewAddSiteLogActivity.class, intent).setup().get();
        View window = activity.getWindow().getDecorView();

        ToolbarButtons.button(window, "Submit").performClick();
        assertEquals("Please fill in the activities on site", ShadowToast.getTextOfLatestToast());
        assertTrue(DaoProvider.getSiteLogRepo().loadAll().isEmpty());

        ((EditText) activity.findViewById(R.id.et_add_site_log_activity)).setText("Replaced the rectifier");
        ToolbarButtons.button(window, "Submit").performClick();
        final JSONArray stored = backend.server.table("siteLog");
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return activity.isFinishing();
            }
        });
        assertEquals("Replaced the rectifier", stored.getJSONObject(stored.size() - 1).getString("visitDescription"));
        assertEquals("Replaced the rectifier", DaoProvider.getSiteLogRepo().loadAll().get(0).getVisitDescription());
    }

    @Test
    public void extraVisitIsRefusedWithoutItsReasonAndResponsibleParty() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        backend.signIn("alice", "alice123");
        Intent intent = logScreenIntent();
        NewAddSiteLogActivity activity = Robolectric.buildActivity(NewAddSiteLogActivity.class, intent).setup().get();
        ((RadioGroup) activity.findViewById(R.id.rg_add_site_log)).check(R.id.rb_add_site_log_1);
        ((EditText) activity.findViewById(R.id.et_add_site_log_detail_reason)).setText("Cable cut by roadworks");
        ((EditText) activity.findViewById(R.id.et_add_site_log_activity)).setText("Spliced the feeder cable");

        ToolbarButtons.button(activity.getWindow().getDecorView(), "Submit").performClick();
        assertEquals("Please fill in all the additional content", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taskUnlinkedWhileEditingStaysUnlinked() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        backend.signIn("alice", "alice123");
        TaskInfoEntity task = new TaskInfoEntity();
        task.setTaskId("t-unlinked");
        task.setName("Mount the antenna");
        task.setUserId(DaoProvider.getDomainRepo().getCurrentUserId());
        DaoProvider.getTaskInfoRepo().save(task);
        DaoProvider.getSiteLogTaskRepo().save(new SiteLogTaskEntity("link-unlinked", "t-unlinked", "log-unlinked", true));
        SiteLogEntity log = new SiteLogEntity();
        log.setId("log-unlinked");
        log.setSiteId(SITE);
        log.setIsEdit(true);
        Intent intent = logScreenIntent().putExtra("siteLog", log);
        NewAddSiteLogActivity activity = Robolectric.buildActivity(NewAddSiteLogActivity.class, intent).setup().get();
        ListView tasks = (ListView) activity.findViewById(R.id.nslv_add_site_log);
        shadowOf(tasks).populateItems();
        tasks.getChildAt(0).findViewById(R.id.iv_item_delete).performClick();

        activity.findViewById(R.id.btn_save).performClick();
        // the class's other case expects no stored log, and the database outlives a case
        DaoProvider.getSiteLogRepo().deleteByKey("log-unlinked");
        assertTrue(DaoProvider.getSiteLogTaskRepo().listEnabledBySiteLog("log-unlinked").isEmpty());
    }
}
