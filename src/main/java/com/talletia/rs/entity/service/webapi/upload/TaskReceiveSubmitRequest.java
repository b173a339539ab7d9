/*
 * Request wrapping a list of AssignTaskEntity records. The accessors store and return that list
 * reference itself, so a null or empty list passes through unchanged.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.task.AssignTaskEntity;

import java.util.List;

public class TaskReceiveSubmitRequest extends RequestData {
    private List<AssignTaskEntity> arrAssignTask;

    public List<AssignTaskEntity> getArrAssignTask() {
        return arrAssignTask;
    }

    public void setArrAssignTask(List<AssignTaskEntity> arrAssignTask) {
        this.arrAssignTask = arrAssignTask;
    }
}
