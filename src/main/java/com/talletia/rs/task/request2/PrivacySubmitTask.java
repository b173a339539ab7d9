/*
 * Sends a PrivacySubmitRequest through WebApiBase, returning it from getRequestData with a null
 * parameter map; the only logic is the choice of URL.
 */
package com.talletia.rs.task.request2;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.PrivacySubmitRequest;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

/**
 * 保密协议页面确认提交任务
 */
public class PrivacySubmitTask extends WebApiBase {
    private PrivacySubmitRequest request;

    public PrivacySubmitTask(PrivacySubmitRequest request, ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    /**
     * Uses Constants.APP_SECRECY_SUBMIT_API when it is non-null, otherwise FIRST_LOGIN_URL joined
     * with the lower-case app_secrecy_submit_api path; without the check a null constant would be
     * returned as the URL.
     */
    @Override
    public String getUrl() {
        return (Constants.APP_SECRECY_SUBMIT_API== null)?Constants.FIRST_LOGIN_URL+ Constants.app_secrecy_submit_api:Constants.APP_SECRECY_SUBMIT_API;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
