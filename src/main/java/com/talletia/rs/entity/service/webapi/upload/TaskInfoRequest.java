/*
 * Request that can carry one TaskReasonRequest in taskInfo and a list of them in arrtaskInfo.
 * Nothing here links the two or requires either one, so any part left unset is null.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.RequestData;

import java.util.List;

public class TaskInfoRequest extends RequestData {
    //    “taskInfo”, TaskReasonRequest
    //	“arrtaskInfo” lstTaskReasonRequest
    private TaskReasonRequest taskInfo;
    private List<TaskReasonRequest> arrtaskInfo;

    public List<TaskReasonRequest> getArrtaskInfo() {
        return arrtaskInfo;
    }

    public TaskReasonRequest getTaskInfo() {
        return taskInfo;
    }

    public void setArrtaskInfo(List<TaskReasonRequest> arrtaskInfo) {
        this.arrtaskInfo = arrtaskInfo;
    }

    public void setTaskInfo(TaskReasonRequest taskInfo) {
        this.taskInfo = taskInfo;
    }
}
