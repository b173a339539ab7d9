/*
 * Describes one delivery submission, keyed by scan batch. It holds the receiver, owning site,
 * city, coordinate ID, status, error code, enable flag, creator, create date and language. It
 * extends RequestData and is Serializable. The full constructor sets every field except lang,
 * which is filled only through setLang. OutputStatusCode groups the int codes from -1 to 4: upload
 * failure, not yet uploaded, processing, and successful, partial or failed results.
 */
package com.talletia.rs.entity.outputrecords;

import com.talletia.rs.entity.service.webapi.RequestData;

import java.io.Serializable;

public class DeliverySubmitEntity extends RequestData implements Serializable {
	private String scanBatch;

	private String receiverBy;

	private String belongSite;
	private String cityName;
	private String coordinateId;
	/**
	 * Boxed Integer, so comparing it with an OutputStatusCode int unboxes it and throws
	 * NullPointerException when status is null.
	 */
	private Integer status;
	private String errorCode;
	private Integer enableFlag;
	private String createUser;
	private String createDate;
	/**
	 * Not part of any constructor; it stays null until setLang is called.
	 */
	private String lang;


	public DeliverySubmitEntity() {

	}

	public DeliverySubmitEntity(String scanBatch) {
		this.scanBatch = scanBatch;
	}
	
	/**
	 * Takes ten arguments in declaration order with lang excluded; the single-argument constructor
	 * sets only scanBatch.
	 */
	public DeliverySubmitEntity(String scanBatch, String receiverBy, String belongSite, String cityName, String coordinateId, Integer status, String errorCode, Integer enableFlag, String createUser, String createDate) {
		this.scanBatch = scanBatch;
		this.receiverBy = receiverBy;
		this.belongSite = belongSite;
		this.cityName = cityName;
		this.coordinateId = coordinateId;
		this.status = status;
		this.errorCode = errorCode;
		this.enableFlag = enableFlag;
		this.createUser = createUser;
		this.createDate = createDate;
	}
	
	
	public String getBelongSite() {
		return belongSite;
	}
	public String getCityName() {
		return cityName;
	}
	public String getCoordinateId() {
		return coordinateId;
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
	public String getErrorCode() {
		return errorCode;
	}

	public String getLang() {
		return lang;
	}

	public String getReceiverBy() {
		return receiverBy;
	}
	public String getScanBatch() {
		return scanBatch;
	}
	public Integer getStatus() {
		return status;
	}
	public void setBelongSite(String belongSite) {
		this.belongSite = belongSite;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setCoordinateId(String coordinateId) {
		this.coordinateId = coordinateId;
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
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setReceiverBy(String receiverBy) {
		this.receiverBy = receiverBy;
	}
	public void setScanBatch(String scanBatch) {
		this.scanBatch = scanBatch;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * Codes run in order -1, 0, 1, 2, 3, 4, and values 2 to 4 describe the returned result, so a
	 * check like status >= OUTPUT_SUCCESS picks out every returned outcome.
	 */
	public static final class OutputStatusCode {
		/**
		 * 上传失败
		 */
		public static final int UPLOAD_FAILED = -1;

		/**
		 * 未上传
		 */
		public static final int UNSUBMIT = 0;

		/**
		 * 正在处理
		 */
		public static final int PROCESS = 1;

		/**
		 * 返回时成功
		 */
		public static final int OUTPUT_SUCCESS = 2;

		/**
		 * 返回时部分失败
		 */
		public static final int OUTPUT_PARTIAL_FAILURE = 3;

		/**
		 * 返回时失败
		 */
		public static final int OUTPUT_FAILURE = 4;
	}
}
