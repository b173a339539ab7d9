/*
 * Stand-in for okhttputils (com.zhy.http.okhttp): builder of a GET request.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.RequestBody;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    protected RequestBody body(RequestCall call) {
        return null;
    }
}
