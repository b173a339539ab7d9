package com.talletia.rs.entity.task;

import com.talletia.rs.entity.service.webapi.RequestData;

/**
 * The request body of the schedule list: one page of it.
 */
public class ScheduleListEntity extends RequestData {
    private int pageIndex;
    private int pageSize;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
