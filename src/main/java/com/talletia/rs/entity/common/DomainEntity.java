/*
 * Holds one login record: the domain, the account's ID, login name, password, type and display
 * name, network and login status, an online flag and the last online login time, a language, and
 * the group's ID, name and time zone offset. Values are kept as given with no parsing, so the time
 * stamp and offset stay text while the last online login time is a Long. The no-argument
 * constructor leaves everything null, the one-argument form sets only the user ID, and the full
 * form sets every field.
 */
package com.talletia.rs.entity.common;

/**
 * 登录域名/用户名/密码
 */
public class DomainEntity {

    // 域名
    private String domain;

    // 网络状态
    private String netStatus;

    // 时间戳
    private String timeStamp;

    // 当前登录状态
    private Integer currentStatus;

    // 帐号ID
    private String userId;

    // 用户账号
    private String userAccount;

    // 密码
    private String userPwd;

    // 用户类型
    private String userType;

    // 用户名称
    private String userName;

    // 是否在线
    private Boolean isOnline;

    // 最后一次在线登录时间
    private Long lastOnlineLoginTime;

    // 语言
    private String language;

    // 集团ID
    private String billId;

    // 集团所在的时区
    private String baseUtcOffset;

    // 集团名
    private String billName;

    public DomainEntity() {
    }

    /**
     * Sets only the user ID. Status, online flag and login time stay null, so boxed getters such
     * as getIsOnline and getCurrentStatus must be null-checked before unboxing.
     */
    public DomainEntity(String userId) {
        this.userId = userId;
    }

    /**
     * Parameters follow the field declaration order exactly, so each argument lands in the field
     * declared at the same position.
     */
    public DomainEntity(String domain, String netStatus, String timeStamp,
                        Integer currentStatus, String userId, String userAccount, String userPwd,
                        String userType, String userName, Boolean isOnline,
                        Long lastOnlineLoginTime, String language, String billId,
                        String baseUtcOffset, String billName) {
        this.domain = domain;
        this.netStatus = netStatus;
        this.timeStamp = timeStamp;
        this.currentStatus = currentStatus;
        this.userId = userId;
        this.userAccount = userAccount;
        this.userPwd = userPwd;
        this.userType = userType;
        this.userName = userName;
        this.isOnline = isOnline;
        this.lastOnlineLoginTime = lastOnlineLoginTime;
        this.language = language;
        this.billId = billId;
        this.baseUtcOffset = baseUtcOffset;
        this.billName = billName;
    }

    /**
     * Returns the group's time zone offset as the raw string; any conversion to a time value is
     * left to the caller.
     */
    public String getBaseUtcOffset() {
        return baseUtcOffset;
    }

    public String getBillId() {
        return billId;
    }

    public String getBillName() {
        return billName;
    }

    public Integer getCurrentStatus() {
        return currentStatus;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * Returns the boxed flag as stored. Unlike the whitelist flags it has no false fallback, so it
     * can be null.
     */
    public Boolean getIsOnline() {
        return isOnline;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Returns null if never set; the value is stored and returned without any unit conversion.
     */
    public Long getLastOnlineLoginTime() {
        return lastOnlineLoginTime;
    }

    public String getNetStatus() {
        return netStatus;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns the password exactly as it was stored through the constructor or setUserPwd.
     */
    public String getUserPwd() {
        return userPwd;
    }

    public String getUserType() {
        return userType;
    }

    public void setBaseUtcOffset(String baseUtcOffset) {
        this.baseUtcOffset = baseUtcOffset;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setBillName(String billName) {
        this.billName = billName;
    }

    public void setCurrentStatus(Integer currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastOnlineLoginTime(Long lastOnlineLoginTime) {
        this.lastOnlineLoginTime = lastOnlineLoginTime;
    }

    public void setNetStatus(String netStatus) {
        this.netStatus = netStatus;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
