/*
 * Builds the login request, which posts device, credential, language and version details as
 * filters. The constructor stores the values and creates a preferences helper from the context.
 * getFilters reads that helper's stored version on each call. getUrl chooses among three address
 * sources held in shared constants, then makes sure the result carries a scheme.
 */
package com.talletia.rs.task.common;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.util.SettingsPreferences;
import com.talletia.rs.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends MapJsonWebService {
    private String                             userName;
    private String                             password;
    private String                             deviceId;
    private String                             language;
    private String                             clientVersion;
    private String                             moaUid;
    private String                             moaToken;
    private String                             userType;
    /**
     * Created from the same context as the request and read only in getFilters.
     */
    private SettingsPreferences                versionHelper;
    public LoginRequest(Context context, String deviceId, String userName, String password,
            String language, String clientVersion, String moaUid, String moaToken,String userType,
            ResultListener callback)
    {
        super(context, callback);
        this.versionHelper = new SettingsPreferences(context);
        this.deviceId = deviceId;
        this.userName = userName;
        this.password = password;
        this.language = language;
        this.clientVersion = clientVersion;
        this.moaUid = moaUid;
        this.moaToken = moaToken;
        this.userType = userType;
    }

    @Override
    public Map<String, Object> getFilters() {
        Map<String, Object> filter = new HashMap<String, Object>();
        // The client type is fixed to "android" rather than taken from the caller.
        filter.put("strClientType", "android");
        filter.put("strDeviceID", this.deviceId);
        filter.put("strUserName", this.userName);
        filter.put("strPassword", this.password);
        filter.put("strLanguage", this.language);
        filter.put("strClientVersion", this.clientVersion);
        filter.put("strMoaUid", this.moaUid);
        filter.put("strMoaToken", this.moaToken);
        // Read when the filters are built, not when the request is constructed, so a value saved
        // in between is the one sent.
        filter.put("strClientVersionRepair",this.versionHelper.tinkerVersionPref.getValue());
        // userType is added only when non-empty, so the server receives no key at all rather than
        // a blank value.
        if (!StringUtils.isEmpty(this.userType)) {
            filter.put("userType", this.userType);
        }
        return filter;
    }

    @Override
    public Map<String, Object> getData() {
        return null;
    }

    @Override
    public String getUrl() {
        String url;
        // A single service URL takes precedence. Only when it equals "" does the base come from
        // the login API constant or, if that is null or empty, from FIRST_LOGIN_API(); either is
        // followed directly by "DoLogin". A null single service URL does not equal "", so it takes
        // the else branch.
        if("".equals(Constants.SINGLE_SERVICE_URL)){
            if (Constants.PMTC_LOGIN_API != null && !Constants.PMTC_LOGIN_API.isEmpty()) {
                url = Constants.PMTC_LOGIN_API + "DoLogin";
            } else {
                url = Constants.FIRST_LOGIN_API() + "DoLogin";
            }
        }else {
            url = Constants.SINGLE_SERVICE_URL + "/PMTC/PMTCLogin/DoLogin" ;
        }
        if (!url.contains("http") && !url.contains("https")) {
            url = "https://" + url;
        }
        return url;
    }

}
