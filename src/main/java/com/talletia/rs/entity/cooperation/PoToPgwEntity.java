/*
 * Mutable serializable bean for one line record: a line id, item fields, quantity values held as
 * text, a float applyNum, a char flag, and site, building, task, subcontract, project and workload
 * ids. Accessors store and return values without parsing or checks, so any numeric use of the text
 * quantities is left to the caller.
 */
package com.talletia.rs.entity.cooperation;

import java.io.Serializable;

public class PoToPgwEntity implements Serializable {
	// 采购单行ID
	private String po_Line_OID;
	private String ITEM_NUM;
	private String line_no;
	private String SHIP_TO_LOCATION_CODE;
	private String ITEM_DESCRIPTION;
	private String UNIT;
	/**
	 * QUANTITY, CONFIRM_NUM and WORKRECORD_NUM are strings here but floats in PoLineFromEpmEntity;
	 * Float.toString(12.5f) gives "12.5", while Float.parseFloat throws NumberFormatException on
	 * non-numeric text and NullPointerException on null.
	 */
	private String QUANTITY;
	private String CONFIRM_NUM;
	private String WORKRECORD_NUM;
	/**
	 * Primitive float, so an unset value reads as 0.0f, unlike the string quantities, which read
	 * as null.
	 */
	private float applyNum;
	private char enable_flag;
	private String siteId;
	private String buildingId;
	
	private String taskId;
	
	private String subcontractno;
	
	private String projId;
	
	// 工作量ID
	private String workloadId;
	
	public float getApplyNum() {
		return applyNum;
	}
	
	public String getBuildingId() {
		return buildingId;
	}
	public String getCONFIRM_NUM() {
		return CONFIRM_NUM;
	}
	public char getEnable_flag() {
		return enable_flag;
	}

	public String getITEM_DESCRIPTION() {
		return ITEM_DESCRIPTION;
	}

	public String getITEM_NUM() {
		return ITEM_NUM;
	}
	public String getLine_no() {
		return line_no;
	}
	public String getPo_Line_OID() {
		return po_Line_OID;
	}
	public String getProjId() {
		return projId;
	}
	public String getQUANTITY() {
		return QUANTITY;
	}
	public String getSHIP_TO_LOCATION_CODE() {
		return SHIP_TO_LOCATION_CODE;
	}
	public String getSiteId() {
		return siteId;
	}
	public String getSubcontractno() {
		return subcontractno;
	}
	public String getTaskId() {
		return taskId;
	}
	
	public String getUNIT() {
		return UNIT;
	}

	public String getWORKRECORD_NUM() {
		return WORKRECORD_NUM;
	}
	
	public String getWorkloadId() {
		return workloadId;
	}
	
	public void setApplyNum(float applyNum) {
		this.applyNum = applyNum;
	}
	
	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}
	
	public void setCONFIRM_NUM(String confirmNum) {
		CONFIRM_NUM = confirmNum;
	}
	
	public void setEnable_flag(char enable_flag) {
		this.enable_flag = enable_flag;
	}

	public void setITEM_DESCRIPTION(String itemDescription) {
		ITEM_DESCRIPTION = itemDescription;
	}

	public void setITEM_NUM(String itemNum) {
		ITEM_NUM = itemNum;
	}

	public void setLine_no(String line_no) {
		this.line_no = line_no;
	}

	public void setPo_Line_OID(String po_Line_OID) {
		this.po_Line_OID = po_Line_OID;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public void setQUANTITY(String qUANTITY) {
		QUANTITY = qUANTITY;
	}

	public void setSHIP_TO_LOCATION_CODE(String shipToLocationCode) {
		SHIP_TO_LOCATION_CODE = shipToLocationCode;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	
	public void setSubcontractno(String subcontractno) {
		this.subcontractno = subcontractno;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setUNIT(String unit) {
		UNIT = unit;
	}

	public void setWORKRECORD_NUM(String workrecordNum) {
		WORKRECORD_NUM = workrecordNum;
	}

	public void setWorkloadId(String workloadId) {
		this.workloadId = workloadId;
	}

	
}
