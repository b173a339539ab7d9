package com.talletia.rs.ui.ehs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.SubContractorEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.ServiceJobs;
import com.talletia.rs.service.SignedIn;
import com.talletia.rs.view.PullToRefreshView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubContractorListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static void store(String id, String name, String project) {
        SubContractorEntity s = new SubContractorEntity();
        s.setBillId(id);
        s.setEnterpriseName(name);
        s.setProjId(project);
        DaoProvider.getSubContractorRepo().insertOrUpdate(s);
    }

    /** The project's subcontractors are listed, a pull downloads the base data into the list, and a tap returns the chosen one. */
    @Test
    public void subcontractorsAreListedRefreshedAndPicked() throws Exception {
        SignedIn.signIn(backend);
        store("sc-3", "Bright Scaffolding", SignedIn.NORTH);
        store("sc-9", "Other project Ltd", "proj-2");
        SubContractorListActivity screen = Robolectric.buildActivity(SubContractorListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) screen.findViewById(R.id.task_log_listView);
        assertEquals(1, list.getAdapter().getCount());

        // pulled down: the base-data download brings the project's subcontractor Acme Builders from the stand-in
        ((PullToRefreshView) screen.findViewById(R.id.main_pull_refresh_view)).headerRefreshing();
        ServiceJobs.startNext(DowloadIntentService.class);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter().getCount() == 2;
            }
        });

        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        SubContractorEntity picked = (SubContractorEntity) shadowOf(screen).getResultIntent().getSerializableExtra("SELECTED_ITEM");
        assertEquals(((SubContractorEntity) list.getAdapter().getItem(0)).getBillId(), picked.getBillId());
    }
}
