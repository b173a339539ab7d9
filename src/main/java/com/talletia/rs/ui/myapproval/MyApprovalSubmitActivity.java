/*
 * Collects a pass or reject decision plus notes for one task and submits them to the server
 * through MyApprovalResultDataSubmit. The radio group's checked-change listener keeps selectType
 * in step with the chosen button's tag. The toolbar submit action builds the request and runs it
 * when the inherited workModel flag is set, with a callback that opens and closes a progress
 * dialog. On a successful result it updates the task's review fields and status, saves them to the
 * task repository, and finishes this screen and, when launched from it, the detail screen. It then
 * broadcasts ACTION_SUBMIT_SUCCESS carrying the updated task.
 */
package com.talletia.rs.ui.myapproval;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.myapproval.MyApprovalResultDataSubmit;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ToastUtil;

public class MyApprovalSubmitActivity extends BaseActivity {
    private RadioGroup approvalResult;
    private EditText approvalNotes;
    private TaskInfoEntity intentEntity;
    /**
     * Changed only by the checked-change listener; until then it stays 0, which the success
     * handler treats as a pass.
     */
    private int selectType = 0;
    private String sourceActivity;
    /**
     * Action of the broadcast sent after a successful submission, with the updated task under the
     * "taskApproval" extra.
     */
    public static final String ACTION_SUBMIT_SUCCESS = "com.talletia.rs.ui.myapproval.MyApprovalSubmitActivity.Action";



    @Override
    public int getContentView() {
        return R.layout.activity_myapproval_submit;
    }

    @Override
    public void initView() {
        approvalResult = (RadioGroup) findViewById(R.id.rg_myapproval_submit);
        approvalResult.check(R.id.rb_myapproval_submit_pass);
        approvalNotes = (EditText) findViewById(R.id.et_my_approval_submit_notes);
    }

    @Override
    public void initData() {
        // The value "MyApprovalDetailActivity" makes a successful submission also finish that
        // detail screen.
        sourceActivity = getIntent().getStringExtra("sourceActivity");
        intentEntity = (TaskInfoEntity) getIntent().getSerializableExtra("taskInfoEntity");
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.myapprovalsubmit_title);
        setRightText(R.string.submit, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                submitApprovalResult();
            }
        });
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        approvalResult.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                // Each radio button's tag must be an integer string; a missing tag or a
                // non-numeric one makes this line throw.
                selectType = Integer.parseInt(radioButton.getTag().toString());
            }
        });
    }

    private void submitApprovalResult() {
        final String notes = approvalNotes.getText().toString().trim();
        MyApprovalResultDataSubmit.MyApprovalResuleSumitRequestData requestData = new MyApprovalResultDataSubmit.MyApprovalResuleSumitRequestData();
        // The selection is sent as a string, for example "0" for the value the success handler
        // treats as a pass.
        requestData.setReviewResult("" + selectType);
        requestData.setReviewNotes(notes);
        requestData.setTask(intentEntity);
        // When workModel is false nothing is sent, and the user only sees a network-unavailable
        // toast.
        if (workModel) {
            MyApprovalResultDataSubmit submitApprovalResult = new MyApprovalResultDataSubmit(
                    requestData,
                    new ApiCallback<ResponseData>() {

                        @Override
                        public void onSuccess(ResponseData response) {
                            MyApprovalSubmitActivity.this.closeProgressDialog();
                            // A false result shows the server message, leaves the entity unchanged
                            // and keeps the screen open for another attempt.
                            if (response.getResult()) {
                                ToastUtil.showToast(ctx, R.string.taskdetailsactivity_task_complete_success);
                                // 更新任务审批状态
                                if (selectType == 0) {
                                    intentEntity.setReviewStatus(3);
                                    intentEntity.setReviewResult(0);
                                    intentEntity.setStatus(TaskInfoEntity.TaskStatusCode.COMPLETE);
                                } else if (1 == selectType) {
                                    intentEntity.setReviewStatus(2);
                                    intentEntity.setReviewResult(1);
                                    intentEntity.setStatus(TaskInfoEntity.TaskStatusCode.EXECUTING);
                                }
                                intentEntity.setReviewNotes(notes);
                                // The stored copy is updated before the screens close and the
                                // broadcast goes out, so readers of the repository already see the
                                // new review state.
                                DaoProvider.getTaskInfoRepo().update(intentEntity);
                                sendBrocastReceiver(ACTION_SUBMIT_SUCCESS);
                            } else {
                                ToastUtil.showToast(ctx, response.getMessage());
                            }
                        }

                        @Override
                        public void onError(Exception ex) {
                            // The dialog opened in onBefore is closed on both the success and the
                            // error path.
                            MyApprovalSubmitActivity.this.closeProgressDialog();
                            ToastUtil.showToast(ctx, R.string.taskdetailsactivity_task_complete_fail);
                        }

                        @Override
                        public void onBefore() {
                            MyApprovalSubmitActivity.this.showProgressDialog(MyApprovalSubmitActivity.this
                                    .getResources().getString(R.string.taskfragment_are_trying_to_load));

                        }

                        @Override
                        public ResponseData parseResponse(String data) {
                            return JsonUtils.parseObject(data, ResponseData.class);
                        }

                    });
            submitApprovalResult.execute();
        } else {
            ToastUtil.showToast(ctx, R.string.network_not_available1);
        }
    }

    // 关闭所在的两个Activity
    private void sendBrocastReceiver(String action) {
        // The detail screen is finished only when this screen was opened from it and it is still
        // registered. finish only schedules closing, so the broadcast below is still sent from
        // this activity.
        if ("MyApprovalDetailActivity".equals(sourceActivity) && MyApprovalDetailActivity.instance != null){
            MyApprovalDetailActivity.instance.finish();
        }
        MyApprovalSubmitActivity.this.finish();
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("taskApproval", intentEntity);
        sendBroadcast(intent);
    }
}
