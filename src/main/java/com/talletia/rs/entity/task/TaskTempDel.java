package com.talletia.rs.entity.task;

import java.io.Serializable;

/**
 * A task the server has deleted, by its id.
 */
public class TaskTempDel implements Serializable {
    private String guid;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
