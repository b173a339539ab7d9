/*
 * Response carrying a callThreadId string and an int percent, matching the callThreadId in
 * MyOBSRequest by name.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.ResponseData;

public class MyObsResponse extends ResponseData {
    private String callThreadId;//线程Id
    /**
     * Stays 0 until set, and no range check is made here, so any int value passes through.
     */
    private int percent;//进度

    public String getCallThreadId() {
        return callThreadId;
    }

    public int getPercent() {
        return percent;
    }

    public void setCallThreadId(String callThreadId) {
        this.callThreadId = callThreadId;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
