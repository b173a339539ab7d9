/*
 * Shows one site issue passed in by intent and reloads it from the local store on every resume. It
 * fills the detail fields and shows the edit, process and close actions according to the issue
 * state and whether the current user created or owns the issue. Clicks open the attachment, edit,
 * feedback and upgraded-issue screens. The close action posts to the server and, on success, marks
 * the issue closed locally. Every exit path broadcasts the current issue under the list screen's
 * update action and finishes, and onResume relies on initData having already set mIssueInfo.
 */
package com.talletia.rs.ui.site.issues;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.ProjectObsEntity;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.service.webapi.SiteIssueFeedbackResultSubmitRequest;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteScopeEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.site.SiteIssueResultSubmitTask;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.project.issues.IssueUploadExtraFilesActivity;
import com.talletia.rs.ui.project.issues.NewIssueDetailMainActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.LocaleUtils;
import com.talletia.rs.util.StringUtils;

import java.util.List;

public class SiteIssueDetailActivity extends BaseActivity {
    /**
     * Static handle to the live screen for other code; initView sets it and onDestroy clears it
     * only while it still points at this object, so destroying an older copy cannot wipe a newer
     * one.
     */
    public static Activity instance = null;
    /**
     * Starts as the intent copy, is replaced by the stored record on each resume, and is the
     * object sent back in the update broadcast.
     */
    private IssueInfoEntity mIssueInfo;
    private SiteInfoEntity siteInfoEntity;
    private TextView tv_categore, tv_title, tv_desc, tv_businessModel, tv_issueType, tv_obs, tv_owner, tv_planSolveDate, tv_identifyMan, tv_identifyDate, tv_register, tv_registerDate, tv_state, tvAccessoryNum;
    private RelativeLayout rlAccessory, rlEdit, upgradeRl;
    private LinearLayout llBottomMenu;
    private TextView tvProcess, tvRequestClose;
    /**
     * First result of the upgrade query; it is set only when that query returns something, and the
     * row that opens it is hidden otherwise.
     */
    private IssueInfoEntity upgradeIssueInfoEntity;

    /**
     * Sends a request that carries only the issue id, with the task built on code 4. If the
     * response is not a ResponseData or its result is false, only the progress dialog is closed
     * and the screen stays open.
     */
    private void closeSiteIssue() {
        SiteIssueFeedbackResultSubmitRequest siteIssueFeedbackResultSubmitRequest = new SiteIssueFeedbackResultSubmitRequest();
        siteIssueFeedbackResultSubmitRequest.setSiteIssueId(mIssueInfo.getIssueID());

        // workModel comes from the base activity; when it is false no request is made and only the
        // network message is shown.
        if (workModel) {//联网状态
            new SiteIssueResultSubmitTask(4, siteIssueFeedbackResultSubmitRequest, new ApiCallback<Object>() {

                @Override
                public void onBefore() {
                    showProgressDialog(getResources().getString(R.string.submiting_wait));
                }

                @Override
                public Object parseResponse(String msg) {
                    // The raw reply is parsed into ResponseData here, and that object is what
                    // onSuccess receives.
                    return JsonUtils.parseObject(msg, ResponseData.class);
                }

                @Override
                public void onSuccess(Object result) {
                    closeProgressDialog();

                    if (result instanceof ResponseData) {
                        boolean issuccess = ((ResponseData) result).getResult();
                        if (issuccess) {
                            // The state is changed before saving and broadcasting, so both the
                            // stored record and the list screen see the issue as closed.
                            mIssueInfo.setIssueState(IssueInfoEntity.SiteIssueState.CLOSED);
                            DaoProvider.getIssueInfoRepo().saveIssue(mIssueInfo);

                            prompt(getResources().getString(R.string.addsitelogactivity_submitted_successfully));
                            sendBrocastData();
                            finish();
                        }
                    }
                }

                @Override
                public void onError(Exception ex) {
                    // On failure the local record is left unchanged and nothing is broadcast; the
                    // screen just reports the error and closes.
                    closeProgressDialog();
                    prompt(getResources().getString(R.string.issue_server_error));
                    finish();
                }
            }).execute();
        } else {
            prompt(R.string.net_unavilable);
        }
    }

    /**
     * Colours the given view by level string: "30" gives orange, "20" gives red, and any other
     * non-empty value, such as "10", gives green. An empty or null level leaves the colour as it
     * was.
     */
    private void setIssueLeavelTextColor(TextView tv, String issueLeavel) {
        if (StringUtils.isEmpty(issueLeavel)) {
            return;
        }
        if (issueLeavel.equals("30")) {
            tv.setTextColor(ctx.getResources().getColor(R.color.common_orange));
        } else if (issueLeavel.equals("20")) {
            tv.setTextColor(ctx.getResources().getColor(R.color.common_text_red));
        } else {
            tv.setTextColor(ctx.getResources().getColor(R.color.green));
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_site_issue_detail;
    }

    @Override
    public void initData() {
        // Only the id of this extra matters after startup, because onResume reloads the issue from
        // the database by that id.
        mIssueInfo = (IssueInfoEntity) getIntent().getSerializableExtra("issueInfo");
        siteInfoEntity = (SiteInfoEntity) getIntent().getSerializableExtra("siteInfo");
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(getResources().getString(R.string.issue_detail));
    }

    @Override
    public void initView() {
        // The static handle is published here, once the views exist.
        instance = this;
        tv_categore = (TextView) findViewById(R.id.tv_site_issue_detail_categore);
        tv_title = (TextView) findViewById(R.id.tv_site_issue_detail_title);
        tv_desc = (TextView) findViewById(R.id.et_site_issue_detail_desc);
        tv_businessModel = (TextView) findViewById(R.id.tv_site_issue_detail_business_model);
        tv_issueType = (TextView) findViewById(R.id.tv_site_issue_detail_type);
        tv_obs = (TextView) findViewById(R.id.tv_site_issue_detail_blame_team);
        tv_owner = (TextView) findViewById(R.id.tv_site_issue_detail_blame_person);
        tv_planSolveDate = (TextView) findViewById(R.id.tv_site_issue_detail_plan_solve_date);
        tv_identifyMan = (TextView) findViewById(R.id.tv_site_issue_detail_recognize_person);
        tv_identifyDate = (TextView) findViewById(R.id.tv_site_issue_detail_recognize_date);
        tv_register = (TextView) findViewById(R.id.tv_site_issue_detail_register);
        tv_registerDate = (TextView) findViewById(R.id.tv_site_issue_detail_register_date);
        tv_state = (TextView) findViewById(R.id.tv_site_issue_detail_state);
        rlAccessory = (RelativeLayout) findViewById(R.id.rl_site_issue_detail_accessory);
        tvAccessoryNum = (TextView) findViewById(R.id.tv_site_issue_detail_accessory);
        llBottomMenu = (LinearLayout) findViewById(R.id.ll_bottom_menu);
        rlEdit = (RelativeLayout) findViewById(R.id.rl_site_issue_detail_edit);
        tvProcess = (TextView) findViewById(R.id.tv_site_site_issue_detail_process);
        tvRequestClose = (TextView) findViewById(R.id.tv_site_site_issue_detail_request_close);
        upgradeRl = (RelativeLayout) findViewById(R.id.rl_issue_detail_upgrade);
        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        View toolbar_back = toolbar.findViewById(R.id.toolbar_back);
        // The toolbar back arrow behaves like the system back key: it broadcasts the issue and
        // finishes.
        toolbar_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sendBrocastData();
            }
        });
    }

    /**
     * Maps the issue's state constant to its localized label; a state that matches no case returns
     * an empty string, which setInitData then shows as blank.
     */
    public String issueStatuString(IssueInfoEntity entity) {
        String stateStr = "";
        switch (entity.getIssueState()) {
            case IssueInfoEntity.SiteIssueState.WAITING:
                stateStr = getResources().getString(R.string.siteissue_state_waiting);
                break;
            case IssueInfoEntity.SiteIssueState.INPROCESS:
                stateStr = getResources().getString(R.string.siteissue_state_inprocess);
                break;
            case IssueInfoEntity.SiteIssueState.REQUEST_CLOSE:
                stateStr = getResources().getString(R.string.siteissue_state_request_close);
                break;
            case IssueInfoEntity.SiteIssueState.CLOSED:
                stateStr = getResources().getString(R.string.siteissue_state_closed);
                break;
            case IssueInfoEntity.SiteIssueState.REJECTED:
                stateStr = getResources().getString(R.string.siteissue_state_rejected);
                break;
            case IssueInfoEntity.SiteIssueState.UPGRADE:
                stateStr = getResources().getString(R.string.siteissue_state_upgrade);
                break;
            default:
                break;
        }
        return stateStr;
    }

    /**
     * super is not called, so the screen closes through the finish inside sendBrocastData, after
     * the broadcast.
     */
    @Override
    public void onBackPressed() {
        sendBrocastData();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading by id picks up changes made on the edit, feedback or attachment screens when
        // the user returns here.
        mIssueInfo = DaoProvider.getIssueInfoRepo().load(mIssueInfo.getIssueID());
        // Looks up issues raised from this one in the same project; only the first is kept for the
        // upgrade row.
        List<IssueInfoEntity> list = DaoProvider.getIssueInfoRepo().queryUpgradeIssues(mIssueInfo.getIssueID(), mIssueInfo.getProjID());
        if (ListUtils.isEmpty(list)) {
            upgradeRl.setVisibility(View.GONE);
        } else {
            upgradeRl.setVisibility(View.VISIBLE);
            upgradeIssueInfoEntity = list.get(0);
        }

        // Both calls read the freshly loaded mIssueInfo, so the fields and buttons always reflect
        // the stored state.
        setInitData();
        setBottomButton();
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // Opens the attachment screen in view mode, with isAdd false and the header hidden, for
        // the current issue.
        rlAccessory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, IssueUploadExtraFilesActivity.class);
                intent.putExtra("issueInfo", mIssueInfo);
                intent.putExtra("isShowHead", false);
                intent.putExtra("isAdd", false);
                intent.putExtra("sourceActivity", "SiteIssueDetailActivity");
                startActivity(intent);
            }
        });

        // Only the issue id and site are passed, so the edit screen works from its own lookup of
        // the issue.
        rlEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, SiteIssueRegistActivity.class);
                intent.putExtra("siteInfo", siteInfoEntity);
                intent.putExtra("issueId", mIssueInfo.getIssueID());
                intent.putExtra("sourceActivity", "SiteIssueDetailActivity");
                startActivity(intent);
            }
        });

        // Opens the feedback screen for this issue, keyed by issue id.
        tvProcess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(ctx, IssueFeedbackMainActivity.class).putExtra("issueId",
                        mIssueInfo.getIssueID()));
            }
        });
        tvRequestClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                closeSiteIssue();
            }
        });

        // This row is clickable only while it is visible, which happens only after
        // upgradeIssueInfoEntity has been set.
        upgradeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent  = new Intent(ctx, NewIssueDetailMainActivity.class);
                intent.putExtra("issueInfo", upgradeIssueInfoEntity);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the current issue to any receiver of the list update action and then finishes, so each
     * caller also ends this screen.
     */
    public void sendBrocastData() {
        Intent intent = new Intent();
        intent.putExtra("issueInfo", mIssueInfo);
        intent.setAction(SiteIssueListActivity.DATAUPDATEACTION);
        sendBroadcast(intent);
        finish();
    }

    /**
     * Hides every action first and then reveals only what the state and user allow. For example,
     * in WAITING, a user who owns but did not create the issue sees the menu with edit and
     * process. In INPROCESS, the same user sees only process. WAITING is compared ignoring case,
     * while the other states need an exact match.
     */
    public void setBottomButton() {
        llBottomMenu.setVisibility(View.GONE);
        rlEdit.setVisibility(View.GONE);
        tvProcess.setVisibility(View.GONE);
        tvRequestClose.setVisibility(View.GONE);
        if (IssueInfoEntity.SiteIssueState.WAITING.equalsIgnoreCase(mIssueInfo.getIssueState())) {
            llBottomMenu.setVisibility(View.VISIBLE);
            if (mCurrentDomainInfo.getUserId().equalsIgnoreCase(mIssueInfo.getCreateMan())) {
                rlEdit.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(mIssueInfo.getOwner()) && mCurrentDomainInfo.getUserId().equalsIgnoreCase(mIssueInfo.getOwner())) {
                rlEdit.setVisibility(View.VISIBLE);
                tvProcess.setVisibility(View.VISIBLE);
            }

            // Collapses the menu when neither button was revealed, for example for a user who is
            // neither the creator nor the owner.
            if (rlEdit.getVisibility() == View.GONE && tvProcess.getVisibility() == View.GONE) {
                llBottomMenu.setVisibility(View.GONE);
            }
        } else if (IssueInfoEntity.SiteIssueState.INPROCESS.equals(mIssueInfo.getIssueState())) {
            llBottomMenu.setVisibility(View.VISIBLE);
            if (mCurrentDomainInfo.getUserId().equalsIgnoreCase(mIssueInfo.getCreateMan())) {
                rlEdit.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(mIssueInfo.getOwner()) && mCurrentDomainInfo.getUserId().equalsIgnoreCase(mIssueInfo.getOwner())) {
                tvProcess.setVisibility(View.VISIBLE);
            }
            if (rlEdit.getVisibility() == View.GONE && tvProcess.getVisibility() == View.GONE) {
                llBottomMenu.setVisibility(View.GONE);
            }
        } else if (IssueInfoEntity.SiteIssueState.REQUEST_CLOSE.equals(mIssueInfo.getIssueState())) {
            llBottomMenu.setVisibility(View.GONE);
            if (mCurrentDomainInfo.getUserId().equalsIgnoreCase(mIssueInfo.getCreateMan())) {
                tvRequestClose.setVisibility(View.VISIBLE);
            }

        } else {
            tvRequestClose.setVisibility(View.GONE);
            llBottomMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Fills each field from the issue and from local lookups; a lookup that finds nothing leaves
     * that field's current text in place.
     */
    public void setInitData() {
        // The business model name is looked up by scope id only when the issue has a non-blank
        // scope.
        if (!StringUtils.isBlank(mIssueInfo.getScopeId())) {
            SiteScopeEntity siteScopeEntity = DaoProvider.getSiteScopeRepo().findByKey(mIssueInfo.getScopeId());
            if (siteScopeEntity != null) {
                tv_businessModel.setText(siteScopeEntity.getName());
            }
        }
        // Relation type 0 shows the manage label and 2 shows the site label; any other value, such
        // as 1, leaves the category text unchanged.
        if (mIssueInfo.getIssueRelationType() != null) {
            if (mIssueInfo.getIssueRelationType().intValue() == 0) {
                tv_categore.setText(ctx.getResources().getString(R.string.newissuemainactivity_manage));
            } else if (mIssueInfo.getIssueRelationType().intValue() == 2) {
                tv_categore.setText(ctx.getResources().getString(R.string.newissuemainactivity_site));
            }
        }

        tv_title.setText(mIssueInfo.getIssueTitle());
        setIssueLeavelTextColor(tv_title, mIssueInfo.getIssueLevel());
        // A blank description hides the view entirely instead of showing an empty line.
        if (!StringUtils.isBlank(mIssueInfo.getIssueDesc())) {
            tv_desc.setText(mIssueInfo.getIssueDesc());
            tv_desc.setVisibility(View.VISIBLE);
        } else {
            tv_desc.setVisibility(View.GONE);
        }
        tv_registerDate.setText(DateUtils.formatDateZeroPadded(mIssueInfo.getCreateDate()));
        // The responsible team name comes from the project OBS table by the issue's OBS id.
        ProjectObsEntity projectObsEntity = DaoProvider.getProjectObsRepo().findUniqueByObsId(mIssueInfo.getObsID());
        if (projectObsEntity != null) {
            tv_obs.setText("" + projectObsEntity.getObsName());
        }

        // Each person is shown as the localized name followed by the user id in brackets, in the
        // form name(userId).
        ProjectUserEntity createMan = DaoProvider.getProjectUserRepo().load(mIssueInfo.getCreateMan());
        if (createMan != null) {
            tv_register.setText(LocaleUtils.getLocalizedUserName(ctx, createMan) + "(" + createMan.getUserID() + ")");
        }
        ProjectUserEntity ownerEntity = DaoProvider.getProjectUserRepo().load(mIssueInfo.getOwner());
        if (ownerEntity != null) {
            tv_owner.setText(LocaleUtils.getLocalizedUserName(ctx, ownerEntity) + "(" + ownerEntity.getUserID() + ")");
        }

        tv_planSolveDate.setText(DateUtils.formatDateZeroPadded(mIssueInfo.getPlanSolveDate()));
        ProjectUserEntity identihyMan = DaoProvider.getProjectUserRepo().load(mIssueInfo.getIdentifyMan());
        if (identihyMan != null) {
            tv_identifyMan.setText(LocaleUtils.getLocalizedUserName(ctx, identihyMan) + "(" + identihyMan.getUserID() + ")");
        }
        tv_identifyDate.setText(DateUtils.formatDateZeroPadded(mIssueInfo.getIdentifyDate()));
        // The issue type is upper-cased to form the system enum key; an unknown type shows an
        // empty string.
        SystemEnumEntity entity = DaoProvider.getSystemEnumRepo().load(mIssueInfo.getIssueType().toUpperCase());
        tv_issueType.setText(entity == null ? "" : LocaleUtils.getLocalizedEnumName(ctx, entity));
        String curState = issueStatuString(mIssueInfo);
        tv_state.setText(curState);
        // The state label is compared with the filed label's text, and on a match it is drawn in
        // grey.
        if (curState.equals(getResources().getString(R.string.newissuemainactivity_filed))) {
            tv_state.setTextColor(getResources().getColor(R.color.common_text_aaa));
        }

        // Counts the documents stored for this issue and appends the count in brackets to the
        // attachment label, for example label(3) for three documents.
        List list = DocumentModel.querySiteIssueDocument(mIssueInfo.getIssueID());
        tvAccessoryNum.setText(ctx.getResources().getString(R.string.newissuedetailmainactivityissue_detail_attachment) + "(" + list.size() + ")");
    }
}
