/*
 * Reply to a task submit. It returns a list of strings in listMatBarcode and a TaskInfoEntity,
 * both passed through accessors by reference and null until set.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.task.TaskInfoEntity;

import java.util.List;

public class TaskSubmitResponse extends ResponseData {
    private List<String> listMatBarcode;
    private TaskInfoEntity taskInfo;

    public List<String> getListMatBarcode() {
        return listMatBarcode;
    }

    public TaskInfoEntity getTaskInfo() {
        return taskInfo;
    }

    public void setListMatBarcode(List<String> listMatBarcode) {
        this.listMatBarcode = listMatBarcode;
    }

    public void setTaskInfo(TaskInfoEntity taskInfo) {
        this.taskInfo = taskInfo;
    }
}
