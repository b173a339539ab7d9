/*
 * Plain value object for one delay application record. Unlike the request and response classes
 * beside it, it extends nothing. It is used as the element of TaskInfoRequest's taskInfo and
 * arrtaskInfo and of TaskSubmitRequest's arrtaskInfo. Identifiers and dates are all kept as
 * unparsed strings, while status, delay_type and complete_number are primitives that default to 0
 * instead of null. Every accessor stores or returns the field as is, with no checks.
 */
package com.talletia.rs.entity.service.webapi.upload;

public class TaskReasonRequest {
    private String guid;//延期申请ID 主键
    private String reason_category_id;//原因分类ID 主键
    private String proj_id;//项目ID 主键
    private String obs_id;//OBS ID 主键
    private String task_id;//任务ID 主键
    private String commit_end_date;//计划结束时间 日期
    private String act_start_date;//实际开始时间 日期
    private String delay_reason;//延期原因
    /**
     * A new object has status 0, so a caller that never calls setStatus sends the first of the two
     * states listed beside this field. Nothing here rejects values other than those two.
     */
    private int status;//’0：已取消；1：已申请；’ 只由2种状态
    private String create_user;//创建人
    private String update_user;//更新人
    private String user_guid; //申请人 主键
    /**
     * Held as a String while complete_number is a double. Nothing here keeps the two in step or
     * parses the percentage.
     */
    private String complete_pct;//工作量完成率
    /**
     * Primitive double, so "not given" and 0.0 look the same to a reader of getComplete_number.
     */
    private double complete_number; //完成工作量 数字
    /**
     * Primitive int defaulting to 0. The codes it may take are not defined in this class.
     */
    private int delay_type;//延期类别

    /**
     * The getters return the stored values unchanged. The date getters give back whatever string
     * was set, in whatever format it has.
     */
    public String getAct_start_date() {
        return act_start_date;
    }

    public String getCommit_end_date() {
        return commit_end_date;
    }

    public double getComplete_number() {
        return complete_number;
    }

    public String getComplete_pct() {
        return complete_pct;
    }

    public String getCreate_user() {
        return create_user;
    }

    public String getDelay_reason() {
        return delay_reason;
    }

    public int getDelay_type() {
        return delay_type;
    }

    public String getGuid() {
        return guid;
    }

    public String getObs_id() {
        return obs_id;
    }

    public String getProj_id() {
        return proj_id;
    }

    public String getReason_category_id() {
        return reason_category_id;
    }

    public int getStatus() {
        return status;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getUpdate_user() {
        return update_user;
    }

    public String getUser_guid() {
        return user_guid;
    }

    /**
     * The setters accept any value, including null for the String fields. No date format, id shape
     * or status range is enforced here.
     */
    public void setAct_start_date(String act_start_date) {
        this.act_start_date = act_start_date;
    }

    public void setCommit_end_date(String commit_end_date) {
        this.commit_end_date = commit_end_date;
    }

    public void setComplete_number(double complete_number) {
        this.complete_number = complete_number;
    }

    public void setComplete_pct(String complete_pct) {
        this.complete_pct = complete_pct;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public void setDelay_reason(String delay_reason) {
        this.delay_reason = delay_reason;
    }

    public void setDelay_type(int delay_type) {
        this.delay_type = delay_type;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setObs_id(String obs_id) {
        this.obs_id = obs_id;
    }

    public void setProj_id(String proj_id) {
        this.proj_id = proj_id;
    }

    public void setReason_category_id(String reason_category_id) {
        this.reason_category_id = reason_category_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public void setUpdate_user(String update_user) {
        this.update_user = update_user;
    }

    public void setUser_guid(String user_guid) {
        this.user_guid = user_guid;
    }
}
