/*
 * Describes one scope that belongs to a project, with its scope identifier, name, last-update text
 * and enabled flag. Instances are filled either by the full constructor or field by field through
 * setters, and no method validates or links the values.
 */
package com.talletia.rs.entity.project;

public class ScopeListEntity {
    private Long id;
    private String scopeID;     //范围编号
    private String projID;
    private String scopeName;
    /**
     * The update date is stored as plain text, so any sorting or comparison on it is string-based
     * unless a caller parses it first.
     */
    private String updateDate;
    /**
     * Boxed Boolean that stays null when never set, so unboxing it directly can throw a
     * NullPointerException.
     */
    private Boolean enabled;

    public ScopeListEntity() {
    }

    public ScopeListEntity(Long id) {
        this.id = id;
    }

    public ScopeListEntity(Long id, String scopeID, String projID, String scopeName, String updateDate, Boolean enabled) {
        this.id = id;
        this.scopeID = scopeID;
        this.projID = projID;
        this.scopeName = scopeName;
        this.updateDate = updateDate;
        this.enabled = enabled;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Long getId() {
        return id;
    }

    public String getProjID() {
        return projID;
    }

    public String getScopeID() {
        return scopeID;
    }

    public String getScopeName() {
        return scopeName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setProjID(String projID) {
        this.projID = projID;
    }

    public void setScopeID(String scopeID) {
        this.scopeID = scopeID;
    }

    public void setScopeName(String scopeName) {
        this.scopeName = scopeName;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
