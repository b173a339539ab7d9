/*
 * Holds the state of one scanned box within a scan batch: its number, check result, enable flag,
 * quantity with unit, and creation and update stamps. It is a Serializable bean whose nested
 * CheckResult holds the string codes for checkResult. Its toString prints every field for logging.
 * ScannerSubmitOutput carries a list of these as the per-box results of a batch.
 */
package com.talletia.rs.entity.sitecollection;

import java.io.Serializable;

public class ScannerSubmitBoxEntity implements Serializable {
    private String boxId;
    private String scanBatch;
    private String boxNo;
    private String checkResult;
    private Integer enableFlag;
    private String createUser;
    private String createDate;
    private String lastUpdateDate;
    /**
     * Quantity is a nullable Double paired with the free-text unit; a null qty prints as null in
     * toString.
     */
    private Double qty;
    private String unit;

    /**
     * Check result codes are four-character strings, so compare them with equals, not ==; for
     * example "0003".equals(box.getCheckResult()) tests for STATE_SUCCESS.
     */
    public static class CheckResult{
        public final static String STATE_NO_LIBRARY = "0001";
        public final static String STATE_SCANNED = "0002";
        public final static String STATE_SUCCESS = "0003";
        public final static String STATE_ERROR = "0004";
    }
    
    public ScannerSubmitBoxEntity() {
    }

    /**
     * Sets only boxId; all other fields stay null.
     */
    public ScannerSubmitBoxEntity(String boxId) {
        this.boxId = boxId;
    }

    /**
     * Sets all ten fields; no value is checked, so a null or unknown checkResult code is stored as
     * given.
     */
    public ScannerSubmitBoxEntity(String boxId, String scanBatch, String boxNo, String checkResult, Integer enableFlag, String createUser, String createDate, String lastUpdateDate, Double qty, String unit) {
        this.boxId = boxId;
        this.scanBatch = scanBatch;
        this.boxNo = boxNo;
        this.checkResult = checkResult;
        this.enableFlag = enableFlag;
        this.createUser = createUser;
        this.createDate = createDate;
        this.lastUpdateDate = lastUpdateDate;
        this.qty = qty;
        this.unit = unit;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getScanBatch() {
        return scanBatch;
    }

    public void setScanBatch(String scanBatch) {
        this.scanBatch = scanBatch;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public Integer getEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(Integer enableFlag) {
        this.enableFlag = enableFlag;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public Double getQty() {
        return qty;
    }

    public void setQty(Double qty) {
        this.qty = qty;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        // Prints all ten fields, with string fields in single quotes and unset values shown as
        // null, e.g. boxId='null' when boxId was never set.
        return "ScannerSubmitBoxEntity{" +
                "boxId='" + boxId + '\'' +
                ", scanBatch='" + scanBatch + '\'' +
                ", boxNo='" + boxNo + '\'' +
                ", checkResult='" + checkResult + '\'' +
                ", enableFlag=" + enableFlag +
                ", createUser='" + createUser + '\'' +
                ", createDate='" + createDate + '\'' +
                ", lastUpdateDate='" + lastUpdateDate + '\'' +
                ", qty=" + qty +
                ", unit='" + unit + '\'' +
                '}';
    }
}
