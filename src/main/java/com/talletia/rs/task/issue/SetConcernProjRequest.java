/*
 * Asks the master control service's SetConcernProj endpoint to mark or unmark projects for the
 * current user. Project codes, project IDs, the concern flag and the user account are all sent as
 * filters. The account is read from shared preferences once, when the object is built, and replies
 * go to the ResultListener given to MapJsonWebService.
 */
package com.talletia.rs.task.issue;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.util.SharedPrefsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetConcernProjRequest extends MapJsonWebService {

    private List<String> projCodes;

    private List<String> projIds;

    private String user;

    private boolean isConcern;

    public SetConcernProjRequest(Context context, List<String> projCodes, List<String> projIds,
                                 boolean isConcern, ResultListener listener) {
        super(context, listener);
        this.projCodes = projCodes;
        this.projIds = projIds;
        this.isConcern = isConcern;
        // The account is captured here, at construction. If a different user signs in before the
        // request goes out, the request still carries the old value.
        this.user = SharedPrefsUtil.getString3(context,"USER_ACCOUNT");
    }

    @Override
    public Map<String, Object> getFilters() {
        Map<String, Object> ht = new HashMap<String, Object>();
        // Both lists are sent by reference as given. The code does not check whether they have
        // equal length or match each other.
        ht.put("projCodes", projCodes);
        ht.put("projIds", projIds);
        ht.put("isConcern", isConcern);
        ht.put("user", user);
        return ht;
    }

    @Override
    public Map<String, Object> getData() {
        return null;
    }

    @Override
    public String getUrl() {
        // MASTER_CONTROL_URL() is a method call, so the base URL is worked out each time getUrl
        // runs rather than once.
        return Constants.MASTER_CONTROL_URL() + "SetConcernProj";
    }

}
