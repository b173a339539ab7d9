package cn.com.talletia.android.securityauth.http;

/** Answer to CommandOperateFeedback. */
public class MDMCommandOperateFeedbackHttpResponse extends SSOHttpResponse {

    private static final long serialVersionUID = 1L;
}
