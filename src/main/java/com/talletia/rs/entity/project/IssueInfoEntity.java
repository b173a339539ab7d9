/*
 * Holds one issue record of a project as plain mutable state: ids, title, people, dates kept as
 * strings, level, type, state, a solved flag, an attachment list, and scope, site and enabled
 * values. The nested classes supply fixed codes for issue level, site issue state and issue
 * category. The entity never checks a field against those codes, so any string or number can be
 * stored. Instances are filled either by the field-wise constructor plus setters or by setters
 * alone. It implements Serializable, so it can be written as a Java object stream.
 */
package com.talletia.rs.entity.project;

import java.io.Serializable;
import java.util.List;

/**
 * 问题信息表
 */
public class IssueInfoEntity implements Serializable {

    public static final int ISSUE_DOCUMENT = 2;
    public static final int ISSUE_PROCESS = 1;
    /**
     * Fixed at 1L so the serialized form keeps the same version id when this class is edited;
     * changing the value makes older serialized instances fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String issueID;// 问题id
    private String projID;// 项目id
    private String issueTitle;// 问题标题
    private String obsID;// OBSID
    private String owner;// 责任人
    /**
     * Dates such as this one are held as plain strings, so the entity does no parsing or format
     * checking, and comparing or sorting them depends on the format the producer uses.
     */
    private String planSolveDate;// 计划解决时间
    private String identifyMan;// 问题提出人
    private String identifyDate;// 提出时间
    /**
     * Holds a level code as a string, e.g. "20" for IssueLevel.ISSUE_LEVEL_SEVERITY; compare it
     * with equals, because == against the constant only succeeds when both refer to the same
     * String instance.
     */
    private String issueLevel;// 问题重要级别：一般、严重、关键
    private String issueType;// 问题类型
    private String issueDesc;// 问题描述
    /**
     * Free string; the setter stores any value, including the SiteIssueState ids, without
     * validation.
     */
    private String issueState;// 问题状态
    private String updateDate;// 更新时间
    private String factSolveDate;// 实际解决时间
    /**
     * Boxed, so it can be null when unset; unboxing a null into a boolean throws
     * NullPointerException.
     */
    private Boolean isSolved;// 最后是否解决
    private String createMan;// 创建人
    private String createDate;// 创建时间
    private String taskId;// 关联OBS任务ID
    private Integer issueRelationType;// 关联问题的类型
    /**
     * Not a parameter of the field-wise constructor, so it stays null until setFilelist is called.
     */
    private List<String> filelist;// 关联附件
    private String scopeId;// 区域id

    /**
     * 问题重要级别，标记问题等级
     */
    public final static class IssueLevel{
        /**
         * 一般
         */
        public final static String ISSUE_LEVEL_NOTMAL = "10";

        /**
         * 严重
         */
        public final static String ISSUE_LEVEL_SEVERITY = "20";

        /**
         * 关键
         */
        public final static String ISSUE_LEVEL_HINGE = "30";
    }

    /**
     * 现场问题状态
     */
    public final static class SiteIssueState {
        /**
         * 待处理的问题
         */
        public final static String WAITING = "1dca4316-dfcc-11e7-9e79-0050568b36e4";
        /**
         * 处理中的问题
         */
        public final static String INPROCESS = "b3f89158-dfcd-11e7-9e79-0050568b36e4";
        /**
         * 请求关闭的问题
         */
        public final static String REQUEST_CLOSE = "e04db00e-dfcd-11e7-9e79-0050568b36e4";
        /**
         * 已经关闭的问题
         */
        public final static String CLOSED = "00ef4da6-dfce-11e7-9e79-0050568b36e4";
        /**
         * 被拒绝的问题
         */
        public final static String REJECTED = "538f1466-dfce-11e7-9e79-0050568b36e4";
        /**
         * 已升级的问题
         */
        public final static String UPGRADE ="2e06f6c6-dfce-11e7-9e79-0050568b36e4";

    }

    /**
     * 问题类别
     */
    public final static class IssueTypeCode {
        /**
         * 通用
         */
        public final static int ISSUE_NOTMAL = 0;
        /**
         * 现场
         */
        public final static int ISSUE_SITE = 1;
        /**
         * 任务
         */
        public final static int ISSUE_TASK = 2;

    }

    /**
     * Leaves every field null, for callers that fill the entity through setters.
     */
    public IssueInfoEntity() {
    }

    /**
     * Sets only the issue id; all other fields stay null.
     */
    public IssueInfoEntity(String issueID) {
        this.issueID = issueID;
    }

    /**
     * Copies each argument into the matching field; filelist, siteId and enabled are not among the
     * parameters and remain null.
     */
    public IssueInfoEntity(String issueID, String projID, String issueTitle,
                           String obsID, String owner, String planSolveDate,
                           String identifyMan, String identifyDate, String issueLevel,
                           String issueType, String issueDesc,
                           String issueState, String updateDate, String factSolveDate,
                           Boolean isSolved, String createMan, String createDate,
                           String taskId, Integer issueRelationType,
                           String scopeId) {
        this.issueID = issueID;
        this.projID = projID;
        this.issueTitle = issueTitle;
        this.obsID = obsID;
        this.owner = owner;
        this.planSolveDate = planSolveDate;
        this.identifyMan = identifyMan;
        this.identifyDate = identifyDate;
        this.issueLevel = issueLevel;
        this.issueType = issueType;
        this.issueDesc = issueDesc;
        this.issueState = issueState;
        this.updateDate = updateDate;
        this.factSolveDate = factSolveDate;
        this.isSolved = isSolved;
        this.createMan = createMan;
        this.createDate = createDate;
        this.taskId = taskId;
        this.issueRelationType = issueRelationType;
        this.scopeId = scopeId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateMan() {
        return createMan;
    }

    // 实际解决日期
    public String getFactSolveDate() {
        return factSolveDate;
    }

    // 关联附件
    public List<String> getFilelist() {
        // Returns the stored list itself, not a copy, so changes made through it show up both in
        // this entity and in the list that was passed to setFilelist.
        return filelist;
    }

    // 提出日期
    public String getIdentifyDate() {
        return identifyDate;
    }

    // 提出人员
    public String getIdentifyMan() {
        return identifyMan;
    }

    // 是否解决
    public Boolean getIsSolved() {
        // May return null when the solved flag was never set.
        return isSolved;
    }

    // 问题描述
    public String getIssueDesc() {
        return issueDesc;
    }

    // 获取问题ID
    public String getIssueID() {
        return issueID;
    }

    public String getIssueLevel() {
        // Returns the raw level code, which may be any string or null because setIssueLevel does
        // not restrict it.
        return issueLevel;
    }

    // 现场问题关联的类型
    public Integer getIssueRelationType() {
        return issueRelationType;
    }

    public String getIssueState() {
        return issueState;
    }

    // 获取问题标题
    public String getIssueTitle() {
        return issueTitle;
    }

    // 问题类型
    public String getIssueType() {
        return issueType;
    }

    // 获取OBSID
    public String getObsID() {
        return obsID;
    }

    // 责任人
    public String getOwner() {
        return owner;
    }

    // 计划解决日期
    public String getPlanSolveDate() {
        return planSolveDate;
    }

    // 获取项目ID
    public String getProjID() {
        return projID;
    }

    public String getScopeId() {
        return scopeId;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * 获取最后更新时间
     *
     * @return 返回问题更新日期
     */
    public String getUpdateDate() {
        return updateDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateMan(String createMan) {
        this.createMan = createMan;
    }

    public void setFactSolveDate(String factSolveDate) {
        this.factSolveDate = factSolveDate;
    }

    /**
     * 设置附件列表
     */
    public void setFilelist(List<String> filelist) {
        // Keeps the caller's list reference; null is accepted and later returned unchanged by
        // getFilelist.
        this.filelist = filelist;
    }

    public void setIdentifyDate(String identifyDate) {
        this.identifyDate = identifyDate;
    }

    public void setIdentifyMan(String identifyMan) {
        this.identifyMan = identifyMan;
    }

    public void setIsSolved(Boolean isSolved) {
        this.isSolved = isSolved;
    }

    public void setIssueDesc(String issueDesc) {
        this.issueDesc = issueDesc;
    }

    public void setIssueID(String issueID) {
        this.issueID = issueID;
    }

    public void setIssueLevel(String issueLevel) {
        this.issueLevel = issueLevel;
    }

    /**
     * 设置现场问题关联的类型
     */
    public void setIssueRelationType(Integer issueRelationType) {
        this.issueRelationType = issueRelationType;
    }

    public void setIssueState(String issueState) {
        this.issueState = issueState;
    }

    public void setIssueTitle(String issueTitle) {
        this.issueTitle = issueTitle;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public void setObsID(String obsID) {
        this.obsID = obsID;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPlanSolveDate(String planSolveDate) {
        this.planSolveDate = planSolveDate;
    }

    // 项目ID
    public void setProjID(String projID) {
        this.projID = projID;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Declared after the accessors but part of the same state; the field-wise constructor does not
     * set it.
     */
    private String siteId;

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    /**
     * Boxed flag with no default; null until setEnabled is called.
     */
    private Boolean enabled;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
