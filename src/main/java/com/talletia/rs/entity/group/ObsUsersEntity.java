/*
 * Holds one team-member assignment inside a project: which user belongs to which obs entry, with
 * an enabled flag and a string update date. It is Serializable, so every field is carried when an
 * instance is serialized. It offers empty, key-only and full constructors plus plain accessors.
 */
package com.talletia.rs.entity.group;

import java.io.Serializable;

public class ObsUsersEntity implements Serializable {
    private String primaryKey;
    private String projId;
    private String teamUserId; //TEAMMEMBERID
    private String teamObsId;
    private Boolean enabled;
   
    private String updateDate;
    
    public ObsUsersEntity() {
       
    }
   
    /**
     * Leaves every field except primaryKey null.
     */
    public ObsUsersEntity(String primaryKey) {
        
        this.primaryKey = primaryKey;
    }

    /**
     * Assigns the arguments in order without checks; nulls are stored as given.
     */
    public ObsUsersEntity(String primaryKey, String projId, String teamUserId, String teamObsId, Boolean enabled,
        String updateDate) {
        this.primaryKey = primaryKey;
        this.projId = projId;
        this.teamUserId = teamUserId;
        this.teamObsId = teamObsId;
        this.enabled = enabled;
        this.updateDate = updateDate;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public String getProjId() {
        return projId;
    }

    public String getTeamObsId() {
        return teamObsId;
    }

    public String getTeamUserId() {
        return teamUserId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public void setTeamObsId(String teamObsId) {
        this.teamObsId = teamObsId;
    }

    public void setTeamUserId(String teamUserId) {
        this.teamUserId = teamUserId;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Prints only teamUserId and teamObsId, so log output leaves out primaryKey, projId, enabled
     * and updateDate. Two entries that differ only in those fields print the same text.
     */
    @Override
    public String toString() {
        return "ObsUsersEntity{" +
            "teamUserId='" + teamUserId + '\'' +
            ", teamObsId='" + teamObsId + '\'' +
            '}';
    }
}
