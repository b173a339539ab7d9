package cn.com.talletia.android.logmanager;

import java.util.LinkedHashMap;
import java.util.Map;

/** Text fields sent as form parts before the log file in an upload. */
public class FileParams {

    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }
}
