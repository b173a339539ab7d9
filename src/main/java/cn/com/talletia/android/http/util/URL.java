package cn.com.talletia.android.http.util;

import java.net.MalformedURLException;
import java.net.URI;

/** Parts of a request URL; the port is the scheme's default (80, 443) when the URL names none. */
public class URL {

    private final String protocol;
    private final String host;
    private final int port;
    private final String path;

    public URL(String spec) throws MalformedURLException {
        try {
            URI uri = new URI(spec);
            if (uri.getScheme() == null || uri.getHost() == null) {
                throw new MalformedURLException("not an absolute URL: " + spec);
            }
            protocol = uri.getScheme().toLowerCase(java.util.Locale.ENGLISH);
            host = uri.getHost();
            int p = uri.getPort();
            port = p >= 0 ? p : ("https".equals(protocol) ? 443 : 80);
            path = uri.getRawPath() == null ? "" : uri.getRawPath();
        } catch (java.net.URISyntaxException e) {
            MalformedURLException ex = new MalformedURLException(e.getMessage());
            ex.initCause(e);
            throw ex;
        }
    }

    public String getProtocol() { return protocol; }
    public String getHost() { return host; }
    public int getPort() { return port; }
    public String getPath() { return path; }
}
