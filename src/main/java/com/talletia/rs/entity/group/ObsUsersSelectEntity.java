/*
 * Describes a team member as shown in a selection list: the same project, user and obs ids as an
 * assignment row, plus the user and obs display names and a checked flag for the selection state.
 * It has no primary key field, so instances can only be told apart by their id fields. Apart from
 * the constructors, it only reads and writes fields.
 */
package com.talletia.rs.entity.group;

import java.io.Serializable;

public class ObsUsersSelectEntity implements Serializable {
   
    private String projId;
    private String teamUserId;
    private String teamObsId;
    /**
     * Boxed, unlike isChecked, so it may be null when not set.
     */
    private Boolean enabled;
    private String updateDate;
    private String teamUserName;    
    private String teamObsName;
    /**
     * Primitive, so it defaults to false. Under JavaBeans naming, isChecked and setChecked expose
     * it as a property called checked, not isChecked.
     */
    private boolean isChecked;
    
    public ObsUsersSelectEntity() {
       super();
    }

    public ObsUsersSelectEntity(String projId, String teamUserId, String teamObsId, Boolean enabled, String updateDate, String teamUserName,String teamObsName, boolean isChecked) {
        super();
        this.projId = projId;
        this.teamUserId = teamUserId;
        this.teamObsId = teamObsId;
        this.enabled = enabled;
        this.updateDate = updateDate;
        this.teamUserName = teamUserName;
        this.teamObsName = teamObsName;
        this.isChecked = isChecked;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getProjId() {
        return projId;
    }

    public String getTeamObsId() {
        return teamObsId;
    }

    public String getTeamObsName() {
        return teamObsName;
    }

    public String getTeamUserId() {
        return teamUserId;
    }

    public String getTeamUserName() {
        return teamUserName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public void setTeamObsId(String teamObsId) {
        this.teamObsId = teamObsId;
    }

    public void setTeamObsName(String teamObsName) {
        this.teamObsName = teamObsName;
    }

    public void setTeamUserId(String teamUserId) {
        this.teamUserId = teamUserId;
    }

    public void setTeamUserName(String teamUserName) {
        this.teamUserName = teamUserName;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
