package cn.com.talletia.android.logmanager;

import android.os.Build;

/** Device and user fields sent with each log upload (the "D" form field, as JSON). */
public class LogEntity {

    private String Brand;
    private String System_Version;
    private String Device;
    private String App_Version;
    private String UserID;
    private String User_Mail;
    private String Description;

    /** The device fields of this phone, with no user. */
    public static LogEntity getNormalLogEntity() {
        LogEntity entity = new LogEntity();
        entity.setBrand("Android");
        entity.setSystem_Version(Build.VERSION.RELEASE);
        entity.setDevice(Build.MODEL);
        return entity;
    }

    public String getBrand() { return Brand; }
    public void setBrand(String brand) { Brand = brand; }
    public String getSystem_Version() { return System_Version; }
    public void setSystem_Version(String system_Version) { System_Version = system_Version; }
    public String getDevice() { return Device; }
    public void setDevice(String device) { Device = device; }
    public String getApp_Version() { return App_Version; }
    public void setApp_Version(String app_Version) { App_Version = app_Version; }
    public String getUserID() { return UserID; }
    public void setUserID(String userID) { UserID = userID; }
    public String getUser_Mail() { return User_Mail; }
    public void setUser_Mail(String user_Mail) { User_Mail = user_Mail; }
    public String getDescription() { return Description; }
    public void setDescription(String description) { Description = description; }
}
