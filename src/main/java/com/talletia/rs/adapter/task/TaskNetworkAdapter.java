/*
 * Binds task entities into network task rows, in one of two modes. In edit mode each row shows a
 * checkbox, and tapping the row flips both the checkbox and the entity's check flag. In normal
 * mode the checkbox is hidden and an assign button is shown. For status types up to 2 that button
 * opens the assign screen with the task, and for higher types it submits the task as suspended.
 * Each bind also reads the site record through DaoProvider to fill the customer code; setTasks and
 * setEditMode both refresh the list.
 */
package com.talletia.rs.adapter.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.task.TaskReceiveModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskReceiveEntity;
import com.talletia.rs.ui.task.NewScheduleAssignToActivity;
import com.talletia.rs.ui.task.TaskReceiveActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskNetworkAdapter extends BaseAdapter {

    /**
     * The list the rows read from; row taps in edit mode change the check flags on these entities
     * directly.
     */
    private List<TaskReceiveEntity> tasks;
    private Context context;
    /**
     * Chooses between check-selection rows and rows with an assign button; it is read in getView
     * on every bind.
     */
    private boolean editMode = false;
    private TaskReceiveActivity.ItemCheckListener listener;

    public TaskNetworkAdapter(List<TaskReceiveEntity> task, Context context,
                              TaskReceiveActivity.ItemCheckListener listener) {
        super();
        this.tasks = task;
        this.context = context;
        this.listener = listener;

    }

    /**
     * Stores the caller's list reference rather than a copy, then rebinds every visible row.
     */
    public void setTasks(List<TaskReceiveEntity> tasks) {
        this.tasks = tasks;
        TaskNetworkAdapter.this.notifyDataSetChanged();
    }

    /**
     * Rebinds visible rows so that checkbox visibility, the row click listener and the assign area
     * all switch at once.
     */
    public void setEditMode(boolean isedit) {
        this.editMode = isedit;
        TaskNetworkAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows. getItem and getView assume the list is non-null whenever
        // the count is positive.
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

        TaskNetworkViewHolder holder;
        // Inflates and caches the child views only for a new row; a recycled row reuses the holder
        // kept in its tag.
        if (convertView == null) {
            holder = new TaskNetworkViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_network, null);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_task_type_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.task_textview_taskname);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.ckb);
            holder.siteCodeText = (TextView) convertView.findViewById(R.id.task_textview_sitecode);
            holder.customerCodeText = (TextView) convertView.findViewById(R.id.task_textview_customercode);
            holder.siteNameText = (TextView) convertView.findViewById(R.id.task_textview_sitename);
            holder.statusText = (TextView) convertView.findViewById(R.id.task_textview_status);
            holder.planStartText = (TextView) convertView.findViewById(R.id.task_textview_planstarttime);
            holder.teamText = (TextView) convertView.findViewById(R.id.task_textview_team);
            holder.siteNameLayout = (LinearLayout) convertView.findViewById(R.id.ly_task_textview_sitename);
            holder.assignLayout = (RelativeLayout) convertView.findViewById(R.id.rl_task_network_assign);
            holder.assignButton = (Button) convertView.findViewById(R.id.btn_textview_assign);
            holder.assignTitleText = (TextView) convertView.findViewById(R.id.title_task_textview_assign);
            holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.ly_task_textview_status);
            convertView.setTag(holder);
        } else {
            holder = (TaskNetworkViewHolder) convertView.getTag();
        }

        final TaskReceiveEntity task = tasks.get(position);

        // The checkbox is reset from the entity on every bind, because a recycled view still shows
        // the previous row's check state.
        if (task.isIscheck()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // In edit mode the whole row acts as the toggle, and the handler changes the widget and
        // the entity together so the two stay in step. The listener captures the position at bind
        // time and reads the entity through the tasks list when tapped.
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

                }
            });

            holder.assignLayout.setVisibility(View.GONE);

        } else {
            holder.checkBox.setVisibility(View.GONE);
            // Removing the row listener matters because a recycled view may still hold the toggle
            // listener from an earlier edit-mode bind.
            convertView.setOnClickListener(null);
            holder.assignLayout.setVisibility(View.VISIBLE);

            // Low status types are assigned, the rest are suspended
            if (task.getStatusType() <= 2) {
                holder.assignButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The single task is wrapped in an ArrayList so it can go into the intent
                        // as a Serializable extra, next to its status type under "selectType". For
                        // example, a task with status type 2 opens the assign screen, and one with
                        // status type 3 takes the suspend branch below.
                        List<TaskReceiveEntity> selectedList = new ArrayList<TaskReceiveEntity>();
                        selectedList.add(task);

                        Intent intent = new Intent(context, NewScheduleAssignToActivity.class);
                        intent.putExtra("selectType", task.getStatusType());
                        intent.putExtra("selectedList", (Serializable) selectedList);

                        context.startActivity(intent);
                    }
                });
            } else {
                holder.assignButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<TaskReceiveEntity> selectedList = new ArrayList<TaskReceiveEntity>();
                        selectedList.add(task);
                        // Submits only this one task as suspended. Nothing in the row changes
                        // here; the row is updated only when the list is rebound.
                        TaskReceiveModel.submitTaskSuspended(context, selectedList);
                    }
                });
            }
        }

        // A non-null logistics flag alone decides the icon. Otherwise the icon follows the
        // getIsExtraTask codes, and any code not listed, or a false flag, leaves the icon empty.
        holder.typeIcon.setImageDrawable(null);
        // The icon is cleared just above, so a recycled row does not keep the previous row's icon
        // when a false flag or an unlisted code sets none.
        if (task.getIsLgtTask() != null) {
            if (task.getIsLgtTask()) {
                holder.typeIcon.setImageResource(R.drawable.task_type_logistics);
            }
        } else {
            if (task.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_QUANTITY
                    || task.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_SELF_CHECK
                    || task.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_SPOT_CHECK) {
                holder.typeIcon.setImageResource(R.drawable.task_type_quantity);
            } else if (task.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_EHS
                    || task.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_EHS_SELF_CHECK
                    || task.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_EHS_SPOT_CHECK) {
                holder.typeIcon.setImageResource(R.drawable.task_type_ehs);
            } else if (task.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_BASE
                    || task.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_OTHER
                    || task.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_PHONE
                    || task.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_SERVICE) {
                holder.typeIcon.setImageResource(R.drawable.task_type_base);
            }
        }

        holder.nameText.setText(task.getName());

        // A null site code is shown as empty text instead of being passed to setText as null.
        String sitecode= task.getSiteCode()==null ? "":task.getSiteCode();
        holder.siteCodeText.setText( sitecode);

        // The site record is looked up by ID on every bind. If no record is found, the customer
        // code is shown empty.
        SiteInfoEntity siteInfoEntity = DaoProvider.getSiteInfoRepo().findById(task.getSiteID());
        String customername = siteInfoEntity != null ? siteInfoEntity.getOperateSiteCode() : "";
        holder.customerCodeText.setText(customername);



        // The user name fills the site-name view, and its whole layout is hidden when the name is
        // empty.
        holder.siteNameText.setText(task.getUserName());

        if (StringUtils.isEmpty(task.getUserName())) {
            holder.siteNameLayout.setVisibility(View.GONE);
        } else {
            holder.siteNameLayout.setVisibility(View.VISIBLE);
        }

        // The outline count appears only for tasks whose add type is TASK_OTHER. Concatenating it
        // with an empty string turns the value into text before it is passed to setText.
        if (task.getAddType() == TaskInfoEntity.TaskType.TASK_OTHER) {
            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.statusText.setText(task.getOutlineAllNumber() + "");
        } else {
            holder.statusLayout.setVisibility(View.GONE);
        }

        // Builds "start-end". A missing date is replaced by the unknown_date string, so two null
        // dates give that string on both sides of the hyphen.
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
        holder.planStartText.setText(plantime);

        holder.teamText.setText(task.getObsName());
        return convertView;
    }


    class TaskNetworkViewHolder {
        CheckBox checkBox;
        ImageView typeIcon;
        TextView nameText;
        TextView siteCodeText;
        TextView customerCodeText;
        TextView siteNameText;
        TextView statusText;
        TextView planStartText;
        TextView teamText;
        LinearLayout siteNameLayout;
        LinearLayout statusLayout;
        RelativeLayout assignLayout;
        Button assignButton;
        TextView assignTitleText;
    }
}
