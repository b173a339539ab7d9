/*
 * Shows one issue's details and a short preview of its progress replies, and opens the attachment,
 * full-progress, edit and reply screens. The issue first comes from a serialized intent extra.
 * onResume then reloads it from the local database by id each time. setInitData fills the fields
 * from that record and from related team, user and enum records, and setBottomButton decides
 * whether the bottom menu shows. Progress is read locally and, when workModel is set, also fetched
 * from the server, stored and re-read before display. The back key and the toolbar back both go
 * through sendBrocastData, which broadcasts the current issue with the list position it was opened
 * from.
 */
package com.talletia.rs.ui.project.issues;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talletia.rs.R;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.ProjectObsEntity;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.project.IssueProcessEntity;
import com.talletia.rs.entity.project.IssueRelateUserEntity;
import com.talletia.rs.task.issue.IssueDetailQuery;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.LocaleUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.NoScollbarListView;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewIssueDetailMainActivity extends BaseActivity {
    private LinearLayout llBottomMenu;
    private RelativeLayout rlEdit;
    private TextView tvFeedback;
    private TextView tv_issueType;
    private TextView tv_desc;
    private TextView tv_title;
    private TextView tv_categore;
    private TextView tv_obs;
    private TextView tv_owner;
    private TextView tv_planSolveDate;
    private TextView tv_identifyMan;
    private TextView tv_identifyDate;
    private TextView tv_register;
    private TextView tv_registerDate;
    private TextView tv_state;
    /**
     * Issue being shown; taken from the intent first, then replaced by the database copy on each
     * onResume, and passed to every screen opened from here and in the closing broadcast.
     */
    private IssueInfoEntity mIssueInfo;
    private RelativeLayout rlAccessory;
    private TextView tvAccessoryNum;
    private LinearLayout llProgress;
    private TextView tvProgressNum;
    private NoScollbarListView nslistview;
    /**
     * Adapter for the short progress preview; created in initData and filled only through
     * showProgress.
     */
    private TaskLogAdapter procressAdapter;

    /**
     * Message 100 asks the preview list to redraw; showProgress sends it after replacing the
     * adapter data, so the redraw is queued on the main looper. Returning false lets the Handler's
     * own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    procressAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

            return false;
        }
    });
    /**
     * Position of this issue in the list that opened it, 0 when absent; it is only echoed back in
     * the broadcast so that list can update the matching row.
     */
    private int clickIndex;

    /**
     * Hinge level gives orange, severity gives red, and any other non-empty level gives green; an
     * empty or null level leaves the current colour untouched.
     */
    private void setIssueLeavelTextColor(TextView tv, String issueLevelID) {
        if (!StringUtils.isEmpty(issueLevelID)) {
            if (issueLevelID.equals(IssueInfoEntity.IssueLevel.ISSUE_LEVEL_HINGE)) {
                tv.setTextColor(ctx.getResources().getColor(R.color.common_orange));
            } else if (issueLevelID.equals(IssueInfoEntity.IssueLevel.ISSUE_LEVEL_SEVERITY)) {
                tv.setTextColor(ctx.getResources().getColor(R.color.common_text_red));
            } else {
                tv.setTextColor(ctx.getResources().getColor(R.color.green));
            }
        }
    }

    /**
     * The header counts the full list while the preview holds at most three entries: with five
     * entries the header reads "(5)" and the list shows the first three. The list must not be
     * null.
     */
    private void showProgress(List<IssueProcessEntity> list) {
        tvProgressNum.setText(ctx.getResources().getString(R.string.newissuedetailmainactivity_issue_detail_progress) + "(" + list.size() + ")");
        if (list.size() > 3) {
            procressAdapter.replaceAll(list.subList(0, 3));
        } else {
            procressAdapter.replaceAll(list);
        }
        handler.sendEmptyMessage(100);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_issue_details_new;
    }

    @Override
    public void initData() {
        // Must be present, because onResume reads its id right away.
        mIssueInfo = (IssueInfoEntity) getIntent().getSerializableExtra("issueInfo");
        clickIndex = getIntent().getIntExtra("clickIndex", 0);
        // initView must already have run, since the adapter is attached to the nslistview found
        // there.
        procressAdapter = new TaskLogAdapter(ctx);
        nslistview.setAdapter(procressAdapter);
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(getResources().getString(R.string.issue_detail));
    }

    @Override
    public void initView() {
        tv_categore = (TextView) findViewById(R.id.tv_issue_detail_categore);
        tv_title = (TextView) findViewById(R.id.tv_issue_detail_title);
        tv_desc = (TextView) findViewById(R.id.et_issue_detail_desc);
        tv_issueType = (TextView) findViewById(R.id.tv_issue_detail_type);
        tv_obs = (TextView) findViewById(R.id.tv_issue_detail_blame_team);
        tv_owner = (TextView) findViewById(R.id.tv_issue_detail_blame_person);
        tv_planSolveDate = (TextView) findViewById(R.id.tv_issue_detail_plan_solve_date);
        tv_identifyMan = (TextView) findViewById(R.id.tv_issue_detail_recognize_person);
        tv_identifyDate = (TextView) findViewById(R.id.tv_issue_detail_recognize_date);
        tv_register = (TextView) findViewById(R.id.tv_issue_detail_register);
        tv_registerDate = (TextView) findViewById(R.id.tv_issue_detail_register_date);
        tv_state = (TextView) findViewById(R.id.tv_issue_detail_state);

        // 附件
        rlAccessory = (RelativeLayout) findViewById(R.id.rl_issue_detail_accessory);
        tvAccessoryNum = (TextView) findViewById(R.id.tv_issue_detail_accessory);
        //进展
        llProgress = (LinearLayout) findViewById(R.id.ll_issue_detail_progress);
        tvProgressNum = (TextView) findViewById(R.id.tv_issue_detail_progress);
        nslistview = (NoScollbarListView) findViewById(R.id.nslv_issueDetail);
        //底部按钮
        llBottomMenu = (LinearLayout) findViewById(R.id.ll_bottom_menu);
        rlEdit = (RelativeLayout) findViewById(R.id.rl_issue_detail_edit);
        tvFeedback = (TextView) findViewById(R.id.tv_issue_detail_feedback);

        ((Toolbar)findViewById(R.id.common_toolbar)).findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same broadcast-and-finish path as the back key, so the caller gets the current
                // issue either way.
                sendBrocastData();
            }
        });
    }


    /**
     * "0" maps to editing, "10" to handling, "20" to pending closure and "30" to closed; any other
     * code yields an empty string. The state must be non-null, because a switch on a null String
     * throws.
     */
    public String issueStatuString(IssueInfoEntity info) {
        String issueState = info.getIssueState();
        String stateString = "";
        switch (issueState) {
            case "0":
                stateString = getResources().getString(R.string.issue_statue_editting);
                break;
            case "10":
                stateString = getResources().getString(R.string.issue_statue_handlint);
                break;
            case "20":
                stateString = getResources().getString(R.string.newissuemainactivity_pending_closure);
                break;
            case "30":
                stateString = getResources().getString(R.string.issue_statue_close);
                break;
        }

        return stateString;
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called; sendBrocastData finishes the activity itself.
        sendBrocastData();
    }

    @Override
    protected void onDestroy() {
        // Drops any queued redraw message so it cannot reach the adapter after the activity is
        // gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading by id picks up changes saved by the edit or reply screens started from here,
        // so returning shows them. The load has to find the issue, since setInitData reads the
        // result without a null check.
        mIssueInfo = DaoProvider.getIssueInfoRepo().load(mIssueInfo.getIssueID());
        setInitData();
        setBottomButton();
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        // Each click target receives the current issue or its id and loads its own data from that.
        rlAccessory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, IssueUploadExtraFilesActivity.class);
                intent.putExtra("issueInfo", mIssueInfo);
                intent.putExtra("isShowHead", false);
                intent.putExtra("isAdd", false);
                startActivity(intent);
            }
        });

        llProgress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, NewIssueDetailProgressActivity.class);
                intent.putExtra("issueInfo", mIssueInfo);
                startActivity(intent);
            }
        });

        rlEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, NewIssuesRegistActivity.class);
                intent.putExtra("issueId", mIssueInfo.getIssueID());
                startActivity(intent);
            }
        });

        tvFeedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Replies stored for this project and issue on today's date.
                List<IssueProcessEntity> repo = DaoProvider.getIssueProcessRepo().queryByDate
                        (DaoProvider.getAppSettingRepo().getProjId(), mIssueInfo.getIssueID(), DateUtils.getTodayDate());
                // A reply already stored today only raises a notice; the reply screen opens in
                // both cases.
                if (!ListUtils.isEmpty(repo) && repo.size() > 0) {
                    ToastUtil.showToast(ctx, getResources().getString(R.string.newissuesregistactivity_propmt));
                }
                Intent intent = new Intent(ctx, IssueProgressReplyActivity.class);
                intent.putExtra("issueId", mIssueInfo.getIssueID());
                startActivity(intent);
            }
        });
    }


    /**
     * Sends the issue and its list position under the action that NewIssueMainActivity defines,
     * then closes this screen.
     */
    public void sendBrocastData() {
        Intent intent = new Intent();
        intent.putExtra("issueInfo", mIssueInfo);
        intent.putExtra("clickIndex", clickIndex);
        intent.setAction(NewIssueMainActivity.DATAUPDATEACTION);
        sendBroadcast(intent);
        finish();
    }


    /**
     * The creator sees the menu in state "10" and not in "30"; a non-creator gets the same rule
     * only when recorded as next handler. Any other state, or a non-creator who is not next
     * handler, keeps the visibility left by the layout or the previous onResume. For example, a
     * creator viewing state "20" keeps whatever was last set.
     */
    public void setBottomButton() {
        IssueRelateUserEntity nextHandler = DaoProvider.getIssueRelateUserRepo().queryByIssueId(mIssueInfo.getIssueID());
        if (DaoProvider.getDomainRepo().getCurrentUserId().equals(mIssueInfo.getCreateMan())) {
            if ("30".equals(mIssueInfo.getIssueState())) {
                llBottomMenu.setVisibility(View.GONE);
            } else if ("10".equals(mIssueInfo.getIssueState())) {
                llBottomMenu.setVisibility(View.VISIBLE);
            }
        } else {
            if (nextHandler != null && nextHandler.getIsNextHandler()) {
                if ("10".equals(mIssueInfo.getIssueState())) {
                    llBottomMenu.setVisibility(View.VISIBLE);
                } else if ("30".equals(mIssueInfo.getIssueState())) {
                    llBottomMenu.setVisibility(View.GONE);
                }
            }
        }
    }


    public void setInitData() {
        // Relation type 0 shows the management label and 2 shows the site label; null or any other
        // value leaves the text as it was.
        if (mIssueInfo.getIssueRelationType() != null) {
            if (mIssueInfo.getIssueRelationType().intValue() == 0) {
                tv_categore.setText(ctx.getResources().getString(R.string.newissuemainactivity_manage));
            } else if (mIssueInfo.getIssueRelationType().intValue() == 2) {
                tv_categore.setText(ctx.getResources().getString(R.string.newissuemainactivity_site));
            }
        }
        tv_title.setText(mIssueInfo.getIssueTitle());
        setIssueLeavelTextColor(tv_title, mIssueInfo.getIssueLevel());
        // A blank description hides the view, and a non-blank one shows it again.
        if (!StringUtils.isBlank(mIssueInfo.getIssueDesc())) {
            tv_desc.setText(mIssueInfo.getIssueDesc());
            tv_desc.setVisibility(View.VISIBLE);
        } else {
            tv_desc.setVisibility(View.GONE);
        }

        tv_registerDate.setText(DateUtils.toDateOnly(mIssueInfo.getCreateDate()));
        tv_registerDate.setText(DateUtils.toDateOnly(mIssueInfo.getCreateDate()));

        // Each related record is optional: a missing team or user leaves that field's earlier text
        // in place.
        ProjectObsEntity obs = DaoProvider.getProjectObsRepo().findUniqueByObsId(mIssueInfo.getObsID());
        if (obs != null) {
            tv_obs.setText("" + obs.getObsName());
        }
        ProjectUserEntity user = DaoProvider.getProjectUserRepo().load(mIssueInfo.getCreateMan());
        if (user != null) {
            // Users show as their localized name followed by their user id in brackets.
            String registerText = LocaleUtils.getLocalizedUserName(ctx, user) + "(" + user.getUserID() + ")";
            tv_register.setText(registerText);
        }
        ProjectUserEntity owner = DaoProvider.getProjectUserRepo().load(mIssueInfo.getOwner());
        if (owner != null) {
            String ownerText = LocaleUtils.getLocalizedUserName(ctx, owner) + "(" + owner.getUserID() + ")";
            tv_owner.setText(ownerText);
        }
        tv_planSolveDate.setText(DateUtils.toDateOnly(mIssueInfo.getPlanSolveDate()));
        ProjectUserEntity identifyMan = DaoProvider.getProjectUserRepo().load(mIssueInfo.getIdentifyMan());
        if (identifyMan != null) {
            String identifyManText = LocaleUtils.getLocalizedUserName(ctx, identifyMan) + "(" + identifyMan.getUserID() + ")";
            tv_identifyMan.setText(identifyManText);
        }
        tv_identifyDate.setText(DateUtils.toDateOnly(mIssueInfo.getIdentifyDate()));
        // The type code is upper-cased before lookup and must be non-null; a code with no enum
        // record shows an empty type.
        SystemEnumEntity issueType = DaoProvider.getSystemEnumRepo().findByCode(mIssueInfo.getIssueType().toUpperCase());
        String type = (issueType == null ? "" : LocaleUtils.getLocalizedEnumName(this, issueType));
        tv_issueType.setText(type);
        String state = issueStatuString(mIssueInfo);
        tv_state.setText(state);
        if (state.equals(getResources().getString(R.string.newissuemainactivity_filed))) {
            tv_state.setTextColor(getResources().getColor(R.color.common_text_aaa));
        }

        // The attachment count comes from the local document records for this issue.
        List document = DocumentModel.queryIssueDocument(mIssueInfo.getIssueID());
        tvAccessoryNum.setText(ctx.getResources().getString(R.string.newissuedetailmainactivityissue_detail_attachment) + "(" + document.size() + ")");
        //进展
        final List<IssueProcessEntity> listData = DaoProvider.getIssueProcessRepo().queryProcessList
                (DaoProvider.getAppSettingRepo().getProjId(), mIssueInfo.getIssueID());
        // The stored list is read before this branch and captured, so the error path has it. When
        // workModel is set, the server copy is fetched on every onResume: parseResponse stores the
        // parsed entries, and onSuccess re-reads the database, so the preview shows the stored
        // rows rather than the raw response. Otherwise only the local list is shown.
        if (workModel) {
            new IssueDetailQuery(ctx, DaoProvider.getAppSettingRepo().getProjId(), mIssueInfo.getIssueID(), 1, new ResultListener() {
                @Override
                public void onBefore() {
                    super.onBefore();
                }

                @Override
                public void onError(Exception e) {
                    // On failure the locally stored progress is shown.
                    closeProgressDialog();
                    showProgress(listData);
                }

                @Override
                public void onSuccess(Object result) {
                    // The result is the "ok" string returned by saveProcessList, not the entries.
                    onProcessListLoaded((String) result);
                }

                @Override
                public Object parseResponse(String response) {
                    return saveProcessList(response);
                }

                public void onProcessListLoaded(String response) {
                    List<IssueProcessEntity> issueProcessEntities = DaoProvider.getIssueProcessRepo().queryProcessList
                            (DaoProvider.getAppSettingRepo().getProjId(), mIssueInfo.getIssueID());
                    showProgress(issueProcessEntities);
                }

                public String saveProcessList(String response) {
                    // An empty or null parse result stores nothing but still returns "ok".
                    List<IssueProcessEntity> list = JSON.parseArray(response, IssueProcessEntity.class);
                    if (!ListUtils.isEmpty(list)) {
                        DaoProvider.getIssueProcessRepo().saveList(list);
                    }
                    return "ok";
                }
            }).execute3();
        } else {
            showProgress(listData);
        }
    }

    /**
     * Preview rows show the reply author and reply text on one line, plus the update time.
     */
    private class TaskLogAdapter extends FilterableListAdapter<IssueProcessEntity> {
        private Context context;

        public TaskLogAdapter(Context context) {
            super(context, R.layout.item_task_detail_task_log, new ArrayList<IssueProcessEntity>());
            this.context = context;
        }

        @Override
        public void convert(ViewHolder helper, IssueProcessEntity item) {
            // The author is looked up by account; without a match the raw account value is shown.
            ProjectUserEntity user = DaoProvider.getProjectUserRepo().queryByAccount(item.getReplyMan());
            String userStr = item.getReplyMan();
            if (user != null) {
                userStr = LocaleUtils.getLocalizedUserName(context, user);
            }
            helper.setText2(R.id.tv_task_detail_task_log_reason_name, userStr + " " + item.getProcessInfo());
            helper.setText2(R.id.tv_task_detail_task_log_time, item.getUpdateDate());
        }

    }
}
