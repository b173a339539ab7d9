/*
 * Describes one project: id, name, code, department, outer and inner server addresses, an app
 * store address and two flags. It is Serializable, so it can be passed as a Java object stream.
 * toString joins the department name, name and code into one label. The isChecked flag starts
 * false and is not taken by any constructor, so selection state lives only on the instance.
 */
package com.talletia.rs.entity.project;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 项目表
 */
public class ProjectEntity implements Serializable {

    private String id;// 项目ID
    private String name;// 项目名称
    private String code;// 项目编号
    /**
     * Addresses are held as plain strings; nothing here checks that they form a valid address.
     */
    private String serverUrlO;// 项目外网地址
    private String serverUrlI;// 项目内网地址
    private String departId;// 部门ID
    /**
     * Not a parameter of the full constructor; it stays null until setDepartName is called, and
     * while null it is left out of the toString label.
     */
    private String departName;// 部门名称
    private Boolean isPgw;// 是否Pgw
    private String appMsUrl;// 应用商店地址
    private Boolean isChange;// 是否变更
    /**
     * Primitive boolean, so unlike isPgw and isChange it never holds null.
     */
    private boolean isChecked = false;

    public ProjectEntity() {
    }

    public ProjectEntity(String id) {
        this.id = id;
    }

    /**
     * @param serverUrlO 外网地址
     * @param serverUrlI 内网地址
     * @param appMsUrl   应用商店地址
     */
    public ProjectEntity(String id, String name, String code,
                         String serverUrlO, String serverUrlI, String departId, Boolean isPgw,
                         String appMsUrl, Boolean isChange) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.serverUrlO = serverUrlO;
        this.serverUrlI = serverUrlI;
        this.departId = departId;
        this.isPgw = isPgw;
        this.appMsUrl = appMsUrl;
        this.isChange = isChange;
    }

    /**
     * 获取应用商店地址
     */
    public String getAppMsUrl() {
        return appMsUrl;
    }

    public String getCode() {
        return code;
    }

    public String getDepartId() {
        return departId;
    }

    public String getDepartName() {
        return departName;
    }

    /**
     * 获取项目ID
     */
    public String getId() {
        return id;
    }

    public Boolean getIsChange() {
        return isChange;
    }

    /**
     * 是否是Pgw
     */
    public Boolean getIsPgw() {
        return isPgw;
    }

    public String getName() {
        return name;
    }

    /**
     * 内网地址
     */
    public String getServerUrlI() {
        return serverUrlI;
    }

    /**
     * 外网地址
     */
    public String getServerUrlO() {
        return serverUrlO;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * 设置应用商店地址
     */
    public void setAppMsUrl(String appMsUrl) {
        this.appMsUrl = appMsUrl;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * 设置项目编号
     *
     * @param code 项目编号
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    /**
     * 设置项目ID
     *
     * @param id 项目ID
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setIsChange(Boolean isChange) {
        this.isChange = isChange;
    }

    public void setIsPgw(Boolean isPgw) {
        this.isPgw = isPgw;
    }

    /**
     * 项目名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 内网地址
     */
    public void setServerUrlI(String serverUrlI) {
        this.serverUrlI = serverUrlI;
    }

    /**
     * 设置外网地址
     */
    public void setServerUrlO(String serverUrlO) {
        this.serverUrlO = serverUrlO;
    }

    @Override
    public String toString() {
        // Appends departName, name and code in that order with no separator, skipping each one
        // that TextUtils.isEmpty reports as null or empty. For example, departName "Ops", name
        // "Site" and code null give "OpsSite", and three empty values give "".
        String mNameStr = "";
        if (!TextUtils.isEmpty(departName))
            mNameStr += departName;
        if (!TextUtils.isEmpty(name))
            mNameStr += name;
        if (!TextUtils.isEmpty(code))
            mNameStr += code;
        return mNameStr;
    }
}
