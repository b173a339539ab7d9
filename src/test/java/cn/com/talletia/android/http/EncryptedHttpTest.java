package cn.com.talletia.android.http;

import static cn.com.talletia.android.SdkTestSupport.APP_ID;
import static cn.com.talletia.android.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.com.talletia.android.SdkTestSupport;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.http.SSOTokenHttpRequest;
import cn.com.talletia.android.securityauth.http.SSOTokenHttpResponse;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthLoginCallBack;
import cn.com.talletia.android.securityauth.manager.SSOAuthDataFileManager;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;
import cn.com.talletia.crypto.encdec.Encrypt;
import cn.com.talletia.crypto.encdec.impl.CryptoRabin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.sso.MoaStandIn;
import standin.sso.SsoStandInServer;

/** A request marked for encryption goes out Rabin-encrypted, and the encrypted answer is read back. */
@RunWith(RobolectricTestRunner.class)
public class EncryptedHttpTest {

    private static final int CONFIG_ID = 4711;

    private Context context;
    private SsoStandInServer server;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = SdkTestSupport.startSignIn(context);
        SdkTestSupport.installMoa(context);
    }

    @After
    public void tearDown() {
        server.stop();
        HttpCryptoManager.cryptoConfigIDMap.clear();
        HttpCryptoManager.cryptoConfigUrlMap.clear();
    }

    private Callable<Boolean> eventCount(final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return events.size() >= n;
            }
        };
    }

    @Test
    public void tokenCheckTravelsEncryptedBothWays() throws Exception {
        MoaStandIn.signIn(context, APP_ID, "10010002", "survey2026", new SSOAuthLoginCallBack() {
            public void onLoginSuccess() { events.add("login ok"); }
            public void onLoginFail(String code, String msg) { events.add("login fail"); }
            public void onHttpError(String code, String msg) { events.add("login http"); }
            public void onMOANotInstalled() { events.add("no moa"); }
        });
        await(eventCount(1));
        assertEquals("login ok", events.get(0));
        SSOAuthResultData auth = new SSOAuthDataFileManager(context).readAuthDataFromFile();

        // keys of the channel: the server's pair and the app's pair; the app's config names the
        // server's public key and its own private key, stored encrypted as the SDK reads it
        String[] serverKeys = new CryptoRabin().initKeys();
        String[] appKeys = new CryptoRabin().initKeys();
        server.setCryptoKeys(serverKeys[1], appKeys[0]);
        String config = "{\"http_crypto_algo\":\"rabin\",\"http_crypto_flag\":\"true\","
                + "\"http_crypto_server_pub_key\":\"" + serverKeys[0] + "\",\"http_crypto_app_pri_key\":\"" + appKeys[1]
                + "\",\"http_crypto_channel_hash\":\"c1\"}";
        HttpCryptoManager.cryptoConfigIDMap.put(String.valueOf(CONFIG_ID),
                Collections.singletonMap("/emm/token/service.jssm", Encrypt.Encrypt(config)));

        String ip = SSOAuthConfig.getAuthServerIPPort().getOuterIp();
        String port = SSOAuthConfig.getAuthServerIPPort().getOuterPort();
        SSOTokenHttpRequest request = new SSOTokenHttpRequest(false, ip, port);
        request.setUId(auth.getUserId());
        request.setToken(auth.getToken());
        request.setAppId(APP_ID);
        request.setCryptoFlag(true);
        request.setCryptoConfigFileId(CONFIG_ID);
        HttpManager.post(context, request, new BaseAsyncHttpResponseHandler<SSOTokenHttpResponse>(false) {
            @Override
            public void onSuccessTrans(SSOTokenHttpResponse response) {
                events.add("answer " + response.getRC());
            }

            @Override
            public void onFailureTrans(SSOTokenHttpResponse response) {
                events.add("unreadable or refused");
            }

            @Override
            public void onPopUpHttpErrorDialogPre(String title, String code, String msg) {
                events.add("http " + code);
            }
        });
        await(eventCount(2));

        assertEquals("answer 0", events.get(1));
        assertEquals(Collections.singletonList("CheckSSOToken"), server.getEncryptedCommands());
    }
}
