/*
 * A serializable summary of a received task. It combines the task id, name, code and status, the
 * project, site id, code and name, the Obs id and name, the assigned user, actual start and end
 * dates, an address and several flags. Fields use capitalised names while accessors follow bean
 * style, so getActualEndDate, for example, exposes a bean property actualEndDate. There are no
 * constructors, so a new instance has null strings and null isLgtTask, 0 for the int fields, 0.0
 * for OutlineAllNumber and false for ischeck.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

public class TaskReceiveEntity implements Serializable {

    /**
     * Fixing the stream identifier at 1 keeps previously serialized instances readable after
     * compatible changes, such as added fields; changing it makes existing serialized data fail to
     * load.
     */
    private static final long serialVersionUID = 1L;
    private String ActualEndDate;
    private String ActualStartDate;
    /**
     * AddType, StatusType and isExtraTask are primitive ints, so an unset value reads as 0 and is
     * indistinguishable from an explicit 0.
     */
    private int AddType;
    private String Address;
    private String Code;
    private String Name;
    private String ObsId;
    private String ObsName;
    /**
     * Primitive double, so it reads 0.0 until set.
     */
    private double OutlineAllNumber;
    private String ProjectId;
    private String SiteCode;
    private String SiteID;
    private String SiteName;
    private String Status;
    private int StatusType;
    private String TaskID;
    private String UserGuId;
    private String UserName;
    private int isExtraTask;
    /**
     * Primitive boolean, false by default; its getter follows the boolean style as isIscheck.
     */
    private boolean ischeck;
    /**
     * Nullable Boolean read through getIsLgtTask but written through setLgtTask, so bean
     * introspection sees a read-only isLgtTask and a write-only lgtTask rather than one read-write
     * property.
     */
    private Boolean isLgtTask;

    public String getActualEndDate() {
        return ActualEndDate;
    }

    public String getActualStartDate() {
        return ActualStartDate;
    }

    public int getAddType() {
        return AddType;
    }

    public String getAddress() {
        return Address;
    }

    public String getCode() {
        return Code;
    }

    public int getIsExtraTask() {
        return isExtraTask;
    }

    public Boolean getIsLgtTask() {
        return isLgtTask;
    }

    public String getName() {
        return Name;
    }

    public String getObsId() {
        return ObsId;
    }

    public String getObsName() {
        return ObsName;
    }

    public double getOutlineAllNumber() {
        return OutlineAllNumber;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public String getSiteCode() {
        return SiteCode;
    }

    public String getSiteID() {
        return SiteID;
    }

    public String getSiteName() {
        return SiteName;
    }

    public String getStatus() {
        return Status;
    }

    public int getStatusType() {
        return StatusType;
    }

    public String getTaskID() {
        return TaskID;
    }

    public String getUserGuId() {
        return UserGuId;
    }

    public String getUserName() {
        return UserName;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setActualEndDate(String actualEndDate) {

        ActualEndDate = actualEndDate;
    }

    public void setActualStartDate(String actualStartDate) {

        ActualStartDate = actualStartDate;
    }

    public void setAddType(int addType) {

        AddType = addType;
    }

    public void setAddress(String address) {

        Address = address;
    }

    public void setCode(String code) {

        Code = code;
    }

    /**
     * Takes an Integer but stores into an int field, so passing null throws NullPointerException
     * on unboxing.
     */
    public void setIsExtraTask(Integer isExtraTask) {

        this.isExtraTask = isExtraTask;
    }

    public void setIscheck(boolean ischeck) {

        this.ischeck = ischeck;
    }

    /**
     * The name setLgtTask does not match the getter getIsLgtTask, so property-name-based binding
     * treats them as separate properties.
     */
    public void setLgtTask(Boolean isLgtTask) {

        this.isLgtTask = isLgtTask;
    }

    public void setName(String name) {

        Name = name;
    }

    public void setObsId(String obsId) {

        ObsId = obsId;
    }

    public void setObsName(String obsName) {

        ObsName = obsName;
    }

    public void setOutlineAllNumber(double outlineAllNumber) {

        OutlineAllNumber = outlineAllNumber;
    }

    public void setProjectId(String projectId) {

        ProjectId = projectId;
    }

    public void setSiteCode(String siteCode) {

        SiteCode = siteCode;
    }

    public void setSiteID(String siteID) {

        SiteID = siteID;
    }

    public void setSiteName(String siteName) {

        SiteName = siteName;
    }

    public void setStatus(String status) {

        Status = status;
    }

    public void setStatusType(int statusType) {

        StatusType = statusType;
    }

    public void setTaskID(String taskID) {

        TaskID = taskID;
    }

    public void setUserGuId(String userGuId) {

        UserGuId = userGuId;
    }

    public void setUserName(String userName) {

        UserName = userName;
    }

}
