package com.talletia.rs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TabHost;


import com.talletia.rs.callback.ProjectScanCheckService;
import com.talletia.rs.callback.ProjectWhiteListCheckService;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.ui.MainActivity;
import com.talletia.rs.ui.SingIn;
import com.talletia.rs.ui.Splash;
import com.talletia.rs.ui.UserTipsActivity;
import com.talletia.rs.ui.site.PoListActivity;

import cn.com.talletia.android.logmanager.LogManagerUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowApplication;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.internal.tls.OkHostnameVerifier;

import standin.backend.BackendStandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as a user goes through it, for the start command and the tests: Splash with the
 * permissions granted, the stand-in's CA trusted and the fixed-host settings at the stand-in, then SingIn
 * with the backend stand-in's address, a user and a password typed.
 */
public final class StartFlow {

    /** The backend stand-in of the running test class, which the start points the fixed-host settings at. */
    private static BackendStandInServer running;

    private StartFlow() {
    }

    /** The backend stand-in over HTTPS (the sign-in screen's scheme) on a free port, for one test class. */
    public static final class Backend extends ExternalResource {
        public BackendStandInServer server;

        @Override
        protected void before() throws Exception {
            server = BackendStandInServer.startHttps(0);
            running = server;
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /**
     * Lets TabHost run its own code (tab indicators in the TabWidget, content in the tab content
     * frame) in place of Robolectric's ShadowTabHost, which adds the indicators to the TabHost itself.
     * For tests that draw the tab bar: @Config(shadows = {StartFlow.PlatformTabHost.class,
     * StartFlow.PlatformTabSpec.class}).
     */
    @Implements(TabHost.class)
    public static class PlatformTabHost extends ShadowViewGroup {
    }

    /** TabHost.TabSpec's own code, which the platform TabHost needs. */
    @Implements(TabHost.TabSpec.class)
    public static class PlatformTabSpec {
    }

    /** Launches the launcher activity and returns the SingIn it opens. */
    public static SingIn toSignIn() throws InterruptedException {
        launch();
        Intent intent = nextStarted(15000);
        assertEquals(SingIn.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SingIn.class, intent).setup().get();
    }

    /** Launches the launcher activity Splash on a device set up as a user's, and returns it. */
    public static Splash launch() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        // The platform's standard host name check, which Android's HttpsURLConnection hands out
        // (OkHostnameVerifier) and the JVM under Robolectric lacks.
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        // The device trusts the stand-in's test CA, as one with it installed does for HttpsURLConnection.
        HttpsURLConnection.setDefaultSSLSocketFactory(trustingTheStandIn());
        // The addresses that the code writes as fixed hosts (the README's settings), at the stand-in.
        String here = standIn();
        Constants.FIRST_LOGIN_URL = here;
        Constants.PO_FROM_PGW = here + "/crm-epmsscopemanagement-deliveryconfig/workload/";
        Constants.PMIC_FEEDBACK_API = here + "/MITSPServiceMgr/faultservice/receipt/services.jssm";
        Constants.PMIC_DOWNFILE_API = here + "/MITSPFileMgr/mitsp/download/services.jssm";
        PoListActivity.PO_SERVICE_URL = here;
        ProjectScanCheckService.SCAN_CHECK_URL = here;
        ProjectWhiteListCheckService.WHITE_LIST_CHECK_URL = here;
        LogManagerUtil.uploadUrl = here + "/emm/uploadlog/upload.usm";
        pointDeliveryService();
        // The device's own settings: automatic date and time on, as sign-in asks.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        // Every device has an Android ID; the JVM's settings provider starts without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e7d2c9b3f4a60");
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    /** Types the server address, user and password into SingIn and taps sign-in. */
    public static void typeAndSignIn(SingIn signIn, BackendStandInServer server, String user, String password) {
        type(signIn, R.id.address, server.getUrl().replaceFirst("^https?://[^:/]+", "localhost"));
        type(signIn, R.id.user_account, user);
        type(signIn, R.id.user_password, password);
        signIn.findViewById(R.id.login).performClick();
    }

    /** The whole start: signs in as the given user and returns the MainActivity it reaches. */
    public static MainActivity signIn(BackendStandInServer server, String user, String password) throws InterruptedException {
        typeAndSignIn(toSignIn(), server, user, password);
        Intent intent = nextStarted(30000);
        if (UserTipsActivity.class.getName().equals(intent.getComponent().getClassName())) {
            UserTipsActivity tips = Robolectric.buildActivity(UserTipsActivity.class, intent).setup().get();
            tips.findViewById(R.id.btn_sure).performClick();
            intent = nextStarted(15000);
        }
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(1000);
        pointDeliveryService();
        return main;
    }

    /**
     * The delivery service's settings, which Constants.updateServerDomain sets to a fixed host at each
     * sign-in: signIn points them again at the user's, a test at a later one (the project's, which
     * MainActivity runs once the project download has chosen a project).
     */
    public static void pointDeliveryService() {
        Constants.PMIC_OUTPUT_SUBMIT_API = standIn() + "/PMTC/PMTCDelivery/DeliverySubmit";
        Constants.PMIC_OUTPUT_REFRESH_API = standIn() + "/PMTC/PMTCDelivery/";
    }

    /** The running stand-in's address by the host name its certificate and the sign-in screen use. */
    private static String standIn() {
        return running.getUrl().replace("127.0.0.1", "localhost");
    }

    /** Sockets that trust the stand-in's test CA (ca.cer beside its data). */
    private static SSLSocketFactory trustingTheStandIn() {
        try (InputStream in = new FileInputStream("stubs/standin/backend/ca.cer")) {
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            store.load(null);
            store.setCertificateEntry("stand-in", CertificateFactory.getInstance("X.509").generateCertificate(in));
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trust.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    /** Runs the main looper, letting the app's background requests answer, until an activity is started. */
    public static Intent nextStarted(long timeoutMillis) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            Intent intent = app.getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return intent;
            }
            idle(100);
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started within " + timeoutMillis + " ms");
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }
}
