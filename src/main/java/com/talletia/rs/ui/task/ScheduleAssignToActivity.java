/*
 * A full-screen form for scheduling the selected receive tasks. The user sets a planned start date
 * and, unless selectType is 0, picks a responsible team. The toolbar's submit action then passes
 * the list, the team's obsId and the date to TaskReceiveModel.submitScheduleAssign and closes the
 * screen. initView reads the extras and fills in defaults, and the team picker reports back
 * through onActivityResult, which stores the chosen key in obsId for submit.
 */
package com.talletia.rs.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talletia.rs.R;
import com.talletia.rs.business.task.TaskReceiveModel;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.task.TaskReceiveEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.project.issues.IssueCommListActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.LineTextChooseView;
import com.talletia.rs.view.LineTextView;

import java.util.List;

public class ScheduleAssignToActivity extends BaseActivity {

    private String obsId;
    private String userId;

    private LineTextView startTimeView;
    private LineTextChooseView chooseView;

    private List<TaskReceiveEntity> selectedList;
    private int selectType;


    @Override
    public int getContentView() {
        return R.layout.activity_task_assign_to_schedule;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.assign_person);
        setRightText(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty date is reported first. The team is only required when selectType is
                // not 0, which is also when the chooser is visible; a missing extra (-1) therefore
                // makes it required.
                String startTime = startTimeView.getRightText().toString();

                if (TextUtils.isEmpty(startTime)) {
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.task_assign_time_toast), Toast.LENGTH_LONG).show();
                    return;
                } else if (selectType != 0 && (TextUtils.isEmpty(chooseView.getRightText().toString()))) {
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.task_assign_person_toast), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // The null is passed in place of a user id; obsId is whatever the team picker
                    // last returned, or null if it was never used.
                    TaskReceiveModel.submitScheduleAssign(ctx, selectedList, obsId, null, startTime);
                    finish();
                    // Both exits use this same slide-out animation, with no enter animation.
                    overridePendingTransition(0, R.anim.buttom_out_top);
                }
            }
        });
        setLeftText(R.string.common_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.buttom_out_top);
            }
        });
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // -1 when the extra is absent, which counts like types 1 and 2 for the team check but not
        // for the default date.
        selectType = intent.getIntExtra("selectType", -1);
        selectedList = (List<TaskReceiveEntity>) intent.getSerializableExtra("selectedList");
        startTimeView = (LineTextView) findViewById(R.id.ltv_dialog_assign);
        startTimeView.setLeftText(R.string.task_plan_start_time);
        startTimeView.applyDefaultStyle();
        // For types 1 and 2, the default is the date TaskReceiveModel derives from the selected
        // list, cut to its date part; an empty result, or any other type, falls back to today.
        if (selectType == 1 || selectType == 2) {
            String planStartDate = TaskReceiveModel.getSelectListDate(selectedList);
            if (!StringUtils.isEmpty(planStartDate)) {
                startTimeView.setRightText(DateUtils.toDateOnly(planStartDate));
            } else {
                startTimeView.setRightText(DateUtils.getTodayDate());
            }
        } else {
            startTimeView.setRightText(DateUtils.getTodayDate());

        }

        chooseView = (LineTextChooseView) findViewById(R.id.ltv_dialog_assign_person);
        chooseView.applyChooseStyle();
        chooseView.setLeftText(getResources().getString(R.string.responsibility_team));
        // Hiding the chooser for type 0 goes together with the submit check, which skips the team
        // requirement for that type.
        if (selectType == 0) {
            chooseView.setVisibility(View.GONE);
        }

        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateUtils.bindDatePicker(ctx, startTimeView, new DateUtils.DateSelectListener() {
                    @Override
                    public void onDateSelected(String dateString) {
                        startTimeView.setRightText(dateString);
                    }
                });
            }
        });

        chooseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 17 matches the DATA_TYPE sent, and onActivityResult only handles
                // that code.
                Intent intent = new Intent(ctx, IssueCommListActivity.class);
                intent.putExtra("title", R.string.responsibility_team);
                intent.putExtra("DATA_TYPE", 17);
                startActivityForResult(intent, 17);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick keeps the previous team and obsId; only a non-null SELECTED_ITEM
        // replaces the shown name and the key.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 17) {
            KeyValueEntity selected = data.getParcelableExtra("SELECTED_ITEM");
            if (selected != null) {
                chooseView.setRightText(selected.value);
                obsId = selected.key;
            }
        }
    }


}
