/*
 * Response with the same shape as AssignObsListResponse, but its rows are TaskAssignObsUserEntity.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.task.TaskAssignObsUserEntity;

import java.util.List;

public class AssignObsUserListResponse extends ResponseData {

    private String TableName;
    private List<TaskAssignObsUserEntity> TableResult;

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String TableName) {
        this.TableName = TableName;
    }

    public List<TaskAssignObsUserEntity> getTableResult() {
        return TableResult;
    }

    /**
     * The parameter is lower-case tableResult, so the plain assignment still writes the
     * capitalised field, because Java names are case sensitive.
     */
    public void setTableResult(List<TaskAssignObsUserEntity> tableResult) {
        TableResult = tableResult;
    }
}
