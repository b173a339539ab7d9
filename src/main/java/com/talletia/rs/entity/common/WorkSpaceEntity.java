/*
 * Holds one workspace entry as a mutable bean: a numeric id, resource strings for a label, an icon
 * and a thumbnail icon, a sequence number, an activity string, two display flags, and the user and
 * project it belongs to. Values come in through one of three constructors or through setters, and
 * go out through matching getters. No method checks or derives any value. The name and isMoreItem
 * values are outside the full constructor, so they stay null until their setters are called.
 */
package com.talletia.rs.entity.common;

import java.io.Serializable;

public class WorkSpaceEntity implements Serializable {

	/**
	 * Fixed serialization version; changing it makes instances serialized earlier unreadable by
	 * this class.
	 */
	private static final long	serialVersionUID	= 1L;

	// Fields

	private Long				id;

	private String				workNameRes;

	private String				workIconRes;

	private String				workIconThumbRes;

	private Integer				seqNum;

	private String				functionActivity;

	private Boolean				isDefaultShow;

	private Boolean				isShortCutShow;

	private String				userId;

	private String				projId;

	/**
	 * Set only through setName, since no constructor takes it; toString returns it.
	 */
	private String				name;
	/**
	 * Like name, every constructor leaves it null until setIsMoreItem is called.
	 */
	private Boolean				isMoreItem;

	// Constructors

	/** default constructor */
	public WorkSpaceEntity() {
	}

	/** minimal constructor */
	public WorkSpaceEntity(Long id) {
		// Only the id is set; every other field stays null.
		this.id = id;
	}

	/** full constructor */
	public WorkSpaceEntity(Long id, String workNameRes, String workIconRes,
			String workIconThumbRes, Integer seqNum, String functionActivity,
			Boolean isDefaultShow, Boolean isShortCutShow, String userId,
			String projId) {
		this.id = id;
		this.workNameRes = workNameRes;
		this.workIconRes = workIconRes;
		this.workIconThumbRes = workIconThumbRes;
		this.seqNum = seqNum;
		this.functionActivity = functionActivity;
		this.isDefaultShow = isDefaultShow;
		this.isShortCutShow = isShortCutShow;
		this.userId = userId;
		this.projId = projId;
	}

	// Property accessors

	public String getFunctionActivity() {
		return this.functionActivity;
	}

	public Long getId() {
		return this.id;
	}

	public Boolean getIsDefaultShow() {
		return this.isDefaultShow;
	}

	public Boolean getIsMoreItem() {
		return isMoreItem;
	}

	public Boolean getIsShortCutShow() {
		return this.isShortCutShow;
	}

	public String getName() {
		return name;
	}

	public String getProjId() {
		return this.projId;
	}

	public Integer getSeqNum() {
		return this.seqNum;
	}

	public String getUserId() {
		return this.userId;
	}

	public String getWorkIconRes() {
		return this.workIconRes;
	}

	public String getWorkIconThumbRes() {
		return this.workIconThumbRes;
	}

	public String getWorkNameRes() {
		return this.workNameRes;
	}

	public void setFunctionActivity(String functionActivity) {
		this.functionActivity = functionActivity;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIsDefaultShow(Boolean isDefaultShow) {
		this.isDefaultShow = isDefaultShow;
	}

	public void setIsMoreItem(Boolean isMoreItem) {
		this.isMoreItem = isMoreItem;
	}

	public void setIsShortCutShow(Boolean isShortCutShow) {
		this.isShortCutShow = isShortCutShow;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public void setSeqNum(Integer seqNum) {
		this.seqNum = seqNum;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setWorkIconRes(String workIconRes) {
		this.workIconRes = workIconRes;
	}

	public void setWorkIconThumbRes(String workIconThumbRes) {
		this.workIconThumbRes = workIconThumbRes;
	}

	public void setWorkNameRes(String workNameRes) {
		this.workNameRes = workNameRes;
	}

	/**
	 * Returns the name field directly, so an instance built by any constructor prints as null
	 * until setName is called. When concatenated, that null becomes the text "null".
	 */
	@Override
	public String toString() {
		return this.name;
	}

}
