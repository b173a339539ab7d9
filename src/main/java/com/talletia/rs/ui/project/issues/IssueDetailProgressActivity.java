/*
 * Hosts IssueDetailProgressFragment in its container. The fragment reads "issueInfo" from this
 * activity's intent, so any launch must carry that extra.
 */
package com.talletia.rs.ui.project.issues;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseActivity;

public class IssueDetailProgressActivity extends BaseActivity {
    @Override
    public int getContentView() {
        return R.layout.activity_site_lista;
    }

    @Override
    public void initData() {
        // Skips the add when the fragment was already restored after a recreation, so no duplicate
        // copy is stacked.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            IssueDetailProgressFragment fragment=new IssueDetailProgressFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }

    }

    @Override
    public void initView() {

    }
}
