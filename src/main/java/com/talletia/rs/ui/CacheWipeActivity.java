/*
 * Lets the user wipe either the current user's cached data or all caches, after a confirmation
 * dialog. The two row checkboxes act as a pair: tapping a row checks it and unchecks the other,
 * and "current" starts checked. Confirming in the dialog calls cacheWipeDate, which reads the
 * checkboxes, clears data through DataCleaner, shows a prompt and finishes the activity.
 */
package com.talletia.rs.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.DataCleaner;
import com.talletia.rs.util.UiHelper;

public class CacheWipeActivity extends  BaseActivity implements View.OnClickListener {

    private CheckBox cb_cache_wipe_current;
    private CheckBox cb_cache_wipe_all;

    @Override
    public int getContentView() {
        return R.layout.activity_cache_wipe;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setTitle(R.string.cache_wipe);
        cb_cache_wipe_current = (CheckBox) findViewById(R.id.cb_cache_wipe_current);
        cb_cache_wipe_all = (CheckBox) findViewById(R.id.cb_cache_wipe_all);
        cb_cache_wipe_current.setChecked(true);
        cb_cache_wipe_all.setChecked(false);

        findViewById(R.id.rl_cache_wipe_current).setOnClickListener(this);
        findViewById(R.id.rl_cache_wipe_all).setOnClickListener(this);
        findViewById(R.id.img_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UiHelper.showOkDialog(CacheWipeActivity.this,
                        R.string.clear_cache_prompt, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                cacheWipeDate();
                            }
                        });
            }
        });
    }
    /**
     * "Current" is checked first, so if both boxes were ever checked, only the current user's data
     * would be cleared. With neither checked, nothing is cleared and the activity stays open with
     * a hint.
     */
    private void cacheWipeDate() {

        if (cb_cache_wipe_current.isChecked()) {
            DaoProvider.getAppSettingRepo().getCurrentUserId();
            // The user's data is identified by the server URL from the domain repository together
            // with the current user id.
            DataCleaner.clearUserData(DaoProvider.getDomainRepo().getServerUrl(), DaoProvider.getAppSettingRepo().getCurrentUserId());
            prompt(R.string.clean_up);
            this.finish();
        } else if (cb_cache_wipe_all.isChecked()) {
            DataCleaner.clearAllCaches();
            prompt(R.string.clean_up);
            this.finish();
        }else {
            prompt(R.string.select_itme_to_clear);
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_cache_wipe_current:
                // Tapping a row that is already checked changes nothing, so a row tap can never
                // leave both boxes unchecked.
                if (!cb_cache_wipe_current.isChecked()) {
                    cb_cache_wipe_current.setChecked(true);
                    cb_cache_wipe_all.setChecked(false);
                }
                break;
            case R.id.rl_cache_wipe_all:
                if (!cb_cache_wipe_all.isChecked()) {
                    cb_cache_wipe_all.setChecked(true);
                    cb_cache_wipe_current.setChecked(false);
                }
                break;
        }
    }
}
