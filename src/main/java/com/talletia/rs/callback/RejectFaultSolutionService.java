/*
 * Supplies WebApiBaseMitsp with a submitted feed entity and the endpoint constant for rejecting a
 * fault solution; the callback goes to the base constructor, which does the sending.
 */
package com.talletia.rs.callback;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.SubmitFeedEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBaseMitsp;

public class RejectFaultSolutionService extends WebApiBaseMitsp {


    /**
     * Returned unchanged by getFeedEntity and never replaced after construction.
     */
    private SubmitFeedEntity feedEntity;

    public RejectFaultSolutionService(SubmitFeedEntity feedEntity, ApiCallback<Object> callback) {
        super(callback);
        this.feedEntity = feedEntity;
    }

    @Override
    public SubmitFeedEntity getFeedEntity() {
        return feedEntity;
    }

    @Override
    public String getUrl() {

        return Constants.PMIC_REJECTFAULTSOLUTION_API;
    }

}
