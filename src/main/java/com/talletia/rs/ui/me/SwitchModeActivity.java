/*
 * Lets the user choose online or offline work mode with two check boxes kept mutually exclusive. A
 * row tap updates the boxes and the static BaseFragment.workModel flag, then onRightClick applies
 * the choice. Offline calls setIsOnLine(false) and closes. Online first needs a network
 * connection: with one, it calls setIsOnLine(true) and starts the download, upload and
 * document-monitor services; without one, it shows an alert that closes the screen when confirmed.
 */
package com.talletia.rs.ui.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.NetworkUtils;

public class SwitchModeActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox cb_switch_mode_online;
    private CheckBox cb_switch_mode_offline;

    @Override
    public int getContentView() {
        return R.layout.activity_switch_mode;
    }

    @Override
    public void initView() {
        cb_switch_mode_online = (CheckBox) findViewById(R.id.cb_switch_mode_online);
        cb_switch_mode_offline = (CheckBox) findViewById(R.id.cb_switch_mode_offline);
        // Boxes start from the inherited workModel flag, so exactly one of them is checked.
        cb_switch_mode_online.setChecked(workModel);
        cb_switch_mode_offline.setChecked(!workModel);

        findViewById(R.id.rl_switch_mode_online).setOnClickListener(this);
        findViewById(R.id.rl_switch_mode_offline).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initToolBarDatas() {
        this.setTitle(getResources().getString(R.string.select_mode));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_switch_mode_online:

                if (!cb_switch_mode_online.isChecked()) {
                    cb_switch_mode_online.setChecked(true);
                    cb_switch_mode_offline.setChecked(false);
                }
                // The flag is set before the connectivity check, so it stays true even when there
                // is no network and the alert is shown.
                BaseFragment.workModel = true;

                onRightClick();

                break;
            case R.id.rl_switch_mode_offline:
                if (!cb_switch_mode_offline.isChecked()) {
                    cb_switch_mode_offline.setChecked(true);
                    cb_switch_mode_online.setChecked(false);
                }
                // Offline needs no connectivity check, so the flag and the boxes always agree on
                // this path.
                BaseFragment.workModel = false;

                onRightClick();
                finish();

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void onRightClick() {//切换在线后启动同步
        // Decides from the check boxes, not from workModel, so the boxes must be updated before
        // this is called.
        if (cb_switch_mode_offline.isChecked()) {
            setIsOnLine(false);
            finish();
        } else if (cb_switch_mode_online.isChecked()) {
            if (NetworkUtils.isNetworkConnected(this)) {
                setIsOnLine(true);

                // The three services are started only when online and connected, in this order:
                // download, upload, document monitoring.
                startService(IntentFactory.downloadIntent(ctx));
                startService(IntentFactory.uploadIntent(ctx));
                startService(IntentFactory.monitorDocumentIntent(ctx));
                finish();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.alert_title)
                        .setMessage(R.string.network_is_not_available)
                        .setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create().show();
            }
        }
    }

}
