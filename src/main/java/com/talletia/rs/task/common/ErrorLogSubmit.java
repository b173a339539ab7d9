/*
 * Sends a list of error log entries to the server as request data, with no filters. The list
 * reference is kept from construction and wrapped under the key "errorLog" each time getData runs.
 * getUrl picks the endpoint from the shared base API constant at call time.
 */
package com.talletia.rs.task.common;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.ErrorLogEntity;
import com.talletia.rs.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorLogSubmit extends MapJsonWebService {
    private List<ErrorLogEntity> errorLogs;

    public ErrorLogSubmit(Context context, List<ErrorLogEntity> errorLogs, ResultListener callback) {
        super(context, callback);
        this.errorLogs = errorLogs;
    }

    @Override
    public Map<String, Object> getFilters() {
        return null;
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("errorLog", this.errorLogs);
        return dataMap;
    }

    @Override
    public String getUrl() {
        String url = "";
        if(StringUtils.isEmpty(Constants.PMTC_BASE_API)||
                !Constants.PMTC_BASE_API.contains("http")) {
            url = "https://server.example/PMTC/PMTCBaseData/SubmitErrorLogs";
        }else {
            url = Constants.PMTC_BASE_API + "SubmitErrorLogs";
        }
        return url;
    }
}
