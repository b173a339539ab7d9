/*
 * Request wrapping one TaskDelayEntity. The accessors pass that object by reference with no copy
 * or validation, and it stays null until set.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.task.TaskDelayEntity;

public class TaskDelaySubmitRequest extends RequestData {
    private TaskDelayEntity taskDelay;  //操作人员bo_cell_task_delay

    public TaskDelayEntity getTaskDelay() {
        return taskDelay;
    }

    public void setTaskDelay(TaskDelayEntity taskDelay) {
        this.taskDelay = taskDelay;
    }
}
