/*
 * Changes the user's password. Tapping img_add validates the three fields in order and, only in
 * work mode, sends PasswordUpdate with the current user id. The server body is parsed as a
 * boolean. True signs the user out, false reports a wrong old password, and a request error
 * reports failure. The progress dialog opened before the request is closed on every reply path.
 */
package com.talletia.rs.ui;

import android.view.View;
import android.widget.EditText;

import com.talletia.rs.R;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.task.request.PasswordUpdate;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.SessionUtil;
import com.talletia.rs.util.StringUtil;

public class ModifyPasswordActivity extends BaseActivity {
    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etRePwd;

    private void ModifyPwd() {
        final String oldPwd = etOldPwd.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        String rePwd = etRePwd.getText().toString();

        // The checks run in order and only the first failing one is shown; for example, a blank
        // old password with mismatched new fields shows only the old-password message.
        if (StringUtil.isBlank(oldPwd)) {
            prompt(getString(R.string.modify_oldpwd_no));
        } else if (StringUtil.isBlank(newPwd)) {
            prompt(getString(R.string.modify_newpwd_no));
        } else if (StringUtil.isBlank(rePwd)) {
            prompt(getString(R.string.modify_renewpwd_no));
        } else if (!rePwd.equals(newPwd)) {
            prompt(getString(R.string.modify_repwd_msg));
        } else {
            // Outside work mode no request is sent, only a prompt.
            if (workModel) {
                changePwd(oldPwd, newPwd);
            } else {
                prompt(R.string.modify_in_workmodel);
            }
        }
    }

    private void changePwd(String oldPwd, String newPwd) {
        showProgressDialog(getString(R.string.on_loading));
        // The id is read when the request is built, so a user must be logged in.
        final String userId = DaoProvider.getInstance().getUserId();

        new PasswordUpdate(ctx, userId, oldPwd, newPwd, new ResultListener() {
            public Boolean parseBoolean(String body) {
                // Boolean.valueOf is true only for "true", ignoring case; any other body,
                // including null, yields false and is shown as a wrong old password.
                return Boolean.valueOf(body);
            }

            public void handleResult(Boolean ret) {
                closeProgressDialog();
                if (ret) {
                    prompt(R.string.modify_success);
                    // After a successful change the user is signed out so that they log in again.
                    SessionUtil.signOut(ctx, true);
                } else {
                    prompt(R.string.modify_oldpwd_wrong);
                }
            }

            @Override
            public void onError(Exception e) {
                closeProgressDialog();
                prompt(R.string.modify_fail);
            }

            @Override
            public void onSuccess(Object response) {
                // parseResponse always yields a Boolean here, so the cast holds and handleResult
                // unboxes it.
                handleResult((Boolean) response);
            }

            @Override
            public Object parseResponse(String body) {
                return parseBoolean(body);
            }
        }).execute();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        etOldPwd = (EditText) findViewById(R.id.modify_pwd_old);
        etNewPwd = (EditText) findViewById(R.id.modify_pwd_new);
        etRePwd = (EditText) findViewById(R.id.modify_pwd_renew);
        findViewById(R.id.img_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyPwd();
            }
        });
    }

    @Override
    public void onResume() {
        setTitle(R.string.toolsfragment_pwd_modify);
        setLogo(R.drawable.ic_pwdmodify);

        // super.onResume() runs after the title and logo are set.
        super.onResume();
    }
}
