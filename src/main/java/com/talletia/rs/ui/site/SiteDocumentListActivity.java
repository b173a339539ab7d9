/*
 * Hosts SiteDocumentListFragment in the layout's container and sets the toolbar title to the
 * document label.
 */
package com.talletia.rs.ui.site;

import android.os.Bundle;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseLogAppCompatActivity;

public class SiteDocumentListActivity extends BaseLogAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_lista);
        // Adding only on a fresh start avoids a second fragment after recreation, when the
        // fragment manager restores the old one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new SiteDocumentListFragment()).commit();
        }
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.document);
    }
}
