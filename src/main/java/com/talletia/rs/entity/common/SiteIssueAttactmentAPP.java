/*
 * Describes one file attached to a site issue: document id and name, extension, size, created and
 * last-updated times as strings, the issue id and an enabled flag. With no constructors declared,
 * a new instance has null references and enabled false, and is filled entirely through setters.
 */
package com.talletia.rs.entity.common;

import java.io.Serializable;

/**
 * 站点问题跟踪附件实体
 * 
 */
public class SiteIssueAttactmentAPP implements Serializable {
	/**
	 * 创建时间
	 */
	private String created;

	/**
	 * 文件ID
	 */
	private String docId;

	/**
	 * 文件名
	 */
	private String docName;

	/**
	 * A primitive boolean, so it defaults to false and cannot be null; its getter is named
	 * isEnabled, following bean naming for booleans.
	 */
	private boolean enabled;
	
	/**
	 * 扩展名
	 */
	private String extension;
	
	/**
	 * 最后更新
	 */
	private String lastUpdated;
	
	/**
	 * 站点问题ID
	 */
	private String siteIssueId;
	
	/**
	 * 文件大小
	 */
	private Long size;

	public String getCreated() {
		return created;
	}

	public String getDocId() {
		return docId;
	}

	public String getDocName() {
		return docName;
	}

	public String getExtension() {
		return extension;
	}

	public String getLastUpdated() {
		return lastUpdated;
	}

	public String getSiteIssueId() {
		return siteIssueId;
	}

	/**
	 * Size is a boxed Long and may be null; unboxing it straight into a long throws
	 * NullPointerException.
	 */
	public Long getSize() {
		return size;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public void setSiteIssueId(String siteIssueId) {
		this.siteIssueId = siteIssueId;
	}

	public void setSize(Long size) {
		this.size = size;
	}
	
	
}
