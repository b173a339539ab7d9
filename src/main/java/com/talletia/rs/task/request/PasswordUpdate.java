/*
 * Builds the web request that asks UpdatePassword under Constants.PMTC_BASE_API to change a user's
 * password. The user id, old password and new password are sent as three filter entries, and no
 * data map is supplied.
 */
package com.talletia.rs.task.request;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class PasswordUpdate extends MapJsonWebService {

    private String userId;
    private String oldPwd;
    private String newPwd;

    /**
     * All three strings are stored exactly as given. Empty values, or an old password equal to the
     * new one, must be rejected by the caller if needed.
     */
    public PasswordUpdate(Context context, String userId, String oldPwd,
        String newPwd, ResultListener resultListener) {
        super(context, resultListener);
        this.userId = userId;
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
    }

    @Override
    public Map<String,Object> getFilters()  {
        Map<String,Object> filters = new HashMap<String, Object>();
        filters.put("userId",this.userId);
        filters.put("oldPwd",this.oldPwd);
        filters.put("newPwd",this.newPwd);
        return filters;
    }

    @Override
    public Map<String,Object> getData()
    {
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_BASE_API +"UpdatePassword";
    }
}
