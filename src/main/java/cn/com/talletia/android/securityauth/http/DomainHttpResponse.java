package cn.com.talletia.android.securityauth.http;

import cn.com.talletia.android.securityauth.model.GlobalSvrConfigRespEntity;

/** Answer to GetGlobalSvrConfig: the list of regional servers in D. */
public class DomainHttpResponse extends SSOHttpResponse {

    private static final long serialVersionUID = 1L;

    private GlobalSvrConfigRespEntity D;

    public GlobalSvrConfigRespEntity getD() { return D; }
    public void setD(GlobalSvrConfigRespEntity d) { D = d; }
}
