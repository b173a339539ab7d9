/*
 * An assignment dialog that is built through newInstance, which stores obsId, the selected tasks
 * and selectType in the arguments that onCreate reads back. The dialog shows a planned start date,
 * defaulting to today, and, unless selectType is 0, a person picker scoped to obsId. The picker's
 * result arrives in onActivityResult and sets userId. The OK button requires a date and, when the
 * picker is visible, a chosen person, then calls TaskReceiveModel.submitTaskAssign with the tasks,
 * userId and date.
 */
package com.talletia.rs.ui.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.talletia.rs.R;
import com.talletia.rs.business.task.TaskReceiveModel;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.task.TaskReceiveEntity;
import com.talletia.rs.ui.base.BaseLogDialogFragment;
import com.talletia.rs.ui.project.issues.IssueCommListActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.view.LineTextChooseView;
import com.talletia.rs.view.LineTextView;

import java.io.Serializable;
import java.util.List;

public class TaskAssignDialogFragment extends BaseLogDialogFragment {

    private String obsId;
    private String userId;
    public ClickCallback onClickListener;

    private LineTextView startTimeView;
    private LineTextChooseView chooseView;

    private List<TaskReceiveEntity> selectedList;
    private int selectType;
    private com.talletia.rs.view.other.LineTextChooseView mDelayReasonChoose;

    /**
     * Kept public and empty so the framework can recreate the fragment; its state has to come
     * through the arguments set in newInstance.
     */
    public TaskAssignDialogFragment() {

    }

    /**
     * The list is stored through a cast to Serializable, so the list passed in must be
     * serializable or the cast throws.
     */
    public static TaskAssignDialogFragment newInstance(String obsId, List<TaskReceiveEntity> selectList, int selectType) {
        TaskAssignDialogFragment fragment = new TaskAssignDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("obsId", obsId);
        bundle.putInt("selectType", selectType);
        bundle.putSerializable("selectList", (Serializable) selectList);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Shows the fragment through the activity's support fragment manager under the tag
     * "showDialog".
     */
    public static void showDialog(FragmentActivity context, TaskAssignDialogFragment newFragment) {
        newFragment.show(context.getSupportFragmentManager(), "showDialog");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick with request code 14 updates the person; a cancelled pick keeps
        // the previous name and userId.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 14) {
            KeyValueEntity selected = data.getParcelableExtra("SELECTED_ITEM");
            if (selected != null) {
                chooseView.setRightText(selected.value);
                userId = selected.key;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments from newInstance; without them getArguments returns null and the
        // next line throws.
        Bundle bundle = getArguments();
        obsId = bundle.getString("obsId");
        selectedList = (List<TaskReceiveEntity>) bundle.getSerializable("selectList");
        selectType = bundle.getInt("selectType");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        View dateView = LayoutInflater.from(activity).inflate(R.layout.dialog_assign_task, null);

        startTimeView = (LineTextView) dateView.findViewById(R.id.ltv_dialog_assign);
        startTimeView.setLeftText(R.string.task_plan_start_time);
        // The date always starts as today; selectType only decides whether the person picker is
        // shown.
        startTimeView.setRightText(DateUtils.getTodayDate());
        startTimeView.applyDefaultStyle();
        chooseView = (LineTextChooseView) dateView.findViewById(R.id.ltv_dialog_assign_person);
        chooseView.applyChooseStyle();
        if (selectType == 0) {
            chooseView.setVisibility(View.GONE);
        }

        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateUtils.bindDatePicker(activity, startTimeView, new DateUtils.DateSelectListener() {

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
                Intent intent = new Intent(activity, IssueCommListActivity.class);
                intent.putExtra("title", R.string.choose_person);
                intent.putExtra("DATA_TYPE", 14);
                // The person list is narrowed by obsId from the arguments, and request code 14
                // matches the DATA_TYPE sent.
                intent.putExtra("obsId", obsId);
                startActivityForResult(intent, 14);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dateView);
        // The null listener only creates the button. The real click handler is attached in onShow
        // below, because a listener given to the builder would close the dialog even when
        // validation fails.
        builder.setPositiveButton(R.string.dialog_ok, null);
        final DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String startTime = startTimeView.getRightText().toString();
                // Returning early keeps the dialog open with its inputs, so the user can correct
                // them.
                if (TextUtils.isEmpty(startTime)) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.task_assign_time_toast), Toast.LENGTH_LONG).show();
                    return;
                } else if (selectType != 0 && TextUtils.isEmpty(chooseView.getRightText().toString())) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.task_assign_person_toast), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // userId is null when the picker is hidden (selectType 0) or was never used.
                    TaskReceiveModel.submitTaskAssign(activity, selectedList, userId, startTime);
                    dialog.dismiss();
                }

            }
        };
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alertDialog = builder.create();
        // getButton only returns the button once the dialog exists on screen, so the override is
        // installed when the dialog is shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        okListener.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
        });
        return alertDialog;
    }

    /**
     * Declares no methods; setOnClickListener just stores an instance in the public field.
     */
    public interface ClickCallback {

    }

    public void setOnClickListener(ClickCallback onClickListener) {
        this.onClickListener = onClickListener;
    }

}
