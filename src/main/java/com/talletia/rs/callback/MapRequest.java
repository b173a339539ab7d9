package com.talletia.rs.callback;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Posts one flat JSON object built from getParams() and getData() (either may be left null), with no
 * S/F/D envelope; the raw reply goes to the listener.
 */
public abstract class MapRequest extends JsonPostWebService {

    public MapRequest(Context context, ResultListener listener) {
        super(context, listener);
    }

    public Map<String, Object> getParams() {
        return null;
    }

    public Map<String, Object> getData() {
        return null;
    }

    @Override
    public String getBody() {
        JSONObject body = new JSONObject();
        if (getParams() != null) {
            body.putAll(getParams());
        }
        if (getData() != null) {
            body.putAll(getData());
        }
        return body.toJSONString();
    }
}
