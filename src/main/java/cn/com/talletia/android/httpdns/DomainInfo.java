package cn.com.talletia.android.httpdns;

/** A request URL with its host replaced by a resolved address (url), and the original host name (host). */
public class DomainInfo {

    public String url;

    public String host;

    public DomainInfo(String url, String host) {
        this.url = url;
        this.host = host;
    }
}
