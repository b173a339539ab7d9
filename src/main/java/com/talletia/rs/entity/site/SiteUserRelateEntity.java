/*
 * Links one user to one site by their ids under its own primary key, with a boxed enable flag that
 * may be null; it is serializable and is filled through the four-argument constructor or the
 * setters.
 */
package com.talletia.rs.entity.site;

import java.io.Serializable;

/**
 * 站点与用户关联关系实体类
 * 
 *
 */
public class SiteUserRelateEntity implements Serializable {

	private String primaryKey;
	private String siteId;
	private String userId;
	private Boolean enable;
	
	public SiteUserRelateEntity() {
		super();
	}
	public SiteUserRelateEntity(String primaryKey) {
		super();
		this.primaryKey = primaryKey;
	}
	/**
	 * The order is primaryKey, siteId, userId, enable; all three ids are String, so a swapped
	 * siteId and userId still compiles.
	 */
	public SiteUserRelateEntity(String primaryKey, String siteId,
			String userId, Boolean enable) {
		super();
		this.primaryKey = primaryKey;
		this.siteId = siteId;
		this.userId = userId;
		this.enable = enable;
	}
	
	
	
	public Boolean getEnable() {
		return enable;
	}
	public String getPrimaryKey() {
		return primaryKey;
	}
	public String getSiteId() {
		return siteId;
	}
	public String getUserId() {
		return userId;
	}
	
	public void setEnable(Boolean enable) {
		this.enable = enable;
	}
	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
