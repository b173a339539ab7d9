package cn.com.talletia.android.httpdns;

import android.content.Context;

import cn.com.talletia.android.common.log.Log;

import java.net.InetAddress;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Domain pre-resolution for requests: preLoadDomains resolves the given host names in the
 * background and keeps their addresses; getDomainServerIp then gives a request URL on such a host
 * with the address in its place (the caller sends the original name in a Host header). A host
 * that was not preloaded, or did not resolve, gives null and the URL is used as it is.
 */
public class ZTEHttpDnsInterface {

    private static final String TAG = ZTEHttpDnsInterface.class.getSimpleName();

    private static ZTEHttpDnsInterface instance;

    private final Map<String, String> resolved = new ConcurrentHashMap<String, String>();

    private Context context;

    private ZTEHttpDnsInterface() {
    }

    public static synchronized void Init(Context context) {
        getInstance().context = context == null ? null : context.getApplicationContext();
    }

    public static synchronized ZTEHttpDnsInterface getInstance() {
        if (instance == null) {
            instance = new ZTEHttpDnsInterface();
        }
        return instance;
    }

    public void preLoadDomains(final String[] domains) {
        if (domains == null) return;
        new Thread("httpdns-preload") {
            @Override
            public void run() {
                for (String domain : domains) {
                    try {
                        resolved.put(domain, InetAddress.getByName(domain).getHostAddress());
                    } catch (Exception e) {
                        Log.i(TAG, "preload failed for " + domain + ": " + e.getMessage());
                    }
                }
            }
        }.start();
    }

    public DomainInfo[] getDomainServerIp(String url) {
        if (url == null) return null;
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            String ip = host == null ? null : resolved.get(host);
            if (ip == null) return null;
            StringBuilder sb = new StringBuilder();
            if (uri.getScheme() != null) sb.append(uri.getScheme()).append(':');
            sb.append("//");
            if (uri.getRawUserInfo() != null) sb.append(uri.getRawUserInfo()).append('@');
            sb.append(ip.indexOf(':') >= 0 ? "[" + ip + "]" : ip);
            if (uri.getPort() != -1) sb.append(':').append(uri.getPort());
            if (uri.getRawPath() != null) sb.append(uri.getRawPath());
            if (uri.getRawQuery() != null) sb.append('?').append(uri.getRawQuery());
            if (uri.getRawFragment() != null) sb.append('#').append(uri.getRawFragment());
            URI replaced = new URI(sb.toString());
            return new DomainInfo[]{new DomainInfo(replaced.toString(), host)};
        } catch (Exception e) {
            Log.w(TAG, "getDomainServerIp error", e);
            return null;
        }
    }
}
