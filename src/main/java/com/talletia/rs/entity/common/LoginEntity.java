/*
 * Holds what a login returns to the client: a session id, the user's identity and type, an int
 * login state, an error message, download addresses for the main, repair and fallback packages,
 * and a GMT offset string fixed at login. Every field is public and also has a getter and setter
 * that read or write it directly, so both routes give the same value. Nothing is validated or
 * derived; each value is stored exactly as given.
 */
package com.talletia.rs.entity.common;

import java.io.Serializable;

/**
 * 用户登录实体
 */
public class LoginEntity implements Serializable {

    /**
     * Fixed so that Java serialization does not derive the version from the class layout; reading
     * a stream written under a different value fails with InvalidClassException.
     */
    private static final long serialVersionUID = 21589934379581069L;

    /**
     * sessionid用于用户操作上传“SessionId”
     */
    public String sessionId;

    /**
     * 回退包下载地址
     */
    public String downloadUrl;

    /**
     * 用户ID
     */
    public String userId;
    /** 用户IMSI */

    public String imsi;

    /**
     * 用户类型（1：审核    2：派单    3：非材料管理         4:非无红包管理           5：测试工单用户权限  6:管理代维用户权限  7:支撑人员           8:HR查询人员用户 )
     */
    public String userType;
    /**
     *登录状态 <br/>
     *1:登录成功<br/>
     *0:登录失败<br/>
     *2：请更新客户端<br/>
     */
    public int state;
    /**
     * 用户名
     */
    public String userName;
    /** 账号 */
    public String billId;

    /**
     * 主版本下载地址
     */
    public String VersionRepair;

    /**
     * 修复包下载地址
     */
    public String DownloadUrlRepair;
    /**
     * 用户时区，为避免系统时区导致APP获取时间错误，在登陆时确定。 <br/>
     * 由客户端按字符串格式保存的时区转为GMT时区字符串，如“GMT+8”。
     */
    public String baseUtcOffset;
    /**
     * 登录失败的提示信息
     */
    public String errorMessage;
    /** 账号名称 */
    public String billName;

    /**
     * Leaves every String null and state at 0, which the state field documents as a failed login,
     * until the fields are set.
     */
    public LoginEntity() {
    }

    /**
     * Arguments follow the field declaration order, and twelve of the thirteen are Strings, so
     * swapping two of them still compiles and silently stores values in the wrong fields.
     */
    public LoginEntity(String sessionId, String downloadUrl, String userId, String imsi, String userType, int state,
            String userName, String billId, String VersionRepair, String DownloadUrlRepair, String baseUtcOffset, String errorMessage,
            String billName) {
        this.sessionId = sessionId;
        this.downloadUrl = downloadUrl;
        this.userId = userId;
        this.imsi = imsi;
        this.userType = userType;
        this.state = state;
        this.userName = userName;
        this.billId = billId;
        this.VersionRepair = VersionRepair;
        this.DownloadUrlRepair = DownloadUrlRepair;
        this.baseUtcOffset = baseUtcOffset;
        this.errorMessage = errorMessage;
        this.billName = billName;

    }

    public String getBaseUtcOffset() {
        return baseUtcOffset;
    }

    public String getBillId() {
        return billId;
    }

    public String getBillName() {
        return billName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Bean-style tools derive the property name downloadUrlRepair from this getter, while
     * field-based access sees the capitalised name DownloadUrlRepair; VersionRepair has the same
     * split.
     */
    public String getDownloadUrlRepair() {
        return DownloadUrlRepair;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getImsi() {
        return imsi;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Returns the raw int; values other than the documented 0, 1 and 2 pass through without any
     * check.
     */
    public int getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getVersionRepair() {
        return VersionRepair;
    }

    /**
     * Stored as given; nothing here checks that the text has the GMT+8 form described on the
     * field.
     */
    public void setBaseUtcOffset(String baseUtcOffset) {
        this.baseUtcOffset = baseUtcOffset;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setBillName(String billName) {
        this.billName = billName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDownloadUrlRepair(String DownloadUrlRepair) {
        this.DownloadUrlRepair = DownloadUrlRepair;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVersionRepair(String VersionRepair) {
        this.VersionRepair = VersionRepair;
    }
}
