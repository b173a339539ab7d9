package com.talletia.rs.entity.task;

import com.talletia.rs.entity.service.webapi.RequestData;

/**
 * The request body of the white list config: the id and type asked for.
 */
public class WorkLoadSd3Req extends RequestData {
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
