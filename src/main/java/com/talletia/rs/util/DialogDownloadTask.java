/*
 * Shows a horizontal progress dialog while the inherited background download runs, and moves its
 * bar with each reported percentage. When the download ends it dismisses the dialog and either
 * shows a failure toast or passes the saved file to VersionUtil.installApk. The base class calls
 * onStart before the download begins, and onStart creates the dialog, so every later callback
 * relies on the dialog already existing.
 */
package com.talletia.rs.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.talletia.rs.R;

import java.io.File;

public class DialogDownloadTask extends DownloadTask {
    private Context context;
    private ProgressDialog progressDialog;

    public DialogDownloadTask(Context context, String url, File file) {
        super(url, file);
        this.context = context;
    }

    /**
     * A new dialog is built on every start. It ignores the back key and outside touches, so only
     * onError or onSuccess take it down.
     */
    private void setupDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.dataasylistadapter_in_the_download);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onStart() {
        setupDialog();
        if(!progressDialog.isShowing())
            progressDialog.show();
    }

    @Override
    public void onTotalLength(int length) {

    }

    @Override
    public void onError(Exception e) {
        if(progressDialog.isShowing()&&context!=null){
            progressDialog.dismiss();
        }
        if (context != null)
            ToastUtil.showToast(context, R.string.download_new_version_failed);
    }

    @Override
    public void onSuccess(String apkPath) {
        if (progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        // The preference is cleared to an empty string only when installApk returns true.
        if (VersionUtil.installApk(context, apkPath)) {
            SettingsPreferences settingsPreferences = new SettingsPreferences(context);
            settingsPreferences.tinkerVersionPref.set("");
        }
    }

    @Override
    public void onProgress(int progress) {
        if(progressDialog.isShowing()){
            progressDialog.setProgress(progress);
        }
    }
}
