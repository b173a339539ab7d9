/*
 * Holds one usage log entry from the app: the user, the event name, when it started, how long it
 * took, its content, the app version and the upload date. All fields are strings kept as given,
 * with no parsing of times or durations. The class only stores them through its constructors,
 * getters and setters.
 */
package com.talletia.rs.entity.statistics;

import java.io.Serializable;

public class StatisticsEntity implements Serializable {
    //主键ID
    private String recordId;
    //用户ID
    private String userId;
    //日志名称：打开APP（OPEN_APP）；登录（LOGIN）；进入项目（ENTER_PRJ）；割接单回退（SPLIT_ROLLBACK）；开工申请、通知（STARTWORK_APPLY、STARTWORK_INFORM）；改期申请（RESCHEDULE_APPLY）；整改（RECTIFY）；割接单执行（EXEC_COORDINATION_TASK）；割接计划（COORDINATION_PLAN）
    private String eventName;
    //进入时间
    private String startTime;
    //业务花费时间
    private String durationTime;
    //事件内容
    private String eventContent;
    //app版本
    private String version;
    //记录创建日期，即数据上传日期
    private String createDate;


    public StatisticsEntity() {
    }

    /**
     * Sets only recordId; all other fields stay null.
     */
    public StatisticsEntity(String recordId) {
        this.recordId = recordId;
    }

    /**
     * Sets all eight fields in one call; none are checked, so an eventName outside the names
     * listed on the field is stored unchanged.
     */
    public StatisticsEntity(String recordId, String userId, String eventName, String startTime,
                            String durationTime, String eventContent, String version, String createDate) {
        this.recordId = recordId;
        this.userId = userId;
        this.eventName = eventName;
        this.startTime = startTime;
        this.durationTime = durationTime;
        this.eventContent = eventContent;
        this.version = version;
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * Returns the duration exactly as stored; since it is a string, callers must parse it before
     * doing arithmetic, and this class does not fix its unit.
     */
    public String getDurationTime() {
        return durationTime;
    }

    public String getEventContent() {
        return eventContent;
    }

    public String getEventName() {
        return eventName;
    }

    public String getRecordId() {
        return recordId;
    }

    /**
     * The start time is a string in whatever format the caller supplied, so compare or sort it
     * only after parsing.
     */
    public String getStartTime() {
        return startTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }

    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }

    /**
     * Accepts any string; nothing here limits it to the event names listed on the field.
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
