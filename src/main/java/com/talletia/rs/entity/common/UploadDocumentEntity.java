/*
 * Data holder for one document upload, linked to a record through relateId and relateTable. It
 * also carries a project, user, upload domain, title, string status, uploaded size and count,
 * memo, and two date strings. It declares the Parcelable methods, and two nested classes group the
 * string status values and integer error codes used with uploads.
 */
package com.talletia.rs.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadDocumentEntity implements Parcelable {
    /**
     * relateId and relateTable together name the record the document belongs to. The
     * single-argument constructor fills only relateId.
     */
    private String relateId;
    private String relateTable;
    private String status;
    private String projId;
    private String userId;
    private String uploadDomain;
    private String title;
    /**
     * Boxed Long and Integer, so the progress counters stay null until set. Unboxing them before
     * that throws NullPointerException.
     */
    private Long uploadedSize;
    private Integer uploadedNum;
    private String memo;
    private String uploadDate;
    private String updateData;

    public UploadDocumentEntity() {
    }

    public UploadDocumentEntity(String relateId) {
        this.relateId = relateId;
    }

    /**
     * Positional constructor of twelve values, most of them adjacent Strings. Argument order must
     * follow the field order, or values land in the wrong fields without a compile error.
     */
    public UploadDocumentEntity(String relateId, String relateTable, String status, String projId, String userId, String uploadDomain, String title, Long uploadedSize, Integer uploadedNum, String memo, String uploadDate, String updateData) {
        this.relateId = relateId;
        this.relateTable = relateTable;
        this.status = status;
        this.projId = projId;
        this.userId = userId;
        this.uploadDomain = uploadDomain;
        this.title = title;
        this.uploadedSize = uploadedSize;
        this.uploadedNum = uploadedNum;
        this.memo = memo;
        this.uploadDate = uploadDate;
        this.updateData = updateData;
    }

    /**
     * Returns 0 because no file descriptors are part of the parceled contents.
     */
    public int describeContents() {
        return 0;
    }

    public String getMemo() {
        return memo;
    }

    public String getProjId() {
        return projId;
    }

    public String getRelateId() {
        return relateId;
    }

    public String getRelateTable() {
        return relateTable;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateData() {
        return updateData;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public String getUploadDomain() {
        return uploadDomain;
    }

    public Integer getUploadedNum() {
        return uploadedNum;
    }

    public Long getUploadedSize() {
        return uploadedSize;
    }

    public String getUserId() {
        return userId;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public void setRelateId(String relateId) {
        this.relateId = relateId;
    }

    public void setRelateTable(String relateTable) {
        this.relateTable = relateTable;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateData(String updateData) {
        this.updateData = updateData;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public void setUploadDomain(String uploadDomain) {
        this.uploadDomain = uploadDomain;
    }

    public void setUploadedNum(Integer uploadedNum) {
        this.uploadedNum = uploadedNum;
    }

    public void setUploadedSize(Long uploadedSize) {
        this.uploadedSize = uploadedSize;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void writeToParcel(Parcel parcel, int i) {

    }

    /**
     * String values held in status. Compare them with equals rather than ==. This set includes
     * SUCCESS, which UploadInfoEntity.STATUS does not.
     */
    public static class STATUS {
        public static final String READY = "ready";
        public static final String WAIT = "wait";       // 等待上传
        public static final String UPLOADING = "uploading";// 上传中
        public static final String SUCCESS = "success";
        public static final String ERROR = "error"; // 上传出错
    }

    /**
     * 400, 404 and 500 match standard HTTP status codes. OTHER_ERROR uses 600, which lies outside
     * the standard HTTP range.
     */
    public static class ERROR_CODE{
        public static final int PARAM_ERROR = 400;
        public static final int FIlE_NOT_FOUND = 404;
        public static final int SERVER_ERROR = 500;
        public static final int OTHER_ERROR = 600;
    }
}
