/*
 * Describes a download request on top of RequestData: the guids to fetch, a last-update date
 * string, a mode, a sub data type, paging by size and index, and a long tag for the HTTP request.
 * All are plain fields with no checks.
 */
package com.talletia.rs.entity.service.webapi.download;

import com.talletia.rs.entity.service.webapi.RequestData;

import java.util.List;

public class DownloadRequest extends RequestData {

    /**
     * Null if never set, and the list is stored and returned by reference, not copied.
     */
    private List<String> guidList;
    /**
     * 最后一次更新时间
     */
    private String lastUpdateDate;
    /**
     * 下载的模式
     */
    private int  mode = 0;
   
    /**
     * 下载的数据类型
     */
    private String subDataType;
 
    /**
     * 每页的条数
     */
    private int pageSize = 0;

    /**
     * 请求的页数
     */
    private int pageIndex = 0;

    /**
     * 请求时对应的http request id
     */
    private long requestHttpTag;

    public List<String> getGuidList() {
        return guidList;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    /**
     * Returns 0 unless setMode has been called, matching the field's initializer.
     */
    public int getMode() {
        return mode;
    }

    /**
     * pageIndex and pageSize both start at 0 and are not checked here, so any range rule has to
     * come from the code that reads them.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getRequestHttpTag() {
        return requestHttpTag;
    }

    public String getSubDataType() {
        return subDataType;
    }

    public void setGuidList(List<String> guidList) {
        this.guidList = guidList;
    }

    /**
     * The date is taken as a raw string, and no format is parsed or checked here.
     */
    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRequestHttpTag(long requestHttpTag) {
        this.requestHttpTag = requestHttpTag;
    }

    public void setSubDataType(String subDataType) {
        this.subDataType = subDataType;
    }


}
