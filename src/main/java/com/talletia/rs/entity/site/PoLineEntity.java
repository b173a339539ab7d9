/*
 * Carries one PO line as a serializable bean of eight String properties with plain getters and
 * setters and only the implicit no-arg constructor. Quantity, confirm number and settle number are
 * Strings, so any arithmetic on them needs parsing by the caller.
 */
package com.talletia.rs.entity.site;

import java.io.Serializable;

public class PoLineEntity implements Serializable {

    private String confirmNum;
    private String erpPoId;
    private String itemDescription;
    private String itemNum;
    private String poNo;
    private String quantity;
    private String settleNum;
    private String unit;

    public String getConfirmNum() {
        return confirmNum;
    }

    public String getErpPoId() {
        return erpPoId;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public String getItemNum() {
        return itemNum;
    }

    public String getPoNo() {
        return poNo;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSettleNum() {
        return settleNum;
    }

    public String getUnit() {
        return unit;
    }

    public void setConfirmNum(String confirmNum) {
        this.confirmNum = confirmNum;
    }

    public void setErpPoId(String erpPoId) {
        this.erpPoId = erpPoId;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public void setItemNum(String itemNum) {
        this.itemNum = itemNum;
    }

    public void setPoNo(String poNo) {
        this.poNo = poNo;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * Writes the same field as setSettleNum; the two setters differ only in the case of one
     * letter. A later call through either one replaces the earlier value, and only getSettleNum
     * reads it back.
     */
    public void setSettlenum(String settlenum) {
        this.settleNum = settlenum;
    }

    public void setSettleNum(String settleNum) {
        this.settleNum = settleNum;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
