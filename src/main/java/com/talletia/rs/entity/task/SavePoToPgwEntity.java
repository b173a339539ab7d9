package com.talletia.rs.entity.task;

import java.io.Serializable;

/**
 * The result code of a PO request to the PGW.
 */
public class SavePoToPgwEntity implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
