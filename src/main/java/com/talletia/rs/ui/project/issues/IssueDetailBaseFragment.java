/*
 * Shows the read-only details of one issue and keeps its state label current. The issue comes from
 * the activity intent's serialized "issueInfo" extra. fillData runs on every onResume, fills the
 * text views, and resolves ids through the local repositories for team, users, level and type. The
 * state is taken from the stored row when one exists, so local changes win over the passed copy. A
 * receiver registered in registerEvent and unregistered in onDestroy reloads the issue and
 * refreshes only the state label when an upload-finished broadcast arrives.
 */
package com.talletia.rs.ui.project.issues;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.ProjectObsEntity;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.LocaleUtils;

public class IssueDetailBaseFragment extends BaseFragment {

    /**
     * Null until fillData finds the intent extra; the receiver ignores broadcasts while it is
     * null.
     */
    private IssueInfoEntity mInfoEntity = null;

    private TextView tv_title;

    private TextView tv_obs;

    private TextView tv_owner;

    private TextView tv_planSolveDate;

    private TextView tv_identifyMan;

    private TextView tv_identifyDate;

    private TextView tv_issueLevel;

    private TextView tv_issueType;

    private TextView tv_state;

    private TextView tv_register;

    private TextView tv_registerDate;

    private TextView detailEditText;

    /**
     * Re-reads the intent on each call. If the extra is absent, the entity loaded earlier is kept,
     * and nothing is filled when none was ever loaded. A lookup that returns null leaves that
     * view's previous text untouched, except level and type, which are set to "".
     */
    public void fillData() {
        if (this.getActivity().getIntent().getSerializableExtra("issueInfo") != null) {
            mInfoEntity = (IssueInfoEntity) this.getActivity().getIntent().getSerializableExtra("issueInfo");
        }

        if (mInfoEntity != null) {
            tv_title.setText(mInfoEntity.getIssueTitle());

            tv_registerDate.setText(DateUtils.formatDateZeroPadded(mInfoEntity.getCreateDate()));

            detailEditText.setText(mInfoEntity.getIssueDesc());

            ProjectObsEntity obsEntity = DaoProvider.getProjectObsRepo().findUniqueByObsId(mInfoEntity.getObsID());
            if (obsEntity != null) {
                tv_obs.setText("" + obsEntity.getObsName());
            }

            ProjectUserEntity createMan = DaoProvider.getProjectUserRepo().load(mInfoEntity.getCreateMan());
            if (createMan != null) {
                // Users are shown as the localized name followed by the user id in parentheses;
                // for example, name N and id 42 give "N(42)".
                tv_register.setText(LocaleUtils.getLocalizedUserName(getActivity(), createMan)+"("+createMan.getUserID()+")");
            }

            ProjectUserEntity owner = DaoProvider.getProjectUserRepo().load(mInfoEntity.getOwner());
            if (owner != null) {

                tv_owner.setText(LocaleUtils.getLocalizedUserName(getActivity(), owner)+"("+owner.getUserID()+")");
            }

            tv_planSolveDate.setText(DateUtils.formatDateZeroPadded(mInfoEntity.getPlanSolveDate()));

            ProjectUserEntity identifyMan = DaoProvider.getProjectUserRepo().load(mInfoEntity.getIdentifyMan());
            if (identifyMan != null) {
                tv_identifyMan.setText(LocaleUtils.getLocalizedUserName(getActivity(), identifyMan)+"("+identifyMan.getUserID()+")");
            }

            tv_identifyDate.setText(DateUtils.formatDateZeroPadded(mInfoEntity.getIdentifyDate()));

            // Level is resolved by its code within enum type 11, while the issue type below is
            // looked up by code alone.
            SystemEnumEntity issueLevelEntity = DaoProvider.getSystemEnumRepo()
                    .queryByTypeAndCode(11, mInfoEntity.getIssueLevel());
            tv_issueLevel.setText(issueLevelEntity == null ? "" : issueLevelEntity.getName());

            SystemEnumEntity issueTypeEntity = DaoProvider.getSystemEnumRepo().findByCode(mInfoEntity.getIssueType());
            tv_issueType.setText(issueTypeEntity == null ? "" : issueTypeEntity.getName());

            // Prefers the stored row, so a state changed locally, for example by
            // IssueConfirmActivity, is shown even when the intent's copy is older.
            IssueInfoEntity latestEntity = DaoProvider.getIssueInfoRepo().load(mInfoEntity.getIssueID());
            String stateString = issueStatuString(latestEntity != null ? latestEntity : mInfoEntity);
            tv_state.setText(stateString);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_issue_detail_base;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initToolBarDatas() {
        this.setTitle(this.getResources().getString(R.string.issue_detail));
    }

    @Override
    public void initView(View view) {
        tv_title = (TextView) view.findViewById(R.id.tv_issue_detail_title);
        tv_obs = (TextView) view.findViewById(R.id.tv_issue_detail_blame_team);
        tv_owner = (TextView) view.findViewById(R.id.tv_issue_detail_blame_person);
        tv_planSolveDate = (TextView) view.findViewById(R.id.tv_issue_detail_plan_solve_date);
        tv_identifyMan = (TextView) view.findViewById(R.id.tv_issue_detail_recognize_person);
        tv_identifyDate = (TextView) view.findViewById(R.id.tv_issue_detail_recognize_date);
        tv_issueLevel = (TextView) view.findViewById(R.id.tv_issue_detail_level);
        tv_issueType = (TextView) view.findViewById(R.id.tv_issue_detail_type);
        tv_state = (TextView) view.findViewById(R.id.tv_issue_detail_state);
        tv_register = (TextView) view.findViewById(R.id.tv_issue_detail_register);
        tv_registerDate = (TextView) view.findViewById(R.id.tv_issue_detail_register_date);
        detailEditText = (TextView) view.findViewById(R.id.et_issue_detail_desc);
    }

    /**
     * Maps the state codes "0", "10", "20" and "30" to their four string resources; any other code
     * yields "".
     */
    public String issueStatuString(IssueInfoEntity issueInfoEntity) {
        String stateString = "";

        switch (issueInfoEntity.getIssueState()) {
            case "0":
                stateString = getResources().getString(R.string.issue_statue_editting);
                break;
            case "10":
                stateString = getResources().getString(R.string.issue_statue_handlint);
                break;
            case "20":
                stateString = getResources().getString(R.string.issue_statue_completed);
                break;
            case "30":
                stateString = getResources().getString(R.string.issue_statue_close);
                break;
        }

        return stateString;
    }

    /**
     * After an upload finishes, reads the issue again from the local repository and updates only
     * the state label.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if (mInfoEntity != null) {
                String action = intent.getAction();
                if (TextUtils.equals(action, "com.talletia.rs.ACTION_UPLOAD_FINISH")) {
                    IssueInfoEntity entity = DaoProvider.getIssueInfoRepo().load(mInfoEntity.getIssueID());

                    String issueStatueStr = issueStatuString(entity);
                    //set issue statue string

                    tv_state.setText(issueStatueStr);
                }
            }
        }
    };

    @Override
    public void onDestroy() {

        // Nulling the field after unregistering means a second onDestroy skips the unregister
        // call.
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }

        super.onDestroy();
    }

    /**
     * Filling in onResume lets the page show database changes made while another screen was in
     * front, such as on return from the confirm screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        fillData();
    }

    @Override
    public void registerEvent() {
        // Paired with the unregister in onDestroy.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("com.talletia.rs.ACTION_UPLOAD_FINISH"));
    }
}
