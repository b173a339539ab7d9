/*
 * Plain data holder for one GPS record of a user: whether GPS was open and a location obtained,
 * latitude, longitude and altitude as strings, and the record date as a string. It has no
 * behaviour beyond constructors and accessors, and equals is not overridden, so two instances are
 * equal only when they are the same object.
 */
package com.talletia.rs.entity.common;

public class TrackGPSEntity {
    private String id;
    private String userId;
    /**
     * Boxed Boolean, so this field and isLocated can be null. Unboxing a null one in a condition
     * throws NullPointerException.
     */
    private Boolean isGPSOpen;
    private Boolean isLocated;
    /**
     * Latitude, longitude and altitude are held as text. Any parsing to numbers, and any format
     * errors it raises, happen in callers.
     */
    private String latitude;
    private String longitude;
    private String altitude;
    private String recordDate;

    public TrackGPSEntity() {
    }

    public TrackGPSEntity(String id) {
        this.id = id;
    }

    public TrackGPSEntity(String id, String userId, Boolean isGPSOpen, Boolean isLocated, String latitude, String longitude, String altitude, String recordDate) {
        this.id = id;
        this.userId = userId;
        this.isGPSOpen = isGPSOpen;
        this.isLocated = isLocated;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.recordDate = recordDate;
    }

    public String getAltitude() {
        return altitude;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsGPSOpen() {
        return isGPSOpen;
    }

    public Boolean getIsLocated() {
        return isLocated;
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

    public String getUserId() {
        return userId;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsGPSOpen(Boolean isGPSOpen) {
        this.isGPSOpen = isGPSOpen;
    }

    public void setIsLocated(Boolean isLocated) {
        this.isLocated = isLocated;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
