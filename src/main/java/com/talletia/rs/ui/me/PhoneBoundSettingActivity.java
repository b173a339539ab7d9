/*
 * Shows whether the device's current subscriber ID matches the one saved under "IMSI" and lets the
 * user bind it again. initData reads both values and chooses status index 0 (saved and matching),
 * 1 (saved but different or blank) or 2 (nothing saved), which also sets the label and button
 * texts. In work mode the button sends the current ID through an ImsiUpdate task. That task's
 * parseResponse stores the ID in preferences and the settings repository, and onSuccess returns
 * index 0 to the caller as the activity result before finishing.
 */
package com.talletia.rs.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.task.request.ImsiUpdate;
import com.talletia.rs.ui.MainActivity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.DeviceUtil2;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StringUtils;

public class PhoneBoundSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_phoneBound_state;
    /**
     * Status labels from R.array.phone_bound_status, indexed by phone_bound_status_index; the
     * array needs at least three entries for indexes 0 to 2.
     */
    private String[] phone_bound_status ;
    private Button bt_me_phone_bound;
    private CheckBox phoneBoundCheckBox;
    private String phoneIMSI;

    /**
     * One of 0, 1 or 2 as chosen in initData; sent back to the caller only after a successful
     * binding.
     */
    private int phone_bound_status_index = 0 ;
    private TextView checkTextView;

    @Override
    public int getContentView() {
        return R.layout.activity_phone_bound_setting;
    }

    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.bind_sim));
        setLogo(R.drawable.ic_me_normal);
        tv_phoneBound_state = (TextView) findViewById(R.id.tv_phoneBound_state);
        phoneBoundCheckBox = (CheckBox) findViewById(R.id.cb_phone_bound);
        checkTextView= (TextView) findViewById(R.id.tv_phone_bound_checkstate);
        findViewById(R.id.rl_phoneBound_check).setOnClickListener(this);
        bt_me_phone_bound = ((Button) this.findViewById(R.id.img_add));

        bt_me_phone_bound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In offline mode no request is made; the user only sees a prompt.
                if (workModel) {
                    UpdateIMSI(phoneIMSI);
                } else {
                    prompt(R.string.phone_bind_no_work);
                }
            }
        });
    }

    private void UpdateIMSI(final String imsi) {
        // Callback order: onBefore shows the progress dialog, parseResponse stores the ID, then
        // onSuccess or onError closes the dialog and prompts.
        final ImsiUpdate imsiUpdateTask = new ImsiUpdate(ctx ,imsi ,new ResultListener () {

            @Override
            public void onSuccess(Object result) {
                onBound((String) result);
            }

            @Override
            public Object parseResponse(String body) {
                // Storage happens while parsing, before onSuccess, whatever the body says; the
                // body is passed on unchanged as the result.
                bindImsi(body);
                return body;
            }

            // Saves the ID that was sent, not anything read from the response.
            public String bindImsi(final String resp) {
                SharedPrefsUtil.putString(ctx, "IMSI", imsi);//最后绑定成功保存imsi
                DaoProvider.getAppSettingRepo().setPhoneImsi(imsi);
                return resp;
            }

            public void onBound(String result) {
                tv_phoneBound_state.setText(phone_bound_status[0]);
                closeProgressDialog();
                prompt(R.string.phone_bind_success);
                // The result intent carries statusIndex so the caller can update its own status
                // display.
                Intent intent = new Intent(PhoneBoundSettingActivity.this,MeSettingActivity.class);
                // Binding succeeded, so the status is now the bound index 0.
                phone_bound_status_index = 0;
                intent.putExtra("statusIndex",phone_bound_status_index);
                PhoneBoundSettingActivity.this.setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onError(Exception e) {
                closeProgressDialog();
                prompt(R.string.phone_bind_fail);

            }

            @Override
            public void onBefore() {
                super.onBefore();
                showProgressDialog(getString(R.string.on_loading));
            }
        });
        imsiUpdateTask.execute3();
    }

    @Override
    public void initData() {
        // May be blank, for example with no SIM; a blank value never counts as matching the saved
        // ID.
        phoneIMSI = DeviceUtil2.getSubscriberId(ctx);
        phone_bound_status = this.getResources().getStringArray(R.array.phone_bound_status);
        String savedIMSI = SharedPrefsUtil.getString3(ctx, "IMSI"); //保存的标准imsi
        if(!StringUtils.isBlank(savedIMSI)) {
            // A saved ID with a blank or different current ID falls to index 1.
            if(!StringUtils.isBlank(phoneIMSI) && phoneIMSI.equals(savedIMSI)) {
                tv_phoneBound_state.setText(phone_bound_status[0]);
                checkTextView.setText(this.getResources().getString(R.string.bind_sim_again));
                phone_bound_status_index = 0;
            } else {
                tv_phoneBound_state.setText(phone_bound_status[1]);
                checkTextView.setText(this.getResources().getString(R.string.bind_sim_again));
                phone_bound_status_index = 1;
            }
            bt_me_phone_bound.setText(this.getResources().getString(R.string.bind_sim_again));
        } else {
            tv_phoneBound_state.setText(phone_bound_status[2]);
            checkTextView.setText(this.getResources().getString(R.string.bind_sim));
            phone_bound_status_index = 2;
            bt_me_phone_bound.setText(this.getResources().getString(R.string.bind_sim));
        }
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        Intent upIntent = new Intent(ctx, MainActivity.class);
        // Up navigation goes to MainActivity opened on tab index 3.
        upIntent.putExtra("TAB_ITEM_INDEX", 3);
        return upIntent;
    }

    @Override
    public void onClick(View v) {
        // Tapping the row only sets the box checked; it never unchecks it and does not start
        // binding.
        switch (v.getId()) {
            case R.id.rl_phoneBound_check:
                phoneBoundCheckBox.setChecked(true);
                break;
        }
    }
}
