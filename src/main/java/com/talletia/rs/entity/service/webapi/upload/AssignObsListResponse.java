/*
 * Response carrying a table name string and a list of TaskAssignObsEntity rows.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.task.TaskAssignObsEntity;

import java.util.List;

public class AssignObsListResponse extends ResponseData {

    /**
     * The fields start with capitals, while the accessors give the JavaBeans property names
     * tableName and tableResult.
     */
    private String TableName;
    private List<TaskAssignObsEntity> TableResult;

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String TableName) {
        this.TableName = TableName;
    }

    public List<TaskAssignObsEntity> getTableResult() {
        return TableResult;
    }

    public void setTableResult(List<TaskAssignObsEntity> TableResult) {
        this.TableResult = TableResult;
    }
}
