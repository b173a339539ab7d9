/*
 * Pairs a Long id with a session id string; unlike the other entities here, it does not implement
 * Serializable.
 */
package com.talletia.rs.entity.common;

public class SessionEntity {

	public SessionEntity() {
	}

	/**
	 * The id is a boxed Long, so it may be null; sessionID stays null.
	 */
	public SessionEntity(Long id) {
		super();
		this.id = id;
	}

	public SessionEntity(Long id, String sessionID) {
		this.id = id;
		this.sessionID = sessionID;
	}

	private Long id;

	private String sessionID;

	public Long getId() {
		return id;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

}
