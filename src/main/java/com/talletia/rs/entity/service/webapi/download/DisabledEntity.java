/*
 * Holds one disabled entry as a guid, an integer status and a user guid, all plain settable fields
 * with no checks.
 */
package com.talletia.rs.entity.service.webapi.download;

public class DisabledEntity {
    private String guid;
    /**
     * Defaults to 0 when never set, and the code gives no meaning to any particular value.
     */
    private int status;
    private String user_guid;

    public String getGuid() {
        return guid;
    }

    public int getStatus() {
        return status;
    }

    public String getUser_guid() {
        return user_guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_guid(String user_guid) {
        this.user_guid = user_guid;
    }

}
