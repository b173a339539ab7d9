/*
 * Records one user's membership in a project: the user's GUID and login id, Chinese and English
 * names for the user and the department, a mail address, an update date and a project id. All
 * fields are private Strings reached through getters and setters, and none is checked or derived
 * from another.
 */
package com.talletia.rs.entity.common;

import java.io.Serializable;

/**
 * 用户项目实体
 * 
 */
public class ProjectUserEntity implements Serializable {
	/**
	 * 用户工号
	 */
	private String userGUID;

	/**
	 * 用户名
	 */
	private String userNameCn;
	/**
	 * 用户名英文
	 */
	private String userNameEn;
	
	/**
	 * 用户邮箱
	 */
	private String userMail;
	
	/**
	 * 用户登陆账号
	 */
	private String userID;
	/**
	 * 组织中文名称
	 */
	private String deptNameCn;
	/**
	 * 组织英文名称
	 */
	private String deptNameEn;
	
	/**
	 * 更新日期
	 */
	private String updateDate;

	/**
	 * The only field without a doc comment; it is set either as the last argument of the
	 * nine-argument constructor or through setProjID.
	 */
	private String projID;

	/**
	 * Leaves every field null.
	 */
	public ProjectUserEntity() {
	}

	/**
	 * Sets only userGUID; every other field stays null.
	 */
	public ProjectUserEntity(String userGUID) {
		this.userGUID = userGUID;
	}

	/**
	 * All nine arguments are Strings and are assigned positionally, so for example passing userID
	 * and userMail in swapped places compiles and stores each in the other's field.
	 */
	public ProjectUserEntity(String userGUID, String userNameCn,
			String userNameEn, String userMail,
			String userID, String deptNameCn,  
			String deptNameEn, String updateDate, String projID) {
		this.userGUID = userGUID;
		this.userNameCn = userNameCn;
		this.userNameEn = userNameEn;
		this.userMail = userMail;
		this.userID = userID;
		this.deptNameCn = deptNameCn;
		this.deptNameEn = deptNameEn;
		this.updateDate = updateDate;
		this.projID = projID;
	}

	public String getDeptNameCn() {
		return deptNameCn;
	}

	public String getDeptNameEn() {
		return deptNameEn;
	}

	public String getProjID() {
		return projID;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	/**
	 * Returns userGUID, which is separate from the login account returned by getUserID.
	 */
	public String getUserGUID() {
		return userGUID;
	}

	public String getUserID() {
		return userID;
	}
	public String getUserMail() {
		return userMail;
	}
	public String getUserNameCn() {
		return userNameCn;
	}

	public String getUserNameEn() {
		return userNameEn;
	}

	

	public void setDeptNameCn(String deptNameCn) {
		this.deptNameCn = deptNameCn;
	}

	
	public void setDeptNameEn(String deptNameEn) {
		this.deptNameEn = deptNameEn;
	}

	public void setProjID(String projID) {
		this.projID = projID;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setUserGUID(String userGUID) {
		this.userGUID = userGUID;
	}

	
	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserMail(String userMail) {
		this.userMail = userMail;
	}
	public void setUserNameCn(String userNameCn) {
		this.userNameCn = userNameCn;
	}

	public void setUserNameEn(String userNameEn) {
		this.userNameEn = userNameEn;
	}

}
