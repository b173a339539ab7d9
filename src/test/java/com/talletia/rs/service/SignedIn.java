package com.talletia.rs.service;

import android.app.Application;
import android.provider.Settings;

import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.util.SharedPrefsUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Alice signed in to the backend stand-in through the app's LoginProcess, as the sign-in screen does it. */
public final class SignedIn {

    public static final String NORTH = "5a0f3c2e-1001-4000-8000-000000000001";

    private SignedIn() {
    }

    /** The stand-in holds the file as another device uploaded it. */
    public static void uploadedElsewhere(BackendRule backend, String documentId, int documentType, byte[] content) throws Exception {
        String session = DaoProvider.getSessionRepo().getSessionId();
        new OkHttpClient().newCall(new Request.Builder()
                .url(backend.server.getUrl() + "/Mobile/PMTCFileUpload.ashx?sid=" + session
                        + "&cmd=upload&docid=" + documentId + "&doctype=" + documentType + "&offset=0&md5=")
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), content))
                .build()).execute().close();
    }

    /** A .jpg document of the signed-in user in the North Ring project, kept in the folder (not yet saved). */
    public static DocumentInfoEntity document(String documentId, int documentType, String name, File dir, long size) {
        DocumentInfoEntity document = new DocumentInfoEntity();
        document.setDocumentId(documentId);
        document.setDocumentType(documentType);
        document.setName(name);
        document.setExtension(".jpg");
        document.setSize(size);
        document.setPath(dir.getAbsolutePath());
        document.setProjectedID(NORTH);
        document.setUserID(DaoProvider.getDomainRepo().getCurrentUserId());
        return document;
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
