/*
 * Reply to a task start. It returns the start date string and two Integer codes: whether the task
 * had already started, and its status.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.ResponseData;

public class TaskBeginResponse extends ResponseData {
    private String actStartDate;
    /**
     * Both codes are boxed Integers, so an absent value stays null rather than 0. Unboxing a
     * getter result straight into an int throws NullPointerException in that case.
     */
    private Integer taskAlreadyStart;
    private Integer taskStatus;

    public String getActStartDate() {
        return actStartDate;
    }

    public Integer getTaskAlreadyStart() {
        return taskAlreadyStart;
    }

    public Integer getTaskStatus() {
        return taskStatus;
    }

    public void setActStartDate(String actStartDate) {
        this.actStartDate = actStartDate;
    }

    public void setTaskAlreadyStart(Integer taskAlreadyStart) {
        this.taskAlreadyStart = taskAlreadyStart;
    }

    public void setTaskStatus(Integer taskStatus) {
        this.taskStatus = taskStatus;
    }
}
