package cn.com.talletia.android.securityauth.http;

/** Answer to UploadDeviceInfo: RC "0" when the device is registered for the user. */
public class SSODeviceHttpResponse extends SSOHttpResponse {

    private static final long serialVersionUID = 1L;
}
