/*
 * Request to close a task. It is the end-date counterpart of the begin request, holding a task id
 * and an actual end date as unparsed strings.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.RequestData;

public class TaskCloseRequset extends RequestData {
    //    "taskId": "",      任务id
    //    "actEndDate": ""   任务结束时间

    private String taskId;
    private String actEndDate;

    public String getActEndDate() {
        return actEndDate;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setActEndDate(String actEndDate) {
        this.actEndDate = actEndDate;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
