/*
 * Sends a SubmitFeedEntity to the feedback endpoint through WebApiBaseMitsp rather than
 * WebApiBase. The URL is the whole PMIC_FEEDBACK_API constant, with no endpoint name appended.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.SubmitFeedEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBaseMitsp;

public class PmicFeedbackRequest  extends WebApiBaseMitsp{
    private SubmitFeedEntity feedEntity;

    public PmicFeedbackRequest(SubmitFeedEntity feedEntity, ApiCallback<Object> apiCallback) {
        super(apiCallback);
        this.feedEntity = feedEntity;
    }

    @Override
    public SubmitFeedEntity getFeedEntity() {
        // Returns the constructor's entity by reference; this is the hook WebApiBaseMitsp declares
        // for the feedback payload.
        return feedEntity;
    }

    @Override
    public String getUrl() {
        return Constants.PMIC_FEEDBACK_API;
    }


}
