package cn.com.talletia.android.securityauth.interfaces;

/** The access server this device reaches (host, port, region), once the net check has found it. */
public interface SSOGetAccessCallBack {

    void getAccessParameters(String url, String port, String region);
}
