package cn.com.talletia.android.http;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/** Gives the web-service client a TLS context that keeps the platform's certificate and host checks. */
public final class SSLConection {

    private SSLConection() {
    }

    public static void allowAllSSL() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, new SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }
}
