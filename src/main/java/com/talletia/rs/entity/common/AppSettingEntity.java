/*
 * Carries one user's settings record, set through the constructors or setters and read back
 * unchanged: the user, the project, a phone identifier, a map mode and a download flag.
 */
package com.talletia.rs.entity.common;

/**
 * 存储用户个人配置
 */
public class AppSettingEntity {

    private String userID; // 用户ID

    private String projID; // 项目ID

    private String phoneImsi; // 手机识别码

    private Integer mapMode; // 地图模式

    private Boolean isDownload;//是否下载

    public AppSettingEntity() {
    }

    /**
     * Sets only the user ID; every other field stays null until its setter is called.
     */
    public AppSettingEntity(String userID) {
        this.userID = userID;
    }

    public AppSettingEntity(String userID, String projID, String phoneImsi, Integer mapMode, Boolean isDownload) {
        this.userID = userID;
        this.projID = projID;
        this.phoneImsi = phoneImsi;
        this.mapMode = mapMode;
        this.isDownload = isDownload;
    }

    /**
     * Unlike the flag getters in AppLocationWhiteListEntity, this returns the raw Boolean, so it
     * can be null, and unboxing it directly would then throw a NullPointerException.
     */
    public Boolean getIsDownload() {
        return isDownload;
    }

    public Integer getMapMode() {
        return mapMode;
    }

    public String getPhoneImsi() {
        return phoneImsi;
    }

    public String getProjID() {
        return projID;
    }

    public String getUserID() {
        return userID;
    }

    public void setIsDownload(Boolean isDownload) {
        this.isDownload = isDownload;
    }

    public void setMapMode(Integer mapMode) {
        this.mapMode = mapMode;
    }

    public void setPhoneImsi(String phoneImsi) {
        this.phoneImsi = phoneImsi;
    }

    public void setProjID(String projID) {
        this.projID = projID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
