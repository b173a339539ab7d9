/*
 * Serializable pair of an obs ID and an obs name, with plain accessors and a fixed serial version
 * ID.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

/**
 * 任务转派
 */
public class TaskAssignObsEntity implements Serializable {

	private static final long serialVersionUID = 6253535469023782717L;
	
	private String obsId;
	private String obsName;
	
	public String getObsId() {
		return obsId;
	}
	public String getObsName() {
		return obsName;
	}
	public void setObsId(String obsId) {
		this.obsId = obsId;
	}
	public void setObsName(String obsName) {
		this.obsName = obsName;
	}
	
	
}
