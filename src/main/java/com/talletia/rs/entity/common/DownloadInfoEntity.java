/*
 * Tracks one paged download job for a user and project. It holds a mode, start and end dates, the
 * current page index, page size, total record and page counts, a status, a last-page marker and
 * the last update date. It implements Serializable, so it can be passed whole wherever Java
 * serialization is used. All numeric fields are boxed and start null, so unset values stay
 * distinct from zero but must be null-checked before unboxing.
 */
package com.talletia.rs.entity.common;

import java.io.Serializable;

/**
 * 存储下载信息
 */
public class DownloadInfoEntity implements Serializable {

    /**
     * Not taken by any constructor; it stays null until setChecked is called.
     */
    private Boolean checked;

    private Long id;

    // 下载模式

    private Integer mode;

    // 用户ID

    private String userid;

    // 项目ID

    private String projId;

    // 项目名字

    private String name;

    // 开始时间

    private String startDate;

    // 结束时间

    private String endDate;

    // 页面索引

    private Integer pageIndex;

    // 下载状态

    private Integer status;

    /**
     * Like the other counters, this is null until the full constructor or setNum sets it.
     */
    private Integer num;

    // 是否是最后一个

    private Integer isLast;

    // 最后更新的日期

    private String lastDate;

    // 描述

    private String memo;

    // 页大小

    private Integer pageSize;

    // 总记录数

    private Integer totalCount;

    // 总页数

    private Integer maxPageIndex;

    // 结束时间由手机时间指定

    private String endDateByPhoneTime;

    public DownloadInfoEntity() {
    }

    /**
     * Sets only the ID, leaving every other field null.
     */
    public DownloadInfoEntity(Long id) {
        this.id = id;
    }

    /**
     * Fills every field except checked and endDateByPhoneTime, which stay null and must be set
     * separately. Mode comes after the dates here, although it is declared before the user ID, so
     * argument positions follow this list and not the field order.
     */
    public DownloadInfoEntity(Long id, String userid, String projId,
                              String name, String startDate, String endDate, Integer mode,
                              Integer pageIndex, Integer status, Integer num, Integer isLast,
                              String lastDate, String memo, Integer pageSize, Integer totalCount,
                              Integer maxPageIndex) {
        this.id = id;
        this.userid = userid;
        this.projId = projId;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.mode = mode;
        this.pageIndex = pageIndex;
        this.status = status;
        this.num = num;
        this.isLast = isLast;
        this.lastDate = lastDate;
        this.memo = memo;
        this.pageSize = pageSize;
        this.totalCount = totalCount;
        this.maxPageIndex = maxPageIndex;
    }

    public Boolean getChecked() {
        return checked;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Returns the end date taken from the phone's clock, which is kept apart from endDate and is
     * set only through its setter.
     */
    public String getEndDateByPhoneTime() {
        return endDateByPhoneTime;
    }

    public Long getId() {
        return id;
    }

    /**
     * The last-page marker is an Integer rather than a Boolean, so callers compare its value and
     * must handle null.
     */
    public Integer getIsLast() {
        return isLast;
    }

    public String getLastDate() {
        return lastDate;
    }

    /**
     * Returns the stored total page count as given. Nothing here derives it from totalCount and
     * pageSize, so the caller must keep the three values in step.
     */
    public Integer getMaxPageIndex() {
        return maxPageIndex;
    }

    public String getMemo() {
        return memo;
    }

    public Integer getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public Integer getNum() {
        return num;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getProjId() {
        return projId;
    }

    public String getStartDate() {
        return startDate;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public String getUserid() {
        return userid;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndDateByPhoneTime(String endDateByPhoneTime) {
        this.endDateByPhoneTime = endDateByPhoneTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsLast(Integer isLast) {
        this.isLast = isLast;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public void setMaxPageIndex(Integer maxPageIndex) {
        this.maxPageIndex = maxPageIndex;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
