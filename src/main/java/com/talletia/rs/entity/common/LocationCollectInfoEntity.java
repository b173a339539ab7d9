/*
 * Holds one location collection setting, linking a collect ID, a user GUID and a project ID to a
 * collect flag, with a toString for logging.
 */
package com.talletia.rs.entity.common;

/**
 * 位置采集信息：采集ID、用户GUID、项目ID和是否采集
 */
public class LocationCollectInfoEntity {
    private String collectId;//采集ID

    private String userGuid;

    private String projId;//项目ID

    private Boolean isCollect;

    public LocationCollectInfoEntity() {
    }

    public LocationCollectInfoEntity(String collectId, String userGuid, String projId, Boolean isCollect) {
        this.collectId = collectId;
        this.userGuid = userGuid;
        this.projId = projId;
        this.isCollect = isCollect;
    }

    public String getCollectId() {
        return collectId;
    }

    /**
     * Returns the boxed flag as stored, so it can be null.
     */
    public Boolean getIsCollect() {
        return isCollect;
    }

    public String getProjId() {
        return projId;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public void setIsCollect(Boolean isCollect) {
        this.isCollect = isCollect;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    /**
     * Joins all four fields with labels, and null fields print as null. For example, collectId
     * "c1", userGuid "u1", projId "p1" and isCollect true give
     * LocationCollectInfoEntity{collectId='c1', userGuid='u1', projId='p1', isCollect='true'}.
     */
    @Override
    public String toString() {
        return "LocationCollectInfoEntity{"
                + "collectId='" + collectId + '\'' + ", userGuid='" + userGuid + '\'' + ", projId='" + projId + '\''
                + ", isCollect='" + isCollect + "'}";
    }
}
