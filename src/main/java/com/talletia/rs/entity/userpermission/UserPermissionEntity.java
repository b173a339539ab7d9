package com.talletia.rs.entity.userpermission;

import java.io.Serializable;

/**
 * Permission flag for one menu entry, tied to a user GUID and a project id. Setters and getters do
 * no validation, so any field may be null.
 */
public class UserPermissionEntity implements Serializable {

    private Long id;
    private String menuId;
    private String userGuid;
    private String pmenuId;
    private String menuName;
    private String projId;
    /**
     * Boxed Boolean, so null is a third state distinct from false. Unboxing a null from
     * getIsPermit() throws NullPointerException.
     */
    private Boolean isPermit;

    public UserPermissionEntity() {
    }

    public UserPermissionEntity(Long id) {
        this.id = id;
    }

    public UserPermissionEntity(Long id, String menuId, String userGuid, String pmenuId, String menuName, String projId,
                                Boolean isPermit) {
        this.id = id;
        this.menuId = menuId;
        this.userGuid = userGuid;
        this.pmenuId = pmenuId;
        this.menuName = menuName;
        this.projId = projId;
        this.isPermit = isPermit;
    }

    public Long getId() {
        return id;
    }

    public Boolean getIsPermit() {
        return isPermit;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getPmenuId() {
        return pmenuId;
    }

    public String getProjId() {
        return projId;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsPermit(Boolean isPermit) {
        this.isPermit = isPermit;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setPmenuId(String pmenuId) {
        this.pmenuId = pmenuId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }
}
