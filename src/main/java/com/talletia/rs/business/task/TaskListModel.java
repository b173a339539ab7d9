/*
 * Chooses which repository query serves the task list and its counters, based on the is_logic mode
 * code. Modes 20 and 21 route to the logistics task queries or to account and scoped counts, mode
 * 30 to the status-group queries, and any other value to the default ones. It also shows the
 * add-task menu, which opens either the receive screen or the create screen.
 */
package com.talletia.rs.business.task;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.business.logistics.LogisticsTaskListModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.ui.task.AddTaskActivity;
import com.talletia.rs.ui.task.NewTaskDetailActivity;
import com.talletia.rs.ui.task.TaskReceiveActivity;
import com.talletia.rs.view.CommonPopupWindow;

import java.util.List;

public class TaskListModel {
    /**
     * 按任务类型分页查询任务列表
     */
    public static List<TaskInfoEntity> queryTaskInfoByType(int is_logic, int pagenum, int pagenum_item, String startTime, SiteInfoEntity siteInfoEntity, String userId,int[] statusArray){
        // siteId stays null when no site is given, and that null is passed on to the mode 30 and
        // default queries.
        String siteId = null;
        List<TaskInfoEntity> taskInfoAll = null;
        if (siteInfoEntity != null){
            siteId = siteInfoEntity.getId();
        }
        // Falls back to the global status filter unless a non-empty array is passed, so an empty
        // array behaves the same as null.
        int[] taskStatus = RsApplicationLike.taskStatus;

        if(statusArray != null && statusArray.length != 0){
            taskStatus = statusArray;
        }
        // Both logistics branches pass a fixed 20 and ignore pagenum and siteId. The boolean is
        // true for mode 20 and false for mode 21.
        if(is_logic == 20){
            taskInfoAll = LogisticsTaskListModel.queryTask(true,20, pagenum_item, startTime,taskStatus,RsApplicationLike.taskreviewStatus,userId,RsApplicationLike.selectDate);
        } else if (is_logic == 21) {
            taskInfoAll = LogisticsTaskListModel.queryTask(false,20, pagenum_item, startTime,taskStatus,RsApplicationLike.taskreviewStatus,userId,RsApplicationLike.selectDate);
        } else {
            if(is_logic == 30) {
                // Mode 30 is passed through as the group value for the status-group query.
                taskInfoAll = DaoProvider.getTaskInfoRepo().queryTasksByStatusGroup(siteId, userId, pagenum, pagenum_item,taskStatus, startTime,RsApplicationLike.taskreviewStatus,RsApplicationLike.selectDate,30);
            } else {
                taskInfoAll = DaoProvider.getTaskInfoRepo().queryTasks(siteId, userId, pagenum, pagenum_item,taskStatus, startTime,RsApplicationLike.taskreviewStatus,RsApplicationLike.selectDate);

            }
        }
        return taskInfoAll;
    }

    /**
     * Counts tasks across NewTaskDetailActivity.ALL_TASK_STATUS, using the same mode branches as
     * queryTaskInfoByType. For any mode other than 20, 21 or 30, the status count runs with group
     * 10.
     */
    public static final long queryTotalTaskCount(int is_logic,  String mStrSearch, String userId) {
        long count;
        if(is_logic == 20) {
            count = DaoProvider.getTaskInfoRepo().countTasksForAccount(mStrSearch, NewTaskDetailActivity.ALL_TASK_STATUS,userId);
        } else if (is_logic == 21) {
            count = DaoProvider.getTaskInfoRepo().countScopedTasks(mStrSearch, NewTaskDetailActivity.ALL_TASK_STATUS,userId);
        }else if(is_logic == 30) {
            count = DaoProvider.getTaskInfoRepo().countTasksByStatus(mStrSearch, NewTaskDetailActivity.ALL_TASK_STATUS,userId,30);
        } else {
            count = DaoProvider.getTaskInfoRepo().countTasksByStatus(mStrSearch, NewTaskDetailActivity.ALL_TASK_STATUS,userId, 10);
        }
        return count;
    }


    /**
     * A mode-free overload that counts through countTasks without any group value.
     */
    public static final long queryTotalTaskCount (String tmpSearch, String userId) {
        return DaoProvider.getTaskInfoRepo().countTasks(tmpSearch, NewTaskDetailActivity.ALL_TASK_STATUS,userId);
    }

    /**
     * Uses the same mode branching as queryTotalTaskCount but is limited to UN_FINISH_TASK_STATUS,
     * so the unfinished count comes from the same query family as the total.
     */
    public static final long queryUnfinishTaskCount(int is_logic, String mStrSearch, String userId) {
        long count;
        if(is_logic == 20) {
            count = DaoProvider.getTaskInfoRepo().countTasksForAccount(mStrSearch, NewTaskDetailActivity.UN_FINISH_TASK_STATUS,userId);
        } else if (is_logic == 21) {
            count = DaoProvider.getTaskInfoRepo().countScopedTasks(mStrSearch, NewTaskDetailActivity.UN_FINISH_TASK_STATUS,userId);
        } else if (is_logic == 30) {
            count = DaoProvider.getTaskInfoRepo().countTasksByStatus(mStrSearch, NewTaskDetailActivity.UN_FINISH_TASK_STATUS,userId,30);
        } else {
            count = DaoProvider.getTaskInfoRepo().countTasksByStatus(mStrSearch, NewTaskDetailActivity.UN_FINISH_TASK_STATUS,userId,10);
        }
        return count;
    }

    public static final long queryUnfinishTaskCount(String mStrSearch, String userId) {
        return DaoProvider.getTaskInfoRepo().countTasks(mStrSearch, NewTaskDetailActivity.UN_FINISH_TASK_STATUS,userId);
    }

    /**
     * context must be an AppCompatActivity, because it is cast for showing the dialog; any other
     * Context throws ClassCastException.
     */
    public static void showMenuPoputWindow(final Context context, final int taskType){
        CommonPopupWindow window = CommonPopupWindow.newInstance();
        window.setOnButtonClickListener(new CommonPopupWindow.MenuClickListener() {
            @Override
            public void onMenuBtn2Click() {
                Intent intent = new Intent();
                intent.putExtra("taskType", taskType);
                intent.setClass(context, AddTaskActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void onMenuBtn1Click() {
                Intent intent = new Intent();
                intent.putExtra("source","addTask");
                intent.setClass(context, TaskReceiveActivity.class);
                context.startActivity(intent);
            }

            // Buttons 3 and 4 have no action here and receive no label below.
            @Override
            public void onMenuBtn3Click() {

            }

            @Override
            public void onMenuBtn4Click() {

            }
        });
        window.setshowMenuBtn1(context.getResources().getString(R.string.task_add_get));
        window.setshowMenuBtn2(context.getResources().getString(R.string.task_add_self));
        CommonPopupWindow.showPicChooseDialog(window, (AppCompatActivity) context);
    }
}
