/*
 * Holds a submission result: error code, batch, status and the per-box results as a list of
 * DeliverySubmitBoxEntity. Fields are public, and the getter and setter pass the same list
 * reference without copying.
 */
package com.talletia.rs.entity.outputrecords;

import java.util.List;

public class DeliverySubmitOutput {
	public String errorCode;
	public String scanBatch;
	/**
	 * A primitive int, so it reads 0 until set.
	 */
	public int status;
	public List<DeliverySubmitBoxEntity> submitInfo;

	public String getErrorCode() {
		return errorCode;
	}

	public String getScanBatch() {
		return scanBatch;
	}

	public int getStatus() {
		return status;
	}

	public List<DeliverySubmitBoxEntity> getSubmitInfo() {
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

	public void setSubmitInfo(List<DeliverySubmitBoxEntity> submitInfo) {
		this.submitInfo = submitInfo;
	}
}
