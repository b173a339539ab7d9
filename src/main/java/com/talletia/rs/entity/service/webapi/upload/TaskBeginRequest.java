/*
 * Request to start a task, carrying the task id and the actual start date. Both are plain strings
 * with no parsing or format check here.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.RequestData;

public class TaskBeginRequest extends RequestData {
    //    "taskId": "",      任务id
    //    "actStartDate": ""   任务开始时间
    private String taskId;
    private String actStartDate;

    public String getActStartDate() {
        return actStartDate;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setActStartDate(String actStartDate) {
        this.actStartDate = actStartDate;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
