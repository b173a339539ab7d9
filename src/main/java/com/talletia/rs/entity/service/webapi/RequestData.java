/*
 * Base for web API requests. It stores no fields: each getter reads the matching value from the
 * CurrentUser singleton, or the app version from the application context, at the moment it is
 * called, so the values always reflect the current state. Subclasses add their own fields and may
 * override getters, as LoginReq does for the session ID and user GUID.
 */
package com.talletia.rs.entity.service.webapi;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.util.VersionUtil;

import java.io.Serializable;

public class RequestData implements Serializable {

    public String getAndroidAPILevel() {
        return CurrentUser.getInstance().getSdkVersion();
    }

    public String getAppVersion() {

        return VersionUtil.getVersionName(RsApplicationLike.getContext());
    }

    public String getBillId() {
        return CurrentUser.getInstance().getBillId();
    }

    public String getGpsDate() {
        return CurrentUser.getInstance().getLocationTime();
    }

    /**
     * Returns CurrentUser's phone number under the IMSI name.
     */
    public String getIMSI() {
        return CurrentUser.getInstance().getPhoneNumber();
    }

    public String getLanguage() {
        return CurrentUser.getInstance().getLanguage2();
    }

    public String getModelInfo() {
        return CurrentUser.getInstance().getDeviceModel();
    }

    public String getProjId() {
        return CurrentUser.getInstance().getProjectId();
    }

    public String getSessionId() {
        return CurrentUser.getInstance().getStoredSessionId();
    }

    public String getSystemDate() {
        return CurrentUser.getInstance().getLocalTimeText();
    }

    /**
     * The GUID getter returns CurrentUser's user ID, while getUserId below returns the user
     * account, so the names do not map one to one.
     */
    public String getUserGuid() {
        return CurrentUser.getInstance().getUserId();
    }

    public String getUserId() {
        return CurrentUser.getInstance().getUserAccount();
    }

    public String getUserType() {
        return CurrentUser.getInstance().getUserType();
    }
}
