/*
 * Serializable bean for a work item. It holds an id, a name, parentItemId and templateId, a
 * sequence number, an update time, hide and enabled flags, and four public count strings.
 * parentItemId and templateId hold ids as strings, and this class never resolves them. toString
 * returns only the name.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

public class WorkItemEntity implements Serializable{

	/**
	 * Public fields that also have getters and setters, so they can be changed either way. They
	 * hold counts as strings, and no constructor sets them.
	 */
	public String totalCount ;
	 public String totalRequiredCount;
	 public String passCount ;
	public String totalRequiredPassCount ;

	private String id;
	private String name;
	private String parentItemId;
	private String templateId;
	private Integer seqNumber;
	private String lastUpdated;
	/**
	 * hide and enabled are boxed, so an item built by the short constructors has both as null
	 * rather than false.
	 */
	private Boolean hide;
	private Boolean enabled;




	public WorkItemEntity() {
		super();
	}

	public WorkItemEntity(String id) {
		super();
		this.id = id;
	}

	/**
	 * Sets every private field and leaves the four count strings null.
	 */
	public WorkItemEntity(String id, String name, String parentItemId,
						  String templateId, Integer seqNumber, String lastUpdated,
						  Boolean hide, Boolean enabled) {
		super();
		this.id = id;
		this.name = name;
		this.parentItemId = parentItemId;
		this.templateId = templateId;
		this.seqNumber = seqNumber;
		this.lastUpdated = lastUpdated;
		this.hide = hide;
		this.enabled = enabled;
	}

	public Boolean getEnabled() {
		return enabled;
	}
	public Boolean getHide() {
		return hide;
	}
	public String getId() {
		return id;
	}
	public String getLastUpdated() {
		return lastUpdated;
	}
	public String getName() {
		return name;
	}
	public String getParentItemId() {
		return parentItemId;
	}

	public String getPassCount() {
		return passCount;
	}

	public Integer getSeqNumber() {
		return seqNumber;
	}
	public String getTemplateId() {
		return templateId;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public String getTotalRequiredCount() {
		return totalRequiredCount;
	}

	public String getTotalRequiredPassCount() {
		return totalRequiredPassCount;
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
	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setParentItemId(String parentItemId) {
		this.parentItemId = parentItemId;
	}

	public void setPassCount(String passCount) {
		this.passCount = passCount;
	}

	public void setSeqNumber(Integer seqNumber) {
		this.seqNumber = seqNumber;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public void setTotalRequiredCount(String totalRequiredCount) {
		this.totalRequiredCount = totalRequiredCount;
	}

	public void setTotalRequiredPassCount(String totalRequiredPassCount) {
		this.totalRequiredPassCount = totalRequiredPassCount;
	}

	/**
	 * Returns name alone, so anything that turns an item into text sees just its name, or null
	 * when the name is unset.
	 */
	@Override
	public String toString() {
		return name;
	}
}
