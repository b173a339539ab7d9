/*
 * Reply carrying a single TaskInfoEntity for a task status change, exposed through one getter and
 * setter pair.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.task.TaskInfoEntity;

public class TaskStautsResponse extends ResponseData {
    //    ： taskInfo  任务接口 状态修改
    private TaskInfoEntity taskInfo;

    public TaskInfoEntity getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfoEntity taskInfo) {
        this.taskInfo = taskInfo;
    }
}
