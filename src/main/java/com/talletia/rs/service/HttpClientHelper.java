/*
 * Sends HTTP requests through one Apache HttpClient that the constructor builds. The client uses a
 * thread-safe pooled connection manager, plain sockets on port 80 and SSL sockets on 443,
 * 10-second connect and socket timeouts, and redirects turned off. Callers pass a request to
 * execute or executeGet, which first prunes the pool and then returns the raw HttpResponse.
 * readBody then turns a 200 response into a UTF-8 string, and for any other status it drains the
 * entity and returns an empty string.
 */
package com.talletia.rs.service;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpClientHelper {

    private DefaultHttpClient httpClient = null;

    public HttpClientHelper() {
        httpClient = createHttpClient();
    }


    private static DefaultHttpClient createHttpClient() {
        SchemeRegistry supportedSchemes = new SchemeRegistry();

        final PlainSocketFactory sf = PlainSocketFactory.getSocketFactory();
        supportedSchemes.register(new Scheme("http", sf, 80));
        supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        final HttpParams params = createParams();
        // With redirects off, a 3xx response reaches the caller as it is and is not followed.
        HttpClientParams.setRedirecting(params, false);
        final ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, supportedSchemes);
        return new DefaultHttpClient(ccm, params);

    }

    private HttpGet createGet(String url) {
        return new HttpGet(url);
    }


    private static HttpParams createParams() {
        final BasicHttpParams params = new BasicHttpParams();
        params.setParameter("http.connection.timeout", 10000);
        params.setParameter("http.socket.timeout", 10000);
        // Pooled connections are not probed before reuse, so execute trims the pool itself before
        // each request.
        params.setParameter("http.connection.stalecheck", false);
        params.setParameter("http.socket.buffer-size", 2048);
        params.setParameter("http.tcp.nodelay", true);
        return params;
    }


    /**
     * Only status 200 yields a body, so 204 or 206 also return "". Consuming the entity on other
     * codes releases the connection back to the pool.
     */
    public String readBody(final HttpResponse response) throws IOException {
        String retVal = "";
        if (response.getStatusLine().getStatusCode() == 200) {
            retVal = EntityUtils.toString(response.getEntity(), "UTF-8");
        } else if (response.getEntity() != null) {
            response.getEntity().consumeContent();
        }
        return retVal;
    }

    public HttpResponse executeGet(final String url) throws IOException {
        return execute(createGet(url));
    }

    public HttpResponse execute(final HttpRequestBase request) throws IOException {
        HttpResponse response = null;
        // If the client were never built, no request is sent and null is returned, so callers of
        // execute and executeGet must handle null.
        if (httpClient != null) {
            // Drops expired connections and those idle for more than 30 seconds. This stands in
            // for the disabled stale check.
            httpClient.getConnectionManager().closeExpiredConnections();
            httpClient.getConnectionManager().closeIdleConnections(30, TimeUnit.SECONDS);
            response = httpClient.execute(request);
        }
        return response;
    }

}
