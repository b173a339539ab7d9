/*
 * Lets the user report progress on a task or complete it, either as a percentage or, when lgtType
 * is 4, as a completed quantity. The task and mode flags come from the launching intent, and
 * initTaskInfo fills the form from that task and its saved history. On save, refreshTaskInfo
 * validates the input, writes it onto taskInfoEntity and saves a TaskDelayEntity record locally.
 * Online mode then submits and waits for a broadcast, which TaskActionReceiver turns into a prompt
 * and usually a close; offline mode queues the task and closes at once.
 */
package com.talletia.rs.ui.logistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.business.logistics.LogisticsListModel;
import com.talletia.rs.business.task.SubmintTaskModel;
import com.talletia.rs.business.task.TaskProgressReplyModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.task.TaskDelayEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskInfoExtraEntity;
import com.talletia.rs.entity.task.WorkItemFormEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.project.issues.IssueCommListActivity;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.LineTextChooseView;
import com.talletia.rs.view.LineTextView;
import com.talletia.rs.view.line.LineEditTextView;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Implements OnClickListener only for the add and subtract buttons that step the percentage; the
 * other views get anonymous listeners in initView and registerEvent.
 */
public class TaskProgressReplyActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TaskProgressReplyActivity";

    private LineTextView mLine2;
    private EditText mLine1;
    private EditText mLine5;/*自由文本形式的延迟原因*/
    private LineTextChooseView mLine41;/*选择框形式的延迟原因*/
    private LineEditTextView mLine4;
    private Button confirmBtn;
    private RelativeLayout mLine11, quanlityRelativeLayout;
    private RelativeLayout rel_issolve;
    /**
     * Chooses between the picker row (mLine41) and the text row (mLine4), both when the delay
     * views are shown and when refreshTaskInfo reads the delay reason.
     */
    private boolean isShowDelayChooseTv = false;
    /**
     * Read from the intent. It selects action 2 (complete) rather than 1 (save), pre-fills 100
     * percent, skips percentage validation and sets the actual end date to today.
     */
    private boolean isCompleteTask = false;
    /**
     * One record per screen instance, so every save from this screen reuses the guid set in
     * initData.
     */
    private TaskDelayEntity taskDelayEntity;
    private TaskInfoEntity taskInfoEntity;
    private TaskActionReceiver receiver;
    /**
     * Percentage text used when completing, when "solved" is chosen, and as the upper clamp of the
     * add button.
     */
    private static final String OverNub="100";
    private RadioGroup radioGroup;
    private RadioButton radiosolve, radiounsolve;
    /**
     * Parsed from the checked radio button's tag. 0 locks the percentage at 100 and disables the
     * step buttons; 1, the initial value, allows editing.
     */
    int selectType = 1;
    private ImageView img_del, img_add;
    private EditText completeEditTv;
    private LinearLayout totalQuantityLy;
    private TextView totalQuantityTv,unitTv;
    /**
     * Comes from the "taskType" extra and defaults to 10. The value 4 switches every branch to
     * quantity entry, and the value is also passed through to the submit calls.
     */
    private int lgtType = 0;
    private String delayReasonString = "";
    /**
     * The completed total as it was when the screen opened. Each save adds the new entry to this
     * value, not to a total that an earlier save may already have raised. With base 10 and entry
     * 2.5, every save yields 12.5, never 15.
     */
    private Double baseCompleteNumber;

    @Override
    public void initData() {
        taskInfoEntity = (TaskInfoEntity) getIntent().getSerializableExtra("TASK_INFO");
        baseCompleteNumber = taskInfoEntity == null ? null : taskInfoEntity.getCompleteNumber();
        isCompleteTask = getIntent().getBooleanExtra("isCompleteTask", false);
        // Any value other than 4 keeps the percentage form.
        lgtType = getIntent().getIntExtra("taskType", 10);
        taskDelayEntity = new TaskDelayEntity();
        taskDelayEntity.setGuid(UUID.randomUUID().toString());// 新增或重新设置guid
        // Receives the outcome of online submission from both models. It is registered here and
        // must be unregistered in onDestroy.
        receiver = new TaskActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TaskProgressReplyModel.TASK_COMPLETE_ERROR);
        filter.addAction(TaskProgressReplyModel.TASK_COMPLETE_SUCCESS);
        filter.addAction(TaskProgressReplyModel.TASK_SAVE_ERROR);
        filter.addAction(TaskProgressReplyModel.TASK_SAVE_SUEEESS);
        filter.addAction(TaskProgressReplyModel.TASK_SCAN_OCCUPY);
        filter.addAction(SubmintTaskModel.ACTION_SUBMIT_ERROR);
        filter.addAction(SubmintTaskModel.ACTION_SUBMIT_SUCCESS);
        filter.addAction(SubmintTaskModel.ACTION_TASK_ADD_QUEUE);
        filter.addAction(SubmintTaskModel.ACTION_UNFINISH_LOGISTICS);
        filter.addAction(SubmintTaskModel.ACTION_UNFINISH_WORKITEMFORM);
        filter.addAction(SubmintTaskModel.ACTION_UNFINISH_WORKDOC);
        registerReceiver(receiver, filter);

        // initTaskInfo writes into views, so it relies on initView having already bound them.
        initTaskInfo();
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.taskdetailsactivity_save_task);
        // Toolbar save does the same as the confirm button, but first copies any edited start and
        // end dates onto the task.
        setRightTextNew(R.string.addsitelogactivity_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result means validation failed or an entry was empty, and nothing is
                // submitted.
                if (refreshTaskInfo()) {
                    if (taskInfoEntity != null) {

                        // 回填编辑后的时间
                        TaskInfoExtraEntity extraEntity = DaoProvider.getTaskInfoExtraRepo().findUniqueByTask(taskInfoEntity.getTaskId());
                        // A non-empty edited date overrides the value just set by refreshTaskInfo,
                        // including today's end date on completion. Empty edited dates leave the
                        // form values in place.
                        if (extraEntity != null) {
                            BugLogger.logWithTag("CompleteTask", "taskInfoEntity actual start = " + taskInfoEntity.getActualStartDate()
                                    + " actualend = " + taskInfoEntity.getActualEndDate()
                                    + " edit start = " + extraEntity.getEditStartDate()
                                    + " edit end = " + extraEntity.getEditEndDate());
                            if (!TextUtils.isEmpty(extraEntity.getEditStartDate())) {
                                taskInfoEntity.setActualStartDate(extraEntity.getEditStartDate());
                            }
                            if (!TextUtils.isEmpty(extraEntity.getEditEndDate())) {
                                taskInfoEntity.setActualEndDate(extraEntity.getEditEndDate());
                            }
                            BugLogger.logWithTag("CompleteTask", "taskInfoEntity final, start = " + taskInfoEntity.getActualStartDate() + " end = " + taskInfoEntity.getActualEndDate());
                        }

                        // Online: show a dialog and stay open until a broadcast closes it.
                        // Offline: queue the task and close immediately, because no broadcast is
                        // awaited.
                        if (workModel) {
                            showProgressDialog(getResources().getString(R.string.taskdetailsactivity_task_saving));//提示用户：正在同步任务数据到服务器。。。
                            // The third argument is 2 when completing and 1 when saving.
                            TaskProgressReplyModel.saveOrCompleteTaskOnLine(TaskProgressReplyActivity.this, taskInfoEntity, isCompleteTask ? 2 : 1,
                                    lgtType,3);
                        } else {
                            TaskProgressReplyActivity.this.prompt(R.string.save_task_add_in_upload_queue);
                            TaskProgressReplyModel.saveOrCompleteTaskOffLine(TaskProgressReplyActivity.this,taskInfoEntity, isCompleteTask ? 2 : 1,
                                    lgtType,
                                    isCompleteTask?0:1);
                            finish();
                        }
                    } else {
                        BugLogger.logWithTag(TAG, "[WARNING] TaskInfoEntity is Null!");
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        mLine1 = (EditText) findViewById(R.id.et_task_reply_progress);
        mLine11 = (RelativeLayout) findViewById(R.id.rl_task_complete_preference);
        mLine2 = (LineTextView) findViewById(R.id.line2);
        mLine4 = (LineEditTextView) findViewById(R.id.line4);
        mLine41 = (LineTextChooseView) findViewById(R.id.ltv_task_reply_delay);
        mLine5 = (EditText) findViewById(R.id.line5);
        confirmBtn = (Button) findViewById(R.id.btn_task_progress_confirm);
        rel_issolve = (RelativeLayout) findViewById(R.id.rel_issolve);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radiosolve = (RadioButton) findViewById(R.id.radiosolve);
        radiounsolve = (RadioButton) findViewById(R.id.radiounsolve);
        quanlityRelativeLayout = (RelativeLayout) findViewById(R.id.rl_task_complete_base_preference);
        completeEditTv = (EditText) findViewById(R.id.et_task_reply_base_progress);
        totalQuantityLy = (LinearLayout) findViewById(R.id.ly_task_replay_total_quantity);
        totalQuantityTv = (TextView) findViewById(R.id.tv_task_replay_quantity);
        unitTv=(TextView)findViewById(R.id.tv_task_replay_right);
        img_del = (ImageView) findViewById(R.id.img_del);
        img_add = (ImageView) findViewById(R.id.img_add);
        img_add.setOnClickListener(this);
        img_del.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every radio button must carry a numeric tag, or the parse fails.
                RadioButton ball = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                selectType = Integer.parseInt(ball.getTag().toString());
                if (selectType == 0) {
                    // Solved forces 100 and makes the field non-focusable, so it cannot be edited,
                    // and the two buttons swap their highlight styles.
                    mLine1.setText(OverNub.replace(".",""));
                    mLine1.setFocusable(false);
                    radiosolve.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_btn_select));
                    radiounsolve.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_btn_cancel_signorout));
                    radiosolve.setTextColor(getResources().getColor(R.color.white));
                    radiounsolve.setTextColor(getResources().getColor(R.color.common_text_aaa));
                } else if (selectType == 1) {
                    // setFocusable(false) also clears focus-in-touch-mode, so both flags must be
                    // restored before the field can take touch focus again.
                    mLine1.setFocusable(true);
                    mLine1.setFocusableInTouchMode(true);
                    mLine1.requestFocus();
                    radiosolve.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_btn_cancel_signorout));
                    radiounsolve.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_btn_select));
                    radiosolve.setTextColor(getResources().getColor(R.color.common_text_aaa));
                    radiounsolve.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_task_progress_reply;
    }

    private void initTaskInfo() {
        if (isCompleteTask) {
            // Quantity mode on completion pre-fills the remaining amount. A total of 50 with 12.5
            // already done shows 37.5; with no completed number it shows the whole total.
            if(lgtType==4&&taskInfoEntity.getOutlineAllNumber()!=null) {
                if (taskInfoEntity.getCompleteNumber() != null) {
                    completeEditTv.setText(""+(taskInfoEntity.getOutlineAllNumber() - taskInfoEntity.getCompleteNumber()));
                }else{
                    completeEditTv.setText(taskInfoEntity.getOutlineAllNumber().toString());
                }
            }
            mLine1.setText(OverNub);
        }
        // Default layout: only the percentage row is visible, and the delay, end date and solved
        // rows are hidden.
        mLine11.setVisibility(View.VISIBLE);
        rel_issolve.setVisibility(View.GONE);
        mLine4.setVisibility(View.GONE);
        mLine41.setVisibility(View.GONE);
        mLine2.setVisibility(View.GONE);
        // Quantity mode swaps the percentage row for the quantity entry and a total label. The
        // unit is trimmed, and only the unit is shown when there is no total.
        if(lgtType== 4) {
            mLine11.setVisibility(View.GONE);
            quanlityRelativeLayout.setVisibility(View.VISIBLE);
            totalQuantityLy.setVisibility(View.VISIBLE);
            String unitStr = taskInfoEntity.getUnit() == null ? "" : taskInfoEntity.getUnit().trim();
            unitTv.setText(unitStr);
            totalQuantityTv.setText(taskInfoEntity.getOutlineAllNumber() == null ? unitStr : taskInfoEntity.getOutlineAllNumber() + unitStr);
        }
        // Loads the task's earlier records of type 2, the same type refreshTaskInfo saves, to show
        // as history.
        List<TaskDelayEntity> delayList = DaoProvider.getTaskDelayRepo().listByKeyAndType(taskInfoEntity.getTaskId(), 2);
        if (!StringUtils.isBlank(taskInfoEntity.getProcessReport())) {
            mLine5.setHint(taskInfoEntity.getProcessReport());
        }
        if (!ListUtils.isEmpty(delayList)) {
            // When history exists it replaces the saved process report as the hint.
            mLine5.setHint(initProcessReport(delayList));
        }
        if (!isCompleteTask && !StringUtils.isBlank(taskInfoEntity.getProcessPercent())) {
            // Strips ".0" so a stored "45.0" shows as "45"; otherwise save validation would reject
            // the '.'. The cursor is moved to the end.
            mLine1.setText(taskInfoEntity.getProcessPercent().replace(".0", ""));
            mLine1.setSelection(mLine1.getText().toString().length());
        }
        if (!StringUtils.isBlank(taskInfoEntity.getDelayReason())) {
            mLine4.setRightText(taskInfoEntity.getDelayReason());
            mLine41.setRightText(taskInfoEntity.getDelayReason());
        }
        if (!StringUtils.isBlank(taskInfoEntity.getActualEndDate())) {
            // Keeps only the text before the first 'T'. Values without a 'T' are reduced by
            // DateUtils.toDateOnly instead.
            if(taskInfoEntity.getActualEndDate().contains("T")) {
                mLine2.setRightText(taskInfoEntity.getActualEndDate().substring(0, taskInfoEntity.getActualEndDate().indexOf("T")));
            }else{
                mLine2.setRightText(DateUtils.toDateOnly(taskInfoEntity.getActualEndDate()));
            }
        }
    }

    /**
     * Builds one history entry per record. Quantity mode gives date, label and completed number;
     * otherwise the date goes on its own line, followed by the reason and the percentage. Each
     * entry ends in a newline.
     */
    private String initProcessReport(List<TaskDelayEntity> delayList) {
        StringBuffer sb = new StringBuffer();
        if(lgtType==4) {
            for (TaskDelayEntity delayEntity : delayList) {
               sb.append(DateUtils.toDateOnly(delayEntity.getUpdateDate()) + getResources().getString(R.string.task_progress_complete) + delayEntity.getCompleteNumber() + "\n");
            }
        }else {
            for (TaskDelayEntity delayEntity : delayList) {
                sb.append(DateUtils.toDateOnly(delayEntity.getUpdateDate()) + "\n" + delayEntity.getDelayReason() + "," + getResources().getString(R.string.complete_preference) + delayEntity.getCompletePct() + "%\n");
            }
        }
        return sb.toString();
    }

    /**
     * 完成时判断当前系统时间是否大于是结束时间，大于则显示延迟，否则不显示
     */
    private void isCompleteShowDelay() {
        // Both times go through DateUtils.parseDate, and the delay views appear only when now is
        // strictly later than the end date.
        Date today = DateUtils.parseDate(DateUtils.getCurrentDateTime());
        if (!StringUtils.isBlank(taskInfoEntity.getActualEndDate())) {
            Date endDate = DateUtils.parseDate(taskInfoEntity.getActualEndDate());
            if (today.compareTo(endDate) > 0) {
                // 任务计划结束时间小于当前时间，则显示延迟原因
                showDelayResponseView();
            }
        }
    }

    private boolean refreshTaskInfo() {
        // Percentage is checked only when saving outside quantity mode. Blank text, any '.', or a
        // value over 100 is rejected with a prompt: "45" passes, while "4.5" and "120" fail.
        if (!isCompleteTask&&(lgtType!=4)) {
            if (mLine1.getText().toString().trim().equals("") || mLine1.getText().toString().contains(".")) {
                prompt(R.string.input_is_not_legal);
                return false;
            } else if (Float.parseFloat(mLine1.getText().toString()) > 100) {
                prompt(R.string.input_is_not_legal);
                return false;
            }
        }
        // Reads the reason from whichever delay view isShowDelayChooseTv selects.
        if (isShowDelayChooseTv) {
            delayReasonString = mLine41.getRightText().toString();
        } else {
            delayReasonString = mLine4.getRightText().toString();
        }
        // These writes happen before the empty checks below, so a false return can leave
        // taskInfoEntity partly updated.
        taskInfoEntity.setProcessReport(mLine5.getText().toString());
        taskInfoEntity.setDelayReason(delayReasonString);
        // Completion overwrites this end date with today further down.
        taskInfoEntity.setActualEndDate(mLine2.getRightText().toString());
        taskInfoEntity.setProcessPercent(mLine1.getText().toString());

        if(lgtType==4){
            // An empty quantity returns false without a prompt.
            if(StringUtils.isEmpty(completeEditTv.getText().toString())){
                return false;
            }
            double completeNumber=baseCompleteNumber==null?0:baseCompleteNumber;
            // The record stores only this entry, while the task stores the running total.
            taskDelayEntity.setCompleteNumber(Double.parseDouble(completeEditTv.getText().toString()));
            Double t=completeNumber+Double.parseDouble(completeEditTv.getText().toString());
            // The sum is rounded half-up to two decimals, which removes binary noise. Base 10.1
            // plus 0.2 gives 10.299999999999999 as a double and is stored as 10.3.
            BigDecimal b   =   new BigDecimal(t);
            t =b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
            taskInfoEntity.setCompleteNumber(t);
        }else {
            // When completing, mLine1 already holds "100", so this check passes.
            if(StringUtils.isEmpty(mLine1.getText().toString())){
                return false;
            }
            taskInfoEntity.setProcessPercent(mLine1.getText().toString());
            taskDelayEntity.setCompletePct(mLine1.getText().toString());
        }
        if (isCompleteTask) {
            taskInfoEntity.setActualEndDate(DateUtils.getTodayDate());
        }
        // Type 2 matches the history query in initTaskInfo. The record's reason is the free-text
        // report, not the chosen delay reason.
        taskDelayEntity.setTaskId(taskInfoEntity.getTaskId());
        taskDelayEntity.setDelayType(2);
        taskDelayEntity.setDelayReason(mLine5.getText().toString());
        taskDelayEntity.setUpdateDate(DateUtils.getTodayDate());
        taskDelayEntity.setCreateUser(CurrentUser.getInstance().getUserAccount());
        // The record is saved locally before submission starts, so it is kept even if online
        // submission later fails.
        DaoProvider.getTaskDelayRepo().save(taskDelayEntity);
        return true;
    }

    /**
     * Shows exactly one of the two delay reason views, following isShowDelayChooseTv.
     */
    private void showDelayResponseView() {
        if (isShowDelayChooseTv) {
            mLine41.setVisibility(View.VISIBLE);
            mLine4.setVisibility(View.GONE);
        } else {
            mLine41.setVisibility(View.GONE);
            mLine4.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add:
                // Ignored while "solved" has the percentage locked at 100.
                if (selectType != 0) {
                    try {
                        // Steps up by 5, clamped to 100: 45 becomes 50 and 97 becomes 100. Dots
                        // are stripped first, so "4.5" is read as 45. Text that cannot be parsed,
                        // such as an empty field, is caught and leaves the field unchanged.
                        int value = Integer.parseInt(mLine1.getText().toString().replace(".", ""));
                        if ((value + 5) > 100) {
                            mLine1.setText(OverNub);
                        } else {
                            mLine1.setText("" + (value + 5));
                        }
                        mLine1.setSelection(mLine1.getText().toString().length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.img_del:
                if (selectType != 0) {
                    try {
                        int value = Integer.parseInt(mLine1.getText().toString().replace(".", ""));
                        // Steps down by 5, clamped to 0: 10 becomes 5, and both 5 and 3 become 0.
                        if ((value - 5) > 0) {
                            mLine1.setText("" + (value - 5));
                        } else {
                            mLine1.setText("0");
                        }
                        mLine1.setSelection(mLine1.getText().toString().length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        mLine2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen date goes into mLine2, which refreshTaskInfo reads as the actual end
                // date.
                DateUtils.bindDatePicker(ctx, mLine2, new DateUtils.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        mLine2.setRightText(date);
                    }
                });
            }
        });

        mLine41.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the delay reason list for this project with the current reason
                // preselected. Request code 6 is matched in onActivityResult.
                Intent reasonIntent = new Intent(TaskProgressReplyActivity.this, IssueCommListActivity.class);
                reasonIntent.putExtra("title", R.string.task_details_delay_reason_category);
                reasonIntent.putExtra("DATA_TYPE", 6);
                reasonIntent.putExtra("projId", taskInfoEntity.getProjectId());
                if (taskInfoEntity.getDelayReason() != null) {
                    reasonIntent.putExtra("SELECTED_ITEM", taskInfoEntity.getDelayReason());
                }
                startActivityForResult(reasonIntent, 6);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same save flow as the toolbar button, without copying the edited start and end
                // dates.
                if (refreshTaskInfo()) {
                    if (workModel) {
                        showProgressDialog(getResources().getString(R.string.taskdetailsactivity_task_saving));//提示用户：正在同步任务数据到服务器。。。
                        TaskProgressReplyModel.saveOrCompleteTaskOnLine(TaskProgressReplyActivity.this, taskInfoEntity, isCompleteTask ? 2 : 1,
                                lgtType,3);
                    } else {
                        TaskProgressReplyActivity.this.prompt(R.string.save_task_add_in_upload_queue);
                        TaskProgressReplyModel.saveOrCompleteTaskOffLine(TaskProgressReplyActivity.this, taskInfoEntity, isCompleteTask ? 2 : 1,
                                lgtType,isCompleteTask?0:1);
                        finish();
                    }
                }
            }
        });
        completeEditTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (lgtType == 4) {
                    if (s.toString().contains(".")) {
                        // More than two decimals are cut off, not rounded: "1.234" becomes "1.23".
                        // setText re-enters this watcher, and that second pass sees the shortened
                        // text.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            completeEditTv.setText(s);
                            completeEditTv.setSelection(s.length());
                        }
                    }
                    // substring(0) is the whole string, so only a lone "." matches. It becomes
                    // "0." with the cursor after the dot.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        completeEditTv.setText(s);
                        completeEditTv.setSelection(2);
                    }
                    // A leading zero not followed by '.' collapses the field to "0": "05" becomes
                    // "0", while "0.5" is kept.
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            completeEditTv.setText(s.subSequence(0, 1));
                            completeEditTv.setSelection(1);
                            return;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 6 is handled; every result still reaches super.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 6://延迟原因
                        if (data.getSerializableExtra("SELECTED_ITEM") != null) {
                            KeyValueEntity kvItem = (KeyValueEntity) data.getSerializableExtra("SELECTED_ITEM");
                            // Both delay views get the chosen value, so whichever one is shown,
                            // and later read on save, has it.
                            mLine4.setRightText(kvItem.value);
                            mLine41.setRightText(kvItem.value);
                        }
                        break;
                }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class TaskActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionString = intent.getAction();
            BugLogger.logWithTag(TAG, "actionString = " + actionString);
            // The progress dialog is closed before any branch runs, so every broadcast ends the
            // waiting state.
            closeProgressDialog();
            if (actionString.equals(TaskProgressReplyModel.TASK_SAVE_ERROR)) {//保存失败
                prompt(R.string.taskdetailsactivity_task_save_fail);
                return;
            } else if (actionString.equals(TaskProgressReplyModel.TASK_SAVE_SUEEESS)) {//保存成功
                finish();
                prompt(R.string.taskdetailsactivity_task_save_success);
                return;
            } else if (actionString.equals(TaskProgressReplyModel.TASK_COMPLETE_ERROR)) {//完成失败
                prompt(R.string.taskdetailsactivity_task_complete_fail);
                return;
            } else if (actionString.equals(TaskProgressReplyModel.TASK_COMPLETE_SUCCESS)) {//完成成功
                finish();
                prompt(R.string.taskdetailsactivity_task_complete_success);
                return;
            } else if (actionString.equals(TaskProgressReplyModel.TASK_OFFLINE_TOAST)) {//脱网输入提示
                prompt(R.string.save_task_add_in_upload_queue);
                finish();
                return;
            } else if (actionString.equals(TaskProgressReplyModel.TASK_SCAN_OCCUPY)) {
                prompt(R.string.taskdetailsactivity_task_complete_success);
                finish();
            } else if (actionString.equals(SubmintTaskModel.ACTION_SUBMIT_SUCCESS)) { //提交任务成功的action
                prompt(R.string.taskdetailsactivity_task_save_success);
                finish();
            } else if (actionString.equals(SubmintTaskModel.ACTION_SUBMIT_ERROR)) { //提交任务失败的action
                // A server message, when present, is shown first. Status -105 then shows the
                // workload toast, -120 shows the repeat-save message and closes the screen, and
                // any other status shows the general failure.
                if (intent.getExtras() != null && intent.getExtras().getString("errorMsg") != null) {
                    prompt(intent.getExtras().getString("errorMsg"));
                }
                if (intent.getExtras() != null && intent.getExtras().getInt("errorStatus") == -105) {
                    prompt(R.string.task_complete_work_load_toast);
                } else if (intent.getExtras() != null && intent.getExtras().getInt("errorStatus") == -120) {
                    prompt(R.string.taskdetailsactivity_task_save_repeat);
                    finish();
                } else {
                    prompt(R.string.taskdetailsactivity_task_save_fail);
                }
            } else if (actionString.equals(SubmintTaskModel.ACTION_TASK_ADD_QUEUE)) { //任务加入上传队列的action
                prompt(R.string.save_task_add_in_upload_queue);
                finish();
            } else if (actionString.equals(SubmintTaskModel.ACTION_UNFINISH_LOGISTICS)) {
                // The status arrives under the "errorMsg" key as one of the strings "0" to "3",
                // and each one maps to its own prompt.
                String status = intent.getExtras().getString("errorMsg");
                if (status.equals("0")) {
                    prompt(R.string.lgt_enable_complete_task_toast);
                } else if (status.equals("1")) {
                    prompt(R.string.lgt_dialog_uncomplete_message);
                    //刷新物料单
                    if (workModel) {
                        // Only in online mode: opens a dialog and refreshes DN data when the query
                        // returns a list. A later broadcast closes the dialog through the call at
                        // the top of onReceive.
                        showProgressDialog("正在同步未扫码的物料DN...");
                        List<LgtDnScanEntity> lgtDnScanEntities = TaskProgressReplyModel.querySubmitLgtDnScanList(taskInfoEntity, 20);
                        if(lgtDnScanEntities!=null) {
                            LogisticsListModel.refreshDNDataByBarcode(TaskProgressReplyActivity.this, taskInfoEntity, lgtDnScanEntities);
                        }
                    }
                } else if (status.equals("2")) {
                    prompt("同步DN数据失败");
                } else if (status.equals("3")) {
                    prompt("同步DN数据成功");
                }
            } else if (actionString.equals(SubmintTaskModel.ACTION_UNFINISH_WORKITEMFORM)) {
                // Names the unfinished form and field in the formatted prompt.
                WorkItemFormEntity formEntity = (WorkItemFormEntity) intent.getExtras().get("workItemForm");
                WorkItemFormFieldEntity fieldEntity = (WorkItemFormFieldEntity) intent.getExtras().get("WorkItemFormFieldEntity");
                prompt(String.format(getString(R.string.taskdetailsactivity_validate_isComplete), formEntity.getTitle() + "  " + fieldEntity.getName()));
            } else if (actionString.equals(SubmintTaskModel.ACTION_UNFINISH_WORKDOC)) {
                prompt(R.string.task_finish_work_doc_toast);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in initData, so no broadcast reaches a destroyed activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
