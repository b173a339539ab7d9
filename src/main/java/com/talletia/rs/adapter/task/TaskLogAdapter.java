/*
 * Binds task log records to rows showing date, details, the acting user and an action title chosen
 * from the log type. The user is resolved through the local project user table and shown with a
 * localized name. When no match is found, the raw stored user value is shown instead. Each listed
 * log type maps to one string resource.
 */
package com.talletia.rs.adapter.task;

import android.content.Context;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.task.TaskLogEntity;
import com.talletia.rs.util.LocaleUtils;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;

public class TaskLogAdapter extends FilterableListAdapter<TaskLogEntity> {

    public TaskLogAdapter(Context context) {
        super(context, R.layout.item_task_log, new ArrayList<TaskLogEntity>());
    }

    @Override
    public void convert(ViewHolder holder, TaskLogEntity taskLogEntity) {
        // Date and details are shown as stored, with no formatting.
        holder.setText(R.id.tv_task_log_date, taskLogEntity.getUpdateDate());
        holder.setText(R.id.tv_task_log_detail, taskLogEntity.getLogDetails());
        // Kept as the fallback shown when the lookup by this same value finds no project user.
        String userName = taskLogEntity.getCreateUser();
        ProjectUserEntity user = DaoProvider.getProjectUserRepo().findById(taskLogEntity.getCreateUser());
        holder.setText(R.id.tv_task_log_username, user!=null? LocaleUtils.getLocalizedUserName(context,user):  userName);

        // A null log type, or one matching none of the listed types, leaves the name view's text
        // as it was.
        if (taskLogEntity.getLogType() != null) {
            if( taskLogEntity.getLogType()==TaskLogEntity.LogType.LOG_GET_TASK){
                holder.setText(R.id.tv_task_log_name, context.getResources().getString(R.string.receive_task_title));
            }
            else if( taskLogEntity.getLogType()==TaskLogEntity.LogType.LOG_SAVE_TASK){
                holder.setText(R.id.tv_task_log_name, context.getResources().getString(R.string.uploadDataAsyListAdapter_save_task));
            }
            else if(taskLogEntity.getLogType()==TaskLogEntity.LogType.LOG_COMPLETE_TASK){
                holder.setText(R.id.tv_task_log_name, context.getResources().getString(R.string.taskdetailsactivity_submit_task));
            }
            else if( taskLogEntity.getLogType()==TaskLogEntity.LogType.LOG_PROGRESS){
                holder.setText(R.id.tv_task_log_name, context.getResources().getString(R.string.task_details_progress_feedback));
            }
            else if( taskLogEntity.getLogType()==TaskLogEntity.LogType.LOG_DELAY){
                holder.setText(R.id.tv_task_log_name, context.getResources().getString(R.string.task_details_delay_reason_category));
            }
            else if( taskLogEntity.getLogType()==TaskLogEntity.LogType.LOG_HANG_UP){
                holder.setText(R.id.tv_task_log_name, context.getResources().getString(R.string.task_progress_hang));
            }
            else if( taskLogEntity.getLogType()==TaskLogEntity.LogType.LOG_CHANGE_USER){
                holder.setText(R.id.tv_task_log_name, context.getResources().getString(R.string.task_progress_pass_to));
            }
            else if( taskLogEntity.getLogType()==TaskLogEntity.LogType.LOG_DELETE_TASK){
                holder.setText(R.id.tv_task_log_name, context.getResources().getString(R.string.taskdetailsactivity_delete_task));
            }
            else if( taskLogEntity.getLogType()==TaskLogEntity.LogType.LOG_ADD_TASK){
                holder.setText(R.id.tv_task_log_name, context.getResources().getString(R.string.task_add_self));
            }

            // The rejected type is tested in a separate if after the chain, so it sets the title
            // independently of the branches above.
            if( taskLogEntity.getLogType()==TaskLogEntity.LogType.LOG_ONE_KEY_REJECTED){
                holder.setText(R.id.tv_task_log_name, context.getResources().getString(R.string.reject_task));
            }
        }
    }
}
