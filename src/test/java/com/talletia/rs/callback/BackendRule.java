package com.talletia.rs.callback;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.talletia.rs.business.LoginProcess;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.util.CryptoUtil;
import com.talletia.rs.util.SessionUtil;
import com.talletia.rs.util.SharedPrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Dispatcher;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on a free loopback port and points the app at it the way the sign-in
 * screen does (LOGIN_CURRENT_SERVER_URL, SINGLE_SERVICE_URL and the server domain); stops it after the
 * test. Users of its data: alice/alice123, bob/bob123, carol/carol123 (disabled).
 */
public class BackendRule extends ExternalResource {

    public BackendStandInServer server;

    @Override
    protected void before() throws Exception {
        server = BackendStandInServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefsUtil.putString(app, Constants.LOGIN_SERVER_URL_SP, server.getUrl());
        Constants.SINGLE_SERVICE_URL = server.getUrl();
        Constants.updateServerDomain(server.getUrl());
        // the project checks' settings (the code writes them at a fixed host)
        ProjectScanCheckService.SCAN_CHECK_URL = server.getUrl();
        ProjectWhiteListCheckService.WHITE_LIST_CHECK_URL = server.getUrl();
    }

    @Override
    protected void after() {
        // A call still on its way is answered before the stand-in stops. Stopped under it, the call
        // fails, and its error reaches the main looper while the next test's app is being set up.
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        server.stop();
        Constants.SINGLE_SERVICE_URL = "";
    }

    /** Signs in through the app's LoginProcess with the account and password the sign-in screen stores. */
    public String signIn(String account, String password) {
        Context app = RuntimeEnvironment.getApplication();
        String before = DaoProvider.getSessionRepo().getSessionId();
        if (SessionUtil.getDeviceId(app).isEmpty()) {
            // a device has an id; the sign-in encrypts the stored password with it
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a7e41d03b68");
        }
        SharedPrefsUtil.putString(app, "USER_ACCOUNT", account);
        SharedPrefsUtil.putString(app, "USER_PASSWORD", CryptoUtil.encryptToHex(password, SessionUtil.getDeviceId(app)));
        new LoginProcess(app).startSingIn();
        return awaitNewSession(before);
    }

    /** Runs the main looper until the stored session differs from before; returns it. */
    public static String awaitNewSession(final String before) {
        await(new Condition() {
            @Override
            public boolean met() {
                String now = DaoProvider.getSessionRepo().getSessionId();
                return now != null && !now.isEmpty() && !now.equals(before);
            }
        });
        return DaoProvider.getSessionRepo().getSessionId();
    }

    /** A download request for all rows: a page of 100, changed since 1900. */
    public static DownloadRequest fullDownload() {
        DownloadRequest request = new DownloadRequest();
        request.setPageSize(100);
        request.setLastUpdateDate("1900-01-01 00:00:00");
        return request;
    }

    public interface Condition {
        boolean met();
    }

    /**
     * Replies come on okhttp's threads and are delivered on the main thread: idles the main looper
     * until the condition holds, failing after 10 s.
     */
    public static void await(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer from the backend stand-in within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
