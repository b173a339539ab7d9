/*
 * A plain serializable holder of an employee's login fields, lock flag, role type, success flag,
 * error code and uuid.
 */
package com.talletia.rs.entity.common;

import java.io.Serializable;

public class LoginOutEntity implements Serializable {

	public String emplyeeNo;
	public String userPwd;
	public String emplyeeName;
	public String userLocked;// 1锁定
	public String userType;// 角色类型
	public boolean Succeed;
	public String ErrCode;
	public String uuid;
}
