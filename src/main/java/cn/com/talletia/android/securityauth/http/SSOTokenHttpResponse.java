package cn.com.talletia.android.securityauth.http;

/** Answer to CheckSSOToken: RC "0" when the token is valid for the user. */
public class SSOTokenHttpResponse extends SSOHttpResponse {

    private static final long serialVersionUID = 1L;
}
