package com.talletia.rs.start;

import static cn.com.talletia.android.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import cn.com.talletia.android.SdkTestSupport;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthLoginCallBack;
import cn.com.talletia.android.securityauth.manager.SSOAuthDataFileManager;
import cn.com.talletia.android.securityauth.model.SSOAppToAppData;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;

import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.StartFlow;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.ui.MainActivity;
import com.talletia.rs.ui.SingIn;
import com.talletia.rs.ui.Splash;
import com.talletia.rs.ui.UserTipsActivity;

import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import standin.sso.MoaStandIn;
import standin.sso.SsoStandInServer;

/**
 * The sign-in check from the app's start: the launcher opens Splash with the MOA app installed and
 * the sign-in stand-in answering on a free port, and Splash's own check (after its net check, for a
 * user whose last online sign-in is over five days old) takes each way its callbacks lead.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = SplashSignInCheckTest.SsoConfigResource.class)
public class SplashSignInCheckTest {

    private static final String MOA_USER = "10010001";

    @ClassRule
    public static final StartFlow.Backend backend = new StartFlow.Backend();

    private Application app;
    private SsoStandInServer sso;

    /**
     * The app's map_sso_config resource, which Splash, RsApplicationLike and NetCheckService read the
     * sign-in servers' address from before each check, with the address entries naming the sign-in
     * stand-in of this run (its free port); the other entries are as the app ships them.
     */
    @Implements(Resources.class)
    public static class SsoConfigResource extends ShadowResources {
        static volatile SsoStandInServer server;

        @Implementation
        @Override
        protected XmlResourceParser loadXmlResourceParser(int id, String type) {
            XmlResourceParser shipped = super.loadXmlResourceParser(id, type);
            SsoStandInServer s = server;
            if (id != R.xml.map_sso_config || s == null) {
                return shipped;
            }
            String host = s.getHost();
            String port = String.valueOf(s.getPort());
            Map<String, String> entries = read(shipped);
            for (String net : new String[]{"outer", "inner"}) {
                entries.put("sso_api_server_ip_" + net, host);
                entries.put("sso_api_server_port_" + net, port);
                entries.put("sso_device_unreg_" + net + "_url", "http://" + host + ":" + port + "/emm/device/unreg");
            }
            StringBuilder xml = new StringBuilder("<map>");
            for (Map.Entry<String, String> e : entries.entrySet()) {
                xml.append("<entry key=\"").append(e.getKey()).append("\">").append(e.getValue()).append("</entry>");
            }
            return parserOf(xml.append("</map>").toString());
        }

        private static Map<String, String> read(XmlResourceParser parser) {
            Map<String, String> entries = new LinkedHashMap<String, String>();
            try {
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "entry".equals(parser.getName())) {
                        entries.put(parser.getAttributeValue(null, "key"), parser.nextText().trim());
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            } finally {
                parser.close();
            }
            return entries;
        }

        private static XmlResourceParser parserOf(String xml) {
            final XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(new StringReader(xml));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return (XmlResourceParser) Proxy.newProxyInstance(XmlResourceParser.class.getClassLoader(),
                    new Class<?>[]{XmlResourceParser.class}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if ("close".equals(method.getName())) {
                                return null;
                            }
                            try {
                                return XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(parser, args);
                            } catch (NoSuchMethodException e) {
                                return method.getDeclaringClass() == Object.class ? method.invoke(parser, args) : null;
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                        }
                    });
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        sso = SdkTestSupport.startSignIn(app);
        SsoConfigResource.server = sso;
        SdkTestSupport.installMoa(app);
        // A device with no sign-in of this app yet (the database may hold earlier tests' rows: one class loader).
        DaoProvider.getDomainRepo().deleteAll();
        // The first sign-in address setting, at the backend stand-in (the privacy check is asked there).
        Constants.FIRST_LOGIN_URL = backend.server.getUrl().replace("127.0.0.1", "localhost");
        // The backend's setting for the sign-in service that confirms MOA tokens.
        System.setProperty("backend.sso", "http://" + sso.getHost() + ":" + sso.getPort());
    }

    @After
    public void tearDown() {
        SsoConfigResource.server = null;
        sso.stop();
        System.clearProperty("backend.sso");
        Constants.FIRST_LOGIN_URL = Constants.FIRST_LOGIN_URLS[0];
    }

    /** The user signed in to the MOA app. */
    private void moaUserSignedIn() throws Exception {
        final boolean[] done = new boolean[1];
        MoaStandIn.signIn(app, RsApplicationLike.getAppId(), MOA_USER, "field2026", new SSOAuthLoginCallBack() {
            public void onLoginSuccess() { done[0] = true; }
            public void onLoginFail(String code, String msg) { }
            public void onHttpError(String code, String msg) { }
            public void onMOANotInstalled() { }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }

    /** The user signed in to the MOA app, and to this app more than five days ago (the domain row its sign-in leaves). */
    private void moaUserLastOnlineDaysAgo(int days) throws Exception {
        moaUserSignedIn();
        DomainEntity domain = new DomainEntity(MOA_USER);
        domain.setDomain(Constants.FIRST_LOGIN_URL);
        domain.setUserAccount(MOA_USER);
        domain.setCurrentStatus(1);
        domain.setLastOnlineLoginTime(System.currentTimeMillis() - days * 24L * 3600 * 1000);
        DaoProvider.getDomainRepo().saveDomain(domain);
    }

    private static void assertEntersTheApp(Intent next) {
        assertTrue(next.getComponent().getClassName(), Arrays.asList(MainActivity.class.getName(),
                UserTipsActivity.class.getName()).contains(next.getComponent().getClassName()));
    }

    @Test
    public void tokenTheServerConfirmsGoesOnIntoTheAppWithoutSignIn() throws Exception {
        moaUserLastOnlineDaysAgo(6);
        StartFlow.launch();
        assertEntersTheApp(StartFlow.nextStarted(20000));
        assertTrue(sso.getCommands().contains("CheckSSOToken"));
        assertEquals(MOA_USER, DaoProvider.getDomainRepo().findCurrent().getUserId());
    }

    /**
     * The user signed in to the MOA app, who has never used this app on the device, in a new app
     * process (no server address set yet, so the sign-in goes to FIRST_LOGIN_URL).
     */
    private void moaUserNewToTheApp() throws Exception {
        moaUserSignedIn();
        Constants.PMTC_LOGIN_API = null;
        Constants.APP_SECRECY_API = null;
    }

    @Test
    public void firstTimeUserSignsInWithTheMoaTokenAndEntersTheApp() throws Exception {
        moaUserNewToTheApp();
        StartFlow.launch();
        assertEntersTheApp(StartFlow.nextStarted(20000));
        DomainEntity domain = DaoProvider.getDomainRepo().findCurrent();
        // the backend's user of MOA user 10010001 (backend-data.json), whose token it had confirmed
        assertEquals("7c1e0a4e-0004-4000-8000-000000000004", domain.getUserId());
        assertEquals(MOA_USER, domain.getUserAccount());
        assertEquals(Constants.FIRST_LOGIN_URL, domain.getDomain());
    }

    /**
     * The backend asks a sign-in service that never issued the token, and refuses the sign-in; Splash
     * retries once for each of FIRST_LOGIN_URLS, then gives up. Those fixed hosts are not called: the
     * app's server addresses are set (as by a sign-in earlier in the process), and LoginRequest sends
     * each attempt there, to the stand-in, in preference to FIRST_LOGIN_URL.
     */
    @Test
    public void tokenTheSignInServiceDoesNotConfirmIsRefusedAndSplashGivesUp() throws Exception {
        moaUserNewToTheApp();
        SsoStandInServer other = new SsoStandInServer().start();
        System.setProperty("backend.sso", "http://" + other.getHost() + ":" + other.getPort());
        Constants.updateServerDomain(Constants.FIRST_LOGIN_URL);
        try {
            Splash splash = StartFlow.launch();
            long end = System.currentTimeMillis() + 30000;
            while (!splash.isFinishing()) {
                assertTrue("Splash still open", System.currentTimeMillis() < end);
                StartFlow.idle(100);
                Thread.sleep(20);
            }
            assertEquals(Arrays.asList("CheckSSOToken", "CheckSSOToken", "CheckSSOToken", "CheckSSOToken", "CheckSSOToken"),
                    other.getCommands());
        } finally {
            other.stop();
        }
        assertEquals(Constants.FIRST_LOGIN_URLS[Constants.FIRST_LOGIN_URLS.length - 1], Constants.FIRST_LOGIN_URL);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(DaoProvider.getDomainRepo().findCurrent());
    }

    @Test
    public void expiringTokenIsRenewedWithTheCryptoPasswordThenGoesOn() throws Exception {
        moaUserLastOnlineDaysAgo(6);
        SSOAuthDataFileManager files = new SSOAuthDataFileManager(app);
        SSOAuthResultData data = files.readAuthDataFromFile();
        String oldToken = data.getToken();
        data.setTimestamp("20200101 00:00:00");
        files.saveAuthDataToFile(data);

        StartFlow.launch();
        assertEntersTheApp(StartFlow.nextStarted(20000));
        assertFalse(oldToken.equals(files.readAuthDataFromFile().getToken()));
    }

    @Test
    public void userNotSignedInToMoaIsHandedToMoaAndSplashCloses() throws Exception {
        moaUserLastOnlineDaysAgo(6);
        new SSOAuthDataFileManager(app).deleteAuthDataFile();

        final Splash splash = StartFlow.launch();
        Intent next = StartFlow.nextStarted(20000);
        assertEquals(SSOAuthConfig.DEFAULT_MOA_PACKAGE_NAME, next.getComponent().getPackageName());
        assertEquals("login", ((SSOAppToAppData) next.getParcelableExtra("appToAppData")).getAction());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        assertEquals(app.getString(R.string.toast_hint_moa_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheMoaAppSplashFallsBackToSignInOnline() throws Exception {
        shadowOf(app.getPackageManager()).removePackage(SSOAuthConfig.DEFAULT_MOA_PACKAGE_NAME);

        StartFlow.launch();
        Intent next = StartFlow.nextStarted(20000);
        assertEquals(SingIn.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("ISNET", false));
    }
}
