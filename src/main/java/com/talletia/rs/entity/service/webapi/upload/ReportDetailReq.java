/*
 * Request carrying two string identifiers, play_id and mReprotPlayerDetailId, kept private and set
 * or read only through plain accessors with no validation.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.RequestData;

public class ReportDetailReq extends RequestData {

    private String play_id;
    private String mReprotPlayerDetailId;

    public String getPlay_id() {
        return play_id;
    }

    public String getmReprotPlayerDetailId() {
        return mReprotPlayerDetailId;
    }

    public void setPlay_id(String play_id) {
        this.play_id = play_id;
    }

    public void setmReprotPlayerDetailId(String mReprotPlayerDetailId) {
        this.mReprotPlayerDetailId = mReprotPlayerDetailId;
    }
}
