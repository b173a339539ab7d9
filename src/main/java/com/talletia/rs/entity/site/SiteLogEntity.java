/*
 * Carries one site log entry: which site it concerns, whether the visit was an extra one and why,
 * who is responsible, the visit and resolve times, the review status, the creator, notes, the
 * project stage and the subcontractor, plus an editable flag. All times and statuses are kept as
 * strings, and the two flags are boxed Booleans that may be null. Instances are serializable and
 * are filled either field by field through setters or all at once through the full constructor;
 * toString gives a short identifying label.
 */
package com.talletia.rs.entity.site;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 站点文件日志实体类
 */
public class SiteLogEntity implements Serializable {

	private String id;
	private String siteId;
	private String siteName;
	/**
	 * Boxed so it can be null when not given; unboxing a null value throws NullPointerException,
	 * so test for null before using it as a boolean.
	 */
	private Boolean isExtraVisit;
	private String visitReasonCategory;
	private String visitReasonSubCategory;
	private String responsibleParty;
	private String visitDescription;
	private String extraVisitRootCause;
	/**
	 * Visit and resolve times are plain strings; no format, and no ordering between the two, is
	 * checked here.
	 */
	private String visitTime;
	private String resolveTime;
	private String reviewStatus;
	
	private String createdBy;
	private String createdUserId;
	private String submitNotes;
	private String visitReasonOthers;
	private String projectStage;
	private String projectStageId;
	private String subContractor;
	
	private String updateDate;
	/**
	 * Boxed flag exposed through getIsEdit and setIsEdit; like isExtraVisit, it is null in
	 * instances built with the no-argument or id-only constructor.
	 */
	private Boolean isEdit;
	
	public SiteLogEntity() {
		super();
	}

	/**
	 * Sets only the id; all other fields, both flags included, stay null.
	 */
	public SiteLogEntity(String id) {
		super();
		this.id = id;
	}

	
	/**
	 * Parameters follow the field declaration order exactly, 21 in all; with so many String
	 * parameters in a row, a misplaced argument compiles and goes into the wrong field.
	 */
	public SiteLogEntity(String id, String siteId, String siteName,
			Boolean isExtraVisit, String visitReasonCategory,
			String visitReasonSubCategory, String responsibleParty,
			String visitDescription, String extraVisitRootCause,
			String visitTime, String resolveTime, String reviewStatus,
			String createdBy, String createdUserId, String submitNotes,
			String visitReasonOthers, String projectStage, String projectStageId,
			String subContractor,
			String updateDate,Boolean isEdit) {
		super();
		this.id = id;
		this.siteId = siteId;
		this.siteName = siteName;
		this.isExtraVisit = isExtraVisit;
		this.visitReasonCategory = visitReasonCategory;
		this.visitReasonSubCategory = visitReasonSubCategory;
		this.responsibleParty = responsibleParty;
		this.visitDescription = visitDescription;
		this.extraVisitRootCause = extraVisitRootCause;
		this.visitTime = visitTime;
		this.resolveTime = resolveTime;
		this.reviewStatus = reviewStatus;
		this.createdBy = createdBy;
		this.createdUserId = createdUserId;
		this.submitNotes = submitNotes;
		this.visitReasonOthers = visitReasonOthers;
		this.projectStage = projectStage;
		this.projectStageId = projectStageId;
		this.subContractor = subContractor;
		this.updateDate = updateDate;
		this.isEdit = isEdit;
		
	}


	public String getCreatedBy() {
		return createdBy;
	}

	public String getCreatedUserId() {
		return createdUserId;
	}

	public String getExtraVisitRootCause() {
		return extraVisitRootCause;
	}

	public String getId() {
		return id;
	}

	public Boolean getIsEdit() {
		return isEdit;
	}

	public Boolean getIsExtraVisit() {
		return isExtraVisit;
	}

	public String getProjectStage() {
		return projectStage;
	}

	public String getProjectStageId() {
		return projectStageId;
	}

	public String getResolveTime() {
		return resolveTime;
	}

	public String getResponsibleParty() {
		return responsibleParty;
	}

	public String getReviewStatus() {
		return reviewStatus;
	}

	public String getSiteId() {
		return siteId;
	}

	public String getSiteName() {
		return siteName;
	}

	public String getSubContractor() {
		return subContractor;
	}

	public String getSubmitNotes() {
		return submitNotes;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public String getVisitDescription() {
		return visitDescription;
	}

	public String getVisitReasonCategory() {
		return visitReasonCategory;
	}

	public String getVisitReasonOthers() {
		return visitReasonOthers;
	}

	public String getVisitReasonSubCategory() {
		return visitReasonSubCategory;
	}

	public String getVisitTime() {
		return visitTime;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreatedUserId(String createdUserId) {
		this.createdUserId = createdUserId;
	}

	public void setExtraVisitRootCause(String extraVisitRootCause) {
		this.extraVisitRootCause = extraVisitRootCause;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsEdit(Boolean isEdit) {
		this.isEdit = isEdit;
	}

	public void setIsExtraVisit(Boolean isExtraVisit) {
		this.isExtraVisit = isExtraVisit;
	}

	public void setProjectStage(String projectStage) {
		this.projectStage = projectStage;
	}

	public void setProjectStageId(String projectStageId) {
		this.projectStageId = projectStageId;
	}

	public void setResolveTime(String resolveTime) {
		this.resolveTime = resolveTime;
	}

	
	public void setResponsibleParty(String responsibleParty) {
		this.responsibleParty = responsibleParty;
	}

	public void setReviewStatus(String reviewStatus) {
		this.reviewStatus = reviewStatus;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public void setSubContractor(String subContractor) {
		this.subContractor = subContractor;
	}

	public void setSubmitNotes(String submitNotes) {
		this.submitNotes = submitNotes;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setVisitDescription(String visitDescription) {
		this.visitDescription = visitDescription;
	}

	public void setVisitReasonCategory(String visitReasonCategory) {
		this.visitReasonCategory = visitReasonCategory;
	}

	public void setVisitReasonOthers(String visitReasonOthers) {
		this.visitReasonOthers = visitReasonOthers;
	}

	public void setVisitReasonSubCategory(String visitReasonSubCategory) {
		this.visitReasonSubCategory = visitReasonSubCategory;
	}

	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}

	@Override
	public String toString() {
		// Lists id, siteId and siteName as labelled parts, each skipped when null or empty, and
		// the "/" separator belongs to the part that follows, so a missing id leaves a leading
		// slash. For example, id "7", siteId "S1" and a null siteName give "id:7/siteId:S1", while
		// a null id with siteId "S1" gives "/siteId:S1"; with all three missing the result is an
		// empty string.
		String txt = "";
		if (!TextUtils.isEmpty(id)) {
			txt += "id:" + id;
		}
		if (!TextUtils.isEmpty(siteId)) {
			txt += "/siteId:" + siteId;
		}
		if (!TextUtils.isEmpty(siteName)) {
			txt += "/siteName:" + siteName;
		}
		
		return txt;
	}
	
}
