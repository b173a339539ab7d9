package com.talletia.rs.entity.common;

import java.io.Serializable;

/**
 * One equipment type of the base data download. Types form a tree: pid holds the parent's id.
 */
public class EquipmentTypeEntity implements Serializable {
    private String id;
    private String pid;
    private String name;
    private String value;

    public EquipmentTypeEntity() {
    }

    public EquipmentTypeEntity(String id) {
        this.id = id;
    }

    public EquipmentTypeEntity(String id, String pid, String name, String value) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
