/*
 * Submission payload for a task, made of a completion flag and a list of LgtDnScanEntity records.
 */
package com.talletia.rs.entity.task;

import com.talletia.rs.entity.logistics.LgtDnScanEntity;

import java.util.List;

public class SubmitTaskEntity {
	/**
	 * Because the field is named isComplete, its accessors are isComplete and setComplete; it
	 * starts false until set.
	 */
	private boolean isComplete;
	
	private List<LgtDnScanEntity> lgtDnScanList;
	
	public List<LgtDnScanEntity> getLgtDnScanList() {
		return lgtDnScanList;
	}
	public boolean isComplete() {
		return isComplete;
	}
	public void setComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}
	public void setLgtDnScanList(List<LgtDnScanEntity> lgtDnScanList) {
		this.lgtDnScanList = lgtDnScanList;
	}
	
}
