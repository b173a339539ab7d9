package com.talletia.rs.util.down;

import java.util.LinkedHashMap;
import java.util.Map;

/** The text fields sent with an uploaded file, in the order they were put. */
public class FormData {

    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public Map<String, Object> getParams() {
        return params;
    }

    public FormData put(String key, String value) {
        params.put(key, value);
        return this;
    }
}
