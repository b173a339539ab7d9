/*
 * Builds the dialog in which a task's progress report, promised end date and delay reason are
 * edited and submitted. newInstance stores the task and a mode in the arguments, onCreate reads
 * them back, and onCreateDialog fills the form from the task. When the task's project has active
 * delay reasons in the local repository, the free-text reason is swapped for a chooser that opens
 * SingleChooseListDialogFragment with this fragment as target, and the pick comes back through
 * onActivityResult into mEntity. The OK button copies the form into the task object and passes it
 * to the OnSubmitListener.
 */
package com.talletia.rs.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.task.TaskDelayReasonEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.ui.base.BaseLogDialogFragment;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.view.other.LineTextChooseView;

import java.util.ArrayList;
import java.util.List;

public class TaskResultDialogFragment extends BaseLogDialogFragment {

	private TaskInfoEntity taskInfoEntity;
	/**
	 * Overwritten in onCreate by the "mode" argument; mode 2 hides the end date row.
	 */
	private int mMode = 2;
	public static TaskResultDialogFragment newInstance(TaskInfoEntity entity, Integer mode) {
		TaskResultDialogFragment instance = new TaskResultDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable("data", entity);
		args.putInt("mode", mode);
		instance.setArguments(args);
		return instance;
	}

	public static void showDialog(FragmentActivity activity, TaskResultDialogFragment dialog) {
		dialog.show(activity.getSupportFragmentManager(), "showDialog");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		mMode = bundle.getInt("mode");
		taskInfoEntity = (TaskInfoEntity) bundle.getSerializable("data");

	}
	/**
	 * Entry picked in the reason chooser; stays null until a pick arrives, and only then is a
	 * reason ID written on submit.
	 */
	private KeyValueEntity mEntity;
	/**
	 * Request code given to the chooser dialog and matched again in onActivityResult.
	 */
	private static final int CHOOSE_REASON_REQUEST_CODE = 108;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CHOOSE_REASON_REQUEST_CODE:
				// The chooser's setResult puts the picked KeyValueEntity under "result".
				KeyValueEntity result = data.getParcelableExtra("result");
				if (result != null) {
					mEntity = result;
					mDelayReasonChoose.setRightText(result.value);
				}
				break;
			default:
				break;
			}
		}
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.submit_task_process_dialog, null);
		final LineTextChooseView commitEndDateChoose = (LineTextChooseView) view.findViewById(R.id.commitEndDate);
		mDelayReasonChoose = (LineTextChooseView)view.findViewById(R.id.tv_delay_reason_choose);
		mDelayReasonEdit = (EditText) view.findViewById(R.id.delayReason);
		final EditText processReportEdit = (EditText) view.findViewById(R.id.processReport);
		// True only for mode 2, so every other mode keeps the end date row visible.
		if(mMode != 1 && mMode == 2){
			commitEndDateChoose.setVisibility(View.GONE);
			
		}
		
		// The chooser replaces free text only when the task has a project ID and that project has
		// at least one active delay reason.
		if(!TextUtils.isEmpty(taskInfoEntity.getProjectId()) && !ListUtils.isEmpty(DaoProvider.getTaskDelayReasonRepo().listActiveByKey(taskInfoEntity.getProjectId()))){
			mDelayReasonChoose.setVisibility(View.VISIBLE);
			mDelayReasonEdit.setVisibility(View.GONE);
		}
		
		if (!StringUtils.isBlank(taskInfoEntity.getProcessReport())) {
			processReportEdit.setText(taskInfoEntity.getProcessReport());
		}
		// The saved reason goes into both widgets, since which one is visible was decided just
		// above.
		if (!StringUtils.isBlank(taskInfoEntity.getDelayReason())) {
			mDelayReasonEdit.setText(taskInfoEntity.getDelayReason());
			mDelayReasonChoose.setRightText(taskInfoEntity.getDelayReason());
		}

		if (!StringUtils.isBlank(taskInfoEntity.getCommitEndDate())) {
			// A value with a time part keeps only the text before the first "T"; any other value
			// goes through DateUtils.toDateOnly.
			if(taskInfoEntity.getCommitEndDate().contains("T")){
				commitEndDateChoose.setRightText(taskInfoEntity.getCommitEndDate().substring(0,taskInfoEntity.getCommitEndDate().indexOf("T")));
			}else{
				commitEndDateChoose.setRightText(DateUtils.toDateOnly(taskInfoEntity.getCommitEndDate()));
			}
		}

		DateUtils.bindDatePicker(getActivity(), commitEndDateChoose, null);
		
		
		mDelayReasonChoose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The reason list is queried again on each click, and nothing opens when it comes
				// back empty.
				if(!TextUtils.isEmpty(taskInfoEntity.getProjectId())){
					List<TaskDelayReasonEntity> delayReasonList = DaoProvider.getTaskDelayReasonRepo().listActiveByKey(taskInfoEntity.getProjectId());
					if(!ListUtils.isEmpty(delayReasonList)){
						ArrayList<KeyValueEntity> mList = new ArrayList<KeyValueEntity>();
						for(TaskDelayReasonEntity delayReason : delayReasonList){
							// Each reason becomes an unchecked entry showing its category, keyed
							// by its reason category ID, which is the ID written on submit.
							KeyValueEntity entity = new KeyValueEntity();
							entity.value = delayReason.getCategory();
							entity.state = false;
							entity.key = delayReason.getReasonCategoryID();
							mList.add(entity);
						}
						SingleChooseListDialogFragment dialog = SingleChooseListDialogFragment.newInstance(R.string.task_details_delay_reason_category, mList, TaskResultDialogFragment.this, CHOOSE_REASON_REQUEST_CODE);
						SingleChooseListDialogFragment.showDialog((AppCompatActivity) getActivity(), dialog);
					}
				}
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(view);
		builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				taskInfoEntity.setProcessReport(processReportEdit.getText().toString().trim());
				// The date row's text is saved as shown, even when empty.
				String dateForCommit = commitEndDateChoose.getRightText().toString().trim();
				taskInfoEntity.setCommitEndDate(dateForCommit);
				String Reason;
				// The text field's visibility tells which input is live: GONE means the chooser is
				// in use.
				if(mDelayReasonEdit.getVisibility() == View.GONE){
					Reason = mDelayReasonChoose.getRightText().toString().trim();
					if(mEntity != null){
						// If the user keeps the loaded reason without choosing again, only the
						// reason text is written and the reason ID is left as it was.
						taskInfoEntity.setDelayReasonID(mEntity.key);
					} 
				}else{
					Reason = mDelayReasonEdit.getText().toString().trim();
				}
				taskInfoEntity.setDelayReason(Reason);
				// The listener gets the task object read in onCreate, changed in place.
				if(onClickListener!=null){
					onClickListener.onSubmit(taskInfoEntity);
				}
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}
	/**
	 * Set through setOnClickListener; with none set, OK only closes the dialog, though the task
	 * object has still been updated.
	 */
	public OnSubmitListener onClickListener;
	private EditText mDelayReasonEdit;
	private LineTextChooseView mDelayReasonChoose;

	public void setOnClickListener(OnSubmitListener listener){
		onClickListener = listener;
	}
	public interface OnSubmitListener{
		void onSubmit(TaskInfoEntity entity);
	}
}
