/*
 * Pages through the detail reports of one play id, one ReportDetailFragment at a time. initData
 * reads the id extra and getDetailListOnLine fetches the list of detail entries; a non-empty
 * result shows the entry at currentPage. The previous and next buttons move currentPage and call
 * showReportDetailFragment. That method builds a new fragment for the entry, sets both buttons'
 * colour and enabled state from the position, and replaces the fragment in the container.
 */
package com.talletia.rs.ui.report;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.ReportDeatilEntity;
import com.talletia.rs.entity.service.webapi.upload.ReportDetailReq;
import com.talletia.rs.entity.service.webapi.upload.ReportDetailRes;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.report.PlayerDetailTask;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.CrashHandler;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;

import java.util.List;

public class ReportDetailMainActivity extends BaseActivity {
    private TextView previousTv;
    private LinearLayout detailBottomLy;
    private TextView nextTv;
    private FrameLayout detailFragment;
    private ReportDetailFragment taskFormDetailFragment;
    /**
     * Zero-based index into mReportPlayerDetail of the entry on screen.
     */
    private int currentPage = 0;
    private List<ReportDeatilEntity> mReportPlayerDetail;
    private String playId;

    @Override
    public int getContentView() {
        return R.layout.activity_report_detail_main;
    }

    @Override
    public void initData() {
        playId = getIntent().getStringExtra("id");
        getDetailListOnLine();
    }

    private void getDetailListOnLine() {
        ReportDetailReq reportDetailReq = new ReportDetailReq();
        reportDetailReq.setPlay_id(playId);
        showProgressDialog(getResources().getString(R.string.on_loading));
        PlayerDetailTask task = new PlayerDetailTask(reportDetailReq, new ApiCallback<Object>() {

            @Override
            public Object parseResponse(String response) {
                // The JSON is turned into a ReportDetailRes here, so onSuccess can cast its
                // argument to that type.
                return JsonUtils.parseObject(response, ReportDetailRes.class);
            }

            @Override
            public void onBefore() {
                showProgressDialog(getResources().getString(R.string.on_loading));
            }

            @Override
            public void onError(Exception e) {
                closeProgressDialog();
                // Failures are written to the error log with the exception text; beyond closing
                // the dialog nothing is shown to the user.
                CrashHandler.saveErrorLog("ReportDetailReq=" + e.toString());
            }

            @Override
            public void onSuccess(Object o) {
                closeProgressDialog();
                ReportDetailRes detailRes = (ReportDetailRes) o;
                mReportPlayerDetail = detailRes.getmReportPlayerDetail();
                // When ListUtils reports the list empty, no fragment is added and both buttons are
                // disabled and greyed out.
                if (!ListUtils.isEmpty(mReportPlayerDetail)) {
                    previousTv.setEnabled(true);
                    nextTv.setEnabled(true);
                    showReportDetailFragment();
                } else {
                    previousTv.setEnabled(false);
                    nextTv.setEnabled(false);
                    previousTv.setTextColor(getResources().getColor(R.color.common_text_aaa));
                    nextTv.setTextColor(getResources().getColor(R.color.common_text_aaa));
                }
            }
        });
        task.postJson();
    }

    @Override
    public void initView() {
        detailBottomLy = (LinearLayout) findViewById(R.id.ll_reportdetail_bottom_next);
        detailFragment = (FrameLayout) findViewById(R.id.fl_report_detail);
        previousTv = (TextView) findViewById(R.id.tv_reportdetail_previoups_page);
        nextTv = (TextView) findViewById(R.id.tv_reportdetail_next_page);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        previousTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops at the first entry, so currentPage never goes below zero here.
                if (currentPage > 0) {
                    currentPage--;
                    showReportDetailFragment();
                }
            }
        });
        nextTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The upper limit is kept by showReportDetailFragment, which disables nextTv on
                // the last entry or when there is only one, and a disabled view does not run its
                // click listener.
                if (!ListUtils.isEmpty(mReportPlayerDetail) && mReportPlayerDetail.size() > 1) {
                    currentPage++;
                    showReportDetailFragment();
                }
            }
        });
    }

    private void showReportDetailFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        taskFormDetailFragment = new ReportDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("currentPage", currentPage);
        // The fragment reads detailId in its initData to request the chart data. currentPage is an
        // entry index, so it must stay below the list size.
        bundle.putString("detailId", mReportPlayerDetail.get(currentPage).getmReprotPlayerDetailId());
        taskFormDetailFragment.setArguments(bundle);
        // Button state depends on position. With three entries, page 0 greys and disables
        // previous, page 1 enables both in blue, and page 2 greys and disables next. A single
        // entry disables both whatever the page.
        if (mReportPlayerDetail.size() == 1) {
            previousTv.setTextColor(getResources().getColor(R.color.common_text_aaa));
            nextTv.setTextColor(getResources().getColor(R.color.common_text_aaa));
            nextTv.setEnabled(false);
            previousTv.setEnabled(false);
        } else if (currentPage == 0) {
            previousTv.setTextColor(getResources().getColor(R.color.common_text_aaa));
            nextTv.setTextColor(getResources().getColor(R.color.common_text_blue));
            previousTv.setEnabled(false);
            nextTv.setEnabled(true);
        } else if (currentPage + 1 == mReportPlayerDetail.size()) {
            previousTv.setTextColor(getResources().getColor(R.color.common_text_blue));
            nextTv.setTextColor(getResources().getColor(R.color.common_text_aaa));
            nextTv.setEnabled(false);
            previousTv.setEnabled(true);
        } else if (currentPage + 1 < mReportPlayerDetail.size()) {
            previousTv.setTextColor(getResources().getColor(R.color.common_text_blue));
            nextTv.setTextColor(getResources().getColor(R.color.common_text_blue));
            nextTv.setText(getResources().getString(R.string.next_page));
            previousTv.setEnabled(true);
            nextTv.setEnabled(true);
        }
        // replace removes the fragment shown before, so the container holds only the current
        // entry's page.
        transaction.replace(R.id.fl_report_detail, taskFormDetailFragment);
        transaction.commit();
    }

}
