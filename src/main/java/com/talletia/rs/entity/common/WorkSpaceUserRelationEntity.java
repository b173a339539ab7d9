/*
 * Pairs a user id with a sequence number and an update date under a numeric id, as a plain mutable
 * bean with no validation. Unlike WorkSpaceEntity, it does not implement Serializable.
 */
package com.talletia.rs.entity.common;

public class WorkSpaceUserRelationEntity {

	// Fields

	private Long				id;

	private String				userId;

	private Integer				seqNum;

	/**
	 * Kept as a String, so no date format is parsed or enforced here.
	 */
	private String				updateDate;

	// Constructors

	/** default constructor */
	public WorkSpaceUserRelationEntity() {
	}

	/** minimal constructor */
	public WorkSpaceUserRelationEntity(Long id) {
		// Leaves userId, seqNum and updateDate null.
		this.id = id;
	}

	/** full constructor */
	public WorkSpaceUserRelationEntity(Long id, String userId, Integer seqNum,
			String updateDate) {
		this.id = id;
		this.userId = userId;
		this.seqNum = seqNum;
		this.updateDate = updateDate;
	}

	// Property accessors

	public Long getId() {
		return this.id;
	}

	public Integer getSeqNum() {
		return this.seqNum;
	}

	public String getUpdateDate() {
		return this.updateDate;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setSeqNum(Integer seqNum) {
		this.seqNum = seqNum;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
