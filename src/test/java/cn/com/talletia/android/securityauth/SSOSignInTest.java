package cn.com.talletia.android.securityauth;

import static cn.com.talletia.android.SdkTestSupport.APP_ID;
import static cn.com.talletia.android.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import cn.com.talletia.android.SdkTestSupport;
import cn.com.talletia.android.common.http.MDMIPPort;
import cn.com.talletia.android.securityauth.appservice.AlarmCheckTokenService;
import cn.com.talletia.android.securityauth.config.MDMIPPortConfig;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.interfaces.MDMAuthCheckCallBack;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthCheckCallBack;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthLoginCallBack;
import cn.com.talletia.android.securityauth.manager.SSOAuthCheckManager;
import cn.com.talletia.android.securityauth.manager.SSOAuthDataFileManager;
import cn.com.talletia.android.securityauth.manager.MDMAuthCheckManager;
import cn.com.talletia.android.securityauth.manager.SSOAuthLoginManager;
import cn.com.talletia.android.securityauth.model.SSOAppToAppData;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.sso.MoaStandIn;
import standin.sso.SsoStandInServer;

/** Sign-in through the MOA app and the sign-in service, then the app's start check, as Splash runs it. */
@RunWith(RobolectricTestRunner.class)
public class SSOSignInTest {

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
    }

    private Callable<Boolean> eventCount(final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.size() >= n;
            }
        };
    }

    /** The MOA app's part: it signs the user in through the SDK, which stores the token. */
    private void moaSignsIn(String user, String password) throws Exception {
        MoaStandIn.signIn(context, APP_ID, user, password, new SSOAuthLoginCallBack() {
            public void onLoginSuccess() { events.add("login ok"); }
            public void onLoginFail(String code, String msg) { events.add("login fail " + code); }
            public void onHttpError(String code, String msg) { events.add("login http " + code); }
            public void onMOANotInstalled() { events.add("login no moa"); }
        });
        await(eventCount(1));
    }

    private void appChecks() throws Exception {
        SSOAuthLoginManager.IS_TEST_ENVIRONMENT = false;
        new SSOAuthCheckManager(context, APP_ID, new SSOAuthCheckCallBack() {
            public void onAppClosePre() { events.add("close"); }
            public void onAuthFailureTrans() { events.add("refused"); }
            public void onAuthSuccess() { events.add("auth ok"); }
            public void onFailure(String err) { events.add("failure"); }
            public void onMOANotInstalled() { events.add("no moa"); }
            public void onHttpError(String code, String msg) { events.add("http " + code); }
        }, false).check();
    }

    @Test
    public void signedInUserPassesTheStartCheckWithTheServersToken() throws Exception {
        moaSignsIn("10010001", "field2026");
        assertEquals("login ok", events.get(0));
        assertEquals("10010001", new SSOAuthCheckManager(context, APP_ID, null).getUserInfo().getUID());

        appChecks();
        await(eventCount(2));
        assertEquals("auth ok", events.get(1));
        assertTrue(server.getCommands().contains("CheckSSOToken"));
    }

    @Test
    public void passedCheckStartsTheTokenCheckServiceWhichRenewsAnExpiredToken() throws Exception {
        moaSignsIn("10010001", "field2026");
        appChecks();
        await(eventCount(2));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AlarmCheckTokenService.class.getName(), started.getComponent().getClassName());

        final SSOAuthDataFileManager files = new SSOAuthDataFileManager(context);
        SSOAuthResultData data = files.readAuthDataFromFile();
        final String oldToken = data.getToken();
        data.setTimestamp("20200101 00:00:00");
        files.saveAuthDataToFile(data);
        ServiceController<AlarmCheckTokenService> service = Robolectric.buildService(AlarmCheckTokenService.class, started);
        service.create().startCommand(0, 1);
        try {
            // Its first check comes 5 seconds after the start.
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !oldToken.equals(files.readAuthDataFromFile().getToken());
                }
            });
        } finally {
            service.destroy();
        }
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingIsStored() throws Exception {
        moaSignsIn("10010001", "wrong");
        assertEquals("login fail 1", events.get(0));
        assertEquals(null, new SSOAuthDataFileManager(context).readAuthDataFromFile());
    }

    @Test
    public void expiredTokenIsRenewedWithTheStoredEncryptedPassword() throws Exception {
        moaSignsIn("10010001", "field2026");
        SSOAuthDataFileManager files = new SSOAuthDataFileManager(context);
        SSOAuthResultData data = files.readAuthDataFromFile();
        String oldToken = data.getToken();
        data.setTimestamp("20200101 00:00:00");
        files.saveAuthDataToFile(data);

        appChecks();
        await(eventCount(2));
        assertEquals("auth ok", events.get(1));
        assertFalse(oldToken.equals(files.readAuthDataFromFile().getToken()));
        assertFalse(server.getCommands().contains("CheckSSOToken"));
    }

    @Test
    public void tokenTheServerNoLongerKnowsIsReportedThenRenewed() throws Exception {
        moaSignsIn("10010001", "field2026");
        server.revokeTokens("10010001");

        appChecks();
        await(eventCount(3));
        assertEquals("refused", events.get(1));
        assertEquals("auth ok", events.get(2));
    }

    @Test
    public void unreachableServerIsReportedAsHttpErrorAndFailure() throws Exception {
        moaSignsIn("10010001", "field2026");
        server.stop();

        appChecks();
        await(eventCount(3));
        assertTrue(events.get(1).startsWith("http "));
        assertEquals("failure", events.get(2));
    }

    @Test
    public void signedInDeviceIsEnabledByTheMdmCheck() throws Exception {
        moaSignsIn("10010001", "field2026");
        MDMIPPortConfig.initMdmIPConfig(new MDMIPPort(server.getHost(), String.valueOf(server.getPort()), "false"));
        new MDMAuthCheckManager(context, APP_ID, new MDMAuthCheckCallBack() {
            public void onMDMCheckSuccess(boolean isEnabled, String state) { events.add("mdm " + isEnabled + " " + state); }
            public void onMdmCheckFail(String code, String msg) { events.add("mdm fail " + code); }
            public void onHttpError(String code, String msg) { events.add("mdm http " + code); }
            public void onMOANotInstalled() { events.add("mdm no moa"); }
        }, false).loginMdm("10010001", "field2026");
        await(eventCount(2));
        assertEquals("mdm true 1", events.get(1));
    }

    @Test
    public void firstSignInOnANewDeviceIsStoredWhenItIsReported() throws Exception {
        server.setRequireDeviceRegistration(true);
        final SSOAuthDataFileManager files = new SSOAuthDataFileManager(context);
        MoaStandIn.signIn(context, APP_ID, "10010001", "field2026", new SSOAuthLoginCallBack() {
            public void onLoginSuccess() { events.add("login ok, stored " + (files.readAuthDataFromFile() != null)); }
            public void onLoginFail(String code, String msg) { events.add("login fail " + code); }
            public void onHttpError(String code, String msg) { events.add("login http " + code); }
            public void onMOANotInstalled() { events.add("login no moa"); }
        });
        await(eventCount(1));
        assertEquals("login ok, stored true", events.get(0));
    }

    @Test
    public void expiredTokenWithoutTheMoaAppGivesNoToken() throws Exception {
        moaSignsIn("10010001", "field2026");
        SSOAuthDataFileManager files = new SSOAuthDataFileManager(context);
        SSOAuthResultData data = files.readAuthDataFromFile();
        data.setTimestamp("20200101 00:00:00");
        files.saveAuthDataToFile(data);
        shadowOf(context.getPackageManager()).removePackage(SSOAuthConfig.DEFAULT_MOA_PACKAGE_NAME);

        assertNull(new SSOAuthCheckManager(context, APP_ID, null).getToken());
    }

    /** Asked for a token with no one signed in, as RsApplicationLike.getToken asks, the SDK sends the MOA app a sign-in request for this app's id. */
    @Test
    public void tokenWithoutASignInAsksTheMoaAppToSignInThisApp() throws Exception {
        assertNull(new SSOAuthCheckManager(context, APP_ID, null).getToken());
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
            }
        });
        SSOAppToAppData request = started[0].getParcelableExtra("appToAppData");
        assertEquals(SSOAuthConfig.DEFAULT_MOA_PACKAGE_NAME, started[0].getComponent().getPackageName());
        assertEquals(APP_ID, request.getAppId());
    }

    @Test
    public void withoutTheMoaAppTheCheckSaysSoAndClosesTheApp() throws Exception {
        shadowOf(context.getPackageManager()).removePackage(SSOAuthConfig.DEFAULT_MOA_PACKAGE_NAME);
        appChecks();
        await(eventCount(2));
        assertEquals("no moa", events.get(0));
        assertEquals("close", events.get(1));
    }
}
