/*
 * Carries per-project counts of issues grouped by issue type: the type string, the number waiting
 * to be handled and the number delayed, under a Long id. It matches IssueLevelStatics field for
 * field, except that it groups by type rather than by level, and it computes nothing itself.
 */
package com.talletia.rs.entity.project;

/**
 * 问题类别的统计
 */
public class IssueTypeStatics {
    private Long id;
    private String projID; //项目ID
    private String issueType; //问题类型
    /**
     * Integer, not int, so a missing count is null rather than 0.
     */
    private Integer toDealNum; //待处理数
    private Integer delayNum; //延迟数

    public IssueTypeStatics() {
    }

    public IssueTypeStatics(Long id) {
        this.id = id;
    }

    public IssueTypeStatics(Long id, String projID, String issueType, Integer toDealNum, Integer delayNum) {
        this.id = id;
        this.projID = projID;
        this.issueType = issueType;
        this.toDealNum = toDealNum;
        this.delayNum = delayNum;
    }

    public Integer getDelayNum() {
        return delayNum;
    }

    public Long getId() {
        return id;
    }

    public String getIssueType() {
        return issueType;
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

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public void setProjID(String projID) {
        this.projID = projID;
    }

    public void setToDealNum(Integer toDealNum) {
        this.toDealNum = toDealNum;
    }
}
