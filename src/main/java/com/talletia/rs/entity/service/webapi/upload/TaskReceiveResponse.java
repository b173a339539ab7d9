/*
 * Reply holding a table name and a list of TaskReceiveEntity rows. The capitalised private fields
 * are reached only through getTableName, getTableResult and their setters.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.task.TaskReceiveEntity;

import java.util.List;

public class TaskReceiveResponse extends ResponseData {

    private String TableName;
    private List<TaskReceiveEntity> TableResult;

    public String getTableName() {
        return TableName;
    }

    public List<TaskReceiveEntity> getTableResult() {
        return TableResult;
    }

    public void setTableName(String tableName) {
        TableName = tableName;
    }

    public void setTableResult(List<TaskReceiveEntity> tableResult) {
        TableResult = tableResult;
    }
}
