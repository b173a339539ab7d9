/*
 * Read-only detail screen for one site log passed in as the "siteLog" extra. initData relies on
 * the views bound in initView and fills each line from the log. Enum codes are resolved through
 * the system enum repository. The task count and attachments are loaded by log id. Lines that only
 * apply to extra visits are shown or hidden by the log's extra-visit flag. Tapping line13 opens
 * TaskIdsFromLogActivity with the same log object.
 */
package com.talletia.rs.ui.site;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.entity.site.SiteLogEntity;
import com.talletia.rs.entity.site.SiteLogTaskEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.AttachMentView;
import com.talletia.rs.view.LineTextView;

import java.util.List;

public class LogDetailsActivity extends BaseActivity {

    private LineTextView mLine1;

    private LineTextView mLine2;

    private LineTextView mLine3;

    private LineTextView mLine4;

    private LineTextView mLine5;

    private LineTextView mLine6;

    private LineTextView mLine7;

    private LineTextView mLine8;

    private LineTextView mLine9;

    private LineTextView mLine10;

    private LineTextView mLine11;

    private LineTextView mLine12;

    private View mLine13;

    private TextView tv_taskNumber;

    /**
     * Set in initData; the line13 click listener reads it, so it is only valid after initData has
     * run.
     */
    private SiteLogEntity siteLog;

    private AttachMentView listView;

    @Override
    public void initData() {
        Intent intent = getIntent();
        siteLog = (SiteLogEntity) intent.getSerializableExtra("siteLog");
        // A code with no matching enum leaves the line empty. Category and sub-category display
        // the enum's toString(), while responsible party and project stage display getName().
        SystemEnumEntity categoryEntity = DaoProvider.getSystemEnumRepo().findByCode(siteLog.getVisitReasonCategory());
        if (null == categoryEntity) {
            mLine2.setRightText("");
        } else {
            mLine2.setRightText(categoryEntity.toString());
        }

        SystemEnumEntity subCategoryEntity = DaoProvider.getSystemEnumRepo().findByCode(siteLog.getVisitReasonSubCategory());
        if (null == subCategoryEntity) {
            mLine3.setRightText("");
        } else {
            mLine3.setRightText(subCategoryEntity.toString());
        }

        SystemEnumEntity partyEntity = DaoProvider.getSystemEnumRepo().findByCode(siteLog.getResponsibleParty());
        if (null == partyEntity) {
            mLine4.setRightText("");
        } else {
            mLine4.setRightText(partyEntity.getName());
        }

        // Empty or missing text is shown as an empty string rather than left at the layout's
        // default.
        if (StringUtils.isEmpty(siteLog.getExtraVisitRootCause())) {
            mLine5.setRightText("");
        } else {
            mLine5.setRightText((siteLog.getExtraVisitRootCause()));
        }

        if (StringUtils.isEmpty(siteLog.getVisitDescription())) {
            mLine6.setRightText("");
        } else {
            mLine6.setRightText((siteLog.getVisitDescription()));
        }

        SystemEnumEntity visitStageEntity = DaoProvider.getSystemEnumRepo().findByCode(siteLog.getProjectStageId());
        if (null == visitStageEntity) {
            mLine9.setRightText("");
        } else {
            mLine9.setRightText((visitStageEntity.getName()));
        }

        if (siteLog.getIsExtraVisit()) {
            mLine1.setRightText(R.string.static_yes);
            mLine2.setVisibility(View.VISIBLE);
            mLine3.setVisibility(View.VISIBLE);
            mLine4.setVisibility(View.VISIBLE);
            mLine5.setVisibility(View.VISIBLE);
            mLine7.setVisibility(View.VISIBLE);
            mLine9.setVisibility(View.VISIBLE);
        } else {
            mLine1.setRightText(R.string.static_no);
            mLine2.setVisibility(View.GONE);
            mLine3.setVisibility(View.GONE);
            mLine4.setVisibility(View.GONE);
            mLine5.setVisibility(View.GONE);
            mLine7.setVisibility(View.GONE);
            mLine9.setVisibility(View.GONE);
        }
        // Normalises a timestamp of the form yyyy-MM-ddTHH:mm:ss.SSS into yyyy-MM-dd HH:mm:ss. The
        // value is written back into siteLog, so TaskIdsFromLogActivity later receives the
        // reformatted text. A value without a dot only has its T replaced.
        if (!StringUtils.isEmpty(siteLog.getUpdateDate())) {
            siteLog.setUpdateDate(siteLog.getUpdateDate().replace("T", " "));
            if (siteLog.getUpdateDate().contains(".")) {
                siteLog.setUpdateDate(siteLog.getUpdateDate().substring(0, siteLog.getUpdateDate().lastIndexOf(".")));
            }
            mLine8.setRightText(siteLog.getUpdateDate());
        }
        mLine11.setRightText(siteLog.getCreatedBy());
        // The review status string is used as an index into the site_log_review_status array; for
        // example "1" selects the second entry. It must therefore be numeric and within the
        // array's bounds, or this throws.
        mLine12.setRightText(getResources().getStringArray(R.array.site_log_review_status)[Integer
                .parseInt(siteLog.getReviewStatus())]);
        mLine7.setRightText(siteLog.getVisitReasonOthers());
        mLine10.setRightText(siteLog.getSubContractor());

        String taskInfoArrayStr = getTaskInfoFromDB();
        tv_taskNumber.setText(taskInfoArrayStr);

        // Attachments are looked up by the log's id and handed to the view only when at least one
        // exists.
        List<DocumentInfoEntity> listDoc = DaoProvider.getDocumentInfoRepo().queryByKey(siteLog.getId());
        if (!ListUtils.isEmpty(listDoc)) {
            listView.addDocuments(listDoc);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_site_log_details;
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.logdetailsactivity_title);
        setLogo(R.drawable.ic_sitequery);
    }

    @Override
    public void initView() {
        mLine1 = (LineTextView) findViewById(R.id.line1);
        mLine2 = (LineTextView) findViewById(R.id.line2);
        mLine3 = (LineTextView) findViewById(R.id.line3);
        mLine4 = (LineTextView) findViewById(R.id.line4);
        mLine5 = (LineTextView) findViewById(R.id.line5);
        mLine6 = (LineTextView) findViewById(R.id.line6);
        mLine7 = (LineTextView) findViewById(R.id.line7);
        mLine8 = (LineTextView) findViewById(R.id.line8);
        mLine9 = (LineTextView) findViewById(R.id.line9);
        mLine10 = (LineTextView) findViewById(R.id.line10);
        mLine11 = (LineTextView) findViewById(R.id.line11);
        mLine12 = (LineTextView) findViewById(R.id.line12);
        mLine13 = findViewById(R.id.line13);

        tv_taskNumber = (TextView) findViewById(R.id.task_number);
        listView = (AttachMentView) findViewById(R.id.lv_site_log_detail_list);
        // Set before initData adds any documents.
        listView.setIsAddAttach(false);
        // Opens the task id list for this log; it passes the siteLog loaded in initData.
        mLine13.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, TaskIdsFromLogActivity.class);
                intent.putExtra("siteLog", siteLog);
                startActivity(intent);
            }
        });
    }

    /**
     * Counts the enabled task links for this log and returns the count as text, for example three
     * links give "3". A null or empty list gives "0".
     */
    private String getTaskInfoFromDB() {
        List<SiteLogTaskEntity> list = DaoProvider.getSiteLogTaskRepo().listEnabledBySiteLog(siteLog.getId());
        String idListStr = "0";

        if (!ListUtils.isEmpty(list)) {

            idListStr = String.valueOf(list.size());
        }
        return idListStr;
    }
}
