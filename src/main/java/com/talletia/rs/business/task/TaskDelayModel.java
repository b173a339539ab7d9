/*
 * Builds the request objects used to upload task delay applications from locally stored
 * TaskDelayEntity rows. Both builders copy the entity's fields and add the current user's account,
 * id and project from the CurrentUser singleton, replacing null strings with empty strings and a
 * null complete number with 0.0. queryTaskReasonRequest reads type-2 delay rows for a task and
 * converts each with the first builder.
 */
package com.talletia.rs.business.task;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.service.webapi.upload.TaskInfoRequest;
import com.talletia.rs.entity.service.webapi.upload.TaskReasonRequest;
import com.talletia.rs.entity.task.TaskDelayEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 延期申请相关Util类
 */
public class TaskDelayModel {
    /**
     * 把TaskDelayEntity 对象转TaskReasonEntity
     *
     * @param taskDelayEntity 延期信息实体
     * @return 上传使用实体
     */
    public static TaskReasonRequest delayEntityToReasonEntity(TaskDelayEntity taskDelayEntity, int delayType) {
        // Each call creates a fresh request and reads CurrentUser at that moment, so the user and
        // project are those current at call time.
        TaskReasonRequest taskReasonEntity = new TaskReasonRequest();
        taskReasonEntity.setCreate_user(CurrentUser.getInstance().getUserAccount());
        taskReasonEntity.setDelay_type(delayType);
        taskReasonEntity.setDelay_reason(taskDelayEntity.getDelayReason() == null ? "" : taskDelayEntity.getDelayReason());
        taskReasonEntity.setReason_category_id(taskDelayEntity.getReasonCategoryId() == null ? "" : taskDelayEntity.getReasonCategoryId());
        taskReasonEntity.setTask_id(taskDelayEntity.getTaskId() == null ? "" : taskDelayEntity.getTaskId());
        taskReasonEntity.setUser_guid(CurrentUser.getInstance().getUserId());
        taskReasonEntity.setProj_id(CurrentUser.getInstance().getProjectId());
        taskReasonEntity.setCommit_end_date(taskDelayEntity.getPlanEndDate() == null ? "" : taskDelayEntity.getPlanEndDate());
        // CompleteNumber is converted with doubleValue, so a stored value of 3 is sent as 3.0, and
        // null becomes 0.0.
        taskReasonEntity.setComplete_number(taskDelayEntity.getCompleteNumber() == null ? 0.0 : taskDelayEntity.getCompleteNumber().doubleValue());
        // Here a null completion percentage becomes "0", whereas iniTaskDelayRequest sends "" for
        // the same case.
        taskReasonEntity.setComplete_pct(taskDelayEntity.getCompletePct() == null ? "0" : taskDelayEntity.getCompletePct());
        taskReasonEntity.setGuid(taskDelayEntity.getGuid() == null ? "" : taskDelayEntity.getGuid());
        return taskReasonEntity;
    }

    /**
     * 释义: 把TaskDelayEntity 保存到 TaskInfoRequest 中
     *
     * @param taskDelayEntity 延期信息实体
     */
    public static TaskInfoRequest iniTaskDelayRequest(TaskDelayEntity taskDelayEntity, int delayType) {

        // The reason fields are filled with the same rules as delayEntityToReasonEntity apart from
        // the completion percentage default, then wrapped as the task info of a TaskInfoRequest.
        TaskReasonRequest taskReasonEntity = new TaskReasonRequest();
        taskReasonEntity.setCreate_user(CurrentUser.getInstance().getUserAccount());
        taskReasonEntity.setDelay_type(delayType);
        taskReasonEntity.setDelay_reason(taskDelayEntity.getDelayReason() == null ? "" : taskDelayEntity.getDelayReason());
        taskReasonEntity.setReason_category_id(taskDelayEntity.getReasonCategoryId() == null ? "" : taskDelayEntity.getReasonCategoryId());
        taskReasonEntity.setTask_id(taskDelayEntity.getTaskId() == null ? "" : taskDelayEntity.getTaskId());
        taskReasonEntity.setUser_guid(CurrentUser.getInstance().getUserId());
        taskReasonEntity.setProj_id(CurrentUser.getInstance().getProjectId());
        taskReasonEntity.setCommit_end_date(taskDelayEntity.getPlanEndDate() == null ? "" : taskDelayEntity.getPlanEndDate());
        taskReasonEntity.setComplete_number(taskDelayEntity.getCompleteNumber() == null ? 0.0 : taskDelayEntity.getCompleteNumber().doubleValue());
        taskReasonEntity.setComplete_pct(taskDelayEntity.getCompletePct() == null ? "" : taskDelayEntity.getCompletePct());
        taskReasonEntity.setGuid(taskDelayEntity.getGuid() == null ? "" : taskDelayEntity.getGuid());

        TaskInfoRequest taskInfoRequest = new TaskInfoRequest();
        taskInfoRequest.setTaskInfo(taskReasonEntity);

        return taskInfoRequest;
    }

    /**
     * 查询任务的延期记录（类型 2）
     *
     * @param taskInfoEntity
     */
    public static List<TaskReasonRequest> queryTaskReasonRequest(TaskInfoEntity taskInfoEntity) {

        // The type 2 passed to the query is also written into each converted request as its delay
        // type, so the returned items match the filter.
        List<TaskDelayEntity> list = DaoProvider.getTaskDelayRepo().listByKeyAndType(taskInfoEntity.getTaskId(), 2);
        List<TaskReasonRequest> resultList = new ArrayList<TaskReasonRequest>();
        // When no rows are found the method returns an empty list rather than null.
        if (!ListUtils.isEmpty(list)) {
            for (TaskDelayEntity taskDelayEntity : list) {
                resultList.add(TaskDelayModel.delayEntityToReasonEntity(taskDelayEntity, 2));
            }
        }
        return resultList;
    }
}
