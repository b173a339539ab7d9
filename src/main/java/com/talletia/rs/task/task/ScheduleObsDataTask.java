/*
 * Fetches ScheduleObsData from Constants.PMTC_DOWNLOAD_API and takes no inputs. Each call to
 * getRequestData builds a fresh empty RequestData, and no parameters are added.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

//进度OBS数据下载
public class ScheduleObsDataTask extends WebApiBase {

    public ScheduleObsDataTask(ApiCallback<Object> apiCallback) {
        super(apiCallback);
    }

    @Override
    public RequestData getRequestData() {
        return new RequestData();
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_DOWNLOAD_API+"ScheduleObsData";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
