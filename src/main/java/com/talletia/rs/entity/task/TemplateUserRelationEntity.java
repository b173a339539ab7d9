/*
 * Records that a user is linked to a template, keyed by primaryKey and carrying an enable flag. It
 * does not implement Serializable, so Java serialization of any object graph that holds one fails
 * with NotSerializableException.
 */
package com.talletia.rs.entity.task;

public class TemplateUserRelationEntity {

	private String primaryKey;
	private String userId;
	private String templateId;
	private Boolean enable;
	
	
	public TemplateUserRelationEntity() { }
	


	public TemplateUserRelationEntity(String primaryKey) {
		this.primaryKey = primaryKey;
	}



	public TemplateUserRelationEntity(String primaryKey, String userId, String templateId, Boolean enable) {
		this.primaryKey = primaryKey;
		this.userId = userId;
		this.templateId = templateId;
		this.enable = enable;
	}

	public Boolean getEnable() {
		return enable;
	}
	public String getPrimaryKey() {
		return primaryKey;
	}
	public String getTemplateId() {
		return templateId;
	}
	public String getUserId() {
		return userId;
	}
	/**
	 * The parameter is named enabled but writes the enable field, and bean-style property lookup
	 * sees this as enable.
	 */
	public void setEnable(Boolean enabled) {
		this.enable = enabled;
	}
	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
}
