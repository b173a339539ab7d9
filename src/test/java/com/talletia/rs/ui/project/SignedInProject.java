package com.talletia.rs.ui.project;

import android.content.Context;
import android.provider.Settings;

import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.service.download.DownloadTask;
import com.talletia.rs.util.SharedPrefsUtil;

import org.robolectric.RuntimeEnvironment;

/**
 * Test setup of the projects part's jobs: alice signs in to the backend stand-in from a device
 * with an id (the stored password is encrypted with it) and the server address the sign-in screen
 * stores, works in the North Ring project, and the app's own downloads fill the database.
 */
public final class SignedInProject {

    public static final String NORTH = "5a0f3c2e-1001-4000-8000-000000000001";

    private SignedInProject() {
    }

    public static void signIn(BackendRule backend) {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        SharedPrefsUtil.putString(app, Constants.CURRENT_SERVER_URL_SP, backend.server.getUrl());
        backend.signIn("alice", "alice123");
        DaoProvider.getAppSettingRepo().setProjId(NORTH);
    }

    /** Runs one of the app's downloads in full and waits until the condition holds. */
    public static void download(DownloadTask task, BackendRule.Condition done) {
        DownloadRequest request = BackendRule.fullDownload();
        task.execute(request);
        BackendRule.await(done);
    }
}
