package cn.com.talletia.android.http;

import android.net.Proxy;

import cn.com.talletia.android.common.log.Log;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * The SDK's HTTP client: the async client with the SDK's user agent, the system proxy when the
 * device has one, and the SSL socket factory set for a port.
 */
public class BaseAsyncHttpClient extends AsyncHttpClient {

    private static final String TAG = BaseAsyncHttpClient.class.getSimpleName();

    private SSLSocketFactory sslSocketFactory;

    private int sslPort = HttpManager.HTTPS_PORT;

    public BaseAsyncHttpClient() {
        super();
        setUserAgent(HttpManager.HTTP_USER_AGENT);
    }

    @SuppressWarnings("deprecation")
    public void initProxy(boolean needProxy) {
        if (needProxy && Proxy.getDefaultHost() != null) {
            Log.i(TAG, "use proxy " + Proxy.getDefaultHost() + ":" + Proxy.getDefaultPort());
            setProxy(Proxy.getDefaultHost(), Proxy.getDefaultPort());
        } else {
            clearProxy();
        }
    }

    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory, int port) {
        this.sslSocketFactory = sslSocketFactory;
        this.sslPort = port;
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return sslSocketFactory;
    }

    public int getSslPort() {
        return sslPort;
    }
}
