/*
 * Hosts either the issue list fragment or the progress-monitor fragment in a single container.
 * Switching is driven by broadcasts from those fragments and by the toolbar popup menu. The
 * receiver is registered in initData and unregistered in onDestroy. The first screen is the list
 * with filter 1, unless the "report" extra is present, in which case the monitor is shown. Some
 * switches add to the fragment back stack, and the back key pops that stack while it holds more
 * than one entry.
 */
package com.talletia.rs.ui.project.issues;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.ListPopupMenu;

import java.util.ArrayList;
import java.util.List;

public class IssueProjectMainActivity extends BaseActivity {

    /**
     * The "report" extra. When it is not empty, the monitor is shown first and is not added to the
     * back stack.
     */
    private String sourceActivity;
    /**
     * The "ActivityName" extra. Only whether it is empty matters; when it is not, the list gets
     * isNewIssue = true.
     */
    private String isNewIssue;
    private IssueListFragment issueListFragment;
    private IssuesMointerFragment issuesMointerFragment;

    /**
     * Maps each of the four fragment actions to a fragment switch. Missing extras fall back to the
     * defaults given here.
     */
    private class IssueActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(IssueListFragment.ISSUE_LIST_ACTION)) {
                ShowIssueList(intent.getIntExtra("DataFilter", 0));
            }
            else if(action.equals(IssueListFragment.ISSUE_MONITOR_ACTION)) {
                ShowIssueMointor();
            }
            else if(action.equals(IssuesMointerFragment.ISSUE_LIST_MONITOR_ACTION)) {
                // Forwards the monitor's filter extras unchanged into the arguments of a new list
                // fragment.
                ShowIssueList(intent.getBooleanExtra("isOnlineMode", false),intent.getStringExtra("issueLevel"),intent.getStringExtra("issueType"),
                        intent.getBooleanExtra("isDelay", false));
            }
            else if(action.equals(IssuesMointerFragment.ISSUE_MONITOR_DELAY_ACTION)) {
                ShowIssueMointor(intent.getStringExtra("from"),intent.getIntExtra("delayNum", 0));
            }
        }
        
    }
    IssueActionReceiver receiver;

    @Override
    public int getContentView() {
        return R.layout.activity_issue_project_main;
    }
    @Override
    public void initView() {

    }
    @Override
    public void initData() {
        receiver = new IssueActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(IssueListFragment.ISSUE_LIST_ACTION);
        filter.addAction(IssueListFragment.ISSUE_MONITOR_ACTION);
        filter.addAction(IssuesMointerFragment.ISSUE_LIST_MONITOR_ACTION);
        filter.addAction(IssuesMointerFragment.ISSUE_MONITOR_DELAY_ACTION);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        this.registerReceiver(receiver, filter);
        sourceActivity = getIntent().getStringExtra("report");
        isNewIssue = getIntent().getStringExtra("ActivityName");

        // For example, opening with no "report" extra shows the list with filter 1, while opening
        // with "report" set shows the monitor.
        if(StringUtils.isEmpty(sourceActivity))
            ShowIssueList(1);
        else   //若来自我的报表进入则显示进度监控画面
            ShowIssueMointor();
    }
    @Override
    public void initToolBarDatas() {
        setRightMenuIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreSetting(v);
            }
        });
    }

    /**
     * This list is pushed on the back stack, so back returns to the monitor it was opened from.
     */
    private void ShowIssueList(boolean isOnlineMode, String issueLevel, String issueType, boolean isDelay) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        issueListFragment = new IssueListFragment();
        Bundle b = new Bundle();
        b.putBoolean("isOnlineMode", isOnlineMode);
        b.putString("issueLevel", issueLevel);
        b.putString("issueType", issueType);
        b.putBoolean("isDelay", isDelay);

        issueListFragment.setArguments(b);
        tx.addToBackStack(null);
        tx.replace(R.id.fl_issueproject_realtabcontent, issueListFragment);
        tx.commit();
    }
    
    /**
     * Replaces the current fragment without a back-stack entry. The menu passes 1 for pending
     * problems and 2 for problems submitted by the user.
     */
    private void ShowIssueList(int dataFilter) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        issueListFragment = new IssueListFragment();
        Bundle b = new Bundle();
        b.putInt("DataFilter", dataFilter);
        // Passes this activity's own "isIssueWithTask" extra through to the list.
        b.putBoolean("isIssueWithTask", getIntent().getBooleanExtra("isIssueWithTask", false));
        if(!StringUtils.isEmpty(isNewIssue))
            b.putBoolean("isNewIssue", true);

        issueListFragment.setArguments(b);
        tx.replace(R.id.fl_issueproject_realtabcontent, issueListFragment);
        tx.commit();
    }

    /**
     * Adds a back-stack entry only when the activity was not opened from a report. When the
     * monitor is the first screen, back has nothing to pop.
     */
    private void ShowIssueMointor() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        issuesMointerFragment = new IssuesMointerFragment();
        Bundle b = new Bundle();
        issuesMointerFragment.setArguments(b);
        if(StringUtils.isEmpty(sourceActivity))
            tx.addToBackStack(null);
        tx.replace(R.id.fl_issueproject_realtabcontent, issuesMointerFragment);
        tx.commit();
    }

    private void ShowIssueMointor(String from, int delayNum) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        issuesMointerFragment = new IssuesMointerFragment();
        Bundle b = new Bundle();
        b.putString("from", "inner");
        b.putInt("delayNum", delayNum);
        issuesMointerFragment.setArguments(b);
        tx.addToBackStack(null);
        tx.replace(R.id.fl_issueproject_realtabcontent, issuesMointerFragment);
        tx.commit();
    }
    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
    /**
     * The menu item ids are string resource ids, and the switch below matches on those same ids.
     */
    private void moreSetting(View v) {
        ListPopupMenu popupMenu = new ListPopupMenu(this,
                v);
        List<com.talletia.rs.view.ListPopupMenu.MenuItem2> items = new ArrayList<ListPopupMenu.MenuItem2>();
        items.add(new ListPopupMenu.MenuItem2(R.string.issue_mointor, 0));
        items.add(new ListPopupMenu.MenuItem2(R.string.issue_register_problem, 0));
        items.add(new ListPopupMenu.MenuItem2(R.string.issue_submit_myself, 0));
        items.add(new ListPopupMenu.MenuItem2(R.string.issue_pending_problem, 0));
        popupMenu.setItems(items);
        popupMenu.setCallback(new ListPopupMenu.OnMenuItemSelectedListener() {
            
            @Override
            public void onMenuItemSelected(int id) {
                switch (id) {
                case R.string.issue_mointor:
                    // Only the monitor choice sets the title.
                    IssueProjectMainActivity.this.setTitle(getResources().getString(R.string.issue_mointor));
                    ShowIssueMointor();
                    break;
                case R.string.issue_pending_problem:
                    ShowIssueList(1);
                    break;
                case R.string.issue_register_problem:
                    // Registering a problem opens a separate activity instead of swapping a
                    // fragment.
                    startActivity(new Intent(IssueProjectMainActivity.this, IssuesRegistActivity.class));
                    break;
                case R.string.issue_submit_myself:
                    ShowIssueList(2);
                    break;
                }
            }
        });
        popupMenu.show();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For example, list, then monitor (1 entry), then list from the monitor (2 entries): back
        // pops to the monitor. With 1 entry or fewer, default handling takes over.
        if (keyCode == KeyEvent.KEYCODE_BACK && (getSupportFragmentManager().getBackStackEntryCount() > 1)) { // 判断回退按键
        	getSupportFragmentManager().popBackStack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	@Override
	public void onResume() {
		super.onResume();
	}

}
