/*
 * Describes one field of a form as a serializable bean. formId links the field to its form, and
 * seqNumber carries a sequence number for it. The other fields hold validation, display and
 * behaviour settings, and valueEntity can carry the field's current value. Data enters through the
 * 24-argument constructor or the setters and leaves through the getters. No field is checked or
 * derived from another, so every value is exactly what the caller supplied.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

/**
 * Entity implementation class for Entity: FormField
 * 
 */
public class WorkItemFormFieldEntity implements Serializable{

	
	/**
	 * The only field set by the id-only constructor; all others start as null.
	 */
	private String id;
	private String name;
	private String formId;
	private String description;
	/**
	 * The pattern is held as an uncompiled string; nothing in this class applies or validates it.
	 */
	private String vpRegex;
	/**
	 * Its accessors are getIsRequired and setIsRequired, not isRequired, because the field name
	 * already carries the prefix.
	 */
	private Boolean isRequired;
	private String featureCode;
	/**
	 * The lp-prefixed values are plain stored settings; none is range-checked, so sizes, counts
	 * and quality can be null, zero or negative.
	 */
	private String lpColor;
	private Integer lpFontSize;
	private String lpDocExtension;
	private String lpDocumentId;
	private String lpOptionsEnumId;
	private Integer lpImageWidth;
	private Integer lpImageHeight;
	private Integer lpImageQuality;
	/**
	 * Spelled with a lowercase i, so its accessors are getLpimageCount and setLpimageCount, unlike
	 * the other lpImage fields.
	 */
	private Integer lpimageCount;
	private Integer seqNumber;
	private String lastUpdated;
	private Boolean autoSubmit;
	private Boolean readOnly;
	private Boolean corrective;
	/**
	 * Boxed like the other counts, so it is null until set rather than zero.
	 */
	private Integer rectifyCount;
	private Boolean hide;
	private Boolean enabled;
	/**
	 * Public and reached directly, with no getter or setter. No constructor sets it, so it stays
	 * null until assigned from outside.
	 */
	public WorkItemFormFieldValueEntity valueEntity ;
	
	
	
	public WorkItemFormFieldEntity() {}

	public WorkItemFormFieldEntity(String id) {
		this.id=id;
	}

	/**
	 * The parameter order matches the field declarations. Many neighbouring parameters share a
	 * type, such as the run of Integer image settings, so a misordered call still compiles.
	 */
	public WorkItemFormFieldEntity(String id,
			String name,
			String formId,
			String description,
			String vpRegex,
			Boolean isRequired,
			String featureCode,
			String lpColor,
			Integer lpFontSize,
			String lpDocExtension,
			String lpDocumentId,
			String lpOptionsEnumId,
			Integer lpImageWidth,
			Integer lpImageHeight,
			Integer lpImageQuality,
			Integer lpimageCount,
			Integer seqNumber,
			String lastUpdated,
			Boolean autoSubmit,
			Boolean readOnly,
			Boolean corrective,
			Integer rectifyCount,
			Boolean hide,
			Boolean enabled) {
		this.id = id;
		this.name = name;
		this.formId = formId;
		this.description = description;
		this.vpRegex = vpRegex;
		this.isRequired = isRequired;
		this.featureCode = featureCode;
		this.lpColor = lpColor;
		this.lpFontSize = lpFontSize;
		this.lpDocExtension = lpDocExtension;
		this.lpDocumentId = lpDocumentId;
		this.lpOptionsEnumId = lpOptionsEnumId;
		this.lpImageWidth = lpImageWidth;
		this.lpImageHeight = lpImageHeight;
		this.lpImageQuality = lpImageQuality;
		this.lpimageCount = lpimageCount;
		this.seqNumber = seqNumber;
		this.lastUpdated = lastUpdated;
		// The last four flags and the count are assigned in the same order as they are declared,
		// just before hide and enabled.
		this.autoSubmit=autoSubmit;
		this.readOnly=readOnly;
		this.corrective=corrective;
		this.rectifyCount=rectifyCount;
		this.hide = hide;
		this.enabled = enabled;
	}

	public Boolean getAutoSubmit() {
		return this.autoSubmit;
	}

	public Boolean getCorrective() {
		return this.corrective;
	}

	public String getDescription() {
		return this.description;
	}

	public Boolean getEnabled() {
		return this.enabled;
	}

	public String getFeatureCode() {
		return this.featureCode;
	}

	public String getFormId() {
		return this.formId;
	}

	public Boolean getHide() {
		return this.hide;
	}

	public String getId() {
		return this.id;
	}

	public Boolean getIsRequired() {
		return this.isRequired;
	}

	public String getLastUpdated() {
		return this.lastUpdated;
	}

	public String getLpColor() {
		return this.lpColor;
	}

	public String getLpDocExtension() {
		return this.lpDocExtension;
	}

	public String getLpDocumentId() {
		return this.lpDocumentId;
	}

	public Integer getLpFontSize() {
		return this.lpFontSize;
	}

	public Integer getLpImageHeight() {
		return this.lpImageHeight;
	}

	public Integer getLpImageQuality() {
		return this.lpImageQuality;
	}

	public Integer getLpImageWidth() {
		return this.lpImageWidth;
	}

	public String getLpOptionsEnumId() {
		return this.lpOptionsEnumId;
	}

	public Integer getLpimageCount() {
		return this.lpimageCount;
	}

	public String getName() {
		return this.name;
	}

	public Boolean getReadOnly() {
		return this.readOnly;
	}

	public Integer getRectifyCount() {
		return this.rectifyCount;
	}

	public Integer getSeqNumber() {
		return this.seqNumber;
	}

	public String getVpRegex() {
		return this.vpRegex;
	}

	public void setAutoSubmit(Boolean autoSubmit) {
		this.autoSubmit = autoSubmit;
	}

	public void setCorrective(Boolean corrective) {
		this.corrective = corrective;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setFeatureCode(String featureCode) {
		this.featureCode = featureCode;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public void setHide(Boolean hide) {
		this.hide = hide;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsRequired(Boolean isRequired) {
		this.isRequired = isRequired;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public void setLpColor(String lpColor) {
		this.lpColor = lpColor;
	}

	public void setLpDocExtension(String lpDocExtension) {
		this.lpDocExtension = lpDocExtension;
	}

	public void setLpDocumentId(String lpDocumentId) {
		this.lpDocumentId = lpDocumentId;
	}

	public void setLpFontSize(Integer lpFontSize) {
		this.lpFontSize = lpFontSize;
	}

	public void setLpImageHeight(Integer lpImageHeight) {
		this.lpImageHeight = lpImageHeight;
	}

	public void setLpImageQuality(Integer lpImageQuality) {
		this.lpImageQuality = lpImageQuality;
	}

	public void setLpImageWidth(Integer lpImageWidth) {
		this.lpImageWidth = lpImageWidth;
	}

	public void setLpOptionsEnumId(String lpOptionsEnumId) {
		this.lpOptionsEnumId = lpOptionsEnumId;
	}

	public void setLpimageCount(Integer lpimageCount) {
		this.lpimageCount = lpimageCount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReadOnly(Boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setRectifyCount(Integer rectifyCount) {
		this.rectifyCount = rectifyCount;
	}

	public void setSeqNumber(Integer seqNumber) {
		this.seqNumber = seqNumber;
	}

	public void setVpRegex(String vpRegex) {
		this.vpRegex = vpRegex;
	}
	
    
}
