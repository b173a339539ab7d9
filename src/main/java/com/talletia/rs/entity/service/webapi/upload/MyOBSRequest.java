/*
 * Request carrying an obsId, an int type, an int menuType and a callThreadId string, all through
 * plain accessors.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.RequestData;

public class MyOBSRequest extends RequestData {
    private String obsId;
    /**
     * Stays 0 unless setType is called.
     */
    private int type;//操作类型
    /**
     * menuType and callThreadId are public, so direct access and the accessors reach the same
     * values, while obsId and type are reachable only through accessors.
     */
    public int menuType;//菜单类型
    public String callThreadId;//线程Id

    public String getCallThreadId() {
        return callThreadId;
    }

    public int getMenuType() {
        return menuType;
    }

    public String getObsId() {
        return obsId;
    }

    public int getType() {
        return type;
    }

    public void setCallThreadId(String callThreadId) {
        this.callThreadId = callThreadId;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public void setObsId(String obsId) {
        this.obsId = obsId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
