package com.talletia.rs.netcheck;

import android.app.Application;
import android.os.Looper;

import com.talletia.rs.service.ServiceJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.android.common.http.IPPort;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import standin.sso.SsoStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Splash's network check: the outer sign-in server is probed first, the inner one only when that fails. */
@RunWith(RobolectricTestRunner.class)
public class NetCheckServiceTest {

    private SsoStandInServer server;

    /** What Splash's timeout settings are told, in order. */
    private final List<String> told = new ArrayList<String>();

    private final NetTimeoutConfig splash = new NetTimeoutConfig() {
        @Override
        public void applyTimeouts(boolean inner, boolean connected) {
            super.applyTimeouts(inner, connected);
            told.add("outer " + connected);
        }

        @Override
        public void applyInnerTimeouts(boolean inner, boolean connected) {
            super.applyInnerTimeouts(inner, connected);
            told.add("inner " + connected);
        }
    };

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private Application signInServerAt(SsoStandInServer running) throws Exception {
        Application app = ServiceJobs.start();
        server = running;
        String port = String.valueOf(server.getPort());
        SSOAuthConfig.configIpUrl(false, new IPPort(server.getHost(), server.getHost(), port, port), null, null);
        return app;
    }

    private void awaitTold() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (told.isEmpty()) {
            if (System.currentTimeMillis() > end) {
                fail("the network check told nothing within 15 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void answeringOuterServerMeansTheOuterNet() throws Exception {
        Application app = signInServerAt(new SsoStandInServer().start());
        NetCheckService.checkNet(app, splash);
        awaitTold();
        assertEquals("[outer true]", told.toString());
    }

    @Test
    public void noAnswerFallsBackToTheInnerProbe() throws Exception {
        Application app = signInServerAt(new SsoStandInServer().start());
        server.stop();
        server = null;
        NetCheckService.checkNet(app, splash);
        awaitTold();
        assertEquals("[inner false]", told.toString());
    }
}
