/*
 * Holds one stored value of an output-info field for a specific task, keyed by a Long id and
 * linking the field id and task id to a value kept as text. Unlike most sibling entities it does
 * not implement Serializable.
 */
package com.talletia.rs.entity.task;

public class TaskOutputInfoValueEntity {

    /**
     * Boxed Long, so it stays null until assigned, for example before a row has been given an id.
     */
    private Long id;

    private String outputInfoFieldId;

    private String taskId;

    /**
     * Stored as a string whatever the field's type; this class applies no conversion or check.
     */
    private String value;

    public TaskOutputInfoValueEntity() {
    }

    public TaskOutputInfoValueEntity(Long id) {
        this.id = id;
    }

    public TaskOutputInfoValueEntity(Long id, String outputInfoFieldId, String taskId, String value) {
        this.id = id;
        this.outputInfoFieldId = outputInfoFieldId;
        this.taskId = taskId;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public String getOutputInfoFieldId() {
        return outputInfoFieldId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getValue() {
        return value;
    }

    public void setId(Long id) {

        this.id = id;
    }

    public void setOutputInfoFieldId(String outputInfoFieldId) {

        this.outputInfoFieldId = outputInfoFieldId;
    }

    public void setTaskId(String taskId) {

        this.taskId = taskId;
    }

    public void setValue(String value) {

        this.value = value;
    }

}
