/*
 * Request pairing one TaskLogEntity with a list of DocumentInfoEntity attachments. Both are stored
 * and returned by reference.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.task.TaskLogEntity;

import java.util.List;

public class TaskLogSubmitRequest extends RequestData {
    /**
     * The field is spelled TaskLog with a capital T, while its accessors are getTaskLog and
     * setTaskLog.
     */
    private TaskLogEntity TaskLog;  //操作人员bo_cell_task_log (原始数据标准格式)
    private List<DocumentInfoEntity> arrAttachment;   //只包含新建的那笔附件//附件部分(原始数据标准格式)

    public List<DocumentInfoEntity> getArrAttachment() {
        return arrAttachment;
    }

    public TaskLogEntity getTaskLog() {
        return TaskLog;
    }

    public void setArrAttachment(List<DocumentInfoEntity> arrAttachment) {
        this.arrAttachment = arrAttachment;
    }

    public void setTaskLog(TaskLogEntity taskLog) {
        TaskLog = taskLog;
    }
}
