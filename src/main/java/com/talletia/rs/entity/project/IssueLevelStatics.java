/*
 * Carries per-project counts of issues grouped by importance level: the level code, the number
 * waiting to be handled and the number delayed, under a Long id. It computes nothing; callers
 * supply every count.
 */
package com.talletia.rs.entity.project;

/**
 * 问题重要级别的统计
 */
public class IssueLevelStatics {

    private Long id;
    private String projID; //项目ID
    private String issueLevel; //问题重要级别
    /**
     * Boxed Integer, so a count can be null rather than zero when not supplied; unboxing a null
     * throws NullPointerException.
     */
    private Integer toDealNum; //待处理数
    private Integer delayNum; //延迟数

    public IssueLevelStatics() {
    }

    public IssueLevelStatics(Long id) {
        this.id = id;
    }

    public IssueLevelStatics(Long id, String projID, String issueLevel, Integer toDealNum, Integer delayNum) {
        this.id = id;
        this.projID = projID;
        this.issueLevel = issueLevel;
        this.toDealNum = toDealNum;
        this.delayNum = delayNum;
    }

    public Integer getDelayNum() {
        return delayNum;
    }

    public Long getId() {
        return id;
    }

    public String getIssueLevel() {
        return issueLevel;
    }

    public String getProjID() {
        return projID;
    }

    public Integer getToDealNum() {
        return toDealNum;
    }

    public void setDelayNum(Integer delayNum) {
        this.delayNum = delayNum;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIssueLevel(String issueLevel) {
        this.issueLevel = issueLevel;
    }

    public void setProjID(String projID) {
        this.projID = projID;
    }

    public void setToDealNum(Integer toDealNum) {
        this.toDealNum = toDealNum;
    }
}
