/*
 * Records the check result for one box within a delivery scan batch. It holds the box ID and
 * number, the batch it belongs to, a check result code, an enable flag, the creator, and the
 * create and update dates. CheckResult lists the four result codes as fixed four-digit strings, so
 * checkResult is compared to them with equals. DeliverySubmitOutput carries a list of these boxes.
 */
package com.talletia.rs.entity.outputrecords;

import java.io.Serializable;

public class DeliverySubmitBoxEntity implements Serializable {
	private String boxId;
	
	/**
	 * Links the box to its batch; it has the same name and type as the batch field of
	 * DeliverySubmitEntity and DeliverySubmitOutput.
	 */
	private String scanBatch;
	
	private String boxNo;
	
	private String checkResult;
	
	/**
	 * An Integer rather than a Boolean as in NoticeEntity, so the flag is numeric and may be null.
	 */
	private Integer enableFlag;
	
	private String createUser;
	
	private String createDate;
	
	private String lastUpdateDate;

	public DeliverySubmitBoxEntity() {
		
	}

	public DeliverySubmitBoxEntity(String boxId) {
		this.boxId = boxId;
	}

	public DeliverySubmitBoxEntity(String boxId, String scanBatch, String boxNo, String checkResult, Integer enableFlag, String createUser, String createDate, String lastUpdateDate) {
		this.boxId = boxId;
		this.scanBatch = scanBatch;
		this.boxNo = boxNo;
		this.checkResult = checkResult;
		this.enableFlag = enableFlag;
		this.createUser = createUser;
		this.createDate = createDate;
		this.lastUpdateDate = lastUpdateDate;
	}
	
	public String getBoxId() {
		return boxId;
	}

	public String getBoxNo() {
		return boxNo;
	}

	public String getCheckResult() {
		return checkResult;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getCreateUser() {
		return createUser;
	}

	public Integer getEnableFlag() {
		return enableFlag;
	}

	public String getLastUpdateDate() {
		return lastUpdateDate;
	}

	public String getScanBatch() {
		return scanBatch;
	}

	public void setBoxId(String boxId) {
		this.boxId = boxId;
	}

	public void setBoxNo(String boxNo) {
		this.boxNo = boxNo;
	}

	public void setCheckResult(String checkResult) {
		this.checkResult = checkResult;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public void setEnableFlag(Integer enableFlag) {
		this.enableFlag = enableFlag;
	}

	public void setLastUpdateDate(String lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public void setScanBatch(String scanBatch) {
		this.scanBatch = scanBatch;
	}

	/**
	 * Leading zeros are part of each code, so parsing a code to int and back would turn "0001"
	 * into "1" and break equals matches.
	 */
	public static class CheckResult {
		/** 该箱号无交付库 **/
		public static final String STATE_NO_LIBRARY = "0001";
		/** 该箱号已经被扫过 **/
		public static final String STATE_SCANNED = "0002";
		/** 该箱号提交成功（可以提交） **/
		public static final String STATE_SUCCESS = "0003";
		/** 记录存在问题（未知错误） **/
		public static final String STATE_ERROR = "0004";
	}
}
