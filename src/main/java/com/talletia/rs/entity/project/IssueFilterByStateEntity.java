package com.talletia.rs.entity.project;

import java.io.Serializable;

/**
 * The issue state chosen as the list filter: its key and the name shown.
 */
public class IssueFilterByStateEntity implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
