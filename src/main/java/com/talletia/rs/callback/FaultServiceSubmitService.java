/*
 * Supplies WebApiBaseMitsp with a submitted feed entity and the endpoint constant for this action,
 * and passes the callback to the base constructor, which does the sending.
 */
package com.talletia.rs.callback;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.SubmitFeedEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBaseMitsp;

public class FaultServiceSubmitService extends WebApiBaseMitsp {


    /**
     * Kept exactly as passed in; getFeedEntity returns this same reference each time.
     */
    private SubmitFeedEntity feedEntity;

    public FaultServiceSubmitService(SubmitFeedEntity feedEntity, ApiCallback<Object> callback) {
        super(callback);
        this.feedEntity = feedEntity;
    }

    @Override
    public SubmitFeedEntity getFeedEntity() {
        return feedEntity;
    }

    @Override
    public String getUrl() {

        return Constants.PMIC_AULTSERVICE_API;
    }

}
