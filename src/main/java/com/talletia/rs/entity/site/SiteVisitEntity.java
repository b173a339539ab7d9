/*
 * Records one site visit: its id, the site's id and name, a free-text remark, who created it and
 * the update date, all held as strings. It is serializable and is built empty, from an id alone,
 * or from all six values in declaration order, then changed through setters.
 */
package com.talletia.rs.entity.site;

import java.io.Serializable;

/**
 * 站点巡检记录
 *
 */
public class SiteVisitEntity implements Serializable{

	
	private String id;
	private String siteId;
    private String remark;
    private String siteName;

	private String createdBy;
	
	private String updateDate;
	
	
	public SiteVisitEntity() {
		super();
	}
	
	
	/**
	 * Sets only the id; siteId, remark, siteName, createdBy and updateDate stay null until they
	 * are set.
	 */
	public SiteVisitEntity(String id) {
		super();
		this.id = id;
	}


	public SiteVisitEntity(String id, String siteId, String remark,
			String siteName, String createdBy, String updateDate) {
		super();
		this.id = id;
		this.siteId = siteId;
		this.remark = remark;
		this.siteName = siteName;
		this.createdBy = createdBy;
		
		this.updateDate = updateDate;
	}

	
	public String getCreatedBy() {
		return createdBy;
	}
	public String getId() {
		return id;
	}
	public String getRemark() {
		return remark;
	}
	
	public String getSiteId() {
		return siteId;
	}
		
	public String getSiteName() {
		return siteName;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	
}
