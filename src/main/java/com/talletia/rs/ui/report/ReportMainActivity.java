/*
 * Offers a menu of reports in two collapsible groups and opens each one in ReportWebViewActivity.
 * Tapping the first header shows or hides the total, month, week and day items together, tapping
 * the second shows or hides the issue item, and each toggle swaps its arrow image. Every item
 * click starts ReportWebViewActivity with only an action string and an isNeedTurnPage flag.
 * totalTvHomeLand opens the TotalHomeLand report and is not shown or hidden by either toggle.
 * initView must run before registerEvent, which uses the views it finds.
 */
package com.talletia.rs.ui.report;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseActivity;

public class ReportMainActivity extends BaseActivity {

    /**
     * Headers of the two groups; a tap toggles the items under them.
     */
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    private TextView totalTv;
    private TextView monthTv;
    private TextView weekTv;
    private TextView dayTv;
    private TextView issueTv;
    private ImageView firstImageView;
    private ImageView secondImageView;
    private TextView totalTvHomeLand;

    @Override
    public int getContentView() {
        return R.layout.activity_report_main;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.project_report_title);
    }

    @Override
    public void initView() {
        firstLayout = (LinearLayout) findViewById(R.id.ll_report_main_first);
        secondLayout = (LinearLayout) findViewById(R.id.ll_report_main_second);
        totalTv = (TextView) findViewById(R.id.tv_report_main_total);
        totalTvHomeLand = (TextView) findViewById(R.id.tv_report_main_total_homeland);
        monthTv = (TextView) findViewById(R.id.tv_report_main_month);
        weekTv = (TextView) findViewById(R.id.tv_report_main_week);
        dayTv = (TextView) findViewById(R.id.tv_report_main_day);
        issueTv = (TextView) findViewById(R.id.tv_report_main_issue);
        firstImageView = (ImageView) findViewById(R.id.img_report_main__expand);
        secondImageView = (ImageView) findViewById(R.id.img_report_main_second_expand);
    }

    /**
     * Hides the four items of the first group together, leaving totalTvHomeLand as it is.
     */
    private void hideFirstView() {
        totalTv.setVisibility(View.GONE);
        monthTv.setVisibility(View.GONE);
        weekTv.setVisibility(View.GONE);
        dayTv.setVisibility(View.GONE);

    }

    private void showFirstView() {
        totalTv.setVisibility(View.VISIBLE);
        monthTv.setVisibility(View.VISIBLE);
        weekTv.setVisibility(View.VISIBLE);
        dayTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        firstLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The group's state is read from totalTv alone. This holds because the four items
                // change visibility only together, through hideFirstView and showFirstView.
                if (totalTv.getVisibility() == View.VISIBLE) {
                    hideFirstView();
                    // expand_hide marks a collapsed group and expand_show an open one, the same in
                    // both toggles.
                    firstImageView.setImageResource(R.drawable.expand_hide);
                } else {
                    showFirstView();
                    firstImageView.setImageResource(R.drawable.expand_show);
                }
            }
        });
        secondLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The second group has the single issue item, so that item's visibility is the
                // group's state.
                if (issueTv.getVisibility() == View.VISIBLE) {
                    issueTv.setVisibility(View.GONE);
                    secondImageView.setImageResource(R.drawable.expand_hide);
                } else {
                    issueTv.setVisibility(View.VISIBLE);
                    secondImageView.setImageResource(R.drawable.expand_show);
                }
            }
        });

        totalTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportMainActivity.this, ReportWebViewActivity.class);
                // Total, ThisMonth, ThisWeek and Today ask for page turning; TotalHomeLand and
                // issue do not.
                intent.putExtra("isNeedTurnPage", true);
                intent.putExtra("action", "Total");
                startActivity(intent);
            }
        });
        // 昨日整体进度
        totalTvHomeLand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportMainActivity.this, ReportWebViewActivity.class);
                // Same action value as TOTAL_HOME_LAND in ReportListActivity, but no id or title
                // extra is passed from here.
                intent.putExtra("isNeedTurnPage", false);
                intent.putExtra("action",
                                "TotalHomeLand");
                startActivity(intent);
            }
        });

        monthTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportMainActivity.this, ReportWebViewActivity.class);
                // The period items differ only in their action value.
                intent.putExtra("action", "ThisMonth");
                intent.putExtra("isNeedTurnPage", true);
                startActivity(intent);
            }
        });
        weekTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportMainActivity.this, ReportWebViewActivity.class);
                intent.putExtra("action", "ThisWeek");
                intent.putExtra("isNeedTurnPage", true);
                startActivity(intent);
            }
        });
        dayTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportMainActivity.this, ReportWebViewActivity.class);
                intent.putExtra("action", "Today");
                intent.putExtra("isNeedTurnPage", true);
                startActivity(intent);
            }
        });
        issueTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportMainActivity.this, ReportWebViewActivity.class);
                // The extra keys here are the literal strings behind ACTION and IS_NEED_TURN_PAGE
                // in ReportListActivity.
                intent.putExtra("action", "issue");
                intent.putExtra("isNeedTurnPage", false);
                startActivity(intent);
            }
        });
    }

}
