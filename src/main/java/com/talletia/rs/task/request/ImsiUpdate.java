/*
 * Builds the web request that sends an IMSI string to UpdateIMSI under Constants.PMTC_BASE_API.
 * Although it is an update, the value travels in the filter map and the data map is null.
 */
package com.talletia.rs.task.request;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class ImsiUpdate extends MapJsonWebService{
    private String strImsi;
    public ImsiUpdate(Context context, String strImsi,ResultListener resultListener) {
        super(context, resultListener);
        this.strImsi=strImsi;
    }

    @Override
    public Map<String,Object> getFilters()  {
        Map<String,Object> filters = new HashMap<String, Object>();
        // The key is "strImsi", matching the field name.
        filters.put("strImsi",this.strImsi);
        return filters;
    }

    @Override
    public Map<String,Object> getData()
    {
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_BASE_API +"UpdateIMSI";
    }
}
