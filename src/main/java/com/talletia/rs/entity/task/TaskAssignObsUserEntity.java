/*
 * Serializable pair of a user GUID and a user name, with a fixed serial version ID.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

/**
 * 任务转派获取OBS中的人员(即实施人)列表的返回实体
 */
public class TaskAssignObsUserEntity implements Serializable {

	private static final long serialVersionUID = 8388188384192005484L;
	
	private String UserGuid;
	private String UserName;
	
	public String getUserGuid() {
		return UserGuid;
	}
	public String getUserName() {
		return UserName;
	}
	/**
	 * The setters assign the capitalised fields without this. because the lowercase parameters do
	 * not shadow them.
	 */
	public void setUserGuid(String userGuid) {
		UserGuid = userGuid;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
}
