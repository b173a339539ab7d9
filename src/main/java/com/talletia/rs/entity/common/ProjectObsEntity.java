/*
 * Describes one node of a project OBS tree: its own id, its parent id, name, level, owning project
 * id, two managers, an update date, and start and end dates. Nodes refer to each other only
 * through string ids, so building the hierarchy is up to callers that match parentId against
 * obsID. Every value is a String except the level, which is a nullable Integer.
 */
package com.talletia.rs.entity.common;

import java.io.Serializable;

/**
 * 项目OBS普通字段实体
 * 
 */
public class ProjectObsEntity implements Serializable {
	/**
	 * 项目OBS -ID
	 */
	private String obsID;
	/**
	 * 父项目OBS-ID
	 */
	private String parentId;
	/**
	 * 项目OBS NAME
	 */
	private String obsName;
	

	/**
	 * 更新日期
	 */
	private String updateDate;

	/**
	 * 项目ID
	 */
	private String projID;

	/**
	 * 等级
	 */
	private Integer Level;

	
	/**
	 *  项目经理
	 */
	private String obsManager;
	/**
	 * 辅助项目经理
	 */
	private String obsAssitManager;
	

	/**
	 * Leaves every field null, including the boxed Level.
	 */
	public ProjectObsEntity() {
	}

	/**
	 * Sets only obsID; all other fields stay null until their setters are called.
	 */
	public ProjectObsEntity(String obsID) {
		this.obsID = obsID;
	}

	/**
	 * Does not set startDate or endDate; those two are filled only through their own setters.
	 */
	public ProjectObsEntity(String obsID,String parentId,
			String obsName, String updateDate,
			String projID,Integer Level, 
			String obsManager,String obsAssitManager) 
	{
		this.obsID = obsID;
		this.parentId=parentId;
		this.obsName=obsName;
		this.updateDate = updateDate;
		this.projID = projID;
		this.Level=Level;
		this.obsManager=obsManager;
		this.obsAssitManager=obsAssitManager;
	
	}

	public Integer getLevel() {
		return Level;
	}

	public String getObsAssitManager() {
		return obsAssitManager;
	}

	public String getObsID() {
		return obsID;
	}

	public String getObsManager() {
		return obsManager;
	}

	public String getObsName() {
		return obsName;
	}

	public String getParentId() {
		return parentId;
	}

	public String getProjID() {
		return projID;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	/**
	 * The parameter is lowercase and the field is capitalised, so the assignment needs no this
	 * prefix to reach the field.
	 */
	public void setLevel(Integer level) {
		Level = level;
	}

	public void setObsAssitManager(String obsAssitManager) {
		this.obsAssitManager = obsAssitManager;
	}

	public void setObsID(String obsID) {
		this.obsID = obsID;
	}

	public void setObsManager(String obsManager) {
		this.obsManager = obsManager;
	}

	public void setObsName(String obsName) {
		this.obsName = obsName;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setProjID(String projID) {
		this.projID = projID;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	

    /**
     * Declared after the accessors and absent from every constructor; like the other dates it is a
     * String with no format check.
     */
    private String startDate;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    private String endDate;

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
