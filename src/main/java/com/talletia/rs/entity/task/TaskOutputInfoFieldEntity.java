/*
 * A serializable definition of one output-info field linked to a scope task through scopetask_id.
 * It holds the field's source code, field id, display type, column format, read-only and mandatory
 * flags, notes, sort order, an enable flag and an update date kept as text. Fields use underscore
 * names with matching accessors such as getField_id and setEnable_flag, so bean-based mapping code
 * sees properties named field_id, enable_flag and so on. The nested FieldType class gathers string
 * constants for field_type, but nothing in this class restricts field_type to those values. Every
 * field is nullable and no setter validates its input.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

public class TaskOutputInfoFieldEntity implements Serializable {

    private String id;

    private String scopetask_id;

    /**
     * Integer code with no constants defined here; any value, null included, is accepted.
     */
    private Integer field_src;

    private String field_id;

    /**
     * Free string; the values listed in FieldType are case-sensitive, so compare with equals
     * rather than ==, which checks object identity for strings.
     */
    private String field_type;

    /**
     * Carried as an opaque string; this class does not parse or check it.
     */
    private String column_format;

    /**
     * readonly and mandatory are nullable Booleans; unboxing either one while unset throws
     * NullPointerException.
     */
    private Boolean readonly;

    private Boolean mandatory;

    private String notes;

    private Integer seq_num;

    private String updateDate;

    private Boolean enable_flag;

    public TaskOutputInfoFieldEntity() {
    }

    /**
     * Sets only id; all flags and other fields stay null.
     */
    public TaskOutputInfoFieldEntity(String id) {
        this.id = id;
    }

    public TaskOutputInfoFieldEntity(String id, String scopetask_id, Integer field_src, String field_id,
            String field_type, String column_format, Boolean readonly, Boolean mandatory, String notes,
            Integer seq_num, String updateDate, Boolean enable_flag) {
        this.id = id;
        this.scopetask_id = scopetask_id;
        this.field_src = field_src;
        this.field_id = field_id;
        this.field_type = field_type;
        this.column_format = column_format;
        this.readonly = readonly;
        this.mandatory = mandatory;
        this.notes = notes;
        this.seq_num = seq_num;
        this.updateDate = updateDate;
        this.enable_flag = enable_flag;
    }

    public String getColumn_format() {
        return column_format;
    }

    public Boolean getEnable_flag() {
        return enable_flag;
    }

    public String getField_id() {
        return field_id;
    }

    public Integer getField_src() {
        return field_src;
    }

    public String getField_type() {
        return field_type;
    }

    public String getId() {
        return id;
    }

    public Boolean getMandatory() {
        return mandatory;
    }

    public String getNotes() {
        return notes;
    }

    public Boolean getReadonly() {
        return readonly;
    }

    public String getScopetask_id() {
        return scopetask_id;
    }

    public Integer getSeq_num() {
        return seq_num;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setColumn_format(String column_format) {
        this.column_format = column_format;
    }

    public void setEnable_flag(Boolean enable_flag) {
        this.enable_flag = enable_flag;
    }

    public void setField_id(String field_id) {
        this.field_id = field_id;
    }

    public void setField_src(Integer field_src) {
        this.field_src = field_src;
    }

    public void setField_type(String field_type) {
        this.field_type = field_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setReadonly(Boolean readonly) {
        this.readonly = readonly;
    }

    public void setScopetask_id(String scopetask_id) {
        this.scopetask_id = scopetask_id;
    }

    public void setSeq_num(Integer seq_num) {
        this.seq_num = seq_num;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * String constants meant for field_type. Several of them differ only slightly, such as
     * DHX_CALENDARA and DHX_CALENDAR (a trailing "A") or RO and RON, so an exact equals match is
     * needed to tell them apart.
     */
    public static final class FieldType {

        public static final String ED_TXT = "edtxt";
        public static final String RO_TXT = "rotxt";
        public static final String ED = "ed";
        public static final String EDN = "edn";
        public static final String DHX_CALENDARA = "dhxCalendarA";
        public static final String DHX_CALENDAR = "dhxCalendar";
        public static final String CH = "ch";
        public static final String COMBO = "combo";
        public static final String TXT_TXT = "txttxt";
        public static final String SEARCH_GRID = "searchgrid";
        public static final String RO = "ro";
        public static final String RON = "ron";

    }

}
