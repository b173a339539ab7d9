/*
 * Holds a small per-task record of task id, user id, a started flag and edited start and end
 * dates, with getter and setter pairs.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

/**
 * Implements Serializable with no serialVersionUID, so changing its fields alters the JVM-derived
 * version id.
 */
public class TaskInfoExtraEntity implements Serializable {

    // 任务ID
    private String taskId;
    // 用户id
    private String userId;
    // 任务是否开始
    private Integer taskAlreadyStart;
    // 变更后约束最早开始时间
    private String editStartDate;
    // 变更后约束最晚完工时间
    private String editEndDate;

    public TaskInfoExtraEntity() {
        super();
    }

    public TaskInfoExtraEntity(String taskId) {
        super();
        this.taskId = taskId;
    }

    /**
     * Copies all five values unchecked; editStartDate and editEndDate are plain strings, so
     * nothing here orders or validates them.
     */
    public TaskInfoExtraEntity(String taskId, String userId,
                               Integer taskAlreadyStart, String editStartDate,
                               String editEndDate) {
        super();
        this.taskId = taskId;
        this.userId = userId;
        this.taskAlreadyStart = taskAlreadyStart;
        this.editStartDate = editStartDate;
        this.editEndDate = editEndDate;
    }

    public String getEditEndDate() {
        return editEndDate;
    }

    public String getEditStartDate() {
        return editStartDate;
    }

    /**
     * Integer started flag that may be null; unboxing it in a comparison throws
     * NullPointerException.
     */
    public Integer getTaskAlreadyStart() {
        return taskAlreadyStart;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUserId() {
        return userId;
    }

    public void setEditEndDate(String editEndDate) {
        this.editEndDate = editEndDate;
    }

    public void setEditStartDate(String editStartDate) {
        this.editStartDate = editStartDate;
    }

    public void setTaskAlreadyStart(Integer taskAlreadyStart) {
        this.taskAlreadyStart = taskAlreadyStart;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
