package com.talletia.rs.entity.common;

import java.io.Serializable;

/**
 * One row of a download's verify list: a record's id, whether it is still enabled, and its status.
 */
public class DataVerifyStatusEntity implements Serializable {
    private String id;
    private Boolean enabled;
    private Integer status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
