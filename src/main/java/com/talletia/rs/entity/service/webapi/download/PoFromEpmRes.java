/*
 * Returns a single PoLineFromEpmMsgEntity, held in the field bo, as its payload on top of
 * ResponseData. It is null until setBo runs.
 */
package com.talletia.rs.entity.service.webapi.download;

import com.talletia.rs.entity.cooperation.PoLineFromEpmMsgEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;

public class PoFromEpmRes extends ResponseData {
    private PoLineFromEpmMsgEntity bo;

    public PoLineFromEpmMsgEntity getBo() {
        return bo;
    }

    public void setBo(PoLineFromEpmMsgEntity bo) {
        this.bo = bo;
    }
}
