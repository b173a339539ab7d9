/*
 * Stand-in for okhttputils (com.zhy.http.okhttp): the common part of its request builders (URL, tag,
 * headers), written from the app's calls.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected final Headers.Builder headers = new Headers.Builder();
    protected int id;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String name, String value) {
        headers.add(name, value == null ? "" : value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    /** The request body, or null for a GET. */
    protected abstract RequestBody body(RequestCall call);

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request buildRequest(RequestCall call) {
        Request.Builder builder = new Request.Builder().url(url).headers(headers.build()).tag(tag);
        RequestBody body = body(call);
        return body == null ? builder.get().build() : builder.post(body).build();
    }

    public int getId() {
        return id;
    }
}
