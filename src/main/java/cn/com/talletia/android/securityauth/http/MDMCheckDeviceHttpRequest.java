package cn.com.talletia.android.securityauth.http;

import android.content.Context;

/** Asks the MDM server for the state of a device (command CheckDeviceStatus). */
public class MDMCheckDeviceHttpRequest extends MDMHttpRequest {

    private static final long serialVersionUID = 1L;

    public MDMCheckDeviceHttpRequest(Context context, boolean isHttps, String serverIp, String serverPort) {
        super(context, isHttps, serverIp, serverPort);
        this.CommandName = "CheckDeviceStatus";
    }
}
