/*
 * Holds one application record. It keeps ids for the record, its project, scope and site, plus an
 * apply code, a workflow status and a separate quality status. It also keeps a rectify count, the
 * recording user, a description, creation and update dates and an enabled flag. The STATUS and
 * QUALITY_STATUS interfaces give the integer codes the two status fields take by convention.
 * toString builds a label from applyCode and the public siteName and siteCode fields, which have
 * no accessors and are set by no constructor.
 */
package com.talletia.rs.entity.cooperation;

@SuppressWarnings("serial")
public class CoPoRecordEntity {

	// Fields

	private String applyID;

	private String projId;

	private String applyCode;

	private String scopeId;

	/**
	 * Public and outside all constructors, so only direct assignment fills it; toString reads it.
	 */
	public String siteCode;

	public String siteName;

	private String siteId;

	/**
	 * Meant to hold a STATUS code; setStatus accepts any Integer without checking.
	 */
	private Integer status;

	/**
	 * Tracked separately from status, using the QUALITY_STATUS codes.
	 */
	private Integer qualityStatus;

	private Integer rectifyCount;

	private String recordUser;

	private String applyDescription;

	private String createDate;

	private String updateDate;

	private Boolean enabled;

	/**
	 * Status codes 0, 1, 2, 3, 5 and 7; the values 4 and 6 have no constant here.
	 */
	public interface STATUS {
		int UN_START = 0;

		int STARTING = 1;

		int REVIEWING = 2;

		int PROJECT_MANAGER_REVIEW = 3;

		int FINISH = 5;
		
		int SUBMITING = 7;
	}

	/**
	 * Same numeric values as STATUS, but code 3 is named QUALITY_MANAGER_REVIEW.
	 */
	public interface QUALITY_STATUS {
		int UN_START = 0;

		int STARTING = 1;

		int REVIEWING = 2;

		int QUALITY_MANAGER_REVIEW = 3;

		int FINISH = 5;
		
		int SUBMITING = 7;
	}

	// Constructors

	/** default constructor */	
	public CoPoRecordEntity() {
	}

	/** minimal constructor */
	public CoPoRecordEntity(String applyID) {
		this.applyID = applyID;
	}

	/** full constructor */
	public CoPoRecordEntity(String applyID, String projId,
			String applyCode, String scopeId, String siteId, Integer status,
			Integer qualityStatus, Integer rectifyCount, String recordUser,
			String applyDescription, String createDate, String updateDate,
			Boolean enabled) {
		this.applyID = applyID;
		this.projId = projId;
		this.applyCode = applyCode;
		this.scopeId = scopeId;
		this.siteId = siteId;
		this.status = status;
		this.qualityStatus = qualityStatus;
		this.rectifyCount = rectifyCount;
		this.recordUser = recordUser;
		this.applyDescription = applyDescription;
		this.createDate = createDate;
		this.updateDate = updateDate;
		this.enabled = enabled;
	}


	// Property accessors

	public String getApplyCode() {
		return this.applyCode;
	}

	public String getApplyDescription() {
		return this.applyDescription;
	}

	public String getApplyID() {
		return this.applyID;
	}

	public String getCreateDate() {
		return this.createDate;
	}

	public Boolean getEnabled() {
		return this.enabled;
	}

	public String getProjId() {
		return this.projId;
	}

	public Integer getQualityStatus() {
		return this.qualityStatus;
	}

	public String getRecordUser() {
		return this.recordUser;
	}

	public Integer getRectifyCount() {
		return this.rectifyCount;
	}

	public String getScopeId() {
		return this.scopeId;
	}

	public String getSiteId() {
		return this.siteId;
	}

	public Integer getStatus() {
		return this.status;
	}

	public String getUpdateDate() {
		return this.updateDate;
	}

	public void setApplyCode(String applyCode) {
		this.applyCode = applyCode;
	}

	public void setApplyDescription(String applyDescription) {
		this.applyDescription = applyDescription;
	}

	public void setApplyID(String applyID) {
		this.applyID = applyID;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public void setQualityStatus(Integer qualityStatus) {
		this.qualityStatus = qualityStatus;
	}

	public void setRecordUser(String recordUser) {
		this.recordUser = recordUser;
	}

	public void setRectifyCount(Integer rectifyCount) {
		this.rectifyCount = rectifyCount;
	}

	public void setScopeId(String scopeId) {
		this.scopeId = scopeId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * Concatenation turns any null part into the text "null". For example, applyCode "A1" with
	 * siteName unset and siteCode "S9" gives "A1, null,S9"; the first separator has a space and
	 * the second does not.
	 */
	@Override
	public String toString() {
		return this.applyCode + ", " + this.siteName + "," + this.siteCode;
	}

}
