/*
 * Stand-in for the company's fork of android-async-http (com.loopj.android.http), which no
 * registry serves: runs each request on a worker thread through HttpURLConnection and hands the
 * answer to the request's handler. Timeouts come from the client's params (HttpConnectionParams).
 */
package com.loopj.android.http;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AsyncHttpClient {

    private static final int DEFAULT_TIMEOUT = 10 * 1000;

    /** Holds the connection settings, as the fork's HTTP client did. */
    public static class HttpClientParams {
        private final HttpParams params = new BasicHttpParams();

        HttpClientParams() {
            HttpConnectionParams.setSoTimeout(params, DEFAULT_TIMEOUT);
            HttpConnectionParams.setConnectionTimeout(params, DEFAULT_TIMEOUT);
        }

        public HttpParams getParams() {
            return params;
        }
    }

    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    private final Map<Context, List<WeakReference<Future<?>>>> requestMap =
            new WeakHashMap<Context, List<WeakReference<Future<?>>>>();

    private final Map<String, String> clientHeaderMap = new HashMap<String, String>();

    private final HttpClientParams httpClient = new HttpClientParams();

    private Proxy proxy = Proxy.NO_PROXY;

    public HttpClientParams getHttpClient() {
        return httpClient;
    }

    public void setProxy(String hostname, int port) {
        proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(hostname, port));
    }

    public void clearProxy() {
        proxy = Proxy.NO_PROXY;
    }

    public void setUserAgent(String userAgent) {
        clientHeaderMap.put("User-Agent", userAgent);
    }

    public void addHeader(String header, String value) {
        clientHeaderMap.put(header, value);
    }

    public void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        get(context, url, null, params, responseHandler);
    }

    public void get(Context context, String url, Header[] headers, RequestParams params,
                    AsyncHttpResponseHandler responseHandler) {
        String fullUrl = url;
        if (params != null) {
            String query = params.getParamString();
            if (query.length() > 0) {
                fullUrl = url + (url.contains("?") ? "&" : "?") + query;
            }
        }
        send(context, "GET", fullUrl, headers, null, null, responseHandler);
    }

    public void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        post(context, url, params == null ? null : params.getEntity(), null, responseHandler);
    }

    public void post(Context context, String url, HttpEntity entity, String contentType,
                     AsyncHttpResponseHandler responseHandler) {
        post(context, url, null, entity, contentType, responseHandler);
    }

    public void post(Context context, String url, Header[] headers, HttpEntity entity, String contentType,
                     AsyncHttpResponseHandler responseHandler) {
        send(context, "POST", url, headers, entity, contentType, responseHandler);
    }

    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        List<WeakReference<Future<?>>> requestList = requestMap.remove(context);
        if (requestList != null) {
            for (WeakReference<Future<?>> ref : requestList) {
                Future<?> request = ref.get();
                if (request != null) {
                    request.cancel(mayInterruptIfRunning);
                }
            }
        }
    }

    private void send(Context context, final String method, final String url, final Header[] headers,
                      final HttpEntity entity, final String contentType, final AsyncHttpResponseHandler handler) {
        final int soTimeout = HttpConnectionParams.getSoTimeout(httpClient.getParams());
        final int connTimeout = HttpConnectionParams.getConnectionTimeout(httpClient.getParams());
        Future<?> request = threadPool.submit(new Runnable() {
            @Override
            public void run() {
                handler.sendStartMessage();
                try {
                    execute(method, url, headers, entity, contentType, handler, soTimeout, connTimeout);
                } catch (IOException e) {
                    if (!Thread.currentThread().isInterrupted()) {
                        handler.sendFailureMessage(e, (String) null);
                    }
                } catch (RuntimeException e) {
                    handler.sendFailureMessage(e, (String) null);
                } finally {
                    handler.sendFinishMessage();
                }
            }
        });
        handler.setRequestFuture(request);
        if (context != null) {
            List<WeakReference<Future<?>>> requestList = requestMap.get(context);
            if (requestList == null) {
                requestList = new LinkedList<WeakReference<Future<?>>>();
                requestMap.put(context, requestList);
            }
            requestList.add(new WeakReference<Future<?>>(request));
        }
    }

    private void execute(String method, String url, Header[] headers, HttpEntity entity, String contentType,
                         AsyncHttpResponseHandler handler, int soTimeout, int connTimeout) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection(proxy);
        try {
            con.setRequestMethod(method);
            con.setReadTimeout(soTimeout);
            con.setConnectTimeout(connTimeout);
            con.setInstanceFollowRedirects(true);
            for (Map.Entry<String, String> header : clientHeaderMap.entrySet()) {
                con.setRequestProperty(header.getKey(), header.getValue());
            }
            if (headers != null) {
                for (Header header : headers) {
                    con.setRequestProperty(header.getName(), header.getValue());
                }
            }
            if (entity != null) {
                con.setDoOutput(true);
                String type = contentType;
                if (type == null && entity.getContentType() != null) {
                    type = entity.getContentType().getValue();
                }
                if (type != null) {
                    con.setRequestProperty("Content-Type", type);
                }
                OutputStream out = con.getOutputStream();
                try {
                    entity.writeTo(out);
                } finally {
                    out.close();
                }
            }
            int status = con.getResponseCode();
            List<Header> responseHeaders = new ArrayList<Header>();
            for (Map.Entry<String, List<String>> field : con.getHeaderFields().entrySet()) {
                if (field.getKey() != null) {
                    for (String value : field.getValue()) {
                        responseHeaders.add(new BasicHeader(field.getKey(), value));
                    }
                }
            }
            InputStream body = status >= 400 ? con.getErrorStream() : con.getInputStream();
            try {
                if (!Thread.currentThread().isInterrupted()) {
                    handler.sendResponseMessage(status, con.getResponseMessage(),
                            responseHeaders.toArray(new Header[responseHeaders.size()]), body, con.getContentLengthLong());
                }
            } finally {
                if (body != null) {
                    body.close();
                }
            }
        } finally {
            con.disconnect();
        }
    }
}
