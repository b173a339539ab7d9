/*
 * Serializable bean for a template: its ids, code, name, source type and id, sequence number,
 * audit fields, an isReport string, a mobile-album access flag, a check flag and four public count
 * strings. Equality and hashing use name alone. Two templates with different ids but the same name
 * are therefore equal and collapse into one entry in a HashSet or as HashMap keys. Renaming a
 * template while it sits in such a set leaves it unreachable there. CommonString holds the key
 * string spelled like the album flag.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

public class TemplateEntity implements Serializable{

	/**
	 * Fixed version id, so objects written before a compatible field change still deserialize.
	 */
	private static final long serialVersionUID = 8731100291101151060L;

    /**
     * Public count fields with no accessors in this class, so callers read and write them
     * directly. They are strings, not numbers, and take no part in equals, hashCode or toString.
     */
    public String totalCount ;
    public String totalRequiredCount;
    public String passCount ;
    public String totalRequiredPassCount ;

	
	private String id;	    
	private String projectId;	    
	private String code;	    
	private String name;	    
	private String sourceType;	    
	private String sourceId;	    
	private Integer seqNumber;	    
	private String lastUpdated;	    
	private Boolean enabled;	
	/**
	 * Primitive boolean that defaults to false, unlike the boxed flags, which default to null. No
	 * constructor sets it.
	 */
	private boolean ischeck;

	private String created;

	private String createBy;

	private String lastUpdatedBy;

	private String isReport;
	/**
	 * Boxed flag, so null means unset. Its field name is spelled exactly like
	 * CommonString.IS_ACCESS_MOBILE_ALBUM.
	 */
	private Boolean AccessMobileAlbum;


	public TemplateEntity() {
		super();
	}
	

	public TemplateEntity(String id) {
		super();
		this.id = id;
	}


	/**
	 * Fills every private field except ischeck and leaves the four public count strings null.
	 */
	public TemplateEntity(String id, String projectId, String code,
						   String name, String sourceType, String sourceId,
						  Integer seqNumber, String lastUpdated, Boolean enabled,
						  String created, String createBy,
						  String lastUpdatedBy, String isReport, Boolean AccessMobileAlbum) {
		super();
		this.id = id;
		this.projectId = projectId;
		this.code = code;
		this.name = name;
		this.sourceType = sourceType;
		this.sourceId = sourceId;
		this.seqNumber = seqNumber;
		this.lastUpdated = lastUpdated;
		this.enabled = enabled;
		this.created = created;
		this.createBy = createBy;
		this.lastUpdatedBy = lastUpdatedBy;
		this.isReport = isReport;
		this.AccessMobileAlbum = AccessMobileAlbum;
	}


	/**
	 * After the identity, null and exact-class checks, only name is compared, and two null names
	 * count as equal. For example, ids 1 and 2 both named Weld are equal. A subclass instance is
	 * never equal to a plain TemplateEntity, because getClass must match exactly.
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		if(obj == null) {
			return false;
		}
		if(getClass() != obj.getClass()) {
			return false;
		}
		TemplateEntity other = (TemplateEntity)obj;
		if(this.name == null) {
			if(other.name != null) {
				return false;
			}
		}else if(!this.name.equals(other.name)) {
			return false;
		}
		return true;
	}

	/**
	 * Matches equals by hashing name alone and using 0 for a null name, so equal templates always
	 * share a hash.
	 */
	@Override
	public int hashCode() {
		return this.name == null ? 0 : this.name.hashCode();
	}

	public Boolean getAccessMobileAlbum() {
		return AccessMobileAlbum;
	}

	public String getCode() {
		return code;
	}

	public String getCreateBy() {
		return this.createBy;
	}

	public String getCreated() {
		return this.created;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public String getId() {
		return id;
	}

	public String getIsReport() {
		return this.isReport;
	}

	public String getLastUpdated() {
		return lastUpdated;
	}

	public String getLastUpdatedBy() {
		return this.lastUpdatedBy;
	}

	public String getName() {
		return name;
	}

	public String getProjectId() {
		return projectId;
	}

	public Integer getSeqNumber() {
		return seqNumber;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getSourceType() {
		return sourceType;
	}

	public boolean ischeck() {
		return this.ischeck;
	}

	public void setAccessMobileAlbum(Boolean AccessMobileAlbum) {
		this.AccessMobileAlbum = AccessMobileAlbum;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsReport(String isReport) {
		this.isReport = isReport;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setSeqNumber(Integer seqNumber) {
		this.seqNumber = seqNumber;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	/**
	 * IS_ACCESS_MOBILE_ALBUM repeats the spelling of the AccessMobileAlbum field, so renaming
	 * either one breaks the match between them.
	 */
	public static final class CommonString{
		public static final String IS_ACCESS_MOBILE_ALBUM = "AccessMobileAlbum";
	}
	
	/**
	 * Prints id, projectId under the label projId, code, name, enabled, isReport and sourceType.
	 * Null fields print as null, and the count strings and audit fields are left out.
	 */
	@Override
	public String toString() {
		return "TemplateEntity{" +
				"id='" + id + '\'' +
				"projId='"+projectId+'\''+
				", code='" + code + '\'' +
				", name='" + name + '\'' +
				", enabled='" + enabled + '\'' +
				", isReport='" + isReport + '\'' +
				", sourceType='" + sourceType +
				'}';
	}
}
