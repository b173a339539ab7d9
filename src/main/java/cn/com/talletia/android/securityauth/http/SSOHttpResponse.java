package cn.com.talletia.android.securityauth.http;

import cn.com.talletia.android.http.model.BaseHttpResponse;

/** Answer of the sign-in servers: RC is the result code ("0" success), RM its message. */
public class SSOHttpResponse extends BaseHttpResponse {

    private static final long serialVersionUID = 1L;

    protected String RC;

    protected String RM;

    @Override
    public String getResultCode() { return RC; }

    @Override
    public String getResultDesc() { return RM; }

    public String getRC() { return RC; }
    public void setRC(String RC) { this.RC = RC; }
    public String getRM() { return RM; }
    public void setRM(String RM) { this.RM = RM; }
}
