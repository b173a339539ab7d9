/*
 * Serializable bean for one enumeration entry. It holds an id, a project id, a cnName, a code, a
 * default flag, an enum type, an update time and an enabled flag. Fields are set through the
 * constructors or setters without checks. toString returns cnName alone, so wherever an entry is
 * turned into text only that name shows.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

public class TemplateEnumEntity implements Serializable{

	private String enumId;	    
	private String projId;	    
	private String cnName;	    
	private String code;	    
	/**
	 * Boxed flag, so null stays distinct from false, and testing it directly in an if throws when
	 * it is null.
	 */
	private Boolean isDefault;	    
	private String templateEnumType;
	private String updateDate;	    
	private Boolean enabled;	
	
	public TemplateEnumEntity() {
		super();
	}
	
	
	
	public TemplateEnumEntity(String enumId) {
		super();
		this.enumId = enumId;
	}



	/**
	 * Arguments go to the fields in their declared order with no validation.
	 */
	public TemplateEnumEntity(String enumId, String projId, String cnName,
			String code, Boolean isDefault, String templateEnumType,String updateDate,
			Boolean enabled) {
		super();
		this.enumId = enumId;
		this.projId = projId;
		this.cnName = cnName;
		this.code = code;
		this.isDefault = isDefault;
		this.templateEnumType = templateEnumType;
		this.updateDate = updateDate;
		this.enabled = enabled;
	}



	public String getCnName() {
		return cnName;
	}
	public String getCode() {
		return code;
	}
	public Boolean getEnabled() {
		return enabled;
	}
	public String getEnumId() {
		return enumId;
	}
	public Boolean getIsDefault() {
		return isDefault;
	}
	public String getProjId() {
		return projId;
	}
	public String getTemplateEnumType() {
		return templateEnumType;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public void setCnName(String cnName) {
		this.cnName = cnName;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	public void setEnumId(String enumId) {
		this.enumId = enumId;
	}
	public void setIsDefault(Boolean isDefault) {
		this.isDefault = isDefault;
	}
	public void setProjId(String projId) {
		this.projId = projId;
	}
	public void setTemplateEnumType(String templateEnumType) {
		this.templateEnumType = templateEnumType;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}



	/**
	 * Returns cnName as it is, which is null when unset. Concatenation turns that into the text
	 * null, while calling a method on the result throws.
	 */
	@Override
	public String toString() {
		return cnName;
	}
	

	
	

}
