/*
 * Holds a scan batch submission: batch number, receiver, site and city details, processing status
 * and error code. It extends RequestData and implements Serializable, adding its own fields with
 * getters and setters. The status field follows the codes in the nested OutputStatusCode, from
 * unsubmitted through processing to full success or partial or total failure. ScannerSubmitOutput
 * carries the same scanBatch, errorCode and status fields.
 */
package com.talletia.rs.entity.sitecollection;

import com.talletia.rs.entity.service.webapi.RequestData;

import java.io.Serializable;

public class ScannerSubmitEntity extends RequestData implements Serializable {
    /**
     * 出库批次号
     */
    private String scanBatch;
    /**
     * 库管员
     */
    private String receiverBy;
    /**
     * 归属站点
     */
    private String belongSite;
    /**
     * 市县
     */
    private String cityName;
    /**
     * 割接站点编号
     */
    private String coordinateId;
    /**
     * 0:尚未提交
     * 1:写入服务器，数据处理中
     * 2：数据处理完毕,未出现失败的情况
     * 3：数据处理完毕，部分产品序列号出现失败
     * 4：数据处理完毕，所有产品序列号都失败
     */
    private Integer status;
    /**
     * errorCode is kept as a plain string next to status; nothing in this class sets or reads it
     * apart from its accessors.
     */
    private String errorCode;
    private Integer enableFlag;
    private String createUser;
    private String createDate;
    private String siteName;
    private String siteCode;
    //服务器访问的语言
    private String lang;

    public ScannerSubmitEntity() {
    }

    /**
     * Sets only scanBatch; status stays null, not UNSUBMIT, until it is set.
     */
    public ScannerSubmitEntity(String scanBatch) {
        this.scanBatch = scanBatch;
    }

    /**
     * Sets eleven fields; siteCode and lang are not parameters, so they stay null unless set
     * through their setters.
     */
    public ScannerSubmitEntity(String scanBatch, String receiverBy, String belongSite,
                               String cityName, String coordinateId, Integer status,
                               String errorCode, Integer enableFlag, String createUser,
                               String createDate, String siteName) {
        this.scanBatch = scanBatch;
        this.receiverBy = receiverBy;
        this.belongSite = belongSite;
        this.cityName = cityName;
        this.coordinateId = coordinateId;
        this.status = status;
        this.errorCode = errorCode;
        this.enableFlag = enableFlag;
        this.createUser = createUser;
        this.createDate = createDate;
        this.siteName = siteName;
    }

    public String getBelongSite() {
        return belongSite;
    }

    public void setBelongSite(String belongSite) {
        this.belongSite = belongSite;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCoordinateId() {
        return coordinateId;
    }

    public void setCoordinateId(String coordinateId) {
        this.coordinateId = coordinateId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public Integer getEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(Integer enableFlag) {
        this.enableFlag = enableFlag;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getReceiverBy() {
        return receiverBy;
    }

    public void setReceiverBy(String receiverBy) {
        this.receiverBy = receiverBy;
    }

    public String getScanBatch() {
        return scanBatch;
    }

    public void setScanBatch(String scanBatch) {
        this.scanBatch = scanBatch;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Accepts null and any integer; comparing the stored value with an OutputStatusCode constant
     * using == unboxes it and throws NullPointerException when status is null.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints only the batch, site, city, coordinate, status and enable flag; receiverBy,
        // errorCode, createUser, createDate and lang do not appear in log output.
        return "ScannerSubmitEntity{" +
                "scanBatch='" + scanBatch + '\'' +
                ", belongSite='" + belongSite + '\'' +
                ", siteCode='" + siteCode + '\'' +
                ", siteName='" + siteName + '\'' +
                ", cityName='" + cityName + '\'' +
                ", coordinateId='" + coordinateId + '\'' +
                ", status=" + status +
                ", enableFlag=" + enableFlag +
                '}';
    }

    /**
     * Status codes run from -1 to 4; UPLOAD_FAILED at -1 lies outside the 0 to 4 range listed on
     * the status field, so code that reads status must allow a negative value.
     */
    public static final class OutputStatusCode {
        public static final int UPLOAD_FAILED = -1;//数据提交失败
        public static final int UNSUBMIT = 0; // 0:尚未提交
        public static final int PROCESS = 1;//1:写入服务器，数据处理中
        public static final int OUTPUT_SUCCESS = 2;//2：数据处理完毕,未出现失败的情况
        public static final int OUTPUT_PARTIAL_FAILURE = 3;//3：数据处理完毕，部分产品序列号出现失败
        public static final int OUTPUT_FAILURE = 4;//4：数据处理完毕，所有产品序列号都失败
    }
}
