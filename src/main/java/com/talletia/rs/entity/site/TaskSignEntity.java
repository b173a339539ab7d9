/*
 * Holds one sign record for a task: who signed, where, when and of what kind. It only stores
 * values; it has no logic. Callers build it empty, from an id, or with the long constructor, then
 * read and write each field through its getter and setter. The signType field takes the codes in
 * the nested SIGNTYPE constants. Every field is a String or an Integer, so the whole object can be
 * serialized.
 */
package com.talletia.rs.entity.site;

import java.io.Serializable;

public class TaskSignEntity implements Serializable {
    /**
     * Primary key of the record; the single-argument constructor sets only this field.
     */
    private String id;
    // 冗余字段项目id
    private String projectId;
    // 任务id
    private String taskId;
    //冗余字段割接站点ID
    private String siteId;
    //经度
    private String longitude;
    //纬度
    private String latitude;
    //签到人员ID
    private String signUserId;
    //签到日期
    private String signDate;
    // 打卡信息
    //0:签入1：签出，2：请假，3：公出
    private Integer signType;
    // SIM卡中的IMSI号
    private String imsi;
    //IMSI号绑定信息
    private String imsiBound;
    //手机上传日期
    private String phoneSumitTime;
    //请假开始日
    private String VacateBeginDate;
    //请假结束日
    private String VacateEndDate;
    //说明
    private String memo;

    /**
     * Sign type codes for comparing with signType; because signType is an Integer, comparing it
     * with == against these int constants unboxes it and throws NullPointerException when signType
     * is null.
     */
    public interface SIGNTYPE {
        //0:签到
        int SIGN_IN = 0;
        //1：签离
        int SIGN_OUT = 1;
        //2：请假
        int SIGN_VACATION = 2;
        //3：公出
        int SIGN_ON_BUSINESS = 3;
    }

    public TaskSignEntity() {
    }

    /**
     * Sets only id; every other field, signType included, stays null until its setter is called.
     */
    public TaskSignEntity(String id) {
        this.id = id;
    }

    /**
     * Fills every field but imsiBound, which stays null; call setImsiBound afterwards if it is
     * needed.
     */
    public TaskSignEntity(String id, String projectId, String taskId, String siteId, String longitude, String latitude, String signUserId, String signDate, Integer signType, String imsi, String phoneSumitTime, String vacateBeginDate, String vacateEndDate, String memo) {
        this.id = id;
        this.projectId = projectId;
        this.taskId = taskId;
        this.siteId = siteId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.signUserId = signUserId;
        this.signDate = signDate;
        this.signType = signType;
        this.imsi = imsi;
        this.phoneSumitTime = phoneSumitTime;
        // The parameter names start lower case and the fields upper case, so these assignments
        // reach the fields without this.
        VacateBeginDate = vacateBeginDate;
        VacateEndDate = vacateEndDate;
        this.memo = memo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    /**
     * Coordinates are stored as strings exactly as received, with no parsing or range check, so
     * callers must convert them to numbers themselves.
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getSignUserId() {
        return signUserId;
    }

    public void setSignUserId(String signUserId) {
        this.signUserId = signUserId;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public Integer getSignType() {
        return signType;
    }

    /**
     * Accepts any Integer, including null and values outside the SIGNTYPE codes 0 to 3; nothing is
     * checked here.
     */
    public void setSignType(Integer signType) {
        this.signType = signType;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImsiBound() {
        return imsiBound;
    }

    public void setImsiBound(String imsiBound) {
        this.imsiBound = imsiBound;
    }

    public String getPhoneSumitTime() {
        return phoneSumitTime;
    }

    public void setPhoneSumitTime(String phoneSumitTime) {
        this.phoneSumitTime = phoneSumitTime;
    }

    public String getVacateBeginDate() {
        return VacateBeginDate;
    }

    public void setVacateBeginDate(String vacateBeginDate) {
        VacateBeginDate = vacateBeginDate;
    }

    public String getVacateEndDate() {
        return VacateEndDate;
    }

    public void setVacateEndDate(String vacateEndDate) {
        VacateEndDate = vacateEndDate;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
