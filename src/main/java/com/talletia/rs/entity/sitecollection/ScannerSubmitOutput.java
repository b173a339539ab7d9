/*
 * Carries the result for one scan batch: its status, error code and a list of per-box results,
 * exposed both as public fields and through getters and setters.
 */
package com.talletia.rs.entity.sitecollection;

import java.util.List;

public class ScannerSubmitOutput {
    public String scanBatch;
    public String errorCode;
    /**
     * This is a primitive int, so an output that was never filled in reads 0, which equals
     * ScannerSubmitEntity.OutputStatusCode.UNSUBMIT.
     */
    public int status;
    public List<ScannerSubmitBoxEntity> submitInfo;

    public String getErrorCode() {
        return errorCode;
    }

    public String getScanBatch() {
        return scanBatch;
    }

    public int getStatus() {
        return status;
    }

    public List<ScannerSubmitBoxEntity> getSubmitInfo() {
        return submitInfo;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setScanBatch(String scanBatch) {
        this.scanBatch = scanBatch;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Stores the list reference as given, so later changes to that list show through
     * getSubmitInfo; null is kept as is.
     */
    public void setSubmitInfo(List<ScannerSubmitBoxEntity> submitInfo) {
        this.submitInfo = submitInfo;
    }
}
