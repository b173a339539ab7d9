/*
 * Sends a plain RequestData through WebApiBase with a null parameter map and a URL picked at call
 * time.
 */
package com.talletia.rs.task.request2;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

/**
 * 保密协议页面拉取数据任务
 */
public class SecrecyTask extends WebApiBase {
    private RequestData request;

    public SecrecyTask(RequestData request, ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    /**
     * Same fallback as PrivacySubmitTask: APP_SECRECY_API if non-null, else FIRST_LOGIN_URL plus
     * app_secrecy_api, with the check made on each call rather than in the constructor.
     */
    @Override
    public String getUrl() {
        return (Constants.APP_SECRECY_API== null)?Constants.FIRST_LOGIN_URL+Constants.app_secrecy_api:Constants.APP_SECRECY_API;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
