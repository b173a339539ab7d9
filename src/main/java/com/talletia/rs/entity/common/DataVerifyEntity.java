package com.talletia.rs.entity.common;

import java.io.Serializable;

/**
 * One row of a download's verify list: the id of a record and whether it is still enabled.
 */
public class DataVerifyEntity implements Serializable {

    public String id;
    public Boolean enabled;

    public String getId() {
        return id;
    }

    public Boolean getEnabled() {
        return enabled;
    }
}
