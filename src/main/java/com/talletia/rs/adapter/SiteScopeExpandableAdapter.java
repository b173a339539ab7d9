/*
 * Two-level list of site scopes: each group is a SiteScopeListEntity, and its children are the
 * TaskInfoEntity items in its task list. A group row shows the scope name, followed by "/" and the
 * parent scope's name when the parent is found in the local site-scope repository, plus an
 * expanded or collapsed icon. A child row shows the task name, the status text and icon, the
 * assigned user's localized name, and dates. Both levels use ScopeHolder kept in the view tag but
 * fill different fields. Every getView call reads the groups list again and queries the
 * repositories, so no values are cached between calls.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.site.SiteScopeEntity;
import com.talletia.rs.entity.site.SiteScopeListEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.LocaleUtils;

import java.util.List;

public class SiteScopeExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Positions index this list directly, and each group's task list must be non-null, because the
     * child count and every child lookup call size or get on it.
     */
    private List<SiteScopeListEntity> groups;

    public SiteScopeExpandableAdapter(Context context, List<SiteScopeListEntity> groups) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the raw element; getChildView reads it as a TaskInfoEntity.
        // getTaskInfoEntities must not be null for any group.
        return groups.get(groupPosition).getTaskInfoEntities().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    //二级列表视图
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ScopeHolder holder = null;
        if (convertView == null) {
            // The child row is inflated without a parent, and its holder fills only the six child
            // fields.
            convertView = View.inflate(context, R.layout.item_site_scope_process, null);
            holder = new ScopeHolder();
            holder.processState = (TextView) convertView.findViewById(R.id.site_process_state);
            holder.taskStatus = (TextView) convertView.findViewById(R.id.site_task_status);
            holder.taskPerson = (TextView) convertView.findViewById(R.id.site_task_person);
            holder.planEndTime = (TextView) convertView.findViewById(R.id.site_task_plan_end_time);
            holder.actualEndTime = (TextView) convertView.findViewById(R.id.site_task_actual_end_time);
            holder.stateImage = (ImageView) convertView.findViewById(R.id.site_state_img);
            convertView.setTag(holder);
        } else {
            holder = (ScopeHolder) convertView.getTag();
        }

        holder.processState.setText(groups.get(groupPosition).getTaskInfoEntities().get(childPosition).getName());
        // getStatus must be non-null for intValue. applyStateStyle also sets the status icon as a
        // side effect before the returned text is written.
        holder.taskStatus.setText(applyStateStyle(holder, groups.get(groupPosition).getTaskInfoEntities().get(childPosition).getStatus().intValue()));

        // The user is looked up by id on every bind. If no user is found, the text is set to
        // empty, which also clears a reused row.
        ProjectUserEntity projectUserEntity = DaoProvider.getProjectUserRepo().findById(groups.get(groupPosition).getTaskInfoEntities().get(childPosition).getUserId());
        if(projectUserEntity != null){
            holder.taskPerson.setText(LocaleUtils.getLocalizedUserName(context, projectUserEntity));
        }else{
            holder.taskPerson.setText("");
        }

        // Both dates go through DateUtils.toDateOnly before display.
        holder.planEndTime.setText(DateUtils.toDateOnly(groups.get(groupPosition).getTaskInfoEntities().get(childPosition).getActualEndDate()));
        holder.actualEndTime.setText(DateUtils.toDateOnly(groups.get(groupPosition).getTaskInfoEntities().get(childPosition).getActualEndDate()));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The number of children is the size of the group's task list, so an empty list gives a
        // group that expands to nothing.
        return groups.get(groupPosition).getTaskInfoEntities().size();
    }

    //一级列表视图
    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ScopeHolder holder = null;
        if (convertView == null) {
            // The group row fills only label and groupIcon in its holder; the child fields stay
            // null.
            convertView = View.inflate(context, R.layout.item_expandable_group_list, null);
            holder = new ScopeHolder();
            holder.label = (TextView) convertView.findViewById(R.id.id_enpandable_group_label);
            holder.groupIcon = (ImageView) convertView.findViewById(R.id.id_enpandable_group_icon);
            convertView.setTag(holder);
        } else {
            holder = (ScopeHolder) convertView.getTag();
        }
        SiteScopeEntity siteScopeEntity = groups.get(groupPosition).getEntity();
        // The parent is looked up by getParentId each time. For a scope named B whose parent is
        // named A, the label reads "B/A". If no parent is found, the label is just B.
        SiteScopeEntity parentSiteScopeEntity = DaoProvider.getSiteScopeRepo().findById(siteScopeEntity.getParentId());
        if(parentSiteScopeEntity != null){
            holder.label.setText(siteScopeEntity.getName() + "/" + parentSiteScopeEntity.getName());
        }else{
            holder.label.setText(siteScopeEntity.getName());
        }

        // The icon is set in both branches on every call, so a reused group row always matches its
        // current expansion state.
        if (isExpanded) {
            holder.groupIcon.setBackgroundResource(R.drawable.ic_tree_ex);
        } else {
            holder.groupIcon.setBackgroundResource(R.drawable.ic_tree_ec);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the list changes, so they are not reported as
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * One holder class serves both levels. Child views fill the first six fields and group views
     * fill the last two, so each view only uses the fields its own getView set.
     */
    public static class ScopeHolder {
        TextView processState;
        TextView taskStatus;
        TextView taskPerson;
        TextView planEndTime;
        TextView actualEndTime;
        ImageView stateImage;

        TextView label;
        ImageView groupIcon;
    }


    // 按任务状态码设置状态图标，并返回状态文字
    private String applyStateStyle(ScopeHolder holder, int state) {
        // This stays empty, and the icon keeps its previous background, when the code matches none
        // of the branches; a reused row can then show an earlier task's icon.
        String stateText = "";

        // Three icons cover eight codes: circle_finish for COMPLETE; circle_unstart for UNSTART,
        // READY and PLAN; circle_starting for DELAY, HANG_UP, EXECUTING and APPROVAL.
        if (state == TaskInfoEntity.TaskStatusCode.COMPLETE) {
            stateText = context.getResources().getString(R.string.task_step_state_completed);
            holder.stateImage.setBackgroundResource(R.drawable.circle_finish);
        } else if (state == TaskInfoEntity.TaskStatusCode.UNSTART) {
            stateText = context.getResources().getString(R.string.task_unstart);
            holder.stateImage.setBackgroundResource(R.drawable.circle_unstart);
        } else if (state == TaskInfoEntity.TaskStatusCode.READY) {
            stateText = context.getResources().getString(R.string.task_ready);
            holder.stateImage.setBackgroundResource(R.drawable.circle_unstart);
        } else if (state == TaskInfoEntity.TaskStatusCode.DELAY) {
            stateText = context.getResources().getString(R.string.task_delay);
            holder.stateImage.setBackgroundResource(R.drawable.circle_starting);
        } else if (state == TaskInfoEntity.TaskStatusCode.PLAN) {
            stateText = context.getResources().getString(R.string.task_plan);
            holder.stateImage.setBackgroundResource(R.drawable.circle_unstart);
        } else if (state == TaskInfoEntity.TaskStatusCode.HANG_UP) {
            stateText = context.getResources().getString(R.string.task_hang_up);
            holder.stateImage.setBackgroundResource(R.drawable.circle_starting);
        } else if (state == TaskInfoEntity.TaskStatusCode.EXECUTING) {
            stateText = context.getResources().getString(R.string.task_executing);
            holder.stateImage.setBackgroundResource(R.drawable.circle_starting);
        } else if (state == TaskInfoEntity.TaskStatusCode.APPROVAL) {
            stateText = context.getResources().getString(R.string.task_approval);
            holder.stateImage.setBackgroundResource(R.drawable.circle_starting);
        }
        return stateText;
    }
}
