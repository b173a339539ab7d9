package cn.com.talletia.android.common.http;

import java.io.Serializable;

/** A server reached at one address from the company's inner net and another from outside. */
public class IPPort implements Serializable {

    private static final long serialVersionUID = 1L;

    private String outerIp;
    private String innerIp;
    private String outerPort;
    private String innerPort;

    public IPPort(String outerIp, String innerIp, String outerPort, String innerPort) {
        this.outerIp = outerIp;
        this.innerIp = innerIp;
        this.outerPort = outerPort;
        this.innerPort = innerPort;
    }

    public String getIp(boolean isInnerNet) {
        return isInnerNet ? innerIp : outerIp;
    }

    public String getPort(boolean isInnerNet) {
        return isInnerNet ? innerPort : outerPort;
    }

    public String getOuterIp() {
        return outerIp;
    }

    public String getInnerIp() {
        return innerIp;
    }

    public String getOuterPort() {
        return outerPort;
    }

    public String getInnerPort() {
        return innerPort;
    }
}
