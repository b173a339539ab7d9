/*
 * Serializable record for one image: its file path, a read-only flag, a form field id, a task id
 * and a document id. It has no logic beyond accessors.
 */
package com.talletia.rs.entity;

import java.io.Serializable;

public class ImageBean implements Serializable {
    private String FILE_PATH;
    /**
     * With the no-arg constructor, this stays false.
     */
    private boolean READONLY;
    private String WorkItemFormFieldID;
    private String taskId;
    private String docId;

    public ImageBean() {
    }

    /**
     * The order is path, read-only flag, field id, task id, doc id. The last three are all
     * Strings, so the compiler won't catch a swap.
     */
    public ImageBean(String _filePath, boolean _rEADONLY, String _workItemFormFieldID, String _taskId, String _docId) {
        this.FILE_PATH = _filePath;
        this.READONLY = _rEADONLY;
        this.WorkItemFormFieldID = _workItemFormFieldID;
        this.taskId = _taskId;
        this.docId = _docId;
    }

    public String getDocId() {
        return docId;
    }

    public String getFILE_PATH() {
        return FILE_PATH;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getWorkItemFormFieldID() {
        return WorkItemFormFieldID;
    }

    public boolean isREADONLY() {
        return READONLY;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setFILE_PATH(String fILE_PATH) {
        FILE_PATH = fILE_PATH;
    }

    public void setREADONLY(boolean rEADONLY) {
        READONLY = rEADONLY;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setWorkItemFormFieldID(String workItemFormFieldID) {
        WorkItemFormFieldID = workItemFormFieldID;
    }
}
