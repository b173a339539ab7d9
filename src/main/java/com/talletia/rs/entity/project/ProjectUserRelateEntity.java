/*
 * Ties a user to a project, with flags for whether the user follows the project and whether it is
 * the user's default project. Project code, name and update time are kept alongside the project
 * id. It only stores values, and QueryProjectResultEntity returns these links next to the project
 * list. toString renders every field.
 */
package com.talletia.rs.entity.project;

/**
 * 项目人员相关表
 */
public class ProjectUserRelateEntity {

    /**
     * Long key, unlike the String ids used by ProjectEntity.
     */
    private Long id;
    private String projID;//项目ID
    private String projCode;//项目编号
    private Boolean isConcern;//是否关注
    /**
     * Boxed Boolean; null when the default flag was never set, which is different from false.
     */
    private Boolean isDefault;//是否默认项目
    private String userID;//用户ID
    private String updateDate;//更新日期
    /**
     * Not a constructor parameter; null until setProjName is called, and printed as null by
     * toString.
     */
    private String projName;//项目名称


    public ProjectUserRelateEntity() {
    }

    public ProjectUserRelateEntity(Long id) {
        this.id = id;
    }

    /**
     * Takes every field except projName and stores each argument unchecked.
     */
    public ProjectUserRelateEntity(Long id, String projID, String projCode,
                                   Boolean isConcern, Boolean isDefault, String userID,
                                   String updateDate) {
        this.id = id;
        this.projID = projID;
        this.projCode = projCode;
        this.isConcern = isConcern;
        this.isDefault = isDefault;
        this.userID = userID;
        this.updateDate = updateDate;
    }

    public Long getId() {
        return id;
    }

    public Boolean getIsConcern() {
        return isConcern;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    /**
     * 获取项目编号
     */
    public String getProjCode() {
        return projCode;
    }

    /**
     * 获取项目ID
     */
    public String getProjID() {
        return projID;
    }

    /**
     * 获取项目名称
     */
    public String getProjName() {
        return projName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    /**
     * 用户ID
     */
    public String getUserID() {
        return userID;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsConcern(Boolean isConcern) {
        this.isConcern = isConcern;
    }

    /**
     * 设置是否是默认项目
     */
    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setProjCode(String projCode) {
        this.projCode = projCode;
    }

    public void setProjID(String projID) {
        this.projID = projID;
    }

    /**
     * 设置所对应的项目名称
     *
     * @param projName 项目名称
     */
    public void setProjName(String projName) {
        this.projName = projName;
    }

    /**
     * 更新时间
     */
    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        // Wraps String fields in single quotes and prints Long and Boolean fields bare; a null
        // field appears as null, e.g. an unset projName gives projName='null'.
        return "ProjectUserRelateEntity{" +
                "id=" + id +
                ", projID='" + projID + '\'' +
                ", projCode='" + projCode + '\'' +
                ", isConcern=" + isConcern +
                ", isDefault=" + isDefault +
                ", userID='" + userID + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", projName='" + projName + '\'' +
                '}';
    }
}
