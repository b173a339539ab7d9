package cn.com.talletia.android.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicHeader;

/**
 * A JSON request of the SDK: HttpManager posts its fields as the body to genRequestUrl(). Its
 * headers and crypto settings are not part of the body; DId (this device) is filled in on send.
 */
public abstract class BaseHttpRequest implements IBaseCryptoHttpRequest, Serializable {

    private static final long serialVersionUID = 1L;

    public static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    @Expose(serialize = false, deserialize = false)
    protected transient List<BasicHeader> headers = new ArrayList<BasicHeader>();

    @Expose(serialize = false, deserialize = false)
    protected boolean cryptoFlag = false;

    @Expose(serialize = false, deserialize = false)
    protected int cryptoConfigFileId;

    protected String DId;

    public abstract String genRequestUrl();

    /** http(s)://ip, with :port when one is given; null without an address. */
    protected static String serverRoot(boolean isHttps, String serverIp, String serverPort) {
        if (serverIp == null || serverIp.length() == 0) {
            return null;
        }
        return (isHttps ? "https://" : "http://") + serverIp
                + (serverPort == null || serverPort.length() == 0 ? "" : ":" + serverPort);
    }

    public String getDefaultDatePattern() {
        return DEFAULT_DATE_PATTERN;
    }

    public String getDId() {
        return DId;
    }

    public void setDId(String dId) {
        this.DId = dId;
    }

    /** Adds a header unless one of the same name (any case) is there already. */
    @Override
    public void addHeader(BasicHeader header) {
        if (header == null) return;
        if (headers == null) headers = new ArrayList<BasicHeader>();
        for (BasicHeader item : headers) {
            if (item.getName() != null && item.getName().equalsIgnoreCase(header.getName())) {
                return;
            }
        }
        headers.add(header);
    }

    public List<BasicHeader> getHeaders() {
        return headers;
    }

    public BasicHeader[] getHeadersArray() {
        return headers == null ? new BasicHeader[0] : headers.toArray(new BasicHeader[headers.size()]);
    }

    @Override
    public boolean isCryptoFlag() {
        return cryptoFlag;
    }

    public void setCryptoFlag(boolean cryptoFlag) {
        this.cryptoFlag = cryptoFlag;
    }

    @Override
    public int getCryptoConfigFileId() {
        return cryptoConfigFileId;
    }

    public void setCryptoConfigFileId(int cryptoConfigFileId) {
        this.cryptoConfigFileId = cryptoConfigFileId;
    }
}
