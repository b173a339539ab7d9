/*
 * Data holder for a user's position at one moment. It stores user id, name and account, latitude
 * and longitude as strings, a record date and time zone, and an upload flag. It carries no logic,
 * equality is by reference, and every field is nullable.
 */
package com.talletia.rs.entity.common;

public class UserPositionEntity {
    private String id;
    private String userId;
    private String userName;
    private String userAccount;
    private String latitude;
    private String longitude;
    private String recordDate;
    /**
     * recordDate and timeZone are kept as separate strings, and nothing here combines or converts
     * them.
     */
    private String timeZone;
    /**
     * Boxed, so null differs from false. Unboxing a null value in a condition throws
     * NullPointerException.
     */
    private Boolean isUpload;

    public UserPositionEntity() {
    }

    public UserPositionEntity(String id) {
        this.id = id;
    }

    /**
     * Positional constructor of nine values, the first eight of them Strings. Argument order must
     * follow the field order, or values land in the wrong fields without a compile error.
     */
    public UserPositionEntity(String id, String userId, String userName, String userAccount, String latitude, String longitude, String recordDate, String timeZone, Boolean isUpload) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.userAccount = userAccount;
        this.latitude = latitude;
        this.longitude = longitude;
        this.recordDate = recordDate;
        this.timeZone = timeZone;
        this.isUpload = isUpload;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsUpload() {
        return isUpload;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public String getTimeZone() {
        return timeZone;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setIsUpload(Boolean isUpload) {
        this.isUpload = isUpload;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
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
}
