package cn.com.talletia.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import cn.com.talletia.android.common.http.IPPort;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;

import com.talletia.rs.R;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowEnvironment;

import standin.sso.SsoStandInServer;

/** Shared set-up of the SDK's tests: the sign-in stand-in, its settings, the MOA app, and waiting for async work. */
public final class SdkTestSupport {

    public static final String APP_ID = "rs_app";

    private SdkTestSupport() {
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Starts the sign-in stand-in and points the SDK's settings at it: the SSO config file, then
     * the server address setting and the MOA's current-domain setting. External storage is
     * mounted, where the MOA keeps the sign-in data.
     */
    public static SsoStandInServer startSignIn(Context context) throws Exception {
        SsoStandInServer server = new SsoStandInServer().start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SSOAuthConfig.config(context, null, R.xml.map_sso_config);
        String port = String.valueOf(server.getPort());
        SSOAuthConfig.configIpUrl(false, new IPPort(server.getHost(), server.getHost(), port, port), null, null);
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        sp.addOrModify("currentDomainSPSI", "currentDomainSI", server.getHost());
        sp.addOrModify("currentDomainSPSI", "currentDomainPort", port);
        return server;
    }

    /** The MOA app, which the sign-in check needs on the device. */
    public static void installMoa(Context context) {
        PackageInfo info = new PackageInfo();
        info.packageName = SSOAuthConfig.DEFAULT_MOA_PACKAGE_NAME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}
