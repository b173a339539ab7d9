/*
 * Mutable bean holding one check-form field definition: ids, type, code and name, three Boolean
 * behaviour flags, a photo prompt with image width, height and count, an options enum id, a
 * sequence number, a last-updated string and an enabled flag. Every field is a reference type and
 * may be null, and no accessor validates or converts anything.
 */
package com.talletia.rs.entity.cooperation;

/**
 * 
 * 检查项字段对象
 * 
 */
public class PrpoCheckFieldEntity {
	private String checkFieldID;// 检查表标准项ID
	private String projId;// 工程ID
	private String formId;// 检查表ID
	private String fieldType;// 检查项类型
	private String fieldCode;// 检查项编号
	private String fieldName;// 检查项名称
	/**
	 * The Boolean flags have three states; if (getIsRequire()) unboxes and throws
	 * NullPointerException when the value is null, so Boolean.TRUE.equals(...) is the null-safe
	 * test.
	 */
	private Boolean isRequire;// 是否必填
	private Boolean isReadonly;// 是否只读
	private Boolean isAutoSubmit;// 列表选项是否自动提交
	private String lpPrompt;// 图片拍照提示
	private String lpOptionsEnumId;// 列表选项枚举ID
	/**
	 * Width, height and count are boxed Integers with no range check; null, zero or negative
	 * values are all accepted.
	 */
	private Integer lpImageWidth;// 图片宽度
	private Integer lpImageHeight;// 图片高度
	private Integer lpImageCount;// 图片拍照数量
	/**
	 * seqNumber may be null, so a comparator ordering these entities has to place nulls
	 * explicitly, for example with Comparator.nullsLast.
	 */
	private Integer seqNumber;// 序号
	/**
	 * Stored as a plain String; no date format is enforced here.
	 */
	private String lastUpdated;// 最后更新时间
	private Boolean enabled;// 是否有效

	public PrpoCheckFieldEntity() {
		super();
	}

	public PrpoCheckFieldEntity(String checkFieldID) {
		super();
		this.checkFieldID = checkFieldID;
	}

	/**
	 * Arguments are positional and many neighbours share a type (six leading Strings, three
	 * Booleans, later four Integers), so swapping two of them compiles silently; passing height
	 * before width, for example, just exchanges lpImageWidth and lpImageHeight.
	 */
	public PrpoCheckFieldEntity(String checkFieldID, String projId, String formId, String fieldType, String fieldCode, String fieldName, Boolean isRequire,
			Boolean isReadonly, Boolean isAutoSubmit, String lpPrompt, String lpOptionsEnumId, Integer lpImageWidth, Integer lpImageHeight, Integer lpImageCount,
			Integer seqNumber, String lastUpdated, Boolean enabled) {
		super();
		this.checkFieldID = checkFieldID;
		this.projId = projId;
		this.formId = formId;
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
		this.lastUpdated = lastUpdated;
		this.enabled = enabled;
	}

	// getter and setter
	public String getCheckFieldID() {
		return checkFieldID;
	}

	public void setCheckFieldID(String checkFieldID) {
		this.checkFieldID = checkFieldID;
	}

	public String getProjId() {
		return projId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getFieldCode() {
		return fieldCode;
	}

	public void setFieldCode(String fieldCode) {
		this.fieldCode = fieldCode;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * Under JavaBeans naming the getIsRequire and setIsRequire pair defines a property called
	 * isRequire, not require; the same holds for isReadonly and isAutoSubmit.
	 */
	public Boolean getIsRequire() {
		return isRequire;
	}

	public void setIsRequire(Boolean isRequire) {
		this.isRequire = isRequire;
	}

	public Boolean getIsReadonly() {
		return isReadonly;
	}

	public void setIsReadonly(Boolean isReadonly) {
		this.isReadonly = isReadonly;
	}

	public Boolean getIsAutoSubmit() {
		return isAutoSubmit;
	}

	public void setIsAutoSubmit(Boolean isAutoSubmit) {
		this.isAutoSubmit = isAutoSubmit;
	}

	public String getLpPrompt() {
		return lpPrompt;
	}

	public void setLpPrompt(String lpPrompt) {
		this.lpPrompt = lpPrompt;
	}

	public String getLpOptionsEnumId() {
		return lpOptionsEnumId;
	}

	public void setLpOptionsEnumId(String lpOptionsEnumId) {
		this.lpOptionsEnumId = lpOptionsEnumId;
	}

	public Integer getLpImageWidth() {
		return lpImageWidth;
	}

	public void setLpImageWidth(Integer lpImageWidth) {
		this.lpImageWidth = lpImageWidth;
	}

	public Integer getLpImageHeight() {
		return lpImageHeight;
	}

	public void setLpImageHeight(Integer lpImageHeight) {
		this.lpImageHeight = lpImageHeight;
	}

	public Integer getLpImageCount() {
		return lpImageCount;
	}

	public void setLpImageCount(Integer lpImageCount) {
		this.lpImageCount = lpImageCount;
	}

	public Integer getSeqNumber() {
		return seqNumber;
	}

	public void setSeqNumber(Integer seqNumber) {
		this.seqNumber = seqNumber;
	}

	public String getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

}
