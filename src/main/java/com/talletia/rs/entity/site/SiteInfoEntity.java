/*
 * Holds one site's record as plain text fields (codes, project links, location, owner contacts,
 * appointment and access notes, scope and contractor values), plus a nullable enabled flag and an
 * in-memory check flag. It is serializable, so whole instances can be passed or stored as Java
 * objects. Instances are built empty, from an id alone, or from the full positional constructor,
 * and are then read and changed through getters and setters. toString builds a display label from
 * the name and code, and the nested constants name the ways a site query can be filtered.
 */
package com.talletia.rs.entity.site;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 站点文件实体类
 *
 */
public class SiteInfoEntity implements Serializable {

	/**
	 * Fixes the serialized class identity; changing it makes instances serialized under the old
	 * value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -2150500824019316904L;
    private String id;
    private String code;
    private String name;
    private String projectCode;
    private String projectName;
    private String projectId;
    private String phaseId;
    private String address;
    private String area;
    private String city;
    private String cluster;
    private String miniCluster;
    
    /**
     * Coordinates are held as text, so any numeric use needs parsing by the caller, and a null or
     * malformed value must be handled there.
     */
    private String longitude;
    private String latitude;
    private String siteOwner;
    
    private String siteOwnerPhone;
    private String siteOwnerEmail;
    private String regionalManager;
    private String siteAppointment;
    private String siteAppointmentDate;
    private String accessComments;
    private String accessInfo;
    private String updateDate;
    private String siteType;
    private String projectCoordinator;
    private String mainDevice;
    /**
     * Boxed Boolean, so it is null when not supplied; unboxing it into a boolean without a null
     * check throws NullPointerException.
     */
    private Boolean enabled;
    private String scopeId;
    private String scopeName;
    private String subRegion;
    private String farSiteId;
    private String networkMode;
    private String subContractor;
    private String operateSiteCode;
    /**
     * Primitive flag that starts false and is set by no constructor; only setIscheck changes it,
     * and it is read through ischeck() rather than through a get- or is-prefixed accessor.
     */
    private boolean ischeck;
	public SiteInfoEntity() {
		super();
	}
	
	/**
	 * Sets only the id; every other field stays null, enabled included, and ischeck stays false.
	 */
	public SiteInfoEntity(String id) {
		super();
		this.id = id;
	}

	/**
	 * Takes every field except ischeck, in an order that differs from the declarations: phaseId
	 * comes after latitude, not after projectId. Since nearly all parameters are String, a swapped
	 * argument still compiles and silently lands in the wrong field, so callers must match this
	 * exact order.
	 */
	public SiteInfoEntity(String id, String code, String name,
			String projectCode, String projectName, String projectId,
			String address, String area, String city, String cluster,
			String miniCluster, String longitude, String latitude,
			String phaseId, String siteOwner, String siteOwnerPhone,
			String siteOwnerEmail, String regionalManager,
			String siteAppointment, String siteAppointmentDate,
			String accessComments, String accessInfo, String updateDate,
			String siteType, String projectCoordinator, String mainDevice,
			Boolean enabled, String scopeId, String scopeName,
			String subRegion, String farSiteId, String networkMode,
			String subContractor ,String operateSiteCode) {
		super();
		this.id = id;
		this.code = code;
		this.name = name;
		this.projectCode = projectCode;
		this.projectName = projectName;
		this.projectId = projectId;
		this.address = address;
		this.area = area;
		this.city = city;
		this.cluster = cluster;
		this.miniCluster = miniCluster;
		this.longitude = longitude;
		this.latitude = latitude;
		this.phaseId = phaseId;
		this.siteOwner = siteOwner;
		this.siteOwnerPhone = siteOwnerPhone;
		this.siteOwnerEmail = siteOwnerEmail;
		this.regionalManager = regionalManager;
		this.siteAppointment = siteAppointment;
		this.siteAppointmentDate = siteAppointmentDate;
		this.accessComments = accessComments;
		this.accessInfo = accessInfo;
		this.updateDate = updateDate;
		this.siteType = siteType;
		this.projectCoordinator = projectCoordinator;
		this.mainDevice = mainDevice;
		this.enabled = enabled;
		this.scopeId = scopeId;
		this.scopeName = scopeName;
		this.subRegion = subRegion;
		this.farSiteId = farSiteId;
		this.networkMode = networkMode;
		this.subContractor = subContractor;
		this.operateSiteCode = operateSiteCode;
	}

	public String getAccessComments() {
		return accessComments;
	}
	public String getAccessInfo() {
		return accessInfo;
	}
	public String getAddress() {
		return address;
	}
	public String getArea() {
		return area;
	}
	public String getCity() {
		return city;
	}
	public String getCluster() {
		return cluster;
	}
	public String getCode() {
		return code;
	}
	public Boolean getEnabled() {
		return enabled;
	}
	public String getFarSiteId() {
		return farSiteId;
	}
	public String getId() {
		return id;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getMainDevice() {
		return mainDevice;
	}
	public String getMiniCluster() {
		return miniCluster;
	}
	public String getName() {
		return name;
	}
	public String getNetworkMode() {
		return networkMode;
	}
	public String getOperateSiteCode() {
		return operateSiteCode;
	}
	public String getPhaseId() {
		return phaseId;
	}
	public String getProjectCode() {
		return projectCode;
	}
	public String getProjectCoordinator() {
		return projectCoordinator;
	}
	public String getProjectId() {
		return projectId;
	}
	public String getProjectName() {
		return projectName;
	}

	public String getRegionalManager() {
		return regionalManager;
	}

	public String getScopeId() {
		return scopeId;
	}
	public String getScopeName() {
		return scopeName;
	}
	public String getSiteAppointment() {
		return siteAppointment;
	}
	public String getSiteAppointmentDate() {
		return siteAppointmentDate;
	}
	public String getSiteOwner() {
		return siteOwner;
	}
	public String getSiteOwnerEmail() {
		return siteOwnerEmail;
	}
	
	public String getSiteOwnerPhone() {
		return siteOwnerPhone;
	}
	public String getSiteType() {
		return siteType;
	}
	public String getSubContractor() {
		return subContractor;
	}	
	public String getSubRegion() {
		return subRegion;
	}
	public String getUpdateDate() {
		return updateDate;
	}


	public void setAccessComments(String accessComments) {
		this.accessComments = accessComments;
	}
	public void setAccessInfo(String accessInfo) {
		this.accessInfo = accessInfo;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCluster(String cluster) {
		this.cluster = cluster;
	}
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}	
	public void setFarSiteId(String farSiteId) {
		this.farSiteId = farSiteId;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
	
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}	

	public void setMainDevice(String mainDevice) {
		this.mainDevice = mainDevice;
	}
	public void setMiniCluster(String miniCluster) {
		this.miniCluster = miniCluster;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNetworkMode(String networkMode) {
		this.networkMode = networkMode;
	}
	
	public void setOperateSiteCode(String operateSiteCode) {
		this.operateSiteCode = operateSiteCode;
	}
	public void setPhaseId(String phaseId) {
		this.phaseId = phaseId;
	}
	public void setProjectCode(String projectCode) {
		this.projectCode = projectCode;
	}
	public void setProjectCoordinator(String projectCoordinator) {
		this.projectCoordinator = projectCoordinator;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public void setRegionalManager(String regionalManager) {
		this.regionalManager = regionalManager;
	}
	
	public void setScopeId(String scopeId) {
		this.scopeId = scopeId;
	}
	public void setScopeName(String scopeName) {
		this.scopeName = scopeName;
	}
	public void setSiteAppointment(String siteAppointment) {
		this.siteAppointment = siteAppointment;
	}
	public void setSiteAppointmentDate(String siteAppointmentDate) {
		this.siteAppointmentDate = siteAppointmentDate;
	}
	public void setSiteOwner(String siteOwner) {
		this.siteOwner = siteOwner;
	}
	public void setSiteOwnerEmail(String siteOwnerEmail) {
		this.siteOwnerEmail = siteOwnerEmail;
	}
	public void setSiteOwnerPhone(String siteOwnerPhone) {
		this.siteOwnerPhone = siteOwnerPhone;
	}
	public void setSiteType(String siteType) {
		this.siteType = siteType;
	}
	public void setSubContractor(String subContractor) {
		this.subContractor = subContractor;
	}
	public void setSubRegion(String subRegion) {
		this.subRegion = subRegion;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	
	 public boolean ischeck() {
			return ischeck;
		}
	 @Override
	 public String toString() {
	    // Joins name and code with no separator, skipping either one when TextUtils.isEmpty
	    // reports it null or empty. For example, name "Tower A" and code "S01" give "Tower AS01",
	    // a null name with code "S01" gives "S01", and both missing give an empty string, never
	    // null.
	    String txt = "";
	    if(!TextUtils.isEmpty(name)) {
	      txt += name;
	    }
	    if(!TextUtils.isEmpty(code)) {
	      txt += code;
	    }
	    return txt;
	 }
	 
	 /***
	  * 查询站点时的过滤方式
	  *
	  */
	 public interface QUERY_SITE_FILTER {
		 /**
		  * Distinct int codes for choosing a site query filter: 1 by name, 2 by code, 3 by
		  * keyword, and -1 for no filter. Callers compare against these constants, so a new mode
		  * needs a value not already used.
		  */
		 public static final int BY_NAME = 1;
		 public static final int BY_CODE = 2;
		 public static final int BY_KEYWORD = 3;
		 public static final int NO_FILTER = -1;
	 }
	
}
