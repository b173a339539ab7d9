package com.talletia.rs.ui.site.issues;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.ui.project.issues.NewIssuesRegistActivity;

/**
 * Hosts the three feedback forms in fl_content and routes the toolbar submit to whichever form is
 * shown. The fourth option switches to the new-issue screen instead.
 */
public class IssueFeedbackMainActivity extends BaseActivity {
    private RadioGroup mRadioGroup;

    private BaseFragment baseFragment;

    /**
     * Mirrors the checked radio button. Values 0 to 2 select a fragment, and 3 opens
     * NewIssuesRegistActivity.
     */
    private int selected = 0;

    private IssueInfoEntity issueInfo;

    private String siteIssueId;
    @Override
    public int getContentView() {
        return R.layout.activity_isssue_feedback_main;
    }

    @Override
    public void initData() {
        mRadioGroup.check(R.id.rb_issue_feedback_main_0);
        siteIssueId = getIntent().getStringExtra("issueId");
        // A missing or empty issueId leaves issueInfo null, and that null is passed to every
        // fragment.
        if(!TextUtils.isEmpty(siteIssueId)){
            issueInfo = DaoProvider.getIssueInfoRepo().load(siteIssueId);
        }
        // The first form is shown explicitly so it appears on first open.
        showFragment(0);
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.siteissue_title);
        setRightText(R.string.submit, new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                // Each cast must match the fragment that showFragment created for the same index.
                // selected and baseFragment are set together in the listener.
                switch (selected) {
                    case 0:
                        ((AgreeToAcceptFragment)baseFragment).agreeToAcceptResultSubmit();
                        break;
                    case 1:
                        ((RefusedToAcceptFragment)baseFragment).refusedToAcceptResultSubmit();
                        break;
                    case 2:
                        ((TransferFragment)baseFragment).transferResultSubmit();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_issue_feedback_main);

    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_issue_feedback_main_0:
                        selected = 0;
                        showFragment(0);
                        break;
                    case R.id.rb_issue_feedback_main_1:
                        selected = 1;
                        showFragment(1);
                        break;
                    case R.id.rb_issue_feedback_main_2:
                        selected = 2;
                        showFragment(2);
                        break;
                    case R.id.rb_issue_feedback_main_3:
                        selected = 3;
                        // issueInfo is forwarded under "siteIssueInfo", and this activity finishes
                        // so going back does not return here.
                        startActivity(new Intent(ctx,NewIssuesRegistActivity.class).putExtra("siteIssueInfo",issueInfo));
                        finish();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Each call builds a new fragment, so text typed into the previous form is lost. An index
     * outside 0 to 2 reuses the current baseFragment.
     */
    public void showFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        if (index == 0) {
            baseFragment = new AgreeToAcceptFragment();
        } else if (index == 1) {
            baseFragment = new RefusedToAcceptFragment();
        } else if (index == 2) {
            baseFragment = new TransferFragment();
        }
        // Every fragment reads the issue from this same key.
        bundle.putSerializable("siteIssueInfo", issueInfo);
        baseFragment.setArguments(bundle);
        ft.replace(R.id.fl_content, baseFragment);
        ft.commit();
    }
}
