/*
 * Reply to a task close, holding a list of DocumentInfoEntity records and a TaskInfoEntity. Both
 * fields are public and also reachable through accessors that share the same references, so a
 * direct write and a setter call have the same effect.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;

import java.util.List;

public class TaskCloseRespone extends ResponseData {
    public List<DocumentInfoEntity> notFinshDocment;
    public TaskInfoEntity taskInfo;

    public List<DocumentInfoEntity> getNotFinshDocment() {
        return notFinshDocment;
    }

    public TaskInfoEntity getTaskInfo() {
        return taskInfo;
    }

    public void setNotFinshDocment(List<DocumentInfoEntity> notFinshDocment) {
        this.notFinshDocment = notFinshDocment;
    }

    public void setTaskInfo(TaskInfoEntity taskInfo) {
        this.taskInfo = taskInfo;
    }
}
