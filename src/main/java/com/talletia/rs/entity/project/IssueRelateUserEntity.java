/*
 * Links one user to one issue within a project under its own primary key, with a flag saying
 * whether that user is the next handler. It only stores the five values passed in or set. Because
 * the links are kept apart from IssueInfoEntity, an issue can have any number of these rows.
 */
package com.talletia.rs.entity.project;

/**
 * 问题人员相关表
 */
public class IssueRelateUserEntity {
    private String primaryKey;//主键
    private String issueID;//问题ID
    private String projID;//项目ID
    private String userID;//用户ID
    /**
     * Boxed Boolean, so besides true and false it can be null when the flag was never set.
     */
    private Boolean isNextHandler;//是否是下一处理人

    public IssueRelateUserEntity() {
    }

    public IssueRelateUserEntity(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public IssueRelateUserEntity(String primaryKey, String issueID, String projID,
                                 String userID, Boolean isNextHandler) {
        this.primaryKey = primaryKey;
        this.issueID = issueID;
        this.projID = projID;
        this.userID = userID;
        this.isNextHandler = isNextHandler;
    }

    public Boolean getIsNextHandler() {
        return isNextHandler;
    }

    public String getIssueID() {
        return issueID;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public String getProjID() {
        return projID;
    }

    public String getUserID() {
        return userID;
    }

    public void setIsNextHandler(Boolean isNextHandler) {
        this.isNextHandler = isNextHandler;
    }

    public void setIssueID(String issueID) {
        this.issueID = issueID;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setProjID(String projID) {
        this.projID = projID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
