package cn.com.talletia.android.securityauth.http;

/** Answer to CheckDeviceStatus. */
public class MDMCheckDeviceHttpResponse extends SSOHttpResponse {

    private static final long serialVersionUID = 1L;
}
