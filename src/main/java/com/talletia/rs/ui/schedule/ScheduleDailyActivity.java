/*
 * Hosts the daily schedule report screen, keeping one ScheduleDailyFragment in the container and
 * swapping it for each report type. initData registers a receiver for SCHEDULE_DATILY_ACTION, then
 * shows "Week" when started with isFromTrend and "Total" otherwise. Later switches come either
 * from this activity's toolbar menu or from broadcasts sent by the fragment's menu, and both paths
 * end in showScheduleDailyFragment. The receiver registered in initData is unregistered in
 * onDestroy.
 */
package com.talletia.rs.ui.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.view.ListPopupMenu;

import java.util.ArrayList;
import java.util.List;

public class ScheduleDailyActivity extends BaseActivity {

    private ScheduleDailyFragment scheduleDailyFragment;
    private ScheduleReceiver receiver;

    @Override
    public int getContentView() {
        return R.layout.activity_schedule_daily_main;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Registered before the first fragment is shown, so a type broadcast from the fragment's
        // menu reaches this activity for as long as it lives.
        receiver = new ScheduleDailyActivity.ScheduleReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ScheduleDailyFragment.SCHEDULE_DATILY_ACTION);
        registerReceiver(receiver, filter);
        Intent intent = getIntent();
        boolean isFromTrend = intent.getBooleanExtra("isFromTrend", false);
        if (isFromTrend) {
            showScheduleDailyFragment("Week");
        }else{
            showScheduleDailyFragment("Total");
        }

    }

    @Override
    public void initToolBarDatas() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // The title comes from the launching intent; the fragment later sets its own report title
        // in onResume.
        setTitle(title);
        super.initToolBarDatas();
        setRightMenuIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreSetting(v);
            }
        });
    }

    /**
     * Lists all seven report types, whichever one is showing. Each menu id maps to the type string
     * the fragment uses to choose its page; for example, the month-curve item maps to "Month",
     * which the fragment loads as a diagram.
     */
    private void moreSetting(View v) {
        ListPopupMenu menu = new ListPopupMenu(ScheduleDailyActivity.this, v);
        List<ListPopupMenu.MenuItem2> items = new ArrayList<ListPopupMenu.MenuItem2>();
        items.add(new ListPopupMenu.MenuItem2(R.string.schedule_daily_overall_progress, 0));
        items.add(new ListPopupMenu.MenuItem2(R.string.schedule_daily_month_progress, 0));
        items.add(new ListPopupMenu.MenuItem2(R.string.schedule_daily_week_progress, 0));
        items.add(new ListPopupMenu.MenuItem2(R.string.schedule_daily_yesterday_progress, 0));
        items.add(new ListPopupMenu.MenuItem2(R.string.schedule_daily_today_progress, 0));
        items.add(new ListPopupMenu.MenuItem2(R.string.schedule_daily_month_curve, 0));
        items.add(new ListPopupMenu.MenuItem2(R.string.schedule_daily_week_curve, 0));

        menu.setItems(items);
        menu.setCallback(new ListPopupMenu.OnMenuItemSelectedListener() {
            @Override
            public void onMenuItemSelected(int id) {
                // An id not in the list falls to default and changes nothing.
                switch (id) {

                    case R.string.schedule_daily_overall_progress:
                        showScheduleDailyFragment("Total");
                        break;

                    case R.string.schedule_daily_month_progress:
                        showScheduleDailyFragment("ThisMonth");
                        break;
                    case R.string.schedule_daily_week_progress:
                        showScheduleDailyFragment("ThisWeek");
                        break;
                    case R.string.schedule_daily_yesterday_progress:
                        showScheduleDailyFragment("Yesterday");
                        break;
                    case R.string.schedule_daily_today_progress:
                        showScheduleDailyFragment("Today");
                        break;
                    case R.string.schedule_daily_month_curve:
                        showScheduleDailyFragment("Month");
                        break;
                    case R.string.schedule_daily_week_curve:
                        showScheduleDailyFragment("Week");
                        break;
                    default:
                        break;
                }
            }
        });
        menu.show();
    }

    /**
     * Builds a new fragment with the type in its arguments and replaces whatever is in the
     * container, so the previous WebView is dropped rather than reloaded. The fragment reads
     * "type" in initView and onResume.
     */
    private void showScheduleDailyFragment(String type) {

        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        scheduleDailyFragment = new ScheduleDailyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        scheduleDailyFragment.setArguments(bundle);
        mTransaction.replace(R.id.fl_scheduledaily_realtabcontent,scheduleDailyFragment);
        mTransaction.commit();
    }

    /**
     * Receives the choice made in the fragment's menu; a broadcast without a "type" extra is
     * ignored.
     */
    class ScheduleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ScheduleDailyFragment.SCHEDULE_DATILY_ACTION)){
                String type = intent.getStringExtra("type");
                if (type != null) {
                    showScheduleDailyFragment(type);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in initData, so the receiver does not outlive this activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

}
