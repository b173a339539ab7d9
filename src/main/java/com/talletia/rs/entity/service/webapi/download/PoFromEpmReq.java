/*
 * Carries request parameters on top of RequestData: a begin date string, a bill id, a platform
 * number, a project code, and int page and rows for paging.
 */
package com.talletia.rs.entity.service.webapi.download;

import com.talletia.rs.entity.service.webapi.RequestData;

public class PoFromEpmReq extends RequestData {
    private String beginDate;
    /**
     * The fields keep their mixed casing and the accessors are named after them, so JavaBeans
     * tools derive the property names from getBill_id, getPLATFORM_NUM and getPROJECT_CODE.
     */
    private String Bill_id;
    private String PLATFORM_NUM;
    private String PROJECT_CODE;
    /**
     * page and rows default to 0 and are not range-checked here.
     */
    private int page;
    private int rows;

    public String getBeginDate() {
        return beginDate;
    }

    public String getBill_id() {
        return Bill_id;
    }

    public String getPLATFORM_NUM() {
        return PLATFORM_NUM;
    }

    public String getPROJECT_CODE() {
        return PROJECT_CODE;
    }

    public int getPage() {
        return page;
    }

    public int getRows() {
        return rows;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setBill_id(String bill_id) {
        // Assigns without this. because the parameter bill_id differs in case from the field
        // Bill_id.
        Bill_id = bill_id;
    }

    public void setPLATFORM_NUM(String PLATFORM_NUM) {
        this.PLATFORM_NUM = PLATFORM_NUM;
    }

    public void setPROJECT_CODE(String PROJECT_CODE) {
        this.PROJECT_CODE = PROJECT_CODE;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
