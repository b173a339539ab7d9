/*
 * Request for signing in. Unlike the session-derived values in the base class, the user ID and
 * password here are set by the caller.
 */
package com.talletia.rs.entity.service.webapi;

public class LoginReq extends RequestData {

    private String userId;

    private String passWord;

    public String getPassWord() {
        return passWord;
    }

    /**
     * Overrides the base class to return an empty string instead of the stored session ID;
     * getUserGuid below does the same for the user GUID.
     */
    @Override
    public String getSessionId() {
        return "";
    }

    @Override
    public String getUserGuid() {
        return "";
    }

    @Override
    public String getUserId() {
        return userId;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LoginReq [");
        sb.append("userId=").append(userId);
        sb.append(", passWord=").append(passWord);
        sb.append("]");
        return sb.toString();
    }
}
