/*
 * Holds one line of an outbound delivery: which box and delivery note it belongs to, the material
 * code, name and barcode with its barcode type, a device description, quantity and unit, and the
 * site, project and control account it is tied to. The class only stores values. Its one piece of
 * logic is an Integer overload of setQuantity that converts to Double before storing. Construct it
 * empty, with just the detail id, or with all fifteen fields in declaration order.
 */
package com.talletia.rs.entity.logistics;

import java.io.Serializable;

/**
 * 物流信息实体
 * 
 */
public class LgtDnDetailEntity implements Serializable {

    private String dnDetailId;// 明细ID

    private String boxNo;// 箱号（出库）

    private String dnNo;// 出库单号

    private String matCode;// 物料编码

    private String matName;// 物料描述

    private String matBarcode;// 物品码

    private String barcodeType;// 码制

    private String deviceDescription;// 设备描述

    /**
     * Stored as a boxed Double, so a missing quantity is null rather than 0; anything reading it
     * as a double must handle null first.
     */
    private Double quantity;// 数量

    private String unitName;// 单位名称

    private String siteId;// 站点ID

    private String projId;// 项目ID

    private String controlAccountId;// 工序ID

    /**
     * Kept as a plain string; no date format is parsed or enforced here.
     */
    private String updateDate;// 更新时间

    /**
     * Boxed, so it has three states: true, false, or null when never set.
     */
    private Boolean enableFlag;// 是否启动

    public LgtDnDetailEntity() {

    }

    public LgtDnDetailEntity(String dnDetailId) {
        this.dnDetailId = dnDetailId;
    }

    /**
     * Argument order matters because most parameters are Strings. Swapping two of them, for
     * example dnNo and boxNo, compiles and silently stores each in the other's field.
     */
    public LgtDnDetailEntity(String dnDetailId, String boxNo, String dnNo, String matCode, String matName,
        String matBarcode, String barcodeType, String deviceDescription, Double quantity, String unitName,
        String siteId, String projId, String controlAccountId, String updateDate, Boolean enableFlag) {
        this.dnDetailId = dnDetailId;
        this.boxNo = boxNo;
        this.dnNo = dnNo;
        this.matCode = matCode;
        this.matName = matName;
        this.matBarcode = matBarcode;
        this.barcodeType = barcodeType;
        this.deviceDescription = deviceDescription;
        this.quantity = quantity;
        this.unitName = unitName;
        this.siteId = siteId;
        this.projId = projId;
        this.controlAccountId = controlAccountId;
        this.updateDate = updateDate;
        this.enableFlag = enableFlag;
    }

    public String getBarcodeType() {
        return barcodeType;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public String getControlAccountId() {
        return controlAccountId;
    }

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public String getDnDetailId() {
        return dnDetailId;
    }

    public String getDnNo() {
        return dnNo;
    }

    public Boolean getEnableFlag() {
        return enableFlag;
    }

    public String getMatBarcode() {
        return matBarcode;
    }

    public String getMatCode() {
        return matCode;
    }

    public String getMatName() {
        return matName;
    }

    public String getProjId() {
        return projId;
    }

    public Double getQuantity() {
        return quantity;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setBarcodeType(String barcodeType) {
        this.barcodeType = barcodeType;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public void setControlAccountId(String controlAccountId) {
        this.controlAccountId = controlAccountId;
    }

    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }

    public void setDnDetailId(String dnDetailId) {
        this.dnDetailId = dnDetailId;
    }

    public void setDnNo(String dnNo) {
        this.dnNo = dnNo;
    }

    public void setEnableFlag(Boolean enableFlag) {
        this.enableFlag = enableFlag;
    }

    public void setMatBarcode(String matBarcode) {
        this.matBarcode = matBarcode;
    }

    public void setMatCode(String matCode) {
        this.matCode = matCode;
    }

    public void setMatName(String matName) {
        this.matName = matName;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    /**
     * Widens an Integer to Double and delegates to the Double setter, so setQuantity(3) stores
     * 3.0. A null Integer throws NullPointerException when doubleValue is called. A bare
     * setQuantity(null) does not compile because both overloads match, so cast the null to Double
     * to clear the field.
     */
    public void setQuantity(Integer quantity) {
        setQuantity(quantity.doubleValue());
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

}
