/*
 * Shows the queue of pending uploads, one row per UploadInfoEntity. The status string chooses the
 * action button's label, color and enabled state, the message line, and whether the progress bar
 * shows. The table name, together with the invoke method, chooses the row title. Taps on the
 * action button go to the UploadActionListener with the row's entity, and the caller decides what
 * action to take.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;

public class UploadInfoAdapter extends FilterableListAdapter<UploadInfoEntity> {
	
	/**
	 * Receives every action button tap; it is set once in the constructor.
	 */
	private UploadActionListener listener;


	public UploadInfoAdapter(Context context, UploadActionListener listener){
		super(context, R.layout.activity_data_syn_item, new ArrayList<UploadInfoEntity>());
		this.listener = listener;
	}

	@Override
	public void bindView(ViewHolder holder, final UploadInfoEntity uploadInfo) {
		TextView dataSysBinName = (TextView) holder.findView(R.id.data_sys_name);
		
		TextView errorMessageTxt = (TextView) holder.findView(R.id.errorMsg);
		ProgressBar uploadCounts = (ProgressBar) holder.findView(R.id.data_sys_pg);
		TextView downloadText = (TextView) holder.findView(R.id.data_sys_download);
		
		String status = uploadInfo.getStatus();
		// Waiting states disable the button and hide the progress bar, and both the button and the
		// message read waiting for upload.
		if ("ready".equals(status) || "wait".equals(status)) {
			downloadText.setText(R.string.uploadDataAsyListAdapter_waiting_for_upload);
			downloadText.setBackgroundResource(R.drawable.btn_workspace_cancel);
			downloadText.setTextColor(context.getResources().getColor(R.color.common_text_aaa));
			
			errorMessageTxt.setTextColor(context.getResources().getColor(R.color.common_text_aaa));
			errorMessageTxt.setText(R.string.uploadDataAsyListAdapter_waiting_for_upload);
			
			downloadText.setEnabled(false);
			uploadCounts.setVisibility(View.GONE);
		} else if ("uploading".equals(status)) {
			downloadText.setText(R.string.uploadDataAsyListAdapter_uploading);
			downloadText.setBackgroundResource(R.drawable.btn_workspace_cancel);
			downloadText.setTextColor(context.getResources().getColor(R.color.common_text_aaa));

			errorMessageTxt.setTextColor(context.getResources().getColor(R.color.common_text_aaa));
			errorMessageTxt.setText(R.string.uploadDataAsyListAdapter_uploading);

			
			downloadText.setEnabled(false);
			uploadCounts.setVisibility(View.VISIBLE);
			// Progress is updated only when both sizes are present and non-blank; otherwise the
			// bar keeps its previous value.
			if (uploadInfo.getUploadedSize() != null && !"".equals(String.valueOf(uploadInfo.getUploadedSize()))
					&& uploadInfo.getSize() != null  && !"".equals(String.valueOf(uploadInfo.getSize()))) {
				float uploadedSize = Float.valueOf(uploadInfo.getUploadedSize());
				float totalSize = Float.valueOf(uploadInfo.getSize());
				// The percentage is truncated to an int: 512 uploaded of 2048 gives 0.25 times
				// 100, so 25. A total of zero makes the float quotient infinite or NaN, which the
				// cast turns into Integer.MAX_VALUE or 0.
				int progress = (int) ((uploadedSize/totalSize)*100);
				
				uploadCounts.setProgress(progress);
			}
		} else if ("error".equals(status)) {
			// Error rows enable the button so taps reach the listener, hide the progress bar and
			// show the message line.
			Integer errorCode = uploadInfo.getErrorCode();
			errorMessageTxt.setVisibility(View.VISIBLE);
			downloadText.setEnabled(true);
			downloadText.setBackgroundResource(R.drawable.btn_workspace_add);
			downloadText.setTextColor(context.getResources().getColor(R.color.common_text_blue));
			uploadCounts.setVisibility(View.GONE);
			// The error code picks the texts. 500, 400 and 600 offer a retry with a server,
			// parameter or unknown error message, and 404 offers delete with a file-missing
			// message. Any other code keeps the previous texts.
			if (500 == errorCode) {
				downloadText.setText(R.string.uploadDataAsyListAdapter_repeate_upload);
				errorMessageTxt.setText(R.string.uploadDataAsyListAdapter_server_error);
			} else if (404 == errorCode){
				downloadText.setText(R.string.documentdetailactivity_delete);
				errorMessageTxt.setText(R.string.dataasylistadapter_file_does_not_exist);
			} else if (400 == errorCode) {
				downloadText.setText(R.string.uploadDataAsyListAdapter_repeate_upload);
				errorMessageTxt.setText(R.string.dataasylistadapter_file_param_error);
			} else if (600 == errorCode) {
				downloadText.setText(R.string.uploadDataAsyListAdapter_repeate_upload);
				errorMessageTxt.setText(R.string.dataasylistadapter_file_unknown_error);
			}
		}
		
		// The title depends on the table name and, for some tables, the invoke method; most labels
		// are followed by a colon and the entity's title.
		String tableName = uploadInfo.getTableName();
		String title = uploadInfo.getTitle();
		if ("documentinfo".equals(tableName)) {
			dataSysBinName.setText(title);
		} else if ("site_visit".equals(tableName)) {
			dataSysBinName.setText(context.getString(R.string.uploadDataAsyListAdapter_submit_site_visit_infomation)+" : "+title);
		} else if ("site_log".equals(tableName)) {
			dataSysBinName.setText(context.getString(R.string.uploadDataAsyListAdapter_submit_site_dairy)+" : "+title);
		} else if ("task_work_item_form_field_value".equals(tableName)) {
			dataSysBinName.setText(context.getString(R.string.uploadDataAsyListAdapter_submit_taskfield)+" : "+title);
		} else if ("PVINFO_ENTITY".equals(tableName)) {
			// This table shows its own name rather than a label.
			dataSysBinName.setText(tableName);
		} else {
			// The invoke method matters only for task_list, sign and CO_PO_RECORD_ENTITY; an
			// unmatched table or method leaves the title text as it was.
			String invokeMethod = uploadInfo.getInvokeMethod();
			if ("task_list".equals(tableName)) {
				if ("saveTask".equals(invokeMethod)) {
					dataSysBinName.setText(context.getString(R.string.uploadDataAsyListAdapter_save_task)+" : "+title);
				} else if ("completeTask".equals(invokeMethod)) {
					dataSysBinName.setText(context.getString(R.string.uploadDataAsyListAdapter_submit_task)+" : "+title);
				} else if ("close".equals(invokeMethod)) {
					dataSysBinName.setText(context.getString(R.string.uploadDataAsyListAdapter_close_task)+" : "+title);
				} else if ("addTask".equalsIgnoreCase(invokeMethod)) {
					dataSysBinName.setText(context.getString(R.string.task_add_self)+" : "+title);
				} else if ("beginTask".equalsIgnoreCase(invokeMethod)) {
					dataSysBinName.setText(context.getString(R.string.taskdetailsactivity_start_task)+" : "+title);
				}
			} else if ("task_log".equals(tableName)) {
				dataSysBinName.setText(context.getString(R.string.uploadDataAsyListAdapter_submit_task_log)+" : "+title);
			} else if ("scanner".equals(tableName)) {
				dataSysBinName.setText(context.getString(R.string.uploadDataAsyListAdapter_submit_site_assets)+" : "+title);
			} else if ("site_list".equals(tableName)) {
				dataSysBinName.setText(context.getString(R.string.update_site_info)+" : "+title);
			} else if ("sign".equals(tableName)) {
				if ("singIn".equals(invokeMethod)) {
					dataSysBinName.setText(context.getString(R.string.sign_in)+" : "+title);
				} else if ("singOut".equals(invokeMethod)){
					dataSysBinName.setText(context.getString(R.string.sign_out)+" : "+title);
				}
			} else if ("task_step_value".equals(tableName)) {
				// The step and issue labels are joined to the title with no separator.
				dataSysBinName.setText(context.getString(R.string.task_step_upload_step_data)+title);
			} else if ("uploadTaskStepResetDatas".equals(tableName)) {
				dataSysBinName.setText(context.getString(R.string.task_step_upload_step_reset_data)+title);
			} else if ("ISSUE_PROCESS_ENTITY".equalsIgnoreCase(tableName)) {
				dataSysBinName.setText(context.getString(R.string.task_step_upload_issue_process_data)+title);
			} else if ("ISSUE_INFO_ENTITY".equalsIgnoreCase(tableName)) {
				dataSysBinName.setText(context.getString(R.string.task_step_upload_issue_data)+title);
			} else if ("CO_PO_RECORD_ENTITY".equalsIgnoreCase(tableName)) {
				if ("delete_barcode".equals(invokeMethod)) {
					dataSysBinName.setText(context.getString(R.string.delete_record_toast)+" : "+title);
				} else if ("saveTask".equals(invokeMethod)) {
					dataSysBinName.setText(context.getString(R.string.submit_record_toast)+" : "+title);
				}
			}else if ("barcode_table".equals(tableName)) {
				dataSysBinName.setText(context.getString(R.string.instal_temp_lation_and_code)+" : "+title);
			}else if("TASK_DELAY_ENTITY".equals(tableName)){
				// The delay entry shows only its label, without the title.
				dataSysBinName.setText(context.getString(R.string.task_details_delay_reason_category));
			}
		}
		// Attached for every status, but the waiting and uploading branches disable the button, so
		// those rows cannot trigger it.
		downloadText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onActionClick(uploadInfo);
			}
		});
		
	}

	/**
	 * Called with the entity of the row whose action button was tapped.
	 */
	public interface UploadActionListener{
		void onActionClick(UploadInfoEntity uploadInfo);
	}

}
