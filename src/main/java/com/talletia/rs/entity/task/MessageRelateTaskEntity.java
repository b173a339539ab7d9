package com.talletia.rs.entity.task;

/**
 * The stored form of a TaskMessageRelateEntity: which task a message belongs to.
 */
public class MessageRelateTaskEntity extends TaskMessageRelateEntity {

    public MessageRelateTaskEntity() {
    }

    public MessageRelateTaskEntity(String messageId, String projId, String taskId, String taskType) {
        this.messageId = messageId;
        this.projId = projId;
        this.taskId = taskId;
        this.taskType = taskType;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }
}
