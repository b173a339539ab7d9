/*
 * Holds one error log record, all kept as given: an ID, the server name, the user ID, the app and
 * phone model versions, an OS description, the log text and the submit time.
 */
package com.talletia.rs.entity.common;

public class ErrorLogEntity {

	/**
	 * Boxed, so it is null until assigned; the one-argument constructor sets only this field.
	 */
	private Long id;

	// 服务器名称
	private String serverName;

	// 用户ID
	private String userId;
	// App版本信息
	private String appVersion;
	// 日志内容
	private String logInfo;
	// 手机型号
	private String mobileVersion;

	// 操作系统描述信息
	private String osVersion;

	// Log记录时间
	private String submitTime;

	public ErrorLogEntity() {
	}

	public ErrorLogEntity(Long id) {
		this.id = id;
	}

	/**
	 * Parameter order differs from field order: OS version comes first and log text third.
	 * Swapping two String arguments still compiles and stores them in the wrong fields.
	 */
	public ErrorLogEntity(Long id, String osVersion, String mobileVersion,
			String logInfo, String appVersion, String serverName,
			String userId, String submitTime) {
		this.id = id;
		this.osVersion = osVersion;
		this.mobileVersion = mobileVersion;
		this.logInfo = logInfo;
		this.appVersion = appVersion;
		this.serverName = serverName;
		this.userId = userId;
		this.submitTime = submitTime;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public Long getId() {
		return id;
	}

	public String getLogInfo() {
		return logInfo;
	}

	public String getMobileVersion() {
		return mobileVersion;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getServerName() {
		return serverName;
	}

	/**
	 * Returns the submit time as the stored text, unparsed.
	 */
	public String getSubmitTime() {
		return submitTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLogInfo(String logInfo) {
		this.logInfo = logInfo;
	}

	public void setMobileVersion(String mobileVersion) {
		this.mobileVersion = mobileVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
