/*
 * Holds the fields of one log report as plain strings with getters and setters: stack trace text,
 * description, server URL, request and response text, user ID, email, phone number and device
 * code. Objects come from the constructors or from the nested Builder, which starts every field it
 * knows at the empty string instead of null.
 */
package cn.com.talletia.android.logmanager;

public class LogInfo {

    /**堆栈跟踪信息**/
    private String logStr;
    /**日志描述信息**/
    private String logDesc;
    /**服务器的地址**/
    private String url;
    /**请求的数据**/
    private String requestStr;
    /**服务器返回的响应**/
    private String responseStr;
    /**用户ID**/
    private String userID;

    /***
     * 设备上的邮箱
     */
    private String email;
    /***
     * 设备上的电话号码
     */
    private String userPhoneNumber;
    /***
     * 设备的唯一值
     */
    private String deviceCode;

    /**
     * Leaves userID, email, userPhoneNumber and deviceCode null.
     */
    public LogInfo(String mLogStr, String mLogDesc, String mURL, String mRequestStr, String mResponseStr) {
        logStr = mLogStr;
        logDesc = mLogDesc;
        url = mURL;
        requestStr = mRequestStr;
        responseStr = mResponseStr;
    }

    public LogInfo(String mLogStr, String mLogDesc, String mURL, String mRequestStr, String mResponseStr,
                   String mUserID,String email,String mUserPhoneNumber) {
        logStr = mLogStr;
        logDesc = mLogDesc;
        url = mURL;
        requestStr = mRequestStr;
        responseStr = mResponseStr;
        userID=mUserID;
        this.email=email;
        userPhoneNumber=mUserPhoneNumber;
    }

    /**
     * Every field stays null.
     */
    public LogInfo(){
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getEmail() {
        return email;
    }

    public String getLogDesc() {
        return logDesc;
    }

    public String getLogStr() {
        return logStr;
    }

    public String getRequestStr() {
        return requestStr;
    }

    public String getResponseStr() {
        return responseStr;
    }

    public String getUrl() {
        return url;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    public void setDeviceCode(String mDeviceCode) {
        this.deviceCode = mDeviceCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLogDesc(String mLogDesc) {
        this.logDesc = mLogDesc;
    }

    public void setLogStr(String mLogStr) {
        this.logStr = mLogStr;
    }

    public void setRequestStr(String mRequestStr) {
        this.requestStr = mRequestStr;
    }

    public void setResponseStr(String mResponseStr) {
        this.responseStr = mResponseStr;
    }

    public void setUrl(String mURL) {
        this.url = mURL;
    }

    public void setUserID(String mUserID) {
        this.userID = mUserID;
    }

    public void setUserPhoneNumber(String mUserPhoneNumber) {
        this.userPhoneNumber = mUserPhoneNumber;
    }

    /**
     * build passes the current values to the eight-argument constructor. Neither deviceCode nor
     * responseStr has a Builder setter, so on built objects deviceCode is null and responseStr is
     * always the empty string; set them afterwards on the LogInfo. Setters return the builder for
     * chaining, and one builder can build several objects that share its values.
     */
    public static final class Builder {
        private  String userID= "";
        private  String email= "";
        private  String userPhoneNumber= "";
        private  String logStr= "";
        private  String logDesc= "";
        private  String url= "";
        private  String requestStr= "";
        private  String responseStr= "";
        public LogInfo build() {
            return new LogInfo( logStr, logDesc, url, requestStr, responseStr,
                    userID,email,userPhoneNumber);
        }

        public Builder email(String val) {
            email = val;
            return this;
        }
        public Builder logStr(String val) {
            logStr = val;
            return this;
        }
        /**
         * Builds with logStr from getMessage and logDesc from getLocalizedMessage, which also
         * leaves both set on this builder. A null exception gives a LogInfo whose fields are all
         * null rather than empty, ignoring any values already set on the builder.
         */
        public LogInfo exception(Exception e) {
            if (e!=null) {
                return this.logStr(e.getMessage()).logDesc(e.getLocalizedMessage()).build();
            }else return new LogInfo();
        }
        public Builder logDesc(String val) {
            logDesc = val;
            return this;
        }
        public Builder requestStr(String val) {
            requestStr = val;
            return this;
        }
        public Builder url(String val) {
            url = val;
            return this;
        }
        public Builder userID(String val) {
            userID = val;
            return this;
        }
        public Builder userPhoneNumber(String val) {
            userPhoneNumber = val;
            return this;
        }
    }


}
