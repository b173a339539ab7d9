/*
 * Carries one line's data as a serializable mutable bean. The data covers identifiers (poLineId,
 * poNo, lineNo, projId, siteCode, billId), an item code and name, planned and actual quantities as
 * Float, a location, a unit, an enabled flag and an update date. Values arrive through the
 * constructors or setters and leave through getters, with no checks or conversions in between. The
 * domainAccount value is outside every constructor and can only be filled through its setter.
 */
package com.talletia.rs.entity.cooperation;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization version is computed from the class shape
 * and changes whenever fields or methods change.
 */
@SuppressWarnings("serial")
public class CoPoEntity implements Serializable {

	// Fields

	private String				poLine;

	private String				poLineId;

	private String				projId;

	private String				siteCode;

	private String				poNo;

	private String				itemNo;

	private String				itemName;

	private Integer				lineNo;

	/**
	 * Boxed Float, so an unset quantity is null rather than 0; unboxing it in arithmetic throws
	 * NullPointerException.
	 */
	private Float				quantity;

	/**
	 * Same nullable Float type as quantity; the class keeps no relation between the two values.
	 */
	private Float				actQuantity;

	private String				location;

	private String				unit;

	/**
	 * Boolean wrapper that can be null, TRUE or FALSE, so callers testing it in a condition must
	 * handle null.
	 */
	private Boolean				enabled;

	/**
	 * Stored as a plain String with no format parsed or enforced.
	 */
	private String				updateDate;

	private String				billId;

	// Constructors

	/** default constructor */
	public CoPoEntity() {
	}

	/** minimal constructor */
	public CoPoEntity(String poLineId) {
		// Only poLineId is set; every other field, including domainAccount, stays null.
		this.poLineId = poLineId;
	}

	/** full constructor */
	public CoPoEntity(String poLineId, String projId, String siteCode,
			String poNo, String itemNo, String itemName, Integer lineNo,
			Float quantity, Float actQuantity, String location, String unit,
			Boolean enabled, String updateDate, String billId) {
		this.poLineId = poLineId;
		this.projId = projId;
		this.siteCode = siteCode;
		this.poNo = poNo;
		this.itemNo = itemNo;
		this.itemName = itemName;
		this.lineNo = lineNo;
		this.quantity = quantity;
		this.actQuantity = actQuantity;
		this.location = location;
		this.unit = unit;
		this.enabled = enabled;
		this.updateDate = updateDate;
		this.billId = billId;
	}

	// Property accessors

	public Float getActQuantity() {
		return this.actQuantity;
	}

	public String getBillId() {
		return billId;
	}

	public Boolean getEnabled() {
		return this.enabled;
	}

	public String getItemName() {
		return this.itemName;
	}

	public String getItemNo() {
		return this.itemNo;
	}

	public Integer getLineNo() {
		return this.lineNo;
	}

	public String getLocation() {
		return this.location;
	}

	public String getPoLineId() {
		return this.poLineId;
	}

	public String getPoNo() {
		return this.poNo;
	}

	public String getProjId() {
		return this.projId;
	}

	public Float getQuantity() {
		return this.quantity;
	}

	public String getSiteCode() {
		return this.siteCode;
	}

	public String getUnit() {
		return this.unit;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setActQuantity(Float actQuantity) {
		this.actQuantity = actQuantity;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setItemNo(String itemNo) {
		this.itemNo = itemNo;
	}

	public void setLineNo(Integer lineNo) {
		this.lineNo = lineNo;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setPoLineId(String poLineId) {
		this.poLineId = poLineId;
	}

	public void setPoNo(String poNo) {
		this.poNo = poNo;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public void setQuantity(Float quantity) {
		this.quantity = quantity;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

    /**
     * Declared after the accessors and outside every constructor, so only setDomainAccount fills
     * it.
     */
    private String domainAccount;

    public String getDomainAccount() {
        return domainAccount;
    }

    public void setDomainAccount(String domainAccount) {
        this.domainAccount = domainAccount;
    }
}
