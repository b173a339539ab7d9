/*
 * Shows a confirmation dialog for assigning the selected tasks. The user picks a plan start date,
 * which defaults to today, and, unless selectType is 0, a person chosen in IssueCommListActivity.
 * newInstance stores the list and type in the arguments, onCreate reads them back, and
 * onCreateDialog builds the views and buttons. The picker's result arrives in onActivityResult,
 * which fills the chooser text and obsId. The OK handler then checks both fields and passes the
 * list, obsId and date to TaskReceiveModel.submitScheduleAssign.
 */
package com.talletia.rs.ui.schedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
import com.talletia.rs.ui.project.issues.IssueCommListActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.view.LineTextChooseView;
import com.talletia.rs.view.LineTextView;

import java.io.Serializable;
import java.util.List;

public class ScheduleAssignDialogFragment extends DialogFragment {
    private LineTextView startTimeView;
    private LineTextChooseView chooseView;
    private com.talletia.rs.view.other.LineTextChooseView mDelayReasonChoose;
    /**
     * A value of 0 hides the person chooser and skips the person check on OK; any other value
     * makes a person required.
     */
    private int selectType;
    private List<TaskReceiveEntity> selectedList;
    /**
     * Key of the person picked in the chooser. It stays null until a pick comes back, so with
     * selectType 0 null is what gets submitted.
     */
    private String obsId;

    /**
     * The list is cast to Serializable to fit in the Bundle, so the caller must pass a List
     * implementation that is serializable; onCreate reads it back under the same key.
     */
    public static ScheduleAssignDialogFragment newInstance(List<TaskReceiveEntity> selectedList, int selectType){
        ScheduleAssignDialogFragment mScheduleAssignDialogFragment = new ScheduleAssignDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("selectType", selectType);
        bundle.putSerializable("selectList", (Serializable) selectedList);
        mScheduleAssignDialogFragment.setArguments(bundle);
        return mScheduleAssignDialogFragment;
    }

    public static void showDialog(FragmentActivity activity, ScheduleAssignDialogFragment mScheduleAssignDialogFragment){
        mScheduleAssignDialogFragment.show(activity.getSupportFragmentManager(),"showDialog");
    }

    /**
     * Handles only the pick started by the chooser click with request code 17. A cancelled result,
     * another code or a missing SELECTED_ITEM leaves the chooser text and obsId unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            if(17==requestCode){
                KeyValueEntity  mKeyValueEntity = data.getParcelableExtra("SELECTED_ITEM");
                if(mKeyValueEntity!=null){
                    chooseView.setRightText(mKeyValueEntity.value);
                    obsId = mKeyValueEntity.key;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Unchecked cast of the list that newInstance stored under "selectList".
        selectedList = (List<TaskReceiveEntity>) bundle.getSerializable("selectList");
        selectType = bundle.getInt("selectType");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_assign_task, null);
        startTimeView = (LineTextView) view.findViewById(R.id.ltv_dialog_assign);
        startTimeView.setLeftText(R.string.task_plan_start_time);
        // Prefilled with today's date so OK can succeed without opening the date picker.
        startTimeView.setRightText(DateUtils.getTodayDate());
        startTimeView.setChooseStyle();

        chooseView = (LineTextChooseView) view.findViewById(R.id.ltv_dialog_assign_person);
        chooseView.setChooseStyle();
        chooseView.setLeftText(R.string.issue_belam_team);
        // With selectType 0 the person row is hidden, and the OK handler does not require it.
        if(selectType == 0){
            chooseView.setVisibility(View.GONE);
        }

        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateUtils.bindDatePicker(
                        activity,
                        startTimeView,
                        new DateUtils.DateSelectListener() {

                            @Override
                            public void onDateSelected(String date) {
                                startTimeView.setRightText(date);
                            }
                        });
            }
        });

        chooseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(activity, IssueCommListActivity.class);
                intent.putExtra("title", R.string.choose_person);
                intent.putExtra("DATA_TYPE", 17);
                // Started from the fragment rather than the activity, so the result comes back to
                // this fragment's onActivityResult. The value 17 is both the list's DATA_TYPE and
                // the request code checked there.
                startActivityForResult(intent, 17);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setView(view);

        // Checks the input before submitting. An empty date, or an empty person name when
        // selectType is not 0, shows a toast and returns without dismissing, so the user can
        // correct it in the still-open dialog.
        final DialogInterface.OnClickListener okListener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface,
                                        int j) {
                        String startStr = startTimeView.getRightText().toString();
                        if(TextUtils.isEmpty(startStr)){
                            Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.task_assign_time_toast),Toast.LENGTH_LONG).show();
                            return;
                        }
                        if(selectType!=0){
                            String personName = chooseView.getRightText().toString();
                            if(TextUtils.isEmpty(personName)){
                                Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.task_assign_person_toast),Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        // obsId is sent as picked, or null if nothing was picked; the fourth
                        // argument is always null here.
                        TaskReceiveModel.submitScheduleAssign(activity, selectedList, obsId, null, startStr);
                        dialogInterface.dismiss();
                    }
                };
        // No listener is set here because AlertDialog dismisses itself after a button listener
        // runs. The real OK handling is attached in onShow below, where it replaces the button's
        // click handling so that only okListener decides when to dismiss.
        builder.setPositiveButton(R.string.dialog_ok, null);
        builder.setNegativeButton(R.string.dialog_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface,
                                        int i) {
                        dialogInterface.dismiss();
                    }

                });
        final AlertDialog dialog = builder.create();
        // The dialog's buttons can only be fetched once the dialog is shown, which is why the
        // override is installed in onShow.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shown) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
        });
        return dialog;
    }

    public interface AssignResultListener {
    }

    public AssignResultListener onClickListener;

    public  void setOnClickListener(AssignResultListener onClickListener) {
        this.onClickListener =  onClickListener;
    }
}
