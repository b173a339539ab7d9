package com.talletia.rs.ui.site;

import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteVisitEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandInServer;

import static org.junit.Assert.assertEquals;

/** A visit added to a site reaches the backend and the local database, and the site's visit list shows it. */
@RunWith(RobolectricTestRunner.class)
public class AddSitePermissionActivityTest {

    private static final String SITE = "9b2d7e10-2001-4000-8000-000000000001";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void visitIsSubmittedAndListed() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        backend.signIn("alice", "alice123");
        final AddSitePermissionActivity add = Robolectric.buildActivity(AddSitePermissionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddSitePermissionActivity.class).putExtra("siteId", SITE)).setup().get();
        ((EditText) add.findViewById(R.id.add_remark)).setText("Owner on site until noon");
        ToolbarButtons.button(add.getWindow().getDecorView(), "Submit").performClick();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return add.isFinishing();
            }
        });
        JSONArray stored = backend.server.table("siteVisit");
        assertEquals("Owner on site until noon", stored.getJSONObject(stored.size() - 1).getString("remark"));

        SiteInfoEntity site = new SiteInfoEntity();
        site.setId(SITE);
        NewSiteVisitListActivity list = Robolectric.buildActivity(NewSiteVisitListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewSiteVisitListActivity.class).putExtra("siteInfo", site)).setup().get();
        final ListView visits = (ListView) list.findViewById(R.id.lv_site_visit);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return visits.getAdapter() != null && visits.getAdapter().getCount() == 1;
            }
        });
        assertEquals("Owner on site until noon", ((SiteVisitEntity) visits.getAdapter().getItem(0)).getRemark());
    }

    @Test
    public void visitIsQueuedForUploadWhenTheSubmitFails() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        backend.signIn("alice", "alice123");
        backend.server.handle("/PMTC/PMTCSite/AppSubmitSiteVisit", call -> BackendStandInServer.Reply.json(500, "down"));
        final AddSitePermissionActivity add = Robolectric.buildActivity(AddSitePermissionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddSitePermissionActivity.class).putExtra("siteId", SITE)).setup().get();
        ((EditText) add.findViewById(R.id.add_remark)).setText("Gate locked, owner called");
        ToolbarButtons.button(add.getWindow().getDecorView(), "Submit").performClick();
        BackendRule.await(add::isFinishing);

        int queued = 0;
        for (SiteVisitEntity visit : DaoProvider.getSiteVisitRepo().loadAll()) {
            if ("Gate locked, owner called".equals(visit.getRemark())) {
                queued += DaoProvider.getUploadInfoRepo().findByTableIdTag(visit.getId()).size();
            }
        }
        assertEquals(1, queued);
    }
}
