/*
 * Builds a request body of the form {"S": user id, "F": [filters], "D": {data}} from two maps that
 * a subclass supplies, and posts it through FeedbackWebService. getBody calls getFilters and
 * getData each time it runs and reads the user id from the session repository.
 */
package com.talletia.rs.callback;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talletia.rs.db.greendao.DaoProvider;

import java.util.List;
import java.util.Map;

public abstract class MapJsonFeedbackService extends FeedbackWebService {

    private Context context;

    public  MapJsonFeedbackService(Context context, ResultListener listener){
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
        // A null filter map still yields "F": [], so the key is always present.
        if (filterMap != null) {
            for(Map.Entry<String, Object> entry : filterMap.entrySet()){

                JSONObject filter = new JSONObject();
                filter.put("K",entry.getKey());

                Object object = entry.getValue();
                // A list value is sent as one comma-joined string, so ["x","y"] becomes "x,y"; any
                // other value is put in unchanged.
                if(object instanceof List){
                    @SuppressWarnings("unchecked")
                    String listStr = TextUtils.join(",", (List<String>) object);
                    filter.put("V",listStr);
                }
                else {
                    filter.put("V",object);
                }
                // Inserting at index 0 reverses the map's iteration order: if entries a then b are
                // visited, F comes out as [{"K":"b",...},{"K":"a",...}].
                filterArray.add(0,filter);
            }
        }
        headerObject.put("F",filterArray);

        Map<String, Object> datas = getData();
        JSONObject entryData = new JSONObject();
        // A null data map yields "D": {}.
        if (datas != null) {

            for(Map.Entry<String, Object> entry : datas.entrySet()){
                entryData.put(entry.getKey(),entry.getValue());
            }

        }
        headerObject.put("D",entryData);

        return headerObject.toJSONString();
    }



    public String getUserId() {

        // The id is looked up when the body is built, so it follows whichever user the session
        // repository holds at that moment.
        return DaoProvider.getSessionRepo().getCurrentUserId();
    }


}
