/*
 * Response carrying a list of TaskInfoEntity, the same element type TaskDownloadResponse uses for
 * taskInfoList.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.task.TaskInfoEntity;

import java.util.List;

public class MyApprovalResponse extends ResponseData {
    /**
     * Null until setTaskInfoEntityList is called.
     */
    private List<TaskInfoEntity> taskInfoEntityList;

    public List<TaskInfoEntity> getTaskInfoEntityList() {
        return taskInfoEntityList;
    }

    public void setTaskInfoEntityList(List<TaskInfoEntity> taskInfoEntityList) {
        this.taskInfoEntityList = taskInfoEntityList;
    }
}
