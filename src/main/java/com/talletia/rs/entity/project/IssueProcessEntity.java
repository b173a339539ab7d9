/*
 * Records one handling step on an issue: the issue and project it belongs to, the reply text, who
 * replied and when, progress, the actual solve date and a solved flag. Each value is stored as
 * given, with the process id as the step's own key. QueryIssueDetailResultEntity carries a list of
 * these steps. Dates and progress are strings, so the class does no parsing or range checking.
 */
package com.talletia.rs.entity.project;

/**
 * 问题处理情况
 */
public class IssueProcessEntity {
    private String processID;//过程活动ID
    private String projID;//项目ID
    private String issueID;//问题ID
    /**
     * Progress is kept as a string, so values such as "50" or "50%" are both accepted and no 0–100
     * range is enforced.
     */
    private String solvePercent;//解决进度
    private String processInfo;//详细处理情况
    private String replyMan;//回复人
    private String replyDate;//回复时间
    /**
     * Kept separate from updateDate, so a step can be updated without its solve date changing.
     */
    private String factSolveDate;//实际解决时间
    /**
     * Null when unset; reading it into a primitive boolean then throws NullPointerException.
     */
    private Boolean isSolved;//是否解决
    private String updateDate;//最新更新时间

    public IssueProcessEntity() {
    }

    /**
     * Sets only the process id; every other field stays null.
     */
    public IssueProcessEntity(String processID) {
        this.processID = processID;
    }

    /**
     * Assigns each argument to the field of the same name without checks, so nulls are stored as
     * they are.
     */
    public IssueProcessEntity(String processID, String projID, String issueID,
                              String solvePercent, String processInfo, String replyMan,
                              String replyDate, String factSolveDate, Boolean isSolved,
                              String updateDate) {
        this.processID = processID;
        this.projID = projID;
        this.issueID = issueID;
        this.solvePercent = solvePercent;
        this.processInfo = processInfo;
        this.replyMan = replyMan;
        this.replyDate = replyDate;
        this.factSolveDate = factSolveDate;
        this.isSolved = isSolved;
        this.updateDate = updateDate;
    }

    /**
     * 实际解决时间
     */
    public String getFactSolveDate() {
        return factSolveDate;
    }

    public Boolean getIsSolved() {
        return isSolved;
    }

    public String getIssueID() {
        return issueID;
    }

    public String getProcessID() {
        return processID;
    }

    /**
     * 获取详细处理情况
     *
     * @return 返回处理情况
     */
    public String getProcessInfo() {
        return processInfo;
    }

    public String getProjID() {
        return projID;
    }

    /**
     * 获取回复时间
     */
    public String getReplyDate() {
        return replyDate;
    }

    /**
     * 获取回复人
     */
    public String getReplyMan() {
        return replyMan;
    }

    /**
     * 获取解决进度
     */
    public String getSolvePercent() {
        return solvePercent;
    }

    /**
     * 获取最后更新时间
     */
    public String getUpdateDate() {
        return updateDate;
    }

    /**
     * 更改实际解决时间
     *
     * @param factSolveDate 实际解决时间
     */
    public void setFactSolveDate(String factSolveDate) {
        this.factSolveDate = factSolveDate;
    }

    public void setIsSolved(Boolean isSolved) {
        this.isSolved = isSolved;
    }

    public void setIssueID(String issueID) {
        this.issueID = issueID;
    }

    public void setProcessID(String processID) {
        this.processID = processID;
    }

    public void setProcessInfo(String processInfo) {
        this.processInfo = processInfo;
    }

    public void setProjID(String projID) {
        this.projID = projID;
    }

    /**
     * 设置问题回复时间
     *
     * @param replyDate 回复时间
     */
    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    /**
     * 设置回复人
     *
     * @param replyMan 回复人
     */
    public void setReplyMan(String replyMan) {
        this.replyMan = replyMan;
    }

    /**
     * 设置解决进度
     */
    public void setSolvePercent(String solvePercent) {
        this.solvePercent = solvePercent;
    }

    /**
     * 更改最后更新时间
     *
     * @param updateDate 更新时间
     */
    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
