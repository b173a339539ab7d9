/*
 * Holds one item of an application as a serializable mutable bean. It keeps an item id, an apply
 * id, a poLineId, a control account, a Float apply number, project and user ids, an update date
 * and an enabled flag. Four public int counters sit beside the private fields, with no accessors,
 * and no constructor touches them.
 */
package com.talletia.rs.entity.cooperation;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization version is computed from the class shape;
 * adding or renaming members changes it.
 */
@SuppressWarnings("serial")
public class CoPoRecordItemEntity implements Serializable {

	// Fields

	private String	itemID;

	private String	applyId;

	private String	poLineId;

	private String	controlAccount;

	/**
	 * Nullable Float; unboxing a null value in arithmetic throws NullPointerException.
	 */
	private Float	applyNum;

	private String	projId;

	private String	userId;

	private String	updateDate;

	private Boolean	enabled;
	/**
	 * Primitive ints default to 0, so an instance from any constructor reports zero counts until
	 * they are assigned directly. The class never relates the four counters to one another.
	 */
	public int		totalCount;
	public int		passCount;
	public int		totalRequiredCount;
	public int		totalRequiredPassCount;

	// Constructors

	/** default constructor */
	public CoPoRecordItemEntity() {
	}

	/** minimal constructor */
	public CoPoRecordItemEntity(String itemID) {
		this.itemID = itemID;
	}

	/** full constructor */
	public CoPoRecordItemEntity(String itemID, String applyId,
			String poLineId, String controlAccount, Float applyNum,
			String projId, String userId, String updateDate, Boolean enabled) {
		this.itemID = itemID;
		this.applyId = applyId;
		this.poLineId = poLineId;
		this.controlAccount = controlAccount;
		this.applyNum = applyNum;
		this.projId = projId;
		this.userId = userId;
		this.updateDate = updateDate;
		this.enabled = enabled;
	}

	// Property accessors

	public String getApplyId() {
		return this.applyId;
	}

	public Float getApplyNum() {
		return this.applyNum;
	}

	public String getControlAccount() {
		return this.controlAccount;
	}

	public Boolean getEnabled() {
		return this.enabled;
	}

	public String getItemID() {
		return this.itemID;
	}

	public String getPoLineId() {
		return this.poLineId;
	}

	public String getProjId() {
		return this.projId;
	}

	public String getUpdateDate() {
		return this.updateDate;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public void setApplyNum(Float applyNum) {
		this.applyNum = applyNum;
	}

	public void setControlAccount(String controlAccount) {
		this.controlAccount = controlAccount;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public void setPoLineId(String poLineId) {
		this.poLineId = poLineId;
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
