/*
 * A serializable, mutable record of one log entry attached to a task. It holds the task id, a
 * status code, a reason id, free-text details and feedback, a log type, the creating user and an
 * update date kept as text. Fields are filled either through the full constructor or one setter at
 * a time, and each getter returns the stored reference as is, so any field may be null until set.
 * The nested LogType class supplies the int codes meant for the logType field.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes the stream identifier from the class
 * shape, and it can change whenever fields or methods are edited.
 */
public class TaskLogEntity implements Serializable {

    private String id;

    private String taskId;

    private Integer statusCode;

    private String logReasonId;

    private String logDetails;

    private String feedBack;

    /**
     * Boxed Integer, so an unset type stays null; comparing it with an int constant such as
     * LogType.LOG_DELAY unboxes it and throws NullPointerException when null.
     */
    private Integer logType;

    private String createUser;

    /**
     * Kept as a plain String; nothing here parses or checks its format.
     */
    private String updateDate;

    public TaskLogEntity() {
    }

    /**
     * Sets only the id; every other field stays null.
     */
    public TaskLogEntity(String id) {
        this.id = id;
    }

    public TaskLogEntity(String id, String taskId, Integer statusCode, String logReasonId, String logDetails,
            String feedBack, Integer logType, String createUser, String updateDate) {
        this.id = id;
        this.taskId = taskId;
        this.statusCode = statusCode;
        this.logReasonId = logReasonId;
        this.logDetails = logDetails;
        this.feedBack = feedBack;
        this.logType = logType;
        this.createUser = createUser;
        this.updateDate = updateDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getFeedBack() {
        return feedBack;
    }

    public String getId() {
        return id;
    }

    public String getLogDetails() {
        return logDetails;
    }

    public String getLogReasonId() {
        return logReasonId;
    }

    public Integer getLogType() {
        return logType;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setCreateUser(String createUser) {

        this.createUser = createUser;
    }

    public void setFeedBack(String feedBack) {

        this.feedBack = feedBack;
    }

    public void setId(String id) {

        this.id = id;
    }

    public void setLogDetails(String logDetails) {

        this.logDetails = logDetails;
    }

    public void setLogReasonId(String logReasonId) {

        this.logReasonId = logReasonId;
    }

    public void setLogType(Integer logType) {

        this.logType = logType;
    }

    public void setStatusCode(Integer statusCode) {

        this.statusCode = statusCode;
    }

    public void setTaskId(String taskId) {

        this.taskId = taskId;
    }

    public void setUpdateDate(String updateDate) {

        this.updateDate = updateDate;
    }

    /**
     * Plain int codes 0 through 11, one per kind of task action; since they are not an enum,
     * nothing stops logType from holding a value outside that range.
     */
    public static class LogType {

        public static final int LOG_GET_TASK = 0;
        public static final int LOG_SAVE_TASK = 1;
        public static final int LOG_COMPLETE_TASK = 2;
        public static final int LOG_PROGRESS = 3;
        public static final int LOG_DELAY = 4;
        public static final int LOG_HANG_UP = 5;
        public static final int LOG_CHANGE_USER = 6;
        public static final int LOG_DELETE_TASK = 7;
        public static final int LOG_ADD_TASK = 8;
        public static final int LOG_HANG_UP_CANCEL = 9;
        public static final int LOG_ONE_KEY_REJECTED = 10;
        public static final int LOG_START_TASK = 11;

    }
}
