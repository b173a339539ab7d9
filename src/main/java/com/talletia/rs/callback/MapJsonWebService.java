/*
 * Turns a subclass's filter and data maps into one JSON string and posts it through
 * TimedWebService. getBody calls getFilters, getData and getUserId each time it builds the body,
 * so the maps are read fresh for every request.
 */
package com.talletia.rs.callback;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talletia.rs.CurrentUser;

import java.util.List;
import java.util.Map;

/**
 * Builds the body {"S": session id, "F": [{"K": key, "V": value}, ...], "D": {data}} and posts it
 * with TimedWebService's timeouts.
 */
public abstract class MapJsonWebService extends TimedWebService {

    /**
     * Public copy of the same context that the base class keeps privately.
     */
    public Context context;

    public  MapJsonWebService(Context context, ResultListener listener){
        super(context, listener);
        this.context = context;
    }

    public abstract Map<String,Object> getFilters();

    public abstract Map<String,Object> getData();

    @Override
    public String getBody() {

        JSONObject headerObject = new JSONObject();
        headerObject.put("S",getUserId());

        JSONArray filterArray = new JSONArray();
        Map<String, Object> filterMap = getFilters();
        // With no filters the body still carries "F": [].
        if (filterMap != null) {
            for(Map.Entry<String, Object> entry : filterMap.entrySet()){

                JSONObject filter = new JSONObject();
                filter.put("K",entry.getKey());

                Object object = entry.getValue();
                // Lists are flattened to one comma-separated string, so a filter {"ids":
                // ["7","9"]} becomes {"K":"ids","V":"7,9"}; scalars keep their own JSON type.
                if(object instanceof List){
                    @SuppressWarnings("unchecked")
                    String listStr = TextUtils.join(",", (List<String>) object);
                    filter.put("V",listStr);
                }
                else {
                    filter.put("V",object);
                }
                // Each new filter goes to the front, so the array lists the filters in the reverse
                // of the HashMap's iteration order.
                filterArray.add(0,filter);
            }
        }
        headerObject.put("F",filterArray);

        Map<String, Object> datas = getData();
        JSONObject entryData = new JSONObject();
        // With no data the body still carries "D": {}.
        if (datas != null) {

            for(Map.Entry<String, Object> entry : datas.entrySet()){
                entryData.put(entry.getKey(),entry.getValue());
            }

        }
        headerObject.put("D",entryData);

        return headerObject.toJSONString();
    }

    /**
     * The S field carries CurrentUser's stored session id.
     */
    public String getUserId() {
        return CurrentUser.getInstance().getStoredSessionId();
    }


}
