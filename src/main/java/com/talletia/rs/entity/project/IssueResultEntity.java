/*
 * Holds a result for one issue: its id, a status string, a next-handler flag and the processing
 * text. All four values are optional and stored without checks.
 */
package com.talletia.rs.entity.project;

/**
 * 返回结果对象
 */
public class IssueResultEntity {
    private String iD;//问题ID
    private String status;//状态
    private Boolean isNextHandler;//是否是下一个处理人

    private String processInfo;


    public IssueResultEntity() {
    }

    /**
     * Sets only the id; status, the next-handler flag and processInfo stay null.
     */
    public IssueResultEntity(String iD) {
        this.iD = iD;
    }

    public IssueResultEntity(String iD, String status, Boolean isNextHandler, String processInfo) {
        this.iD = iD;
        this.status = status;
        this.isNextHandler = isNextHandler;
        this.processInfo = processInfo;
    }

    /**
     * 获取问题ID
     */
    public String getID() {
        return iD;
    }


    public Boolean getIsNextHandler() {
        return isNextHandler;
    }

    public String getProcessInfo() {
        return processInfo;
    }

    /**
     * 获取状态
     */
    public String getStatus() {
        return status;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public void setIsNextHandler(Boolean isNextHandler) {
        this.isNextHandler = isNextHandler;
    }

    public void setProcessInfo(String processInfo) {
        this.processInfo = processInfo;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
