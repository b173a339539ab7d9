/*
 * Holds default HTTP connection settings for an upload. Only the timeouts and the charset have
 * getters, and UploadTask reads exactly those three values.
 */
package com.talletia.rs.util.down;

import java.util.HashMap;
import java.util.Map;

public class RequestConfig {

    private int bufferSize = 8192;
    /**
     * 20 * 60 * 1000 = 1,200,000 ms, which is 20 minutes; the read timeout on the next line works
     * out to 30 minutes the same way.
     */
    private int connectTimeout = 20 * 60 * 1000;
    private int readTimeout = 30 * 60 * 1000;
    private String charset = "UTF-8";
    private boolean doOutput = true;
    private boolean useCaches = false;
    private String contentType = "application/x-www-form-urlencoded";

    private static int defaultRetryCount = 10;// 默认为10

    private int threadCount = defaultRetryCount;
    private int retryCount = 6;

    private Map<String, String> headers = new HashMap<String, String>();


    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getCharset() {
        return charset;
    }
}
