/*
 * Records a single barcode scan made while receiving or installing material at a site, together
 * with nested constant classes that give meaning to its integer and string codes. The field
 * comments tie each code field to one constant class: bussinessId to Bussiness, scanMode to
 * ScanModel, scanType to ScanType, status to ScanStatus, dnType to DnType, and barcodeType to
 * ScanBarcodeType. The fields hold only the raw codes, so nothing stops a value from the wrong
 * class being stored. Apart from the Integer overloads that convert quantities to Double, every
 * method just reads or writes one field.
 */
package com.talletia.rs.entity.logistics;

import java.io.Serializable;

/**
 * 站点签收扫描表
 *
 */
public class LgtDnScanEntity implements Serializable {

    /**
     * 业务类型
     */
    public static final class Bussiness {
        /**
         * These are the two values named in the bussinessId field comment. Because that field is a
         * boxed Integer, a test such as bussinessId == bussiness_station unboxes it and throws
         * NullPointerException when it is null.
         */
        public static final int bussiness_install = 5000;// 项目管理扫码安装
        public static final int bussiness_station = 3008;// 站点签收
    }

    /**
     * 扫码方式
     */
    public static final class ScanModel {
        /**
         * Values run from 0 to 4 with no gaps, so a scanMode outside that range matches none of
         * these modes.
         */
        public static final int scan_bluetooth = 0;// 第三方蓝牙扫描
        public static final int scan_phone = 1;// 手机扫描
        public static final int scan_input = 2;// 手动输入
        public static final int scan_boxno = 3;// 箱号获取
        public static final int scan_simulation = 4; // 模拟扫码
    }

    /**
     * 扫码的接受方式
     */
    public static final class ScanType {
        /**
         * This numbering differs from ScanStatus: cancel is 20 here but 30 there, and no-barcode
         * is 10 here but 11 there. A scanType value must not be compared with ScanStatus
         * constants, or the other way round.
         */
        public static final int no_barcode = 10; // 无条码
        public static final int normal = 0;// 正常接收
        public static final int cancel = 20;// 取消
    }

    /**
     * 唯一标识
     */
    private String scanGuid;
    /**
     * 业务类型（3008:站点签收 5000:项目管理扫码安装）
     */
    private Integer bussinessId;
    /**
     * 物料名称
     */
    private String matName;

    /**
     * 物料条码
     */
    private String matBarcode;

    /**
     * 设备描述
     */
    private String deviceDescription;

    /**
     * 要求数量
     */
    private Double quantity;

    /**
     * 实际数量
     */
    private Double actQuantity;

    /**
     * 工序ID
     */
    private String parentId;

    /**
     * 明细表唯一标识
     */
    private String dnDetailId;

    /**
     * 站点ID
     */
    private String siteId;

    /**
     * 项目ID
     */
    private String projId;

    /**
     * 物流二级节点ID
     */
    private String controlAccountId;

    /**
     * 状态（尚未开始，已扫描，取消，已完成）
     */
    private Integer status;

    /**
     * 扫码类型（手机扫描，三方蓝牙扫描，手动输入）
     */
    private Integer scanMode;

    /**
     * 扫码接受类型（正常，取消，空条码）
     */
    private Integer scanType;

    /**
     * 上报的类型（是否为工序对应的出库单 (10:是，20:否)）
     */
    private Integer dnType;

    /**
     * 经度
     */
    private String longitude;

    /**
     * 纬度
     */
    private String latitude;

    /**
     * 文档ID
     */
    private String documentId;

    /**
     * 备注
     */
    private String reasonDesc;

    /**
     * 创建人
     */
    private String createUser;

    /**
     * 创建时间
     */
    private String createDate;

    /**
     * 更新人
     */
    private String updateUser;

    /**
     * 更新时间
     */
    private String updateDate;

    /**
     * 归档时序
     */
    private Integer seqNum;

    /**
     * 是否启动（true：启动，false：未启动）
     */
    private Boolean enableFlag;

    /**
     * 条码扫描时间
     */
    private String scanDate;

    /**
     * 单位名称
     */
    private String unitName;

    /**
     * Leaves every field null, including barcodeType.
     */
    public LgtDnScanEntity() {
    }

    /**
     * Sets only scanGuid; every other field, including all the code fields, stays null.
     */
    public LgtDnScanEntity(String scanGuid) {
        this.scanGuid = scanGuid;
    }

    /**
     * Takes 28 values in the order the fields are declared, but has no barcodeType parameter, so
     * an entity built this way has barcodeType null until setBarcodeType is called. Many
     * neighbouring parameters share a type (quantity and actQuantity are both Double, several ids
     * are String), so swapped arguments compile without complaint.
     */
    public LgtDnScanEntity(String scanGuid, Integer bussinessId, String matName, String matBarcode,
                           String deviceDescription, Double quantity, Double actQuantity, String parentId,
                           String dnDetailId, String siteId, String projId, String controlAccountId, Integer status,
                           Integer scanMode, Integer scanType, Integer dnType, String longitude, String latitude,
                           String documentId, String reasonDesc, String createUser, String createDate, String updateUser,
                           String updateDate, Integer seqNum, Boolean enableFlag, String scanDate, String unitName) {
        this.scanGuid = scanGuid;
        this.bussinessId = bussinessId;
        this.matName = matName;
        this.matBarcode = matBarcode;
        this.deviceDescription = deviceDescription;
        this.quantity = quantity;
        this.actQuantity = actQuantity;
        this.parentId = parentId;
        this.dnDetailId = dnDetailId;
        this.siteId = siteId;
        this.projId = projId;
        this.controlAccountId = controlAccountId;
        this.status = status;
        this.scanMode = scanMode;
        this.scanType = scanType;
        this.dnType = dnType;
        // Longitude and latitude are kept as strings, so no numeric range is checked. The
        // parameter order is longitude before latitude.
        this.longitude = longitude;
        this.latitude = latitude;
        this.documentId = documentId;
        this.reasonDesc = reasonDesc;
        this.createUser = createUser;
        this.createDate = createDate;
        this.updateUser = updateUser;
        this.updateDate = updateDate;
        this.seqNum = seqNum;
        this.enableFlag = enableFlag;
        this.scanDate = scanDate;
        this.unitName = unitName;
    }

    public Double getActQuantity() {
        return actQuantity;
    }

    public Integer getBussinessId() {
        return bussinessId;
    }

    public String getControlAccountId() {
        return controlAccountId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public String getDnDetailId() {
        return dnDetailId;
    }

    public Integer getDnType() {
        return dnType;
    }

    public String getDocumentId() {
        return documentId;
    }

    public Boolean getEnableFlag() {
        return enableFlag;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMatBarcode() {
        return matBarcode;
    }

    public String getMatName() {
        return matName;
    }

    public String getParentId() {
        return parentId;
    }

    public String getProjId() {
        return projId;
    }

    public Double getQuantity() {
        return quantity;
    }

    public String getReasonDesc() {
        return reasonDesc;
    }

    public String getScanDate() {
        return scanDate;
    }

    public String getScanGuid() {
        return scanGuid;
    }

    public Integer getScanMode() {
        return scanMode;
    }

    public Integer getScanType() {
        return scanType;
    }

    public Integer getSeqNum() {
        return seqNum;
    }

    public String getSiteId() {
        return siteId;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setActQuantity(Double actQuantity) {
        this.actQuantity = actQuantity;
    }

    /**
     * Converts an Integer to Double through the Double overload, so setActQuantity(2) stores 2.0.
     * A null Integer throws NullPointerException, and an uncast null literal is ambiguous between
     * the two overloads and will not compile.
     */
    public void setActQuantity(Integer actQuantity) {
        setActQuantity(actQuantity.doubleValue());
    }

    public void setBussinessId(Integer bussinessId) {
        this.bussinessId = bussinessId;
    }

    public void setControlAccountId(String controlAccountId) {
        this.controlAccountId = controlAccountId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }

    public void setDnDetailId(String dnDetailId) {
        this.dnDetailId = dnDetailId;
    }

    public void setDnType(Integer dnType) {
        this.dnType = dnType;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setEnableFlag(Boolean enableFlag) {
        this.enableFlag = enableFlag;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMatBarcode(String matBarcode) {
        this.matBarcode = matBarcode;
    }

    public void setMatName(String matName) {
        this.matName = matName;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    /**
     * Works the same way as setActQuantity(Integer): an int argument such as 5 is boxed to
     * Integer, selects this overload, and is stored in quantity as 5.0.
     */
    public void setQuantity(Integer quantity) {
        setQuantity(quantity.doubleValue());
    }

    public void setReasonDesc(String reasonDesc) {
        this.reasonDesc = reasonDesc;
    }

    public void setScanDate(String scanDate) {
        this.scanDate = scanDate;
    }

    public void setScanGuid(String scanGuid) {
        this.scanGuid = scanGuid;
    }

    public void setScanMode(Integer scanMode) {
        this.scanMode = scanMode;
    }

    public void setScanType(Integer scanType) {
        this.scanType = scanType;
    }

    public void setSeqNum(Integer seqNum) {
        this.seqNum = seqNum;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    /**
     * Accepts any Integer. The ScanStatus constants give the expected codes, but values are not
     * checked against them.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    /**
     * barcodeType is declared below the other fields and can only be set through this accessor
     * pair, since neither the one-argument nor the full constructor assigns it.
     */
    public String getBarcodeType() {
        return barcodeType;
    }

    public void setBarcodeType(String barcodeType) {
        this.barcodeType = barcodeType;
    }

    /**
     * 条码类型
     */

    private String barcodeType;

    /**
     * 码制
     */
    public static final class ScanBarcodeType {
        //序列号
        public static final String SEQUENCE_CODE = "0";
        //批次
        public static final String BATCH_CODE = "1";
        //无条码
        public static final String NONE_CODE = "2";
    }


    /**
     * 扫码状态
     */
    public static final class ScanStatus {
        /**
         * Status codes are not ordered by progress. noBarcode (11) and OVERSite (12) sit between
         * alreadyScan (10) and finish (20), so a check such as status >= alreadyScan also counts
         * them, along with cancel (30).
         */
        public static final int unStart = 0;//未开始
        public static final int alreadyScan = 10;//已扫描
        public static final int finish = 20;//完成
        public static final int cancel = 30;//取消扫码
        public static final int noBarcode = 11;//无条码
        public static final int OVERSite = 12;//超领
        /**
         * The only negative code in this class, so it cannot collide with any of the other status
         * values.
         */
        public static final int all = -2;//所有

    }

    /**
     * 扫码上报出库单的类型
     */
    public static final class DnType {
        /**
         * DEFAULT_DN_TYPE is 0, the default value of an int, but dnType is a boxed Integer and
         * starts as null. An unset field therefore matches none of these three constants.
         */
        public static final int DEFAULT_DN_TYPE = 0; //默认保存在本地
        public static final int SAME_THE_DN_TYPE = 10;//相同的出库单号
        public static final int OTHER_THE_DN_TYPE = 20;//扫到了其他出库单码
    }

}
