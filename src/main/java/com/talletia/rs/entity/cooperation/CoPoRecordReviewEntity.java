/*
 * Holds one review record as a mutable bean: string identifiers, user and date fields, an enabled
 * flag and two Integer codes, reviewType and reviewStatus, whose expected values are listed in the
 * two nested constant interfaces. No validation or conversion happens anywhere in the class; each
 * setter stores its argument unchanged and each getter returns the field.
 */
package com.talletia.rs.entity.cooperation;

public class CoPoRecordReviewEntity {
	/**
	 * Constants declared in an interface are implicitly public static final compile-time values,
	 * so callers inline them; changing a number here needs those callers recompiled.
	 */
	public interface REVIEW_TYPE {
		int QUALITY_MANAGER_REVIEW = 1;
		int PROJECT_MANAGER_REVIEW = 2;
	}

	/**
	 * Nothing ties reviewStatus to these two codes, so a null or any other integer is stored
	 * unchecked.
	 */
	public interface REVIEW_STATU {
		int FAIL = 1;
		int PASS = 2;
	}

	private String reviewID;
	private String applyId;
	/**
	 * Boxed Integer, so an unset type is null; comparing it to a constant with == unboxes it and
	 * throws NullPointerException when null.
	 */
	private Integer reviewType;
	private Integer reviewStatus;
	private String reviewUser;
	/**
	 * Dates are plain strings; this class neither parses nor formats them.
	 */
	private String reviewDate;
	private String projId;
	private String userId;
	private String reviewNote;
	private String updateDate;
	private Boolean enabled;

	public CoPoRecordReviewEntity() {
		super();
	}

	public CoPoRecordReviewEntity(String reviewID) {
		super();
		this.reviewID = reviewID;
	}

	public CoPoRecordReviewEntity(String reviewID, String applyId, Integer reviewType, Integer reviewStatus, String reviewUser, String reviewDate, String projId,
			String userId, String reviewNote, String updateDate, Boolean enabled) {
		super();
		this.reviewID = reviewID;
		this.applyId = applyId;
		this.reviewType = reviewType;
		this.reviewStatus = reviewStatus;
		this.reviewUser = reviewUser;
		this.reviewDate = reviewDate;
		this.projId = projId;
		this.userId = userId;
		this.reviewNote = reviewNote;
		this.updateDate = updateDate;
		this.enabled = enabled;
	}

	public String getApplyId() {
		return applyId;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public String getProjId() {
		return projId;
	}

	public String getReviewDate() {
		return reviewDate;
	}

	public String getReviewID() {
		return reviewID;
	}

	public String getReviewNote() {
		return reviewNote;
	}

	public Integer getReviewStatus() {
		return reviewStatus;
	}

	public Integer getReviewType() {
		return reviewType;
	}

	public String getReviewUser() {
		return reviewUser;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public String getUserId() {
		return userId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public void setReviewDate(String reviewDate) {
		this.reviewDate = reviewDate;
	}

	public void setReviewID(String reviewID) {
		this.reviewID = reviewID;
	}

	public void setReviewNote(String reviewNote) {
		this.reviewNote = reviewNote;
	}

	public void setReviewStatus(Integer reviewStatus) {
		this.reviewStatus = reviewStatus;
	}

	public void setReviewType(Integer reviewType) {
		this.reviewType = reviewType;
	}

	public void setReviewUser(String reviewUser) {
		this.reviewUser = reviewUser;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
