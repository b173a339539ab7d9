/*
 * Holds one scanned barcode record: its description, scan mode, count, coordinates, and linked
 * work order, site and user IDs. It serializes with a fixed serialVersionUID of 1. Identity rests
 * on the barcode string alone, because equals and hashCode both use only it. Two records with the
 * same barcode but different IDs or coordinates therefore count as one in sets and maps. The
 * isChecked flag is a public field outside the getter and setter pairs and plays no part in
 * equality.
 */
package com.talletia.rs.entity.me;

import java.io.Serializable;

public class BarcodeEntity implements Serializable {
	
	/**
	 * Pinned so Java serialization uses this version number instead of one computed from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;
	private String barcodeId;
	private String barcode; //条形码编号
	private String barcodeDesc; 
	private Integer scanModel; //扫码模式
	private String title;//title
	private Integer number;//数量
	private Double longitude;//经度
	private Double latitude;//纬度
	private String documentID; //使用的工单ID
	private String siteId; //标签对应的站点ID
	private String userId; //标签对应的人员ID
	private String updateDate;	
	private String updateUserId;
	
	/**
	 * Public mutable flag left out of equals, hashCode and toString, so toggling it never moves
	 * the object within a hash set.
	 */
	public boolean isChecked;
	
	public BarcodeEntity() {
	}

	public BarcodeEntity(String barcodeId) {
		this.barcodeId = barcodeId;
	}

	/**
	 * Sets every field except isChecked, which keeps its default of false.
	 */
	public BarcodeEntity(String barcodeId, String barcode, String barcodeDesc, Integer scanModel, String title, Integer number, Double longitude, Double latitude, String documentID, String siteId, String userId, String updateDate, String updateUserId) {
		this.barcodeId = barcodeId;
		this.barcode = barcode;
		this.barcodeDesc = barcodeDesc;
		this.scanModel = scanModel;
		this.title = title;
		this.number = number;
		this.longitude = longitude;
		this.latitude = latitude;
		this.documentID = documentID;
		this.siteId = siteId;
		this.userId = userId;
		this.updateDate = updateDate;
		this.updateUserId = updateUserId;
	}
	
	/**
	 * Delegates to the barcode string, matching equals; barcode must be non-null before the object
	 * is hashed or compared, since both methods dereference it.
	 */
	@Override
	public int hashCode() {
		return barcode.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// instanceof also accepts subclasses and yields false for null, so equals(null) returns
		// false before any field is read.
		if (!(o instanceof BarcodeEntity)) return false;

		BarcodeEntity that = (BarcodeEntity) o;

		return barcode.equals(that.barcode);
	}

	public String getBarcode() {
		return barcode;
	}

	public String getBarcodeDesc() {
		return barcodeDesc;
	}

	public String getBarcodeId() {
		return barcodeId;
	}

	public String getDocumentID() {
		return documentID;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Integer getNumber() {
		return number;
	}

	public Integer getScanModel() {
		return scanModel;
	}

	public String getSiteId() {
		return siteId;
	}

	public String getTitle() {
		return title;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public String getUpdateUserId() {
		return updateUserId;
	}

	public String getUserId() {
		return userId;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public void setBarcodeDesc(String barcodeDesc) {
		this.barcodeDesc = barcodeDesc;
	}

	public void setBarcodeId(String barcodeId) {
		this.barcodeId = barcodeId;
	}

	public void setDocumentID(String documentID) {
		this.documentID = documentID;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public void setScanModel(Integer scanModel) {
		this.scanModel = scanModel;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdateUserId(String updateUserId) {
		this.updateUserId = updateUserId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Joins barcode and title with no separator, so barcode "A1" and title "Box" give "A1Box"; a
	 * null part prints as "null".
	 */
	@Override
	public String toString() {
		return barcode + title;
	}
}
