/*
 * Describes one queued upload: the tag and table of the record it belongs to, the server method to
 * invoke, codes to scan, title, user and domain, status, error code, size and progress counters,
 * two date strings, and extra text. defaultValue builds a fresh entry in READY state, stamped with
 * the current domain's user and domain and the current time. For Parcelable, writeToParcel and the
 * Parcel constructor handle the same fifteen fields in the same order, and CREATOR rebuilds
 * instances from a Parcel.
 */
package com.talletia.rs.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.util.DateUtils;

public class UploadInfoEntity implements Parcelable {
    private String tableIDTag;  // 上传信息的id tag
    private String tableName;  //  上传信息关联的表名
    private String invokeMethod; // 调用的服务器方法
    private String scanneCodes;      // 需要扫码的编码
    private String title;
    private String uploadUserId;
    private String uploadDomain;
    private String status;     // 正在上传、等待上传......
    private Integer errorCode;
    private Long size;
    private Long uploadedSize;
    private Integer uploadedNum;
    private String uploadDate;
    private String updateData;
    private String extraMessage;// 额外的信息

    public UploadInfoEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field here without the same change there shifts every later value into the wrong field.
     */
    public UploadInfoEntity(Parcel in) {
        tableIDTag = in.readString();
        tableName = in.readString();
        invokeMethod = in.readString();
        scanneCodes = in.readString();
        title = in.readString();
        uploadUserId = in.readString();
        uploadDomain = in.readString();
        status = in.readString();
        // readValue with a class loader restores the boxed Integer written by writeValue,
        // including null, which a plain readInt could not represent.
        errorCode = (Integer) in.readValue(Integer.class.getClassLoader());

        // The Long and Integer counters are read the same way, so a null value survives the round
        // trip.
        size = (Long) in.readValue(Long.class.getClassLoader());
        uploadedSize = (Long) in.readValue(Long.class.getClassLoader());
        uploadedNum = (Integer) in.readValue(Integer.class.getClassLoader());
        uploadDate = in.readString();
        updateData = in.readString();
        extraMessage = in.readString();
    }

    /**
     * Fills only the tag. Status, user, domain and timestamps stay null, unlike an entry built by
     * defaultValue.
     */
    public UploadInfoEntity(String tableIDTag) {
        this.tableIDTag = tableIDTag;
    }

    public UploadInfoEntity(String tableIDTag, String tableName, String invokeMethod, String scanneCodes, String title, String uploadUserId, String uploadDomain, String status, Integer errorCode, Long size, Long uploadedSize, Integer uploadedNum, String uploadDate, String updateData, String extraMessage) {
        this.tableIDTag = tableIDTag;
        this.tableName = tableName;
        this.invokeMethod = invokeMethod;
        this.scanneCodes = scanneCodes;
        this.title = title;
        this.uploadUserId = uploadUserId;
        this.uploadDomain = uploadDomain;
        this.status = status;
        this.errorCode = errorCode;
        this.size = size;
        this.uploadedSize = uploadedSize;
        this.uploadedNum = uploadedNum;
        this.uploadDate = uploadDate;
        this.updateData = updateData;
        this.extraMessage = extraMessage;
    }

    /**
     * Factory for a new upload. It sets status to READY, takes user and domain from the current
     * domain record when one exists, and sets both date fields to the current date-time string.
     */
    public static UploadInfoEntity  defaultValue() {
        UploadInfoEntity entity = new UploadInfoEntity();
        entity.setStatus(STATUS.READY);
        // Goes through DaoProvider's domain repository. When there is no current domain,
        // uploadUserId and uploadDomain remain null.
        DomainEntity domain = DaoProvider.getDomainRepo().getCurrentDomain();
        if(domain != null) {
            entity.setUploadUserId(domain.getUserId());
            entity.setUploadDomain(domain.getDomain());
        }

        // A single call to getCurrentDateTime feeds both fields, so uploadDate and updateData
        // start out equal.
        String now = DateUtils.getCurrentDateTime();
        entity.setUpdateData(now);
        entity.setUploadDate(now);
        return entity;

    }

    /**
     * Returns 0 because no file descriptors are among the parceled contents.
     */
    public int describeContents() {
        return 0;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public String getInvokeMethod() {
        return invokeMethod;
    }

    public String getScanneCodes() {
        return scanneCodes;
    }

    public Long getSize() {
        return size;
    }

    public String getStatus() {
        return status;
    }

    public String getTableIDTag() {
        return tableIDTag;
    }

    public String getTableName() {
        return tableName;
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

    public String getUploadUserId() {
        return uploadUserId;
    }

    public Integer getUploadedNum() {
        return uploadedNum;
    }

    public Long getUploadedSize() {
        return uploadedSize;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    public void setInvokeMethod(String invokeMethod) {
        this.invokeMethod = invokeMethod;
    }

    public void setScanneCodes(String scanneCodes) {
        this.scanneCodes = scanneCodes;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTableIDTag(String tableIDTag) {
        this.tableIDTag = tableIDTag;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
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

    public void setUploadUserId(String uploadUserId) {
        this.uploadUserId = uploadUserId;
    }

    public void setUploadedNum(Integer uploadedNum) {
        this.uploadedNum = uploadedNum;
    }

    public void setUploadedSize(Long uploadedSize) {
        this.uploadedSize = uploadedSize;
    }

    /**
     * Starts from Object.toString, which gives the class name and hash code. It then appends tag,
     * table, method, title, user, domain, status and error code. scanneCodes, the size counters,
     * the dates and extraMessage do not appear in the text.
     */
    public String toString() {
        String info = super.toString();
        info += "; tableIDTag: " + this.tableIDTag;
        info += "; tableName: " + this.tableName;
        info += "; invokeMethod: " + this.invokeMethod;
        info += "; title: " + this.title;
        info += "; uploadUserId: " + this.uploadUserId;
        info += "; uploadDomain: " + this.uploadDomain;
        info += "; status: " + this.status;
        info += "; errorCode: " + this.errorCode;

        return info;
    }

    /**
     * String values meant for invokeMethod, compared as strings. Changing a literal here changes
     * the value stored and compared everywhere it is used.
     */
    public static class METHOD {
        public static final String ADD = "addTask";
        public static final String BEGIN = "beginTask";
        public static final String COMPLETE = "completeTask";
        public static final String SAVE = "saveTask";
        public static final String SIGN_IN = "singIn";  // 签到
        public static final String SIGN_OUT = "singOut"; // 签退
        public static final String CHANGE_USER_TASK = "change_user_task"; // 改派
        public static final String CLOSE = "close";// 关闭任务

        //更新条码
        public static final String UPDATE_BARCODE="update_barcode";
        //删除条码
        public static final String DELETE_BARCODE="delete_barcode";
    }

    /**
     * Separate constant set holding one method string for task submission.
     */
    public static class TASK_SUBMIT_METHOD {
        public static final String LGT_SUBMIT = "lgtSubmintTask";
    }

    /**
     * Status strings for this class. defaultValue starts every new entry at READY.
     */
    public static class STATUS {
        public static final String READY = "ready";
        public static final String WAIT = "wait";       // 等待上传
        public static final String UPLOADING = "uploading";// 上传中
        public static final String ERROR = "error"; // 上传出错
    }

    /**
     * Same four codes as UploadDocumentEntity.ERROR_CODE. 400, 404 and 500 match HTTP status
     * codes, and 600 falls outside them.
     */
    public static class ERROR_CODE{
        public static final int PARAM_ERROR = 400;
        public static final int FIlE_NOT_FOUND = 404;
        public static final int SERVER_ERROR = 500;
        public static final int OTHER_ERROR = 600;
    }

    /**
     * Required by Parcelable. Android calls createFromParcel to rebuild an instance through the
     * Parcel constructor, and newArray to allocate arrays when unparceling.
     */
    public static final Parcelable.Creator<UploadInfoEntity> CREATOR = new Parcelable.Creator<UploadInfoEntity>(){
        public UploadInfoEntity[] newArray(int size) {
            return new UploadInfoEntity[size];
        }
        public UploadInfoEntity createFromParcel(Parcel in) {
            return new UploadInfoEntity(in);
        }
    };

    /**
     * The order of these writes is the format the Parcel constructor reads back, so both must
     * change together.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(tableIDTag);
        out.writeString(tableName);
        out.writeString(invokeMethod);
        out.writeString(scanneCodes);
        out.writeString(title);
        out.writeString(uploadUserId);
        out.writeString(uploadDomain);
        out.writeString(status);
        // Uses writeValue rather than writeInt or writeLong because errorCode, size, uploadedSize
        // and uploadedNum may be null. writeValue stores a type tag that lets readValue restore
        // null.
        out.writeValue(errorCode);
        out.writeValue(size);
        out.writeValue(uploadedSize);
        out.writeValue(uploadedNum);
        out.writeString(uploadDate);
        out.writeString(updateData);
        out.writeString(extraMessage);
    }


}
