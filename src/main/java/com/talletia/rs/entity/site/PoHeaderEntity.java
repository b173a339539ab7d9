/*
 * Carries the header of one PO as a serializable bean of ten String properties, each with a plain
 * getter and setter and no validation. The committed, start-plan and finished dates are Strings,
 * so their format is whatever the producer supplied, and nothing here parses or orders them. State
 * is also a free String rather than a fixed set of values.
 */
package com.talletia.rs.entity.site;

import java.io.Serializable;

/**
 * No constructor is declared, so only the implicit no-arg one exists; every field starts null and
 * is filled through setters.
 */
public class PoHeaderEntity implements Serializable {

    /**
     * The field, getter and setter all use the spelling commitedDate, so any mapping by property
     * name must use that spelling.
     */
    private String commitedDate;
    private String contractNo;
    private String enterpriseName;
    /**
     * erpPoId is the only field name that this class and PoLineEntity share.
     */
    private String erpPoId;
    private String finishedDate;
    private String frameSubContractNo;
    private String requestNo;
    private String startPlanDate;
    private String state;
    private String subContractNo;

    public String getCommitedDate() {
        return commitedDate;
    }

    public String getContractNo() {
        return contractNo;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getErpPoId() {
        return erpPoId;
    }

    public String getFinishedDate() {
        return finishedDate;
    }

    public String getFrameSubContractNo() {
        return frameSubContractNo;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public String getStartPlanDate() {
        return startPlanDate;
    }

    public String getState() {
        return state;
    }

    public String getSubContractNo() {
        return subContractNo;
    }

    public void setCommitedDate(String commitedDate) {
        this.commitedDate = commitedDate;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public void setErpPoId(String erpPoId) {
        this.erpPoId = erpPoId;
    }

    public void setFinishedDate(String finishedDate) {
        this.finishedDate = finishedDate;
    }

    public void setFrameSubContractNo(String frameSubContractNo) {
        this.frameSubContractNo = frameSubContractNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setStartPlanDate(String startPlanDate) {
        this.startPlanDate = startPlanDate;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSubContractNo(String subContractNo) {
        this.subContractNo = subContractNo;
    }

}
