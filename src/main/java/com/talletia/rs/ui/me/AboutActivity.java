/*
 * Shows the app's version on the about screen and offers an upgrade when one is flagged. The
 * version label comes from settings or from the installed package. The upgrade button is visible
 * only when the stored "hasNewVersion" flag is true. A click on it first checks the network, then
 * asks for confirmation, then starts DialogDownloadTask with the stored download URL and a file in
 * the public Downloads folder. Up navigation returns to MainActivity on tab 3.
 */
package com.talletia.rs.ui.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.ui.MainActivity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.DialogDownloadTask;
import com.talletia.rs.util.NetworkUtils;
import com.talletia.rs.util.SettingsPreferences;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.util.VersionUtil;

import java.io.File;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity implements OnClickListener{
    /**
     * Created in initView; holds the tinkerVersionPref read for the version label.
     */
    private SettingsPreferences settings;

    @Override
    public int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.settingsactivity_about));
        setLogo(R.drawable.ic_me_normal);

        settings = new SettingsPreferences(this);
        TextView tv_version = (TextView) findViewById(R.id.about_me_version);

		// An empty stored value makes the label fall back to the installed version name. Otherwise
		// the stored value follows the same prefix, e.g. prefix + "2.1" when the preference holds
		// "2.1".
		if (settings.tinkerVersionPref.getValue().equals("")) {
			tv_version
					.setText(getResources().getString(R.string.settingsactivity_the_version)
							+ VersionUtil.getVersionName(this));
		} else {
			tv_version.setText(getResources().getString(
					R.string.settingsactivity_the_version)
					+ settings.tinkerVersionPref.getValue());
		}

        Button btn_upgrade = (Button) findViewById(R.id.about_me_upgrade_btn);
        btn_upgrade.setOnClickListener(this);
        // Read once when the view is built; GONE rather than INVISIBLE, so the hidden button takes
        // no layout space.
        if (SharedPrefsUtil.getBoolean2(AboutActivity.this, "hasNewVersion")) {
            btn_upgrade.setVisibility(View.VISIBLE);
        } else {
            btn_upgrade.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public Intent getSupportParentActivityIntent() {
        // Up navigation goes to MainActivity with TAB_ITEM_INDEX 3, the same target
        // ChangeCameraActivity uses.
        Intent targetIntent = new Intent(ctx, MainActivity.class);
        targetIntent.putExtra("TAB_ITEM_INDEX", 3);
        return targetIntent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_me_upgrade_btn:
                // When offline, only a self-dismissing OK dialog appears and no download is
                // offered.
                if(!NetworkUtils.isNetworkConnected(AboutActivity.this)){
                    UiHelper.showOkDialog(AboutActivity.this, R.string.alert_title,
                            R.string.network_is_not_available, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, true);
                }else{
                    AlertDialog.Builder builder= new AlertDialog.Builder(this);
                    builder.setTitle(R.string.singin_version_update);
                    // Not cancelable, so back or an outside tap cannot close it; the user must
                    // choose one of the two buttons.
                    builder.setCancelable(false);
                    builder.setMessage(R.string.singin_download_the_new_version);
                    builder.setPositiveButton(R.string.singin_yes_download_version, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Creates the public Downloads directory if it is absent, so the
                            // target file's parent exists before the task writes to it.
                            File dirFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                            if (!dirFile.exists()) {
                                dirFile.mkdirs();
                            }
                            // A fixed file name, so every download writes to the same path in
                            // Downloads.
                            File file = new File(dirFile, "ZTESiteManager.apk");

                            // The URL is read from the "downloadUrl" preference at click time, not
                            // when the screen opened.
                            new DialogDownloadTask(AboutActivity.this, SharedPrefsUtil.getString3(AboutActivity.this, "downloadUrl"),file).execute();
                        }
                    });
                    builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }
}
