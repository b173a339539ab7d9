/*
 * Holds one field value within a check. It keeps the value id, the apply and check ids it belongs
 * to, and the field definition (type, code, name, required, read-only and auto-submit flags,
 * prompt, options enum id, image width, height and count). It also keeps the text value, a
 * sequence number, a rectify count, a validation result, a last-updated string and an enabled
 * flag. It is a plain mutable bean: constructors and setters store values as given and getters
 * return them unchanged. CoPoRecordCheckItemAndFormEntity carries a list of these in its public
 * fields member. The nested VALIDATE interface lists the integer codes that validate is compared
 * against.
 */
package com.talletia.rs.entity.cooperation;

@SuppressWarnings("serial")
public class CoPoRecordCheckFieldEntity {

	// Fields

	private String	valueID;

	private String	applyId;

	/**
	 * The entered value is kept as text whatever fieldType says; no conversion happens here.
	 */
	private String	textValue;

	private String	projId;

	private String	checkFieldID;

	private String	checkID;

	private String	fieldType;

	private String	fieldCode;

	private String	fieldName;

	/**
	 * These three Boolean flags are nullable wrappers, so null is a possible third state beside
	 * TRUE and FALSE.
	 */
	private Boolean	isRequire;

	private Boolean	isReadonly;

	private Boolean	isAutoSubmit;

	private String	lpPrompt;

	private String	lpOptionsEnumId;

	/**
	 * Nullable Integer; nothing in this class limits the image size or count to positive values.
	 */
	private Integer	lpImageWidth;

	private Integer	lpImageHeight;

	private Integer	lpImageCount;

	private Integer	seqNumber;

	/**
	 * Nullable count with no bounds kept here; the check item and the record each carry their own
	 * rectifyCount.
	 */
	private Integer	rectifyCount;

	/**
	 * Holds one of the VALIDATE codes by convention only; setValidate accepts any Integer,
	 * including null.
	 */
	private Integer	validate;

	/**
	 * Plain String timestamp; no format is checked.
	 */
	private String	lastUpdated;

	private Boolean	enabled;

	/**
	 * Constant codes for validate: NO_DATA is -1, PASS is 0 and ERROR is 1, all implicitly public
	 * static final ints. A caller compares getValidate() with VALIDATE.PASS. If validate is null,
	 * comparing it with == against the int unboxes it and throws NullPointerException.
	 */
	public interface VALIDATE {
		int	NO_DATA	= -1;
		int	PASS	= 0;
		int	ERROR	= 1;
	}

	// Constructors

	/** default constructor */
	public CoPoRecordCheckFieldEntity() {
	}

	/** minimal constructor */
	public CoPoRecordCheckFieldEntity(String valueID) {
		// Only valueID is set; all flags, counts and validate stay null.
		this.valueID = valueID;
	}

	/** full constructor */
	public CoPoRecordCheckFieldEntity(String valueID, String applyId,
			String textValue, String projId, String checkFieldID,
			String checkID, String fieldType, String fieldCode,
			String fieldName, Boolean isRequire, Boolean isReadonly,
			Boolean isAutoSubmit, String lpPrompt, String lpOptionsEnumId,
			Integer lpImageWidth, Integer lpImageHeight,
			Integer lpImageCount, Integer seqNumber,
			Integer rectifyCount, Integer validate, String lastUpdated,
			Boolean enabled) {
		this.valueID = valueID;
		this.applyId = applyId;
		this.textValue = textValue;
		this.projId = projId;
		this.checkFieldID = checkFieldID;
		this.checkID = checkID;
		this.fieldType = fieldType;
		this.fieldCode = fieldCode;
		this.fieldName = fieldName;
		this.isRequire = isRequire;
		this.isReadonly = isReadonly;
		this.isAutoSubmit = isAutoSubmit;
		this.lpPrompt = lpPrompt;
		this.lpOptionsEnumId = lpOptionsEnumId;
		this.lpImageWidth = lpImageWidth;
		this.lpImageHeight = lpImageHeight;
		this.lpImageCount = lpImageCount;
		this.seqNumber = seqNumber;
		this.rectifyCount = rectifyCount;
		this.validate = validate;
		this.lastUpdated = lastUpdated;
		this.enabled = enabled;
	}

	// Property accessors

	public String getApplyId() {
		return this.applyId;
	}

	public String getCheckFieldID() {
		return this.checkFieldID;
	}

	public String getCheckID() {
		return this.checkID;
	}

	public Boolean getEnabled() {
		return this.enabled;
	}

	public String getFieldCode() {
		return this.fieldCode;
	}

	public String getFieldName() {
		return this.fieldName;
	}

	public String getFieldType() {
		return this.fieldType;
	}

	public Boolean getIsAutoSubmit() {
		return this.isAutoSubmit;
	}

	public Boolean getIsReadonly() {
		return this.isReadonly;
	}

	public Boolean getIsRequire() {
		return this.isRequire;
	}

	public String getLastUpdated() {
		return this.lastUpdated;
	}

	public Integer getLpImageCount() {
		return this.lpImageCount;
	}

	public Integer getLpImageHeight() {
		return this.lpImageHeight;
	}

	public Integer getLpImageWidth() {
		return this.lpImageWidth;
	}

	public String getLpOptionsEnumId() {
		return this.lpOptionsEnumId;
	}

	public String getLpPrompt() {
		return this.lpPrompt;
	}

	public String getProjId() {
		return this.projId;
	}

	public Integer getRectifyCount() {
		return this.rectifyCount;
	}

	public Integer getSeqNumber() {
		return this.seqNumber;
	}

	public String getTextValue() {
		return this.textValue;
	}

	public Integer getValidate() {
		return this.validate;
	}

	public String getValueID() {
		return this.valueID;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public void setCheckFieldID(String checkFieldID) {
		this.checkFieldID = checkFieldID;
	}

	public void setCheckID(String checkID) {
		this.checkID = checkID;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setFieldCode(String fieldCode) {
		this.fieldCode = fieldCode;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public void setIsAutoSubmit(Boolean isAutoSubmit) {
		this.isAutoSubmit = isAutoSubmit;
	}

	public void setIsReadonly(Boolean isReadonly) {
		this.isReadonly = isReadonly;
	}

	public void setIsRequire(Boolean isRequire) {
		this.isRequire = isRequire;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public void setLpImageCount(Integer lpImageCount) {
		this.lpImageCount = lpImageCount;
	}

	public void setLpImageHeight(Integer lpImageHeight) {
		this.lpImageHeight = lpImageHeight;
	}

	public void setLpImageWidth(Integer lpImageWidth) {
		this.lpImageWidth = lpImageWidth;
	}

	public void setLpOptionsEnumId(String lpOptionsEnumId) {
		this.lpOptionsEnumId = lpOptionsEnumId;
	}

	public void setLpPrompt(String lpPrompt) {
		this.lpPrompt = lpPrompt;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public void setRectifyCount(Integer rectifyCount) {
		this.rectifyCount = rectifyCount;
	}

	public void setSeqNumber(Integer seqNumber) {
		this.seqNumber = seqNumber;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}
	
	public void setValidate(Integer validate) {
		this.validate = validate;
	}

	public void setValueID(String valueID) {
		this.valueID = valueID;
	}

}
