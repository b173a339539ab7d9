package com.talletia.rs.ui.ehs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.SubContractorEntity;
import com.talletia.rs.media.MediaTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubContractorListActivityTest {

    private static void store(String id, String name, String project) {
        SubContractorEntity s = new SubContractorEntity();
        s.setBillId(id);
        s.setEnterpriseName(name);
        s.setProjId(project);
        DaoProvider.getSubContractorRepo().insertOrUpdate(s);
    }

    /** The project's subcontractors are listed, a download refreshes the list, and a tap returns the chosen one. */
    @Test
    public void subcontractorsAreListedRefreshedAndPicked() throws Exception {
        Application app = MediaTestSupport.startSignedIn();
        store("sc-1", "Acme Builders", MediaTestSupport.PROJECT);
        store("sc-2", "Other project Ltd", "proj-2");
        SubContractorListActivity screen = Robolectric.buildActivity(SubContractorListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) screen.findViewById(R.id.task_log_listView);
        assertEquals(1, list.getAdapter().getCount());

        // the base-data download stores a new subcontractor and reports success
        store("sc-3", "Bright Scaffolding", MediaTestSupport.PROJECT);
        app.sendBroadcast(new Intent("com.talletia.rs.service.webapi.download.ACTION_SUCCESS").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        SubContractorEntity picked = (SubContractorEntity) shadowOf(screen).getResultIntent().getSerializableExtra("SELECTED_ITEM");
        assertEquals(((SubContractorEntity) list.getAdapter().getItem(0)).getBillId(), picked.getBillId());
    }
}
