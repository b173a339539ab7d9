/*
 * Sends one edited partner user to UpdatePartnerUser. The user is wrapped in the data body under
 * the key partnerUser, and no filters are sent.
 */
package com.talletia.rs.task.cooperation;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.cooperation.PartnerUser;

import java.util.HashMap;
import java.util.Map;

public class UpdatePartnerUserRequest extends MapJsonWebService {


    private PartnerUser partnerUser;

    public UpdatePartnerUserRequest(Context xContext, PartnerUser partnerUser,
                                    ResultListener callback) {
        super(xContext, callback);
        this.partnerUser = partnerUser;
    }

    @Override
    public Map<String, Object> getFilters() {
        // There are no filters, because the user object is the whole input.
        return null;
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> data = new HashMap<>();
        // The object is put as is, so a null user still yields a partnerUser key with a null
        // value.
        data.put("partnerUser", partnerUser);
        return data;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_COOPERATION_API + "UpdatePartnerUser";
    }
}
