/*
 * Request carrying only an obsId string, stored as given.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.RequestData;

public class AssignObsUserRequest extends RequestData {

    private String obsId;

    public String getObsId() {
        return obsId;
    }

    public void setObsId(String obsId) {
        this.obsId = obsId;
    }

}
