/*
 * Request for uploading a log. It holds a description, user id, user GUID, project id, phone
 * number and a list of attachment documents.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.service.webapi.RequestData;

import java.util.List;

public class LogUploadRequest extends RequestData {
	
	private String describe ;
	private String userId ;//服务人员ID
	private String userGuid ;
	private String projId ;
	private String tel ;
	/**
	 * Stored by reference through setAttachments, so later changes to the caller's list show here.
	 */
	private List<DocumentInfoEntity> attachments ;
	
	public List<DocumentInfoEntity> getAttachments() {
		return attachments;
	}
	public String getDescribe() {
		return describe;
	}
	public String getTel() {
		return tel;
	}
	/**
	 * Setters accept null and store values as given, with no format check on tel.
	 */
	public void setAttachments(List<DocumentInfoEntity> attachments) {
		this.attachments = attachments;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public void setProjId(String projId) {
		this.projId = projId;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
    
	
}
