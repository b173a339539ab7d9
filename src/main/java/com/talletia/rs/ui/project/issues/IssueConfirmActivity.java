/*
 * Lets the user close or reject an issue with a written opinion, then sends that decision to the
 * server. initView binds the views. registerEvent keeps the two radio buttons mutually exclusive
 * and makes the add image run onRightClick. That method builds a new process record from the
 * intent's "issueId", the current project id and the form, pairs it with the stored issue in a
 * request, and starts the request. The callback's parseResponse writes the server's answer into
 * the local database, and onSuccess or onError then closes the progress dialog and shows a
 * message.
 */
package com.talletia.rs.ui.project.issues;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.project.IssueProcessEntity;
import com.talletia.rs.entity.project.IssueRelateUserEntity;
import com.talletia.rs.entity.project.IssueResultEntity;
import com.talletia.rs.entity.service.webapi.upload.AppReplyIssueRequest;
import com.talletia.rs.entity.service.webapi.upload.AppReplyIssueRespone;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.issue.AppCloseIssueRequest;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.JsonUtils;

import java.util.UUID;

public class IssueConfirmActivity extends BaseActivity {

    /**
     * Free-text opinion; its text becomes the process record's info before sending.
     */
    private EditText et_issue_confirm_advice;

    /**
     * Its checked state alone decides isSolved: checked means close, anything else is treated as
     * reject.
     */
    private RadioButton rb_issue_confirm_close;

    private RadioButton rb_issue_confirm_reject;

    @Override
    public int getContentView() {

        return R.layout.activity_issue_confirm;
    }

    @Override
    public void initData() {

    }

    /**
     * Builds and sends the reply. The process record gets a random UUID as its id, so each tap
     * creates a distinct record. The issue entity is loaded from the local repository by the
     * "issueId" intent extra and is sent alongside the record.
     */
    public void onRightClick() {

        IssueProcessEntity issueProcessEntity = new IssueProcessEntity();

        String uuid = UUID.randomUUID().toString();
        issueProcessEntity.setProcessID(uuid);

        String projId = DaoProvider.getAppSettingRepo().getProjId();
        issueProcessEntity.setProjID(projId);

        String issueId = getIntent().getStringExtra("issueId");
        IssueInfoEntity issueInfoEntity = DaoProvider.getIssueInfoRepo().load(issueId);

        issueProcessEntity.setIssueID(issueId);

        // Appending "" turns the Editable into a String; an empty field gives "".
        issueProcessEntity.setProcessInfo(et_issue_confirm_advice.getText() + "");

        // Only the close button is read, so when neither button is checked isSolved is false, just
        // as for reject.
        boolean isSolved = rb_issue_confirm_close.isChecked();
        issueProcessEntity.setIsSolved(isSolved);

        // Shown before the request starts; both onSuccess and onError close it.
        showProgressDialog(getResources().getString(R.string.issue_being_processed));

        AppReplyIssueRequest appReplyIssueRequest = new AppReplyIssueRequest();
        appReplyIssueRequest.setIssue(issueInfoEntity);

        appReplyIssueRequest.setIssueProcess(issueProcessEntity);

        new AppCloseIssueRequest(appReplyIssueRequest, new ApiCallback<Object>() {
            @Override public void onBefore() {}

            // The local updates run here rather than in onSuccess, and null is returned because
            // onSuccess ignores its argument. Order: update the related-user row's next-handler
            // flag, insert the process record, then update the issue state.
            @Override public Object parseResponse(String s) {

                AppReplyIssueRespone appReplyIssueRespone = JsonUtils.parseObject(s, AppReplyIssueRespone.class);

                IssueResultEntity issueResultEntity = appReplyIssueRespone.getIssueState();

                // Looks up the relation row by the same issue id that onRightClick read from the
                // intent.
                IssueRelateUserEntity issueRelateUserEntity = DaoProvider.getIssueRelateUserRepo().queryByIssueId(issueId);
                issueRelateUserEntity.setIsNextHandler(issueResultEntity.getIsNextHandler());
                DaoProvider.getIssueRelateUserRepo().update(issueRelateUserEntity);

                // Reloads the issue instead of reusing issueInfoEntity, so the state update
                // applies to the row as currently stored.
                IssueInfoEntity issueInfo = DaoProvider.getIssueInfoRepo().load(issueId);
                // The process info saved locally is the server's text, replacing the opinion typed
                // into the form.
                issueProcessEntity.setProcessInfo(issueResultEntity.getProcessInfo());
                DaoProvider.getIssueProcessRepo().insert(issueProcessEntity);

                // A non-empty server status is stored as is; otherwise "30" is stored, which
                // IssueDetailBaseFragment shows as closed. Example: status "20" stores "20", while
                // status "" or null stores "30".
                if (!TextUtils.isEmpty(issueResultEntity.getStatus())) {
                    issueInfo.setIssueState(issueResultEntity.getStatus());
                } else {
                    issueInfo.setIssueState("30");
                }
                DaoProvider.getIssueInfoRepo().update(issueInfo);
                return  null;
            }

            @Override public void onError(Exception e) {
                IssueConfirmActivity.this.closeProgressDialog();
                IssueConfirmActivity.this
                        .prompt(IssueConfirmActivity.this.getResources().getString(R.string.issue_server_error));
            }

            @Override public void onSuccess(Object o) {
                IssueConfirmActivity.this.closeProgressDialog();
                IssueConfirmActivity.this
                        .prompt(IssueConfirmActivity.this.getResources().getString(R.string.issue_approval_success));
                IssueConfirmActivity.this.finish();
            }
        }).start();
    }

    @Override
    public void initToolBarDatas() {
        this.setTitle(this.getResources().getString(R.string.confirm_close));
        super.initToolBarDatas();
    }

    @Override
    public void initView() {
        et_issue_confirm_advice = (EditText) findViewById(R.id.et_issue_confirm_advice);
        rb_issue_confirm_close = (RadioButton) findViewById(R.id.rb_issue_confirm_close);
        rb_issue_confirm_reject = (RadioButton) findViewById(R.id.rb_issue_confirm_reject);
    }

    @Override
    public void registerEvent() {
        // Each listener unchecks the other button only when its own button becomes checked.
        // Unchecking fires the other listener with isChecked false, which does nothing, so the two
        // listeners cannot loop.
        rb_issue_confirm_close.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_issue_confirm_reject.setChecked(!isChecked);
                }
            }
        });

        rb_issue_confirm_reject.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_issue_confirm_close.setChecked(!isChecked);
                }
            }
        });

        // The add image serves as the confirm action for this screen.
        findViewById(R.id.img_add).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                IssueConfirmActivity.this.onRightClick();
            }
        });
    }
}
