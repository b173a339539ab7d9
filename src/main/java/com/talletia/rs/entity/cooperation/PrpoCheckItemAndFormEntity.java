/*
 * Mutable bean shared by check items and check forms: private identifying and scoring fields
 * behind getters and setters, plus public fields for child forms, field definitions and pass and
 * total counters. Because forms holds the same type, instances can nest into a tree of any depth.
 */
package com.talletia.rs.entity.cooperation;

import java.util.List;

/**
 * 
 * 检查项和检查表共用对象
 * 
 */
public class PrpoCheckItemAndFormEntity {
	private String checkObjetID;// 检查项ID
	private String projId;// 工程ID
	private String objetCode;// 检查项编号
	private String objetName;// 检查项名称
	private String qualityDefectLevel;// 质量缺陷等级
	/**
	 * qualityScore is a boxed Integer that may be null and has no range check.
	 */
	private Integer qualityScore;// 质量评分
	private String souceObjetId;// 来源检查项ID
	private String pbomItem;// PBOM条目
	private Boolean isCopy;// 是否提供拷贝
	private Integer seqNumber;// 序号
	private String updateDate;// 最后更新时间
	private Boolean enabled;// 是否有效

	/**
	 * These public fields have no accessors, so code reads and writes them directly and JavaBeans
	 * introspection does not report them as properties; no constructor sets them, so both lists
	 * start as null, and nothing stops an instance from listing itself or an ancestor in forms,
	 * which would make a recursive walk loop forever.
	 */
	public List<PrpoCheckItemAndFormEntity> forms;
	public List<PrpoCheckFieldEntity> fields;
	/**
	 * Counts are stored as text, so computing a ratio needs parsing: passCount "3" and totalCount
	 * "4" parse to 3 and 4, giving 75%, while null or non-numeric text makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	public String passCount;
	public String totalCount;
	public String totalRequiredCount;
	public String totalRequiredPassCount;

	public PrpoCheckItemAndFormEntity() {
		super();
	}

	public PrpoCheckItemAndFormEntity(String checkObjetID) {
		super();
		this.checkObjetID = checkObjetID;
	}

	public PrpoCheckItemAndFormEntity(String checkObjetID, String projId, String objetCode, String objetName, String qualityDefectLevel, Integer qualityScore,
			String souceObjetId, String pbomItem, Boolean isCopy, Integer seqNumber, String updateDate, Boolean enabled) {
		super();
		this.checkObjetID = checkObjetID;
		this.projId = projId;
		this.objetCode = objetCode;
		this.objetName = objetName;
		this.qualityDefectLevel = qualityDefectLevel;
		this.qualityScore = qualityScore;
		this.souceObjetId = souceObjetId;
		this.pbomItem = pbomItem;
		this.isCopy = isCopy;
		this.seqNumber = seqNumber;
		this.updateDate = updateDate;
		this.enabled = enabled;
	}

	public String getCheckObjetID() {
		return checkObjetID;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public Boolean getIsCopy() {
		return isCopy;
	}

	public String getObjetCode() {
		return objetCode;
	}

	public String getObjetName() {
		return objetName;
	}

	public String getPbomItem() {
		return pbomItem;
	}

	public String getProjId() {
		return projId;
	}

	public String getQualityDefectLevel() {
		return qualityDefectLevel;
	}

	public Integer getQualityScore() {
		return qualityScore;
	}

	public Integer getSeqNumber() {
		return seqNumber;
	}

	public String getSouceObjetId() {
		return souceObjetId;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setCheckObjetID(String checkObjetID) {
		this.checkObjetID = checkObjetID;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setIsCopy(Boolean isCopy) {
		this.isCopy = isCopy;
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

	public void setSeqNumber(Integer seqNumber) {
		this.seqNumber = seqNumber;
	}

	public void setSouceObjetId(String souceObjetId) {
		this.souceObjetId = souceObjetId;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

}
