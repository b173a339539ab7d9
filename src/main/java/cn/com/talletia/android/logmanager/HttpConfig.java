package cn.com.talletia.android.logmanager;

/** Connection settings of a log upload. */
public class HttpConfig {

    private int readTimeout = 60 * 1000;

    private int connectTimeOut = 15 * 1000;

    private String charSet = "UTF-8";

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getConnectTimeOut() {
        return connectTimeOut;
    }

    public void setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
    }

    public String getCharSet() {
        return charSet;
    }
}
