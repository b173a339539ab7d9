/*
 * Hosts SiteVisitInfosFragment in the container of the shared layout, adding it only on first
 * creation so a recreated activity keeps the restored fragment instead of adding a second one.
 */
package com.talletia.rs.ui.site;

import android.os.Bundle;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseLogAppCompatActivity;

public class SiteVisitInfosActivity extends BaseLogAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_lista);
        if (savedInstanceState == null) {
            // 添加fragment
            getSupportFragmentManager().beginTransaction().add(R.id.container, new SiteVisitInfosFragment()).commit();
        }
    }

}
