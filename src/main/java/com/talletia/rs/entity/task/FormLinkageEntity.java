/*
 * Describes one form linkage record: the project, template, field and form it ties together, a
 * code, a linkage action, an update date and whether the record may be used. Objects are built
 * empty, from a primary key alone, or with every field at once, and all fields stay changeable
 * through unchecked setters.
 */
package com.talletia.rs.entity.task;

public class FormLinkageEntity {
	/**
	 * primaryKey is filled by the one-argument and full constructors, and is kept apart from the
	 * fields that the inline comments mark as key parts.
	 */
	private String primaryKey;
	private String linkageID;//DN号，主键
	private String projId;//项目ID，主键
	private String templateId;//表单模板ID，主键
	private String fieldId;//字段ID
	private String code;//扫码得到数据
	private String formId;//表单ID
	/**
	 * The boxed Integer and Boolean fields stay null until set, so unboxing the results of
	 * getLinkageOperation or getEnabled then throws NullPointerException.
	 */
	private Integer linkageOperation;//联动动作
	private String updateDate;//接口返回的更新日期
	private Boolean enabled;//是否可使用

	public FormLinkageEntity() {
	}

	public FormLinkageEntity(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	/**
	 * Arguments come in field declaration order; because many neighbouring parameters are Strings,
	 * swapping two still compiles but stores values in the wrong fields.
	 */
	public FormLinkageEntity(String primaryKey, String linkageID, String projId, String templateId, String fieldId,
			String code, String formId, Integer linkageOperation, String updateDate, Boolean enabled) {
		this.primaryKey = primaryKey;
		this.linkageID = linkageID;
		this.projId = projId;
		this.templateId = templateId;
		this.fieldId = fieldId;
		this.code = code;
		this.formId = formId;
		this.linkageOperation = linkageOperation;
		this.updateDate = updateDate;
		this.enabled = enabled;
	}
	
	public String getCode() {
		return code;
	}
	public Boolean getEnabled() {
		return enabled;
	}
	public String getFieldId() {
		return fieldId;
	}
	public String getFormId() {
		return formId;
	}
	public String getLinkageID() {
		return linkageID;
	}
	public Integer getLinkageOperation() {
		return linkageOperation;
	}
	public String getPrimaryKey() {
		return primaryKey;
	}
	public String getProjId() {
		return projId;
	}
	public String getTemplateId() {
		return templateId;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}
	public void setFormId(String formId) {
		this.formId = formId;
	}
	public void setLinkageID(String linkageID) {
		this.linkageID = linkageID;
	}
	public void setLinkageOperation(Integer linkageOperation) {
		this.linkageOperation = linkageOperation;
	}
	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}
	public void setProjId(String projId) {
		this.projId = projId;
	}
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	
}
