/*
 * Holds one form's data as a serializable bean of plain fields. The fields are filled either
 * through the all-field constructor or one at a time through setters, and read back through
 * matching getters. toString yields only the title.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

public class WorkItemFormEntity implements Serializable{
	private String id;
	private String title;
	private String itemId;
	private String notes;
	private Integer seqNumber;
	/**
	 * created and lastUpdated are kept as raw strings; nothing here parses or checks their format.
	 */
	private String created;
	private String lastUpdated;
	/**
	 * hide and enabled are boxed, so they can be null when never set, and unboxing them without a
	 * null check throws.
	 */
	private Boolean hide;
	private Boolean enabled;


	public WorkItemFormEntity() {}

	/**
	 * Only the id is set; every other field stays null until its setter is called.
	 */
	public WorkItemFormEntity(String id) {
		this.id=id;
	}

	/**
	 * Arguments are positional and several share a type, so swapping two of the same type still
	 * compiles and silently stores them in the wrong fields.
	 */
	public WorkItemFormEntity(String id,
			String title,
			String itemId,
			String notes,
			Integer seqNumber,
			String created,
			String lastUpdated,
			Boolean hide,
			Boolean enabled) {
		this.id = id;
		this.title = title;
		this.itemId = itemId;
		this.notes = notes;
		this.seqNumber = seqNumber;
		this.created = created;
		this.lastUpdated = lastUpdated;
		this.hide = hide;
		this.enabled = enabled;
	}

	public String getCreated() {
		return this.created;
	}

	public Boolean getEnabled() {
		return this.enabled;
	}

	public Boolean getHide() {
		return this.hide;
	}

	public String getId() {
		return this.id;
	}

	public String getItemId() {
		return this.itemId;
	}

	public String getLastUpdated() {
		return this.lastUpdated;
	}

	public String getNotes() {
		return this.notes;
	}

	public Integer getSeqNumber() {
		return this.seqNumber;
	}

	public String getTitle() {
		return this.title;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setHide(Boolean hide) {
		this.hide = hide;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setSeqNumber(Integer seqNumber) {
		this.seqNumber = seqNumber;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Returns the title as is, so the result is null for an object whose title was never set.
	 */
	@Override
	public String toString() {
		return title;
		
	}
	
}
