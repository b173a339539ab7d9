package cn.com.talletia.android.securityauth.manager;

import static cn.com.talletia.android.SdkTestSupport.APP_ID;
import static cn.com.talletia.android.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.com.talletia.android.SdkTestSupport;
import cn.com.talletia.android.logmanager.LogManagerUtil;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthLoginCallBack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.sso.MoaStandIn;
import standin.sso.SsoStandInServer;

/** The sign-in log that the SDK keeps is zipped and uploaded, for the signed-in user, to the log server its setting names; the upload leaves no thread behind. */
@RunWith(RobolectricTestRunner.class)
public class SSOLogUploadTest {

    private Context context;
    private SsoStandInServer server;
    private String shippedUploadUrl;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = SdkTestSupport.startSignIn(context);
        SdkTestSupport.installMoa(context);
        shippedUploadUrl = LogManagerUtil.uploadUrl;
        LogManagerUtil.uploadUrl = "http://" + server.getHost() + ":" + server.getPort() + "/emm/uploadlog/upload.usm";
    }

    @After
    public void tearDown() {
        LogManagerUtil.uploadUrl = shippedUploadUrl;
        server.stop();
    }

    @Test
    public void signInLogIsZippedAndUploadedForTheSignedInUser() throws Exception {
        final boolean[] signedIn = new boolean[1];
        MoaStandIn.signIn(context, APP_ID, "10010001", "field2026", new SSOAuthLoginCallBack() {
            public void onLoginSuccess() { signedIn[0] = true; }
            public void onLoginFail(String code, String msg) { }
            public void onHttpError(String code, String msg) { }
            public void onMOANotInstalled() { }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return signedIn[0];
            }
        });

        SSOAuthCheckManager manager = new SSOAuthCheckManager(context, APP_ID, null);
        manager.writeSSOLog(context, false, "SSOAuthCheckManager", "token check refused: 1001");
        manager.upLoadSSOLog();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !server.getUploads().isEmpty();
            }
        });

        SsoStandInServer.Upload upload = server.getUploads().get(0);
        assertEquals("10010001", upload.fields.get("UNO"));
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(upload.content));
        String log = null;
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            if (entry.getName().endsWith("sso_auth_log.txt")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int n; (n = zip.read(buffer)) > 0; ) out.write(buffer, 0, n);
                log = new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        }
        assertTrue(log, log != null && log.contains("SSOAuthCheckManager: token check refused: 1001"));
        // the upload's own thread ends once it has handed the file on
        await(new Callable<Boolean>() {
            public Boolean call() {
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                    for (StackTraceElement frame : stack) {
                        if (frame.getClassName().startsWith(LogManagerUtil.class.getName())) return false;
                    }
                }
                return true;
            }
        });
    }
}
