package com.talletia.rs.entity.common;

import java.io.Serializable;

/**
 * One system parameter of the base data download: the value is kept in name, and a row with no
 * projId applies to every project.
 */
public class SystemParamEntity implements Serializable {
    private String id;
    private String code;
    private String name;
    private String projId;

    public SystemParamEntity() {
    }

    public SystemParamEntity(String id) {
        this.id = id;
    }

    public SystemParamEntity(String id, String code, String name, String projId) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.projId = projId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }
}
