/*
 * Describes one scope entry of a project: its id, a parent id, the project id, a name, a type, an
 * update date and a boxed enabled flag. Instances are built empty, from an id, or with all seven
 * values, and are changed through setters. It does not implement Serializable, so it cannot be
 * used where a Serializable is required, and its toString yields the name alone.
 */
package com.talletia.rs.entity.site;

/**
 * 站点范围实体类
 *
 */
public class SiteScopeEntity {

	/**
	 * The field is spelled Id with a capital letter; the constructors and setId assign it without
	 * "this.", which works because no parameter has that exact name.
	 */
	private String Id;
	private String parentId;
	private String projId;
	private String name;
	private String type;
	private String updateDate;
	private Boolean enabled;
	
	
	public SiteScopeEntity() {
		super();
	}
	
	
	public SiteScopeEntity(String id) {		
		Id = id;
	}


	public SiteScopeEntity(String id, String parentId, String projId,
			String name, String type, 
			String updateDate, Boolean enabled) {
		super();
		Id = id;
		this.parentId = parentId;
		this.projId = projId;
		this.name = name;
		this.type = type;		
		this.updateDate = updateDate;
		this.enabled = enabled;
	}
	
	

	public Boolean getEnabled() {
		return enabled;
	}

	public String getId() {
		return Id;
	}

	public String getName() {
		return name;
	}

	public String getParentId() {
		return parentId;
	}

	public String getProjId() {
		return projId;
	}

	
	public String getType() {
		return type;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	
	public void setId(String id) {
		Id = id;
	}

	
	public void setName(String name) {
		this.name = name;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public void setType(String type) {
		this.type = type;
	}

	
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	@Override
	public String toString() {		
		// Returns the name, or "null" when the name is not set.
		return String.valueOf(name);
	}

}
