/*
 * Lets the user reply to an issue's progress: choose solved or unsolved, set a completion
 * percentage that the add and delete buttons step by 5, and enter notes and a date. Submitting
 * builds a new IssueProcessEntity from those inputs. When workModel is false, the entity is saved
 * locally, queued for upload and the issue state is changed in the database. Otherwise the issue
 * and the entity are posted to the server, and the parsed reply updates the related user, the
 * process and the issue locally. The views found in initView are used by every later handler.
 */
package com.talletia.rs.ui.project.issues;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.talletia.rs.R;
import com.talletia.rs.business.issue.IssueProgressReplyModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.project.IssueProcessEntity;
import com.talletia.rs.entity.project.IssueRelateUserEntity;
import com.talletia.rs.entity.project.IssueResultEntity;
import com.talletia.rs.entity.service.webapi.upload.AppReplyIssueRequest;
import com.talletia.rs.entity.service.webapi.upload.AppReplyIssueRespone;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.issue.ReplyIssueRequest;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.LineTextView;

public class IssueProgressReplyActivity extends BaseActivity implements View.OnClickListener{

    private RadioButton rb_issue_reply_solved, rb_issue_reply_unsolved;
    /**
     * Read from the "issueId" intent extra in initData, and used as the key for every issue,
     * process and related-user lookup on submit.
     */
    private String issueID;
    /**
     * Date line whose right text starts as the current date-time and is replaced by the date
     * picker. Its text becomes FactSolveDate in both the solved and unsolved branches.
     */
    private LineTextView mLine2;
    /**
     * Shown only while "solved" is checked, and swapped with rlUnsolved by the radio listeners.
     */
    private View llSolved;
    private View rlUnsolved;
    private EditText etIssueProgress;
    private EditText etProgressNotes;

    @Override
    public int getContentView() {
        return R.layout.activity_issue_progress_reply;
    }

    @Override
    public void initView() {
        rb_issue_reply_solved = (RadioButton) findViewById(R.id.rb_issue_reply_solved);
        rb_issue_reply_unsolved = (RadioButton) findViewById(R.id.rb_issue_reply_unsolved);
        mLine2 = (LineTextView) findViewById(R.id.line2);
        rlUnsolved = findViewById(R.id.rl_unsolved);
        etIssueProgress = (EditText) findViewById(R.id.et_issue_progress);
        findViewById(R.id.img_del).setOnClickListener(this);
        findViewById(R.id.img_add).setOnClickListener(this);
        llSolved = findViewById(R.id.ll_solved);
        etProgressNotes = (EditText) findViewById(R.id.line4);
        // Defaults the date so that a reply submitted without picking a date still carries one.
        mLine2.setRightText(DateUtils.getCurrentDateTime());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_add:
            // A blank field counts as 0. Text that is not an integer makes parseInt throw
            // NumberFormatException.
            int num = Integer.parseInt(StringUtils.isBlank(etIssueProgress.getText().toString().trim()) ? "0" : etIssueProgress.getText().toString().trim());
            // Caps the result at 100. For example, 97 gives 102, which is over 100, so "100" is
            // shown, while 40 gives "45".
            if(num+5>100)   
                etIssueProgress.setText("100");
            else
                etIssueProgress.setText(""+(num+5));
            // setText puts the cursor at the start, so it is moved back to the end of the digits.
            etIssueProgress.setSelection(etIssueProgress.getText().toString().length());   
            break;
        case R.id.img_del:
            int num0 = Integer.parseInt(StringUtils.isBlank(etIssueProgress.getText().toString().trim()) ? "0" : etIssueProgress.getText().toString().trim());
            // Floors the result at 0. For example, 20 gives "15", while 5 gives 0, which is not
            // greater than 0, so "0" is shown.
            if(num0-5>0)
                etIssueProgress.setText(""+(num0-5));
            else
                etIssueProgress.setText("0");
            etIssueProgress.setSelection(etIssueProgress.getText().toString().length());   
            break;
        }
    }

    @Override
    public void initData() {
        issueID = getIntent().getStringExtra("issueId");
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.reply_progress);
        setLeftText(R.string.issueprogressreplyactivity_close, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // The right toolbar button is the only way to submit.
        setRightText(R.string.submit, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });

    }

    /**
     * Stops if validation fails. It then builds a process record and either saves it for a later
     * upload or posts it to the server right away.
     */
    public void onRightClick() {
        if (!vertify())
            return;
        IssueInfoEntity issueInfo = DaoProvider.getIssueInfoRepo().load(issueID);
        final IssueProcessEntity itemIssueProcess = new IssueProcessEntity();
        // A new random UUID on each submit gives every reply its own key, so insertOrReplace keeps
        // earlier replies.
        itemIssueProcess.setProcessID(java.util.UUID.randomUUID().toString());
        itemIssueProcess.setProjID(DaoProvider.getAppSettingRepo().getProjId());
        itemIssueProcess.setIssueID(issueID);
        itemIssueProcess.setReplyMan(mCurrentDomainInfo.getUserId());
        itemIssueProcess.setReplyDate(DateUtils.getCurrentDateTime());
        itemIssueProcess.setProcessInfo(etProgressNotes.getText().toString());
        itemIssueProcess.setUpdateDate(DateUtils.getCurrentDateTime());
        // "Solved" forces the percentage to "100" and ignores the field. "Unsolved" uses the typed
        // value that vertify has already checked.
        if (rb_issue_reply_solved.isChecked()) {
            itemIssueProcess.setIsSolved(true);
            itemIssueProcess.setSolvePercent("100");
            itemIssueProcess.setFactSolveDate(mLine2.getRightText().toString());

        } else {
            itemIssueProcess.setIsSolved(false);
            itemIssueProcess.setSolvePercent(etIssueProgress.getText().toString().trim());
            itemIssueProcess.setFactSolveDate(mLine2.getRightText().toString());
        }

        // Offline path: everything is written locally, and the upload service sends it later.
        if (!workModel) { // 离线模式
            DaoProvider.getIssueProcessRepo().insertOrReplace(itemIssueProcess);
            addUploadTable(itemIssueProcess);
            // The issue state becomes "20" for a solved reply and "10" for an unsolved one.
            if (rb_issue_reply_solved.isChecked())
                issueInfo.setIssueState("20");
            else
                issueInfo.setIssueState("10");
            DaoProvider.getIssueInfoRepo().update(issueInfo);
            // Closes at once; the upload itself runs in the service started by addUploadTable.
            finish();
        } else {

            // The dialog stays up until onError or onSuccess closes it.
            showProgressDialog(getResources().getString(R.string.issue_being_processed));

            AppReplyIssueRequest appSaIssueRequest = new AppReplyIssueRequest();
            // Sends the issue as loaded from the database, with its state not yet changed.
            appSaIssueRequest.setIssue(issueInfo);
            appSaIssueRequest.setIssueProcess(itemIssueProcess);
            new ReplyIssueRequest(appSaIssueRequest, new ApiCallback<Object>() {

                @Override
                public void onBefore() {
                }

                @Override
                public void onError(Exception ex) {
                    prompt(IssueProgressReplyActivity.this.getResources()
                            .getString(R.string.issue_server_error));
                    closeProgressDialog();
                }

                @Override
                public void onSuccess(Object result) {
                    closeProgressDialog();
                    prompt(IssueProgressReplyActivity.this.getResources()
                            .getString(R.string.issue_detail_feedback_success));
                    finish();
                }

                @Override
                public Object parseResponse(String fromServerJson) {

                    AppReplyIssueRespone appReplyIssueRespone = JsonUtils
                            .parseObject(fromServerJson, AppReplyIssueRespone.class);

                    IssueResultEntity issueState = appReplyIssueRespone.getIssueState();

                    IssueRelateUserEntity superioUser = DaoProvider
                            .getIssueRelateUserRepo().queryByIssueId(issueID);
                    superioUser.setIsNextHandler(issueState.getIsNextHandler());
                    DaoProvider.getIssueRelateUserRepo().update(superioUser);

                    // Overwrites the typed notes, so the locally stored row holds the server's
                    // text.
                    itemIssueProcess.setProcessInfo(issueState.getProcessInfo());

                    DaoProvider.getIssueProcessRepo().insertOrReplace(itemIssueProcess);

                    IssueInfoEntity issue = DaoProvider
                            .getIssueInfoRepo().load(issueID);
                    // A null status from the server falls back to "20", whatever radio button was
                    // checked.
                    if (issueState.getStatus() != null)
                        issue.setIssueState(issueState.getStatus());
                    else
                        issue.setIssueState("20");

                    DaoProvider.getIssueInfoRepo().update(issue);

                    return null;
                }
            }).postJson();

        }
    }

    /**
     * Stores the record in the upload table, starts the upload service through the intent from
     * IntentFactory, and tells the user the task is queued.
     */
    private void addUploadTable(IssueProcessEntity itemIssueProcess) {
        IssueProgressReplyModel.saveIssueProcessToUploadTable(itemIssueProcess);
        ctx.startService(IntentFactory.uploadIntent(ctx));
        prompt(ctx.getResources().getString(R.string.save_task_add_in_upload_queue));
    }

    /**
     * Only an unsolved reply needs a percentage. It fails when the field is blank or holds a value
     * over 100, so "120" is rejected and "80" passes. A solved reply always passes.
     */
    private boolean vertify() {
        if (rb_issue_reply_unsolved.isChecked()) {
            if (StringUtils.isBlank(etIssueProgress.getText().toString().trim())) {
                prompt(getResources().getString(R.string.fill_out_completed_progress));
                return false;
            } else if (Integer.valueOf(etIssueProgress.getText().toString().trim()) > 100) {
                prompt(getResources().getString(R.string.completion_rate_greater_than));
                return false;
            } else
                return true;
        }

        return true;
    }

    @Override
    public void registerEvent() {
        // The two radio buttons are kept exclusive by hand. Checking one unchecks the other, and
        // each listener acts only when isChecked is true, so the uncheck it triggers does nothing
        // and no loop starts.
        rb_issue_reply_unsolved.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_issue_reply_solved.setChecked(!isChecked);
                    // The date line is hidden here, but its text is still saved as FactSolveDate
                    // for an unsolved reply.
                    mLine2.setVisibility(View.GONE);
                    // Clears the percentage each time "unsolved" is chosen, so a value must be
                    // entered again before vertify passes.
                    etIssueProgress.setText("");
                    rlUnsolved.setVisibility(View.VISIBLE);
                    llSolved.setVisibility(View.GONE);
                }
            }
        });
        rb_issue_reply_solved.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_issue_reply_unsolved.setChecked(!isChecked);
                    mLine2.setVisibility(View.VISIBLE);
                    rlUnsolved.setVisibility(View.GONE);
                    llSolved.setVisibility(View.VISIBLE);
                }
            }
        });
        // The picker attached to the date line writes the chosen date into its right text, and
        // onRightClick reads that text.
        DateUtils.bindRightDatePicker(ctx, mLine2, new DateUtils.DateSelectListener() {

            @Override
            public void onDateSelected(String date) {
                mLine2.setRightText(date);
            }
        });

    }

}
