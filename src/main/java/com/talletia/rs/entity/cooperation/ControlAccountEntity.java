package com.talletia.rs.entity.cooperation;

import java.io.Serializable;

/**
 * A named control account of a project, optionally tied to a scope task. No serialVersionUID is
 * declared, so the serialized form changes whenever fields change.
 */
public class ControlAccountEntity implements Serializable {
	private String controlId;
	private String projId;
	private String scopeTaskID;
	private String controlAccount;
	private String controlAccountName;
	private Boolean enabled;
	private String updateDate;
	/**
	 * The only numeric field, boxed, so it is null until set.
	 */
	private Integer businessId;

	public ControlAccountEntity() {
		super();
	}

	public ControlAccountEntity(String controlId) {
		super();
		this.controlId = controlId;
	}

	/**
	 * Arguments follow field order. enabled comes before updateDate, and businessId is last, so
	 * positional calls must keep that order.
	 */
	public ControlAccountEntity(String controlId, String projId, String scopeTaskID, String controlAccount, String controlAccountName, Boolean enabled,
																								String updateDate, Integer businessId) {
		super();
		this.controlId = controlId;
		this.projId = projId;
		this.scopeTaskID = scopeTaskID;
		this.controlAccount = controlAccount;
		this.controlAccountName = controlAccountName;
		this.enabled = enabled;
		this.updateDate = updateDate;
		this.businessId = businessId;
	}

	/**
	 * @return the businessId
	 */
	public Integer getBusinessId() {
		return businessId;
	}

	/**
	 * @return the controlAccount
	 */
	public String getControlAccount() {
		return controlAccount;
	}

	/**
	 * @return the controlAccountName
	 */
	public String getControlAccountName() {
		return controlAccountName;
	}

	/**
	 * @return the controlId
	 */
	public String getControlId() {
		return controlId;
	}

	/**
	 * @return the enabled
	 */
	public Boolean getEnabled() {
		return enabled;
	}

	public String getProjId() {
		return projId;
	}

	/**
	 * @return the scopeTaskID
	 */
	public String getScopeTaskID() {
		return scopeTaskID;
	}

	/**
	 * @return the updateDate
	 */
	public String getUpdateDate() {
		return updateDate;
	}

	/**
	 * @param businessId
	 *            the businessId to set
	 */
	public void setBusinessId(Integer businessId) {
		this.businessId = businessId;
	}

	/**
	 * @param controlAccount
	 *            the controlAccount to set
	 */
	public void setControlAccount(String controlAccount) {
		this.controlAccount = controlAccount;
	}

	/**
	 * @param controlAccoutnName
	 *            the controlAccoutnName to set
	 */
	public void setControlAccountName(String controlAccoutnName) {
		this.controlAccountName = controlAccoutnName;
	}

	/**
	 * @param controlId
	 *            the controlId to set
	 */
	public void setControlId(String controlId) {
		this.controlId = controlId;
	}

	/**
	 * @param enabled
	 *            the enabled to set
	 */
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	/**
	 * @param scopeTaskID
	 *            the scopeTaskID to set
	 */
	public void setScopeTaskID(String scopeTaskID) {
		this.scopeTaskID = scopeTaskID;
	}

	/**
	 * @param updateDate
	 *            the updateDate to set
	 */
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * Any code that renders this object as text sees only controlAccountName. With no name set,
	 * this returns null, which concatenation and String.valueOf print as "null".
	 */
	@Override
	public String toString() {
		return controlAccountName;
	}

}
