/*
 * Binds task records to rows of a task list, showing a type icon, title, planned and actual date
 * ranges, status, type label and site details. Most fields come straight from the task. The
 * rectification count, site record and site scope are read from the local database as each row is
 * bound. A logistics task takes precedence over the extra-task type for both the icon and the type
 * label. getSiteSuffix adds a scope name to the site code and is only called when the site has a
 * code.
 */
package com.talletia.rs.adapter.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.talletia.rs.R;
import com.talletia.rs.business.TaskModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteScopeEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;
import com.talletia.rs.entity.Constants;

import java.util.ArrayList;

public class TaskListAdapter extends FilterableListAdapter<TaskInfoEntity> {

    /**
     * Holds the context passed to the constructor. It is used for every resource lookup except the
     * rectification title.
     */
    private Context localContext;

    public TaskListAdapter(Context context) {
        super(context, R.layout.item_task_list_new, new ArrayList<TaskInfoEntity>());
        this.localContext = context;
    }

    /**
     * Derives the text appended to the site code from the task's scope. Type "1" adds nothing,
     * type "2" adds "/" and its own name, and type "3" adds "/" and its parent's name only when
     * that parent is of type "2". A missing scope, a blank type or any other case gives an empty
     * string. For example, a type "2" scope named "North" turns site code "S01" into "S01/North".
     */
    private String getSiteSuffix(TaskInfoEntity taskInfo) {
        SiteScopeEntity scope = DaoProvider.getSiteScopeRepo().findById(taskInfo.getScopetaskId());
        if (scope != null && !StringUtils.isBlank(scope.getType())) {
            if ("1".equals(scope.getType())) {
                return "";
            } else if ("2".equals(scope.getType())) {
                return "/" + scope.getName();
            } else if ("3".equals(scope.getType())) {// 取父节点
                if (!StringUtils.isBlank(scope.getParentId())) {
                    // A blank parent id, a missing parent or a parent of another type falls
                    // through to the empty suffix.
                    SiteScopeEntity parentScope = DaoProvider.getSiteScopeRepo().findByKey(scope.getParentId());
                    if (parentScope != null && "2".equals(parentScope.getType())) {
                        return "/" + parentScope.getName();
                    }
                }
            }
        }

        return "";
    }

    @Override
    public void convert(ViewHolder holder, TaskInfoEntity taskInfo) {
        if (taskInfo.getIsLgtTask() != null && taskInfo.getIsLgtTask()) {
            holder.setImageDrawable2(R.id.iv_task_status, localContext.getResources().getDrawable(R.drawable.task_type_logistics));
        }
        else{
            // The extra task value is unboxed here, so it must be non-null for non-logistics
            // tasks. Values not listed below clear the icon.
            if (taskInfo.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_QUANTITY || taskInfo.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_SELF_CHECK || taskInfo.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_SPOT_CHECK) {
                holder.setImageDrawable2(R.id.iv_task_status, localContext.getResources().getDrawable(R.drawable.task_type_quantity));
            }
            else if (taskInfo.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_EHS || taskInfo.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_EHS_SELF_CHECK || taskInfo.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_EHS_SPOT_CHECK) {
                holder.setImageDrawable2(R.id.iv_task_status, localContext.getResources().getDrawable(R.drawable.task_type_ehs));
            }
            else if (taskInfo.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_BASE || taskInfo.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_OTHER || taskInfo.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_PHONE || taskInfo.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_SERVICE) {
                holder.setImageDrawable2(R.id.iv_task_status, localContext.getResources().getDrawable(R.drawable.task_type_base));
            }
            else {
                // Clearing the icon keeps a recycled row from showing the previous task's icon.
                holder.setImageDrawable2(R.id.iv_task_status, (Drawable) null);
            }
        }

        // Tasks whose scope id matches Constants.SCOPE_TASK_ID, ignoring case, get a title built
        // from the rectify-task format string. That string is filled with the summed rectify count
        // and followed by the task name and a colon.
        if(!StringUtils.isBlank(taskInfo.getScopetaskId()) && taskInfo.getScopetaskId().equalsIgnoreCase(Constants.SCOPE_TASK_ID)){
            String title = String.format(context.getResources().getString(R.string.rectify_task), DaoProvider.getTaskTemplateLinkRepo().sumRectifyCount(taskInfo.getTaskId())) + taskInfo.getName() + ":";
            holder.setText(R.id.tv_item_task_list_name, title);
        }else {
            holder.setText(R.id.tv_item_task_list_name, taskInfo.getName());
        }
        // Each date is cut to month and day, and an empty date yields an empty part. For example,
        // no plan start and a plan end of the 15th of March gives the plan label, a space, the
        // "to" string and "03-15".
        String planStart = TextUtils.isEmpty(taskInfo.getPlanStartDate()) ? "" : DateUtils.formatDateWithPattern(taskInfo.getPlanStartDate(), "MM-dd");
        String planEnd = TextUtils.isEmpty(taskInfo.getPlanEndDate()) ? "" : DateUtils.formatDateWithPattern(taskInfo.getPlanEndDate(), "MM-dd");
        holder.setText(R.id.tv_item_task_list_time, localContext.getResources().getString(R.string.taskfragment_plan) + " " + planStart + localContext.getResources().getString(R.string.taskfragment_to) + planEnd);
        String actualStart = TextUtils.isEmpty(taskInfo.getActualStartDate()) ? "" : DateUtils.formatDateWithPattern(taskInfo.getActualStartDate(), "MM-dd");
        String actualEnd = TextUtils.isEmpty(taskInfo.getActualEndDate()) ? "" : DateUtils.formatDateWithPattern(taskInfo.getActualEndDate(), "MM-dd");
        holder.setText(R.id.tv_item_task_list_actual_time, localContext.getResources().getString(R.string.taskfragment_actual) + " " + actualStart + localContext.getResources().getString(R.string.taskfragment_to) + actualEnd);
        // With a null status only the text is cleared; the text color is left as it was.
        if (taskInfo.getStatus() == null) {
            holder.setText(R.id.tv_item_task_list_status, "");
        } else {
            holder.setText(R.id.tv_item_task_list_status, TaskModel.getStatus(localContext, taskInfo.getStatus().toString()));
            holder.setTextColor2(R.id.tv_item_task_list_status, TaskModel.getStatusColor(localContext, taskInfo.getStatus().intValue()));
        }

        // A null logistics flag counts as not logistics, as for the icon.
        if (taskInfo.getIsLgtTask() != null && taskInfo.getIsLgtTask())
            holder.setText(R.id.tv_item_task_list_type, localContext.getResources().getString(R.string.task_type_title_logistic));
        else
            holder.setText(R.id.tv_item_task_list_type, TaskModel.getTaskTypeString(localContext, taskInfo.getIsExtraTask().intValue()));

        // Each site field falls back to an empty string when the site record or that value is
        // missing.
        SiteInfoEntity siteInfo = DaoProvider.getSiteInfoRepo().findById(taskInfo.getSiteId());
        if (siteInfo != null) {
            holder.setText(R.id.tv_item_task_list_customercode, siteInfo.getOperateSiteCode() != null ? siteInfo.getOperateSiteCode() : "");
            holder.setText(R.id.tv_item_task_list_sitename, siteInfo.getName() != null ? siteInfo.getName() : "");
            holder.setText(R.id.tv_item_task_list_sitecode, siteInfo.getCode() != null ? siteInfo.getCode() + getSiteSuffix(taskInfo) : "");
        } else {
            holder.setText(R.id.tv_item_task_list_customercode, "");
            holder.setText(R.id.tv_item_task_list_sitename, "");
            holder.setText(R.id.tv_item_task_list_sitecode, "");
        }


    }
}
