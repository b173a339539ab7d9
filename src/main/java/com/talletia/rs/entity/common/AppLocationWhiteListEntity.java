/*
 * Holds a per-project row with two flags, an enable status and whitelist membership, plus a row
 * number. The two flag getters turn an unset (null) flag into false, so callers reading them never
 * see null, while the setters still store null as given.
 */
package com.talletia.rs.entity.common;

public class AppLocationWhiteListEntity {

    private String projId;

    private int rowNo;

    private Boolean enableStatus;

    private Boolean isInWhitelist;

    public AppLocationWhiteListEntity() {
    }

    /**
     * Sets only the two flags; projId stays null and rowNo stays 0.
     */
    public AppLocationWhiteListEntity(Boolean enableStatus,
                                      Boolean isInWhitelist) {
        this.enableStatus = enableStatus;
        this.isInWhitelist = isInWhitelist;
    }

    /**
     * Returns false when the flag was never set or was set to null; otherwise it returns the
     * stored value, re-boxed as a Boolean.
     */
    public Boolean getEnableStatus() {
        if(enableStatus == null) return false;
        return enableStatus.booleanValue();
    }

    public Boolean getIsInWhitelist() {
        if(isInWhitelist == null) return false;
        return isInWhitelist.booleanValue();
    }

    public String getProjId() {
        return projId;
    }

    public int getRowNo() {
        return rowNo;
    }

    public void setEnableStatus(Boolean enableStatus) {
        this.enableStatus = enableStatus;
    }

    public void setIsInWhitelist(Boolean isInWhitelist) {
        this.isInWhitelist = isInWhitelist;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    @Override
    public String toString() {
        return "AppLocationWhiteListEntity{projId='"
                + projId + "'" + ", enableStatus='" + enableStatus + "'" + ", isInWhitelist='" + isInWhitelist + "'"
                + ", rowNo='" + rowNo + "}";
    }
}
