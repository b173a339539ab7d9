/*
 * A serializable enumeration entry for an output-info field, identified by enumId and linked to
 * its field through outputInfoFieldId. It holds a code, a name in two languages, a sort number, a
 * default marker, an enabled flag and an update date kept as text. All values come through the
 * full constructor or the setters with no validation, so any of them may be null.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

public class TaskOutputInfoEnumEntity implements Serializable {

    private String outputInfoFieldId;

    private String enumId;

    private String cnName;

    private String enName;

    private String code;

    /**
     * Named with an underscore, and so are its accessors getSeq_num and setSeq_num; code that
     * binds by bean property name sees a property called seq_num.
     */
    private Integer seq_num;

    /**
     * Nullable Boolean read through getIsDefault, so bean introspection reports the property as
     * isDefault; null means neither true nor false was stored.
     */
    private Boolean isDefault;

    private String updateDate;

    /**
     * Nullable Boolean; using it directly in an if condition unboxes it and throws
     * NullPointerException when unset.
     */
    private Boolean enabled;

    public TaskOutputInfoEnumEntity() {
    }

    public TaskOutputInfoEnumEntity(String outputInfoFieldId, String enumId, String cnName, String enName,
            String code, Integer seq_num, Boolean isDefault, String updateDate, Boolean enabled) {
        this.outputInfoFieldId = outputInfoFieldId;
        this.enumId = enumId;
        this.cnName = cnName;
        this.enName = enName;
        this.code = code;
        this.seq_num = seq_num;
        this.isDefault = isDefault;
        this.updateDate = updateDate;
        this.enabled = enabled;
    }

    public String getCnName() {
        return cnName;
    }

    public String getCode() {
        return code;
    }

    public String getEnName() {
        return enName;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getEnumId() {
        return enumId;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public String getOutputInfoFieldId() {
        return outputInfoFieldId;
    }

    public Integer getSeq_num() {
        return seq_num;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnumId(String enumId) {
        this.enumId = enumId;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setOutputInfoFieldId(String outputInfoFieldId) {
        this.outputInfoFieldId = outputInfoFieldId;
    }

    public void setSeq_num(Integer seq_num) {
        this.seq_num = seq_num;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
