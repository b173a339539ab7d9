package cn.com.talletia.android.common.http;

import java.io.Serializable;

/** Address of the MDM (device management) server. */
public class MDMIPPort implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mdmServerIp;
    private String mdmServerPort;
    private String mdmServerHttpsFlag;

    public MDMIPPort(String mdmServerIp, String mdmServerPort, String mdmServerHttpsFlag) {
        this.mdmServerIp = mdmServerIp;
        this.mdmServerPort = mdmServerPort;
        this.mdmServerHttpsFlag = mdmServerHttpsFlag;
    }

    public String getMdmServerIp() {
        return mdmServerIp;
    }

    public String getMdmServerPort() {
        return mdmServerPort;
    }

    public boolean isMdmServerHttpsFlagBoolean() {
        return Boolean.valueOf(mdmServerHttpsFlag);
    }
}
