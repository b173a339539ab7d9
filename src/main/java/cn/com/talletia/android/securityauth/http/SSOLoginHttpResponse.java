package cn.com.talletia.android.securityauth.http;

import cn.com.talletia.android.securityauth.model.UserInfo;

/**
 * Answer to GetSecurityCode (sign-in): the token, how many seconds it stays valid (TS), the
 * encrypted password for later sign-ins (CryPass), the user (UIF), and NR "1" when this device
 * must be registered first.
 */
public class SSOLoginHttpResponse extends SSOHttpResponse {

    private static final long serialVersionUID = 1L;

    private String Token;
    private String TS;
    private String CryPass;
    private String NR;
    private UserInfo UIF;

    public boolean needReg() {
        return "1".equals(NR);
    }

    public String getToken() { return Token; }
    public void setToken(String token) { Token = token; }
    public String getTS() { return TS; }
    public void setTS(String TS) { this.TS = TS; }
    public String getCryPass() { return CryPass; }
    public void setCryPass(String cryPass) { CryPass = cryPass; }
    public String getNR() { return NR; }
    public void setNR(String NR) { this.NR = NR; }
    public UserInfo getUIF() { return UIF; }
    public void setUIF(UserInfo UIF) { this.UIF = UIF; }
}
