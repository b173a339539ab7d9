/*
 * Serializable row with a project id, a project code and an isChange flag, all kept as strings.
 * Only the default constructor exists, so every field starts null.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

public class TaskWorkloadFromSd3Entity implements Serializable {
	
	private String projId;
	private String projCode;
	private String isChange;
	
	
	public String getIsChange() {
		return isChange;
	}
	public String getProjCode() {
		return projCode;
	}
	public String getProjId() {
		return projId;
	}
	public void setIsChange(String isChange) {
		this.isChange = isChange;
	}
	public void setProjCode(String projCode) {
		this.projCode = projCode;
	}
	public void setProjId(String projId) {
		this.projId = projId;
	}
	
	

}
