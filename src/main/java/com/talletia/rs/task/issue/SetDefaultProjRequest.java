/*
 * Asks the master control service's SetDefalutProj endpoint to set one project as the user's
 * default. It sends the project code, project ID and the user account as filters. The account is
 * read from shared preferences at construction, and replies reach the ResultListener given to
 * MapJsonWebService.
 */
package com.talletia.rs.task.issue;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.util.SharedPrefsUtil;

import java.util.HashMap;
import java.util.Map;

public class SetDefaultProjRequest extends MapJsonWebService {
    
  private String projCode;
  private String projId;
  private String user;


    public SetDefaultProjRequest(Context context, String projCode, String projId, ResultListener listener) {
        super(context, listener);
        this.projCode = projCode;
        this.projId = projId;
        // The account value is read once here and kept, so later changes to the stored preference
        // do not reach this request.
        this.user = SharedPrefsUtil.getString3(context,"USER_ACCOUNT");
    }

    @Override
    public Map<String, Object> getFilters() {
        Map<String, Object> ht = new HashMap<String, Object>();
        ht.put("projCode", projCode);
        ht.put("projId", projId);
        ht.put("user", user);
        return ht;
    }

    @Override
    public Map<String, Object> getData() {
        return null;
    }

    @Override
    public String getUrl() {
        // The endpoint name is sent exactly as spelled here.
        return Constants.MASTER_CONTROL_URL() + "SetDefalutProj";
    }

}
