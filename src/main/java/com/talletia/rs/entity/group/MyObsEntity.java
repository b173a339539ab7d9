/*
 * Holds one row linking a user to an obs entry within a project, with flags for whether it is the
 * current one and whether it is enabled, plus an update date kept as a string. It has three
 * constructors (empty, key only, and all fields) and plain accessors, with no validation or
 * derived values.
 */
package com.talletia.rs.entity.group;

public class MyObsEntity {

    private String primaryKey;
    private String projId;
    private String obsId;
    private String userId;
    /**
     * Boxed Boolean, so it can be null as well as true or false, and unboxing a null into a
     * boolean throws NullPointerException. Under JavaBeans naming the accessor pair exposes the
     * property as current_obs, underscore included.
     */
    private Boolean current_obs;
    private Boolean enabled;
    private String updateDate;
    
    public MyObsEntity() {
       
    }
   
    public MyObsEntity(String primaryKey) {
        
        this.primaryKey = primaryKey;
    }    
    
    public MyObsEntity(String primaryKey, String projId, String obsId, String userId, Boolean current_obs,
        Boolean enabled, String updateDate) {
    
        this.primaryKey = primaryKey;
        this.projId = projId;
        this.obsId = obsId;
        this.userId = userId;
        this.current_obs = current_obs;
        this.enabled = enabled;
        this.updateDate = updateDate;
    }

    public Boolean getCurrent_obs() {
        return current_obs;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getObsId() {
        return obsId;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public String getProjId() {
        return projId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setCurrent_obs(Boolean current_obs) {
        this.current_obs = current_obs;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setObsId(String obsId) {
        this.obsId = obsId;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    
}
