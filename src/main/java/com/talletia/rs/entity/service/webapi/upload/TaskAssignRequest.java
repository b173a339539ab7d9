/*
 * Paged query request that carries a filter code, a menu code, a search key, an obsId, page index
 * and size, and a last-page flag.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.RequestData;

public class TaskAssignRequest extends RequestData {
    /**
     * Public even though accessors exist, so code may set it directly or through setSelectType.
     * Both write the same int.
     */
    public int SelectType; //0:所有人员，1: 已入场；2:未入场
    public int menuType;//0 收货，1分配，2接收，3提交，4质检，6计划更新 ，7、报工填报 ，8集采发布  ，9预报退料，10出货，11 采集发布
    /**
     * No range check on either paging value. Both are 0 until set, so an untouched request asks
     * for index 0 with size 0.
     */
    private int PageIndex;
    private int PageSize;
    private String key;
    private String obsId;
    /**
     * Defaults to false. Its getter is named isIsLastPage and its setter setIsLastPage, so match
     * those names when renaming.
     */
    private boolean IsLastPage;

    public String getKey() {
        return key;
    }

    public int getMenuType() {
        return menuType;
    }

    public String getObsId() {
        return obsId;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public int getSelectType() {
        return SelectType;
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
    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }
    public void setObsId(String obsId) {
        this.obsId = obsId;
    }
    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }
    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }
    public void setSelectType(int selectType) {
        SelectType = selectType;
    }
}
