/*
 * Mutable serializable bean keyed by primaryKey that stores a project id, poNo, user id, an
 * enabled flag and an update date, each accessor passing the value straight through.
 */
package com.talletia.rs.entity.cooperation;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure; adding or
 * removing members changes it and streams written by the earlier shape no longer deserialize.
 */
public class CoPoUserEntity implements Serializable {
	private String primaryKey;
	private String projId;
	private String poNo;
	private String userId;
	/**
	 * Boolean keeps null as a third state; unboxing null in a condition throws
	 * NullPointerException.
	 */
	private Boolean enabled;
	private String updateDate;

	public CoPoUserEntity() {
		super();
	}

	public CoPoUserEntity(String primaryKey) {
		super();
		this.primaryKey = primaryKey;
	}

	public CoPoUserEntity(String primaryKey, String projId, String poNo, String userId, Boolean enabled, String updateDate) {
		super();
		this.primaryKey = primaryKey;
		this.projId = projId;
		this.poNo = poNo;
		this.userId = userId;
		this.enabled = enabled;
		this.updateDate = updateDate;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public String getPoNo() {
		return poNo;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public String getProjId() {
		return projId;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public String getUserId() {
		return userId;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setPoNo(String poNo) {
		this.poNo = poNo;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
