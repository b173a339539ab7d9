/*
 * Holds one value entered for a form field, tied to a task and to the field through fieldId.
 * Equality and hashing depend only on fieldId, so hash sets and maps keep at most one value per
 * field. toString builds a compact description from whichever fields are present.
 */
package com.talletia.rs.entity.task;

import android.text.TextUtils;

import java.io.Serializable;

public class WorkItemFormFieldValueEntity implements Serializable {
    /**
     * Kept separately from fieldId and ignored by equals, so two values with different uuIds but
     * the same fieldId count as equal.
     */
    private String uuId;
    private String fieldId;
    private String value;
    /**
     * Boxed, so it is null when no result has been recorded, and toString then omits it.
     */
    private Integer validateResult;
    private String taskId;
    private String lastUpdated;

    public WorkItemFormFieldValueEntity() {
    }

    public WorkItemFormFieldValueEntity(String uuId) {
        this.uuId = uuId;
    }

    public WorkItemFormFieldValueEntity(String uuId,
                                        String fieldId,
                                        String value,
                                        Integer validateResult,
                                        String taskId,
                                        String lastUpdated) {
        this.uuId = uuId;
        this.fieldId = fieldId;
        this.value = value;
        this.validateResult = validateResult;
        this.taskId = taskId;
        this.lastUpdated = lastUpdated;
    }

    /**
     * fieldId 相同就认为相同
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so an instance of a subclass never equals an instance of
        // this class, even with the same fieldId.
        if (o == null || getClass() != o.getClass()) return false;

        WorkItemFormFieldValueEntity that = (WorkItemFormFieldValueEntity) o;

        // Two null fieldIds are equal; when only one of them is null the result is false.
        return TextUtils.equals(fieldId, that.fieldId);

    }

    public String getFieldId() {
        return fieldId;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUuId() {
        return uuId;
    }

    public Integer getValidateResult() {
        return validateResult;
    }

    public String getValue() {
        return value;
    }

    /**
     * fieldId 相同则hash相同
     */
    @Override
    public int hashCode() {

        // A null fieldId hashes to 0. Because setFieldId can change the
        // hash, an object stored in a hash collection can no longer be found after its fieldId is
        // changed.
        return fieldId != null ? fieldId.hashCode() : 0;
    }

    /**
     * Changing the fieldId also changes equality and the hash.
     */
    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public void setValidateResult(Integer validateResult) {
        this.validateResult = validateResult;
    }

    public void setValue(String value) {
        this.value = value;
    }


    @Override
    public String toString() {
        // Each present field is appended with a leading slash except uuId, so output starts with a
        // slash when uuId is empty; for uuId "a" and value "x" the result is "uuId:a/value:x".
        String resultString = "";
        if (!TextUtils.isEmpty(this.uuId)) {
            resultString += "uuId:";
            resultString += this.uuId;
        }
        if (!TextUtils.isEmpty(this.fieldId)) {
            resultString += "/fieldId:";
            resultString += this.fieldId;
        }
        if (!TextUtils.isEmpty(this.value)) {
            resultString += "/value:";
            resultString += this.value;
        }
        // validateResult is tested only for null, unlike the strings, which are also skipped when
        // empty.
        if (this.validateResult != null) {
            resultString += "/validateResult:";
            resultString += this.validateResult;
        }
        if (!TextUtils.isEmpty(this.taskId)) {
            resultString += "/taskId:";
            resultString += this.taskId;
        }
        if (!TextUtils.isEmpty(this.lastUpdated)) {
            resultString += "/lastUpdated:";
            resultString += this.lastUpdated;
        }
        // Returns an empty string, not null, when every field is null or empty.
        return resultString;
    }
}
