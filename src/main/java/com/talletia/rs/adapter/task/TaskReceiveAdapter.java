/*
 * Binds tasks awaiting receipt into rows, each with a type icon, type label, site and customer
 * codes, team and date range, and a receive button. In edit mode, tapping a row flips the task's
 * check flag and then scans the whole list to tell the listener whether every task is now checked.
 * The receive button needs a network connection. When connected, it submits the receipt under the
 * current user's ID and then adds a get-task log entry; when offline, it only shows a toast.
 */
package com.talletia.rs.adapter.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.business.TaskModel;
import com.talletia.rs.business.task.TaskLogModel;
import com.talletia.rs.business.task.TaskReceiveModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskLogEntity;
import com.talletia.rs.entity.task.TaskReceiveEntity;
import com.talletia.rs.ui.task.TaskReceiveActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.NetworkUtils;
import com.talletia.rs.util.ToastUtil;

import java.util.List;

public class TaskReceiveAdapter extends BaseAdapter {

    /**
     * The rows read from this list, and the edit-mode handler scans it after each toggle to
     * compute the all-checked state.
     */
    private List<TaskReceiveEntity> tasks;
    private Context context;
    private boolean editMode = false;
    private boolean buttonVisible = true;
    /**
     * Told after every row toggle whether all tasks are checked, so it must be non-null whenever
     * edit mode is on.
     */
    private TaskReceiveActivity.ItemCheckListener listener;

    public TaskReceiveAdapter(List<TaskReceiveEntity> task, Context context,
                              TaskReceiveActivity.ItemCheckListener listener) {
        super();
        this.tasks = task;
        this.context = context;
        this.listener = listener;
    }


    @Override
    public int getCount() {
        // A null list gives zero rows. getItem and getView index the list without a null check.
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TaskReceiveViewHolder holder;
        // Inflates a new row and caches its child views in the tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
            holder = new TaskReceiveViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_receive_new, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.ckb);
            holder.receiveButton = (Button) convertView.findViewById(R.id.btn_task_receive);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_task_receive_status);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_task_receive_type);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_task_receive_name);
            holder.siteCodeText = (TextView) convertView.findViewById(R.id.tv_task_receive_sitecode);
            holder.siteNameText = (TextView) convertView.findViewById(R.id.tv_task_receive_sitename);
            holder.customerCodeText = (TextView) convertView.findViewById(R.id.tv_task_receive_customercode);
            holder.obsNameText = (TextView) convertView.findViewById(R.id.tv_task_receive_obsname);
            holder.planTimeText = (TextView) convertView.findViewById(R.id.tv_task_receive_plantime);
            convertView.setTag(holder);
        } else {
            holder = (TaskReceiveViewHolder) convertView.getTag();
        }
        // In edit mode, tapping the row flips the checkbox and the entity together. The listener
        // captures the position at bind time.
        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            final CheckBox checkBox = holder.checkBox;
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        tasks.get(position).setIscheck(false);
                    } else {
                        checkBox.setChecked(true);
                        tasks.get(position).setIscheck(true);
                    }
                    // Stops at the first unchecked task. For example, with three tasks of which
                    // two are checked, checking the third reports true, and unchecking any task
                    // reports false.
                    boolean allcheck = true;

                    for (TaskReceiveEntity item : tasks) {
                        if (!item.isIscheck()) {
                            allcheck = false;
                            break;
                        }
                    }
                    if (allcheck) {
                        listener.onItemCheckChanged(true);
                    } else {
                        listener.onItemCheckChanged(false);
                    }
                }
            });
        } else {
            holder.checkBox.setVisibility(View.GONE);
            // Clears any toggle listener left on a recycled view from an earlier edit-mode bind.
            convertView.setOnClickListener(null);
        }

        if (buttonVisible) {
            holder.receiveButton.setVisibility(View.VISIBLE);
        } else {
            holder.receiveButton.setVisibility(View.GONE);
        }

        final TaskReceiveEntity task = tasks.get(position);

        // Restored from the entity on every bind because the checkbox on a recycled view keeps its
        // old state.
        holder.checkBox.setChecked(task.isIscheck());

        // Icon by task add type: logistics, quantity, EHS, otherwise base
        if (task.getAddType() == TaskInfoEntity.TaskType.TASK_LOGISTICS_STATION
                || task.getAddType() == TaskInfoEntity.TaskType.TASK_LOGISTICS_INSTALL) {
            holder.typeIcon.setImageResource(R.drawable.task_type_logistics);
        } else if (task.getAddType() == TaskInfoEntity.TaskType.TASK_QUANTITY
                || task.getAddType() == TaskInfoEntity.TaskType.TASK_SELF_CHECK
                || task.getAddType() == TaskInfoEntity.TaskType.TASK_SPOT_CHECK) {
            holder.typeIcon.setImageResource(R.drawable.task_type_quantity);
        } else if (task.getAddType() == TaskInfoEntity.TaskType.TASK_EHS
                || task.getAddType() == TaskInfoEntity.TaskType.TASK_EHS_SELF_CHECK
                || task.getAddType() == TaskInfoEntity.TaskType.TASK_EHS_SPOT_CHECK) {
            holder.typeIcon.setImageResource(R.drawable.task_type_ehs);
        } else {
            // Any add type not matched above falls back to the base icon. Every branch therefore
            // sets an icon, and a recycled row cannot keep a stale one.
            holder.typeIcon.setImageResource(R.drawable.task_type_base);
        }

        // The type label comes from TaskModel, using the same add type that picked the icon.
        holder.typeText.setText(TaskModel.getTaskTypeString(context, task.getAddType()));
        holder.nameText.setText(task.getName());
        holder.siteCodeText.setText(task.getSiteCode());

        holder.siteNameText.setText(task.getSiteName());

        // The customer code is empty when either the site record or its operate site code is
        // missing.
        SiteInfoEntity siteInfoEntity = DaoProvider.getSiteInfoRepo().findById(task.getSiteID());
        if (siteInfoEntity != null) {
            holder.customerCodeText.setText(siteInfoEntity.getOperateSiteCode() == null ? "" : siteInfoEntity.getOperateSiteCode());
        } else {
            holder.customerCodeText.setText("");
        }
        holder.obsNameText.setText(task.getObsName());

        // Builds "start-end". A null date becomes the unknown_date string, so a task with only an
        // end date shows that string, a hyphen, then the formatted end date.
        String plantime = "";
        if (task.getActualStartDate() == null) {
            plantime = context.getResources().getString(R.string.unknown_date);
        } else {
            plantime = plantime + DateUtils.formatDateZeroPadded(task.getActualStartDate());
        }
        plantime = plantime + "-";
        if (task.getActualEndDate() == null) {
            plantime = plantime + context.getResources().getString(R.string.unknown_date);
        } else {
            plantime = plantime + DateUtils.formatDateZeroPadded(task.getActualEndDate());
        }
        holder.planTimeText.setText(plantime);

        // Without a connection, only the toast is shown and neither the submission nor the log
        // happens. When connected, the log entry is added right after submitTaskReceive returns,
        // and its result is not checked.
        holder.receiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    TaskReceiveModel.submitTaskReceive(context, task, CurrentUser.getInstance().getUserId());
                    TaskLogModel.addTaskLog(task.getTaskID(), TaskLogEntity.LogType.LOG_GET_TASK, "");
                } else {
                    ToastUtil.showToast(context, R.string.network_is_not_available);
                }
            }
        });

        return convertView;
    }

    class TaskReceiveViewHolder {
        CheckBox checkBox;
        ImageView typeIcon;
        TextView nameText;
        TextView typeText;
        TextView siteCodeText;
        TextView siteNameText;
        TextView customerCodeText;
        TextView obsNameText;
        TextView planTimeText;
        Button receiveButton;
    }

}
