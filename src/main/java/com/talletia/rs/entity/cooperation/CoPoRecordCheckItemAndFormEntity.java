/*
 * Holds one checked object within an application, together with the field values recorded for it.
 * It keeps identifiers (checkID, applyId, workItemId, projId, checkObjetId, souceObjetId), an
 * object code and name, and a pbomItem string. It also keeps the review status, reviewer, date and
 * note, a defect level, a quality score, a rectify count, a sequence number and an enabled flag.
 * Scalar values pass through constructors, getters and setters. The list of
 * CoPoRecordCheckFieldEntity values is a public field, read and written directly because no
 * accessor exists for it. The nested REVIEW_STATUS interface gives the integer codes for
 * reviewStatus.
 */
package com.talletia.rs.entity.cooperation;

import java.util.List;

@SuppressWarnings("serial")
public class CoPoRecordCheckItemAndFormEntity {

	// Fields

	private String								checkID;

	private String								applyId;

	private String								workItemId;

	private String								projId;

	private String								checkObjetId;

	private String								objetCode;

	private String								objetName;

	private String								pbomItem;

	/**
	 * Meant to hold a REVIEW_STATUS code, but setReviewStatus stores any Integer, and null is
	 * possible.
	 */
	private Integer								reviewStatus;

	private String								reviewUser;

	/**
	 * Kept as a String with no date parsing.
	 */
	private String								reviewDate;

	private Integer								rectifyCount;

	private String								reviewNote;

	private String								qualityDefectLevel;

	/**
	 * Nullable Integer; unboxing a null score in arithmetic throws NullPointerException.
	 */
	private Integer								qualityScore;

	private String								souceObjetId;

	private Integer								seqNumber;

	private String								updateDate;

	private Boolean								enabled;

	/**
	 * Public and left null by every constructor, so callers must assign a list before iterating
	 * it. Assignment stores the given list itself, not a copy.
	 */
	public List<CoPoRecordCheckFieldEntity>		fields;

	/**
	 * Review outcome codes: PASS is 1, FAIL is 2 and NA is 3, as implicitly public static final
	 * ints. For example, with reviewStatus set to 2, getReviewStatus() == REVIEW_STATUS.FAIL
	 * unboxes to 2 == 2 and is true.
	 */
	public interface REVIEW_STATUS {
		int	PASS	= 1;
		int	FAIL	= 2;
		int	NA		= 3;
	}

	// Constructors

	/** default constructor */
	public CoPoRecordCheckItemAndFormEntity() {
	}

	/** minimal constructor */
	public CoPoRecordCheckItemAndFormEntity(String checkID) {
		// Only checkID is set; the fields list stays null, as it does with every constructor.
		this.checkID = checkID;
	}

	/** full constructor */
	public CoPoRecordCheckItemAndFormEntity(String checkID,
			String applyId, String workItemId, String projId,
			String checkObjetId, String objetCode, String objetName,
			String pbomItem, Integer reviewStatus, String reviewUser,
			String reviewDate, Integer rectifyCount, String reviewNote,
			String qualityDefectLevel, Integer qualityScore,
			String souceObjetId, Integer seqNumber, String updateDate,
			Boolean enabled) {
		// Fills every private field but leaves the fields list null.
		this.checkID = checkID;
		this.applyId = applyId;
		this.workItemId = workItemId;
		this.projId = projId;
		this.checkObjetId = checkObjetId;
		this.objetCode = objetCode;
		this.objetName = objetName;
		this.pbomItem = pbomItem;
		this.reviewStatus = reviewStatus;
		this.reviewUser = reviewUser;
		this.reviewDate = reviewDate;
		this.rectifyCount = rectifyCount;
		this.reviewNote = reviewNote;
		this.qualityDefectLevel = qualityDefectLevel;
		this.qualityScore = qualityScore;
		this.souceObjetId = souceObjetId;
		this.seqNumber = seqNumber;
		this.updateDate = updateDate;
		this.enabled = enabled;
	}

	// Property accessors

	public String getApplyId() {
		return this.applyId;
	}

	public String getCheckID() {
		return this.checkID;
	}

	public String getCheckObjetId() {
		return this.checkObjetId;
	}

	public Boolean getEnabled() {
		return this.enabled;
	}

	public String getObjetCode() {
		return this.objetCode;
	}

	public String getObjetName() {
		return this.objetName;
	}

	public String getPbomItem() {
		return this.pbomItem;
	}

	public String getProjId() {
		return this.projId;
	}

	public String getQualityDefectLevel() {
		return this.qualityDefectLevel;
	}

	public Integer getQualityScore() {
		return this.qualityScore;
	}

	public Integer getRectifyCount() {
		return this.rectifyCount;
	}

	public String getReviewDate() {
		return this.reviewDate;
	}

	public String getReviewNote() {
		return this.reviewNote;
	}

	public Integer getReviewStatus() {
		return this.reviewStatus;
	}

	public String getReviewUser() {
		return this.reviewUser;
	}

	public Integer getSeqNumber() {
		return this.seqNumber;
	}

	public String getSouceObjetId() {
		return this.souceObjetId;
	}

	public String getUpdateDate() {
		return this.updateDate;
	}

	public String getWorkItemId() {
		return this.workItemId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public void setCheckID(String checkID) {
		this.checkID = checkID;
	}

	public void setCheckObjetId(String checkObjetId) {
		this.checkObjetId = checkObjetId;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setObjetCode(String objetCode) {
		this.objetCode = objetCode;
	}

	public void setObjetName(String objetName) {
		this.objetName = objetName;
	}

	public void setPbomItem(String pbomItem) {
		this.pbomItem = pbomItem;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public void setQualityDefectLevel(String qualityDefectLevel) {
		this.qualityDefectLevel = qualityDefectLevel;
	}

	public void setQualityScore(Integer qualityScore) {
		this.qualityScore = qualityScore;
	}

	public void setRectifyCount(Integer rectifyCount) {
		this.rectifyCount = rectifyCount;
	}

	public void setReviewDate(String reviewDate) {
		this.reviewDate = reviewDate;
	}

	public void setReviewNote(String reviewNote) {
		this.reviewNote = reviewNote;
	}

	public void setReviewStatus(Integer reviewStatus) {
		this.reviewStatus = reviewStatus;
	}

	public void setReviewUser(String reviewUser) {
		this.reviewUser = reviewUser;
	}

	public void setSeqNumber(Integer seqNumber) {
		this.seqNumber = seqNumber;
	}

	public void setSouceObjetId(String souceObjetId) {
		this.souceObjetId = souceObjetId;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setWorkItemId(String workItemId) {
		this.workItemId = workItemId;
	}

}
