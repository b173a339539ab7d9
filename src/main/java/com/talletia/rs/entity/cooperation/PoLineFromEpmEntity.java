package com.talletia.rs.entity.cooperation;

import java.io.Serializable;

public class PoLineFromEpmEntity implements Serializable {
	private String PO_NO;
	private String LINE_NUM;
	private String PROJECT_AREA;
	private String PLATFORM_NAME;
	private String PLATFORM_NUM;
	private String ITEM_NUM;
	private String ITEM_DESCRIPTION;
	private String UNIT;
	/**
	 * float keeps about seven significant digits, so a quantity such as 1234567.8 is stored as
	 * 1234567.75.
	 */
	private float QUANTITY;
	private float SETTLENUM;
	private float CONFIRM_NUM;
	private float WORKRECORD_NUM;
	private String SHIP_TO_LOCATION_CODE;
	private int OID;
	private String LAST_UPDATED_DATE;
	private char enable_flag;

	public float getCONFIRM_NUM() {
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

	public String getLAST_UPDATED_DATE() {
		return LAST_UPDATED_DATE;
	}

	public String getLINE_NUM() {
		return LINE_NUM;
	}

	public int getOID() {
		return OID;
	}

	public String getPLATFORM_NAME() {
		return PLATFORM_NAME;
	}

	public String getPLATFORM_NUM() {
		return PLATFORM_NUM;
	}

	public String getPO_NO() {
		return PO_NO;
	}

	public String getPROJECT_AREA() {
		return PROJECT_AREA;
	}

	public float getQUANTITY() {
		return QUANTITY;
	}

	public String getSHIP_TO_LOCATION_CODE() {
		return SHIP_TO_LOCATION_CODE;
	}

	public String getUNIT() {
		return UNIT;
	}

	public float getWORKRECORD_NUM() {
		return WORKRECORD_NUM;
	}

	public void setCONFIRM_NUM(float confirmNum) {
		CONFIRM_NUM = confirmNum;
	}

	/**
	 * The int overload widens to float implicitly; ints above 16777216 may round, for example
	 * 16777217 is stored as 16777216.0f.
	 */
	public void setCONFIRM_NUM(int confirmNum) {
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

	public void setLAST_UPDATED_DATE(String lastUpdatedDate) {
		LAST_UPDATED_DATE = lastUpdatedDate;
	}

	public void setLINE_NUM(String lineNum) {
		LINE_NUM = lineNum;
	}

	public void setOID(int oid) {
		OID = oid;
	}

	public void setPLATFORM_NAME(String platformName) {
		PLATFORM_NAME = platformName;
	}

	public void setPLATFORM_NUM(String platformNum) {
		PLATFORM_NUM = platformNum;
	}

	public void setPO_NO(String poNo) {
		PO_NO = poNo;
	}

	public void setPROJECT_AREA(String projectArea) {
		PROJECT_AREA = projectArea;
	}

	public void setQUANTITY(float quantity) {
		QUANTITY = quantity;
	}

	/**
	 * Same int-to-float widening as the int setCONFIRM_NUM overload, so the same rounding applies
	 * above 16777216.
	 */
	public void setQUANTITY(int quantity) {
		QUANTITY = quantity;
	}

	public void setSHIP_TO_LOCATION_CODE(String shipToLocationCode) {
		SHIP_TO_LOCATION_CODE = shipToLocationCode;
	}

	public void setUNIT(String unit) {
		UNIT = unit;
	}

	public void setWORKRECORD_NUM(float workrecordNum) {
		WORKRECORD_NUM = workrecordNum;
	}

}
