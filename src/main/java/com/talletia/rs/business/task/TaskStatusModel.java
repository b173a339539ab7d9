/*
 * Derives a task's status code from its stored status and from its actual start date compared with
 * today; the detail variant recalculates only statuses below DELAY.
 */
package com.talletia.rs.business.task;

import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.StringUtils;

import java.util.Date;

public class TaskStatusModel {

    /**
     * 项目,任务列表 新增任务修改任务,项目排程计算后任务状态设置
     */
    public static int initAddTaskStatus(TaskInfoEntity taskEntity) {
        Date nowDate = DateUtils.parseDate(DateUtils.getTodayDate());
        Date startDate = null;
        if (!StringUtils.isEmpty(taskEntity.getActualStartDate())) {
            startDate = DateUtils.parseDate(taskEntity.getActualStartDate());
        }
        Integer status = taskEntity.getStatus();
        if (status == null) {
            // With no stored status, a start after today gives PLAN. Anything else, including no
            // start date or a start of today, gives EXECUTING.
            return startDate != null && startDate.after(nowDate) ? TaskInfoEntity.TaskStatusCode.PLAN : TaskInfoEntity.TaskStatusCode.EXECUTING;
        } else {
            // A stored status is raised to EXECUTING only when the start is before today and the
            // status is below EXECUTING; otherwise it is kept.
            return startDate != null && startDate.before(nowDate) && status < TaskInfoEntity.TaskStatusCode.EXECUTING ? TaskInfoEntity.TaskStatusCode.EXECUTING : status;
        }
    }

    /**
     * 后台任务详情 获取任务详情时判断任务的状态 排程计算后任务状态设置
     */
    public static int initTaskDetailStatus(TaskInfoEntity taskEntity) {
        if (taskEntity.getStatus() < TaskInfoEntity.TaskStatusCode.DELAY) {
            return initAddTaskStatus(taskEntity);
        }
        return taskEntity.getStatus();
    }
}
