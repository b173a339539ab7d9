/*
 * Stores a user's message setting: a Long id, the owning user ID, an on/off flag, start and end
 * times as strings, and an update date. Values are only held and returned. Nothing checks that
 * startTime comes before endTime, and neither string is parsed.
 */
package com.talletia.rs.entity.me;

public class MessageConfigEntity {
	private Long id;
	private String userId;
	/**
	 * Boxed Boolean, so it may be null; unboxing a null value in an if or ! expression throws
	 * NullPointerException.
	 */
	private Boolean isOnUsing;
	private String startTime;
	private String endTime;
	private String updateDate;

	public MessageConfigEntity() {
	}

	public MessageConfigEntity(Long id) {
		this.id = id;
	}

	public MessageConfigEntity(Long id, String userId, Boolean isOnUsing, String startTime, String endTime, String updateDate) {
		this.id = id;
		this.userId = userId;
		this.isOnUsing = isOnUsing;
		this.startTime = startTime;
		this.endTime = endTime;
		this.updateDate = updateDate;
	}
	
	public String getEndTime() {
		return endTime;
	}
	public Long getId() {
		return id;
	}
	public Boolean getIsOnUsing() {
		return isOnUsing;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getUpdateDate() {
		return updateDate;
	}

	public String getUserId() {
		return userId;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIsOnUsing(Boolean isOnUsing) {
		this.isOnUsing = isOnUsing;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
