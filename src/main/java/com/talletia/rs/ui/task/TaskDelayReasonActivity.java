/*
 * Lets the user record why a task is being delayed (delayType 0) or suspended (any other value),
 * then saves that record and the task's new status. For a delay, the user picks a new expected end
 * date from a calendar popup. For either kind, the user picks a reason category in
 * IssueCommListActivity and may type a free-text explanation. The date handler and the category
 * result handler enable the toolbar submit only when the required choices are valid.
 * submitTaskDelay saves the record, task status and log locally first, then either queues an
 * upload or sends a request whose failure also queues it, and finally leaves the screen.
 */
package com.talletia.rs.ui.task;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.talletia.rs.R;
import com.talletia.rs.business.task.TaskDelayModel;
import com.talletia.rs.business.task.TaskLogModel;
import com.talletia.rs.business.task.TaskProgressReplyModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.service.webapi.upload.TaskInfoRequest;
import com.talletia.rs.entity.task.TaskDelayEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskLogEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.task.OverdueOrSuspendedTaskRequest;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.project.issues.IssueCommListActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.LineTextChooseView;
import com.talletia.rs.view.LineTextView;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The delay date row and the category row both use the task_delay_reason_required string as their
 * "nothing chosen" right text. The enable checks and submitTaskDelay compare against that string,
 * so changing the placeholder means changing every comparison.
 */
public class TaskDelayReasonActivity extends BaseActivity {

    /**
     * Expected-end-date row, used only when delayType is 0.
     */
    private LineTextView mLine2;
    /**
     * Reason-category row; its right text shows the chosen category's display value.
     */
    private LineTextChooseView mLine41;
    /**
     * Optional free-text reason; saved both in the delay record and in the task log.
     */
    private EditText mLine5;
    private Button confirmBtn;
    /**
     * Record built across the screen's lifetime: taskId in initData, category in onActivityResult,
     * the rest in submitTaskDelay.
     */
    private TaskDelayEntity taskDelayEntity;
    private boolean isCompleteTask = false;
    private TaskInfoEntity taskInfoEntity;
    private int delayType;
    private String sourceActivity;
    /**
     * Passed in by the caller and handed back to NewTaskDetailActivity unchanged.
     */
    private int clickIndex;
    private int lgtType = 0;

    /**
     * Builds one two-line block per earlier record: the reason, then the expected-date label and
     * zero-padded plan end date. For example, two records give four lines, each ending in a
     * newline. An empty list gives an empty string, but the only caller skips empty lists.
     */
    private String initProcessReport(List<TaskDelayEntity> datas) {
        StringBuffer messageHis = new StringBuffer();
        for (TaskDelayEntity entity : datas) {
            messageHis.append(entity.getDelayReason() + "\n" +
                    getResources().getString(R.string.task_expect_data) + " " + DateUtils.formatDateZeroPadded(entity.getPlanEndDate()) + "\n");
        }
        return messageHis.toString();
    }

    /**
     * Shows the earlier delay records of the task as hint of the reason field.
     */
    private void initTaskInfo() {
        // Only records of the same kind (delay or suspension) for this task are listed. If any
        // exist, their history replaces the generic optional hint set just before in initData.
        List<TaskDelayEntity> datas = DaoProvider.getTaskDelayRepo().listByKeyAndType(taskInfoEntity.getTaskId(), delayType);
        if (!ListUtils.isEmpty(datas)) {
            this.mLine5.setHint(initProcessReport(datas));
        }
    }

    @Override
    public void initToolBarDatas() {
        // initData branches on delayType, and it is set only here, so this method must run before
        // initData.
        delayType = getIntent().getIntExtra("delayType", 0);
        setRightText(R.string.submit, R.color.common_text_aaa, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTaskDelay();
            }

        });
        // Submit starts disabled; only the date handler and the category result handler turn it
        // on.
        setRightTextEnable(false);
        super.initToolBarDatas();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_task_progress_reply;
    }

    @Override
    public void initView() {
        // setCompoundDrawables draws a drawable using its own bounds, so the required marker is
        // sized to its intrinsic dimensions first. Without this it would not appear.
        Drawable drawable = getResources().getDrawable(R.drawable.required);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        mLine2 = (LineTextView) findViewById(R.id.line2);
        TextView tvLine2 = (TextView) mLine2.findViewById(R.id.tv1);
        tvLine2.setCompoundDrawables(null, null, drawable, null);

        mLine41 = (LineTextChooseView) findViewById(R.id.ltv_task_reply_delay);
        TextView tvLine3 = (TextView) mLine41.findViewById(R.id.tv1);
        tvLine3.setCompoundDrawables(null, null, drawable, null);


        mLine5 = (EditText) findViewById(R.id.line5);
        confirmBtn = (Button) findViewById(R.id.btn_task_progress_confirm);
        // The layout is shared with the progress-reply screen, so the task-completion preference
        // row is hidden here.
        findViewById(R.id.rl_task_complete_preference).setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        clickIndex = getIntent().getIntExtra("clickIndex", 0);
        sourceActivity = getIntent().getStringExtra("sourceActivity");
        taskInfoEntity = (TaskInfoEntity) getIntent().getSerializableExtra("TASK_INFO");
        // For a delay, both rows show the required placeholder in grey. For a suspension, the date
        // row is hidden, so only a category is needed.
        if (delayType == 0) {
            setTitle(R.string.task_details_delay_reason_category);
            mLine41.setLeftText(getResources().getString(R.string.task_details_delay_reason_category));
            TextView tv2 = (TextView) mLine2.findViewById(R.id.tv2);
            tv2.setText(getResources().getString(R.string.task_delay_reason_required));
            tv2.setTextColor(getResources().getColor(R.color.common_text_aaa));

            TextView tv21 = (TextView) mLine41.findViewById(R.id.tv2);
            tv21.setText(getResources().getString(R.string.task_delay_reason_required));
            tv21.setTextColor(getResources().getColor(R.color.common_text_aaa));
        } else {
            setTitle(R.string.task_hang_up_reason);
            mLine2.setVisibility(View.GONE);
            mLine41.setVisibility(View.VISIBLE);
            mLine41.setLeftText(getResources().getString(R.string.task_hang_up_reason));
        }
        mLine5.setHint(getResources().getString(R.string.task_delay_reason_optional));
        taskDelayEntity = new TaskDelayEntity();
        // Without TASK_INFO, the record gets no taskId and no history is loaded.
        if (taskInfoEntity != null) {
            taskDelayEntity.setTaskId(taskInfoEntity.getTaskId());
            initTaskInfo();
        }
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        //调整时间
        mLine2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The popup opens on today; any later check of the chosen day is done in
                // onDateSelected.
                calendarPopupWindow.setMaxDate(3);
                calendarPopupWindow.setDate(new Date());
                calendarPopupWindow.showPopup(v, getResources().getString(R.string.task_expect_data), new OnDateSelectedListener() {
                            @Override
                            public void onDateSelected(MaterialCalendarView materialCalendarView, CalendarDay calendarDay, boolean selected) {
                                calendarPopupWindow.hidePopup();
                                String selectDate = DateUtils.formatDateZeroPadded(calendarDay.getDate());
                                mLine2.setRightText(selectDate);
                                // A past date shows a warning and disables submit. Otherwise
                                // submit is enabled only if a real category is already chosen, so
                                // both fields must be valid, in either order.
                                if (DateUtils.isPastDate(mLine2.getRightText().toString())) {
                                    prompt(R.string.task_delay_reason_date_toast);
                                    setRightTextColor(R.color.common_text_aaa);
                                    setRightTextEnable(false);
                                } else {
                                    if (!StringUtils.isEmpty(mLine41.getRightText().toString()) && !getResources().getString(R.string.task_delay_reason_required).equals(mLine41.getRightText().toString())) {
                                        setRightTextColor(R.color.task_status_approval);
                                        setRightTextEnable(true);
                                    }
                                }
                            }
                        }, new OnMonthChangedListener() {
                            @Override
                            public void onMonthChanged(MaterialCalendarView materialCalendarView, CalendarDay calendarDay) {
                            }
                        }
                );
            }
        });

        mLine41.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskDelayReasonActivity.this, IssueCommListActivity.class);
                if (delayType == 0) {
                    // The picker's title matches the screen's mode: delay category or suspension
                    // reason.
                    intent.putExtra("title", R.string.task_details_delay_reason_category);
                } else {
                    intent.putExtra("title", R.string.task_hang_up_reason);
                }
                intent.putExtra("DATA_TYPE", 6);
                intent.putExtra("projId", taskInfoEntity.getProjectId());
                // Passes the previously chosen reason so the picker can mark it; onActivityResult
                // stores each new pick on the task for this purpose.
                if (taskInfoEntity.getDelayReasonID() != null) {
                    intent.putExtra("SELECTED_ITEM", taskInfoEntity.getDelayReasonID());
                }
                // Request code 6 is the one onActivityResult handles below.
                startActivityForResult(intent, 6);

            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitTaskDelay();
            }

        });
    }

    /**
     * A private no-argument helper, distinct from the framework's startActivity(Intent) called
     * inside it. When opened from NewTaskListFragment, it reopens the task detail with the updated
     * task and clickIndex; otherwise it just closes this screen.
     */
    private void startActivity() {
        if (!StringUtils.isEmpty(sourceActivity) && sourceActivity.equals("NewTaskListFragment")) {
            Intent intent = new Intent(this, NewTaskDetailActivity.class);
            intent.putExtra("TASK_INFO", taskInfoEntity);
            intent.putExtra("clickIndex", clickIndex);
            this.startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result for request code 6 is handled here; every other result goes
        // straight to the base class.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 6:
                        // A result without a selected item leaves the row and the submit state
                        // unchanged.
                        if (data.getSerializableExtra("SELECTED_ITEM") != null) {
                            KeyValueEntity entity = (KeyValueEntity) data.getSerializableExtra("SELECTED_ITEM");
                            mLine41.setRightText(entity.value);
                            taskDelayEntity.setReasonCategoryId(entity.key);
                            taskInfoEntity.setDelayReasonID(entity.key);
                            // The date is rechecked because it may have become past since it was
                            // picked; in that case submit is disabled and super is skipped.
                            if (DateUtils.isPastDate(mLine2.getRightText().toString())) {
                                prompt(R.string.task_delay_reason_date_toast);
                                setRightTextColor(R.color.common_text_aaa);
                                setRightTextEnable(false);
                                return;
                            } else {
                                // A delay needs a real date as well as the category just chosen; a
                                // suspension needs only the category.
                                if (delayType == 0) {
                                    if (!StringUtils.isEmpty(mLine2.getRightText().toString()) && !getResources().getString(R.string.task_delay_reason_required).equals(mLine2.getRightText().toString())) {
                                        setRightTextColor(R.color.task_status_approval);
                                        setRightTextEnable(true);
                                    }
                                } else {
                                    setRightTextColor(R.color.task_status_approval);
                                    setRightTextEnable(true);
                                }
                            }
                        }
                    // Case 6 has no break, so after handling a selection it continues here and
                    // also passes the result to the base class.
                    default:
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void submitTaskDelay() {
        // The delay-only checks: a missing date returns silently, and a past date returns with a
        // warning. Only a valid date becomes the plan end date.
        if (delayType == 0) {
            if (getResources().getString(R.string.task_delay_reason_required).equals(mLine2.getRightText().toString())) {
                return;
            }
            if (DateUtils.isPastDate(mLine2.getRightText().toString())) {
                prompt(R.string.task_delay_reason_date_toast);
                return;
            }
            taskDelayEntity.setPlanEndDate(mLine2.getRightText().toString());
        }
        // Both kinds require a chosen category; the toolbar and button both route here, so this
        // guards either path.
        if (StringUtils.isEmpty(mLine41.getRightText().toString()) || getResources().getString(R.string.task_delay_reason_required).equals(mLine41.getRightText().toString())) {
            return;
        }
        // A fresh GUID is set on each submit, so submitting again saves a separate record rather
        // than overwriting.
        taskDelayEntity.setGuid(UUID.randomUUID().toString());
        taskDelayEntity.setDelayType(delayType);
        taskDelayEntity.setDelayReason(mLine5.getText().toString());
        // Everything is persisted locally before any network call: the record, then the status
        // change with its log entry, then the task.
        DaoProvider.getTaskDelayRepo().save(taskDelayEntity);
        if (delayType == 0) {
            // delayed
            taskInfoEntity.setStatus(TaskInfoEntity.TaskStatusCode.DELAY);
            TaskLogModel.addTaskLog(taskInfoEntity.getTaskId(), TaskLogEntity.LogType.LOG_DELAY, mLine5.getText().toString());
        } else {
            // suspended
            taskInfoEntity.setStatus(TaskInfoEntity.TaskStatusCode.HANG_UP);
            TaskLogModel.addTaskLog(taskInfoEntity.getTaskId(), TaskLogEntity.LogType.LOG_HANG_UP, mLine5.getText().toString());
        }

        DaoProvider.getTaskInfoRepo().save(taskInfoEntity);
        // The request is built from the fully filled record, after its GUID, type and reason are
        // set.
        TaskInfoRequest request = TaskDelayModel.iniTaskDelayRequest(taskDelayEntity, delayType);

        // Every branch below ends in startActivity(), so the screen always closes after a valid
        // submit. When workModel is false, the record is queued for later upload with delayType
        // passed as a string.
        if (!workModel) {
            prompt(R.string.save_task_add_in_upload_queue);
            TaskProgressReplyModel.saveTaskDelayDate(this, taskDelayEntity, String.valueOf(delayType));
            startActivity();
        } else {
            ctx = this;
            new OverdueOrSuspendedTaskRequest(request, new ApiCallback<Object>() {
                @Override
                public void onBefore() {
                    showProgressDialog(getResources().getString(R.string.submiting_wait));
                }

                @Override
                public void onError(Exception e) {
                    closeProgressDialog();
                    prompt(R.string.save_task_add_in_upload_queue);
                    // A network error falls back to the same upload queue as the offline path, so
                    // the change is not lost.
                    TaskProgressReplyModel.saveTaskDelayDate(TaskDelayReasonActivity.this, taskDelayEntity, String.valueOf(delayType));
                    startActivity();
                }

                @Override
                public void onSuccess(Object result) {
                    closeProgressDialog();
                    ResponseData myResult = (ResponseData) result;
                    // A response with a false result is also queued; only a true result counts as
                    // uploaded.
                    if (myResult.getResult()) {
                        prompt(R.string.taskdetailsactivity_task_complete_success);
                    } else {
                        prompt(R.string.save_task_add_in_upload_queue);
                        TaskProgressReplyModel.saveTaskDelayDate(TaskDelayReasonActivity.this, taskDelayEntity, String.valueOf(delayType));
                    }
                    startActivity();
                }

                @Override
                public Object parseResponse(String json) {
                    // Parses the body as ResponseData, which onSuccess relies on when it casts the
                    // result.
                    return JsonUtils.parseObject(json, ResponseData.class);
                }
            }).execute();
        }
    }
}
