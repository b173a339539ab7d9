/*
 * Paged search request with a key, page index, page size and last-page flag. It has the same
 * paging fields as TaskAssignRequest but lacks that class's filter and menu codes and obsId.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.RequestData;

public class TaskReceiverRequest extends RequestData {

//    "key": "",          关键字
//  "PageIndex": "" ,     页索引，第几页
//  "PageSize": "" ,      页大小
//  "IsLastPage":""IsLastPage&&PageIndex==PageCount-1

    private String key;
    private int PageIndex;
    private int PageSize;
    /**
     * Per the note above, the flag is meant to match PageIndex equal to PageCount - 1. For
     * example, with 5 pages the last index is 4. Nothing here computes or checks that; the caller
     * must set it. It defaults to false.
     */
    private boolean IsLastPage;

    public String getKey() {
        return key;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public boolean isIsLastPage() {
        return IsLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        IsLastPage = isLastPage;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }
}
