/*
 * Holds one department record on the device: its own ID, the ID of the department above it, a
 * number, names in two languages, an update time kept as text and an enabled flag. Fields are only
 * stored and returned; nothing here checks them, links parents to children or parses the update
 * time.
 */
package com.talletia.rs.entity.common;

/**
 * APP本地部门信息
 */
public class DepartmentEntity {

	// 部门ID
	private String departId;

	// 上级部门ID
	private String parentId;

	// 部门编号
	private String departNo;

	// 部门名称
	private String departName;

	// 部门英文名称
	private String departEnName;

	// 更新时间
	private String updateDate;

	// 是否有效
	private Boolean enabled;

	public DepartmentEntity() {
	}

	/**
	 * Sets only the department ID, leaving the parent, names, update time and enabled flag null.
	 */
	public DepartmentEntity(String departId) {
		this.departId = departId;
	}

	public DepartmentEntity(String departId, String parentId, String departNo, String departName, String departEnName,
			String updateDate, Boolean enabled) {
		this.departId = departId;
		this.parentId = parentId;
		this.departNo = departNo;
		this.departName = departName;
		this.departEnName = departEnName;
		this.updateDate = updateDate;
		this.enabled = enabled;
	}

	public String getDepartEnName() {
		return departEnName;
	}

	public String getDepartId() {
		return departId;
	}

	public String getDepartName() {
		return departName;
	}

	public String getDepartNo() {
		return departNo;
	}

	/**
	 * Returns the boxed flag as stored, which is null when it was never set.
	 */
	public Boolean getEnabled() {
		return enabled;
	}

	public String getParentId() {
		return parentId;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setDepartEnName(String departEnName) {
		this.departEnName = departEnName;
	}

	public void setDepartId(String departId) {
		this.departId = departId;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public void setDepartNo(String departNo) {
		this.departNo = departNo;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

}
