/*
 * A serializable message tied to a task, a project and a user, carrying the same text in two
 * language variants plus a send date kept as text. Identity rests on messageId alone: equals and
 * hashCode read only that field. toString picks which of the two texts to return from the JVM
 * default locale at the moment of the call.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;
import java.util.Locale;

public class TaskMessageEntity implements Serializable {

    private String messageId;

    private String messageInfoCn;

    private String messageInfoEn;

    private String taskId;

    private String projId;

    private String userID;

    private String sendDate;

    public TaskMessageEntity() {
    }

    public TaskMessageEntity(String messageId) {
        this.messageId = messageId;
    }

    public TaskMessageEntity(String messageId, String messageInfoCn, String messageInfoEn, String taskId, String projId,
            String userID, String sendDate) {
        this.messageId = messageId;
        this.messageInfoCn = messageInfoCn;
        this.messageInfoEn = messageInfoEn;
        this.taskId = taskId;
        this.projId = projId;
        this.userID = userID;
        this.sendDate = sendDate;
    }

    /**
     * True only when this messageId is non-null, the argument is a TaskMessageEntity, and both ids
     * are equal; when this id is null the result is false for every argument.
     */
    @Override
    public boolean equals(Object o) {
        return this.messageId != null && o instanceof TaskMessageEntity
                && this.messageId.equals(((TaskMessageEntity) o).messageId);
    }

    /**
     * Hashes only messageId to match equals, with 0 for a null id; changing messageId after
     * storing the object in a HashSet or as a HashMap key changes its hash, so the entry can no
     * longer be found there.
     */
    @Override
    public int hashCode() {
        return this.messageId != null ? this.messageId.hashCode() : 0;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageInfoCn() {
        return messageInfoCn;
    }

    public String getMessageInfoEn() {
        return messageInfoEn;
    }

    public String getProjId() {
        return projId;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUserID() {
        return userID;
    }

    public void setMessageId(String messageId) {

        this.messageId = messageId;
    }

    public void setMessageInfoCn(String messageInfoCn) {

        this.messageInfoCn = messageInfoCn;
    }

    public void setMessageInfoEn(String messageInfoEn) {

        this.messageInfoEn = messageInfoEn;
    }

    public void setProjId(String projId) {

        this.projId = projId;
    }

    public void setSendDate(String sendDate) {

        this.sendDate = sendDate;
    }

    public void setTaskId(String taskId) {

        this.taskId = taskId;
    }

    public void setUserID(String userID) {

        this.userID = userID;
    }

    /**
     * Reads the default locale on each call: a language code of "zh" (for example zh_CN or zh_TW)
     * returns messageInfoCn, any other language returns messageInfoEn, and the result is null if
     * the chosen text was never set.
     */
    @Override
    public String toString() {
        return Locale.getDefault().getLanguage().equals("zh") ? messageInfoCn : messageInfoEn;
    }
}
