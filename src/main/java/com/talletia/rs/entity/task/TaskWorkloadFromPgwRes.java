package com.talletia.rs.entity.task;

import com.talletia.rs.entity.service.webapi.ResponseData;

/**
 * The PGW's answer whether a task has workload: bo holds "taskId,flag".
 */
public class TaskWorkloadFromPgwRes extends ResponseData {
    private String bo;

    public String getBo() {
        return bo;
    }

    public void setBo(String bo) {
        this.bo = bo;
    }
}
