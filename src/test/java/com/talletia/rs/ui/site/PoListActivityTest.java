package com.talletia.rs.ui.site;

import android.content.Intent;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.entity.site.PoHeaderEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** A site's purchase orders come from the PO service, which the PO_SERVICE_URL setting points at the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PoListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void siteOrdersAreListed() {
        PoListActivity.PO_SERVICE_URL = backend.server.getUrl();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoListActivity.class)
                .putExtra("siteCode", "NR-0001").putExtra("projectCode", "PRJ-001").putExtra("userType", "0");
        PoListActivity activity = Robolectric.buildActivity(PoListActivity.class, intent).setup().get();
        final ListView orders = (ListView) activity.findViewById(R.id.lv_new_site_po_list);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return orders.getAdapter().getCount() == 1;
            }
        });
        assertEquals("SC-7001", ((PoHeaderEntity) orders.getAdapter().getItem(0)).getSubContractNo());
    }
}
