/*
 * Shows a two-row menu list that opens IssueProjectMainActivity. initView must find the ListView
 * before initData binds the row texts into it through StringListBinder. registerEvent maps row 0
 * to isIssueWithTask false and row 1 to true, the same key IssueListFragment reads from its
 * arguments.
 */
package com.talletia.rs.ui.project.issues;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.view.StringListBinder;

public class IssueMainActivity extends BaseActivity {


    private int[] imageIds;								//图标id
    private String[] itemStr;                           //文本
    private ListView toolsgrid;

    @Override
    public int getContentView() {
        return R.layout.activity_main_project;
    }

    @Override
    public void initData() {
        //设置图标id
        imageIds = new int[] {
                R.drawable.ic_pending_84,
                R.drawable.ic_pending_84,
                R.drawable.ic_registration_problem_84
        };

        // These two texts set the row count; positions 0 and 1 are what registerEvent switches on.
        itemStr = new String[] {
                getResources().getString(R.string.issue_mine_problem),
                getResources().getString(R.string.issue_site_problem)
        };

        StringListBinder stringListBinder = new StringListBinder(this, toolsgrid);
        stringListBinder.setItems(itemStr);
        stringListBinder.bindList();
    }

    @Override
    public void initToolBarDatas() {
        setTitle(R.string.issue_manager);

        super.initToolBarDatas();

    }

    @Override
    public void initView() {
        toolsgrid = (ListView) findViewById(R.id.gv_main_project);

    }

    @Override
    public void registerEvent() {
        toolsgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions other than 0 and 1 do nothing.
                switch (i) {
                    case 0: {
                        Intent issuesPending = new Intent(IssueMainActivity.this,IssueProjectMainActivity.class);
                        issuesPending.putExtra("isIssueWithTask",false);
                        startActivity(issuesPending);
                        break;
                    }
                    case 1: {
                        Intent issuesReturned = new Intent(IssueMainActivity.this,IssueProjectMainActivity.class);
                        issuesReturned.putExtra("isIssueWithTask", true);
                        startActivity(issuesReturned);
                        break;
                    }
                }
            }
        });

    }

}
