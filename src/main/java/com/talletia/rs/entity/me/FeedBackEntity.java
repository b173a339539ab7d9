/*
 * Carries one feedback entry: its ID, type, project, free-text notes, related document IDs, author
 * and creation date. All of these are strings, set through the constructors or setters. The two
 * type constants are strings too, so a typeid is matched against them with equals rather than ==.
 */
package com.talletia.rs.entity.me;

public class FeedBackEntity {
	public static final String FEEDBACK_TYPE = "1";
	public static final String STRUCTURE_USABILITY_FEEDBACK_TYPE = "2";
	private String id;
	private String typeid;
	private String projectId;
	private String notes;
	/**
	 * A single string despite the plural name; the shown code neither splits nor checks it.
	 */
	private String documentIDs;
	private String userid;
	private String createdate;
	public FeedBackEntity() {
	}
	public FeedBackEntity(String id) {
		this.id = id;
	}
	/**
	 * Fills every field in declaration order; the single-ID constructor leaves the rest null.
	 */
	public FeedBackEntity(String id, String typeid, String projectId, String notes, String documentIDs, String userid,
			String createdate) {
		this.id = id;
		this.typeid = typeid;
		this.projectId = projectId;
		this.notes = notes;
		this.documentIDs = documentIDs;
		this.userid = userid;
		this.createdate = createdate;
	}
	public String getCreatedate() {
		return createdate;
	}

	public String getDocumentIDs() {
		return documentIDs;
	}

	public String getId() {
		return id;
	}

	public String getNotes() {
		return notes;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getUserid() {
		return userid;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setDocumentIDs(String documentIDs) {
		this.documentIDs = documentIDs;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
