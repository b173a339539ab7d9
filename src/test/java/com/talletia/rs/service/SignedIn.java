package com.talletia.rs.service;

import android.app.Application;
import android.provider.Settings;

import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.util.SharedPrefsUtil;

/** Alice signed in to the backend stand-in through the app's LoginProcess, as the sign-in screen does it. */
public final class SignedIn {

    public static final String NORTH = "5a0f3c2e-1001-4000-8000-000000000001";

    private SignedIn() {
    }

    /** Signs alice in as the sign-in screen does, in the North Ring project. */
    public static Application signIn(BackendRule backend) throws Exception {
        Application app = ServiceJobs.start();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        SharedPrefsUtil.putString(app, Constants.CURRENT_SERVER_URL_SP, backend.server.getUrl());
        backend.signIn("alice", "alice123");
        DaoProvider.getAppSettingRepo().setProjId(NORTH);
        return app;
    }
}
