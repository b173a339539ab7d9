/*
 * Shows one partner user's details and lets the user set a new password for that account. The user
 * arrives as a serialized extra named data, and its fields fill five labelled rows. The button
 * opens a dialog with two password fields, and its OK result is the trimmed first entry. That
 * entry is MD5-hashed and stored on the user as the new password, and then an update request is
 * sent. A progress dialog covers the request, and a toast reports the outcome.
 */
package com.talletia.rs.ui.cooperation;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talletia.rs.R;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.cooperation.PartnerUser;
import com.talletia.rs.task.cooperation.UpdatePartnerUserRequest;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.base.BaseDialogFragment;
import com.talletia.rs.util.CryptoUtil;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.LineTextView;

public class AccountManagerDetailsActivity extends BaseActivity {

    private PartnerUser mData;

    @Override
    public void initToolBarDatas() {
        setTitle(R.string.details);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_account_manager_details;
    }

    @Override
    public void initView() {

        LineTextView ltvFirst = (LineTextView) findViewById(R.id.ltv_first);
        LineTextView ltvSecond = (LineTextView) findViewById(R.id.ltv_second);
        LineTextView ltvThird = (LineTextView) findViewById(R.id.ltv_third);
        LineTextView ltvFour = (LineTextView) findViewById(R.id.ltv_four);
        LineTextView ltvFive = (LineTextView) findViewById(R.id.ltv_five);
        Button bt1 = (Button) findViewById(R.id.bt1);

        // If the extra is missing, the rows stay blank and changeUserDatas later returns without
        // sending anything.
        mData = (PartnerUser) getIntent().getSerializableExtra("data");
        if (mData != null) {

            ltvFirst.setRightText(mData.getUserAccount());
            ltvSecond.setRightText(mData.getName());
            ltvThird.setRightText(mData.getEmail());
            ltvFour.setRightText(mData.getPhone());
            ltvFive.setRightText(mData.getCompany());
        }

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ChangePwdDialogFragment df = new ChangePwdDialogFragment();
                ChangePwdDialogFragment.showDialog(ctx, df);
                df.setOnClickOKListener(new BaseDialogFragment.OnOkClickListener() {
                    @Override
                    public void onOkClick(Object result) {

                        // getDatas supplies the first field's text as a String, hence the cast.
                        String tempPwd = (String) result;
                        // The hash, not the typed text, is what gets stored on the user object.
                        tempPwd = CryptoUtil.md5(tempPwd);
                        changeUserDatas(tempPwd);
                    }
                });
            }
        });
    }

    private void changeUserDatas(String pwd) {


        if (mData == null) return;

        // The hash is written onto mData itself, so it stays set on that object after the request,
        // whatever the result.
        mData.setNewPwd(pwd);
        // The progress text reuses the pull-to-refresh refreshing label.
        showProgressDialog(getResources().getString(R.string.pull_to_refresh_footer_refreshing_label));
        new UpdatePartnerUserRequest(ctx, mData, new ResultListener<Boolean>() {
            @Override
            public Boolean parseResponse(String responseInfo) {
                // Boolean.valueOf yields true only for the text true, ignoring case. Any other
                // body, including null, counts as failure.
                return Boolean.valueOf(responseInfo);
            }

            @Override
            public void onError(Exception exception) {
                // Every failure path closes the progress dialog before showing the same
                // modify_fail message.
                closeProgressDialog();
                ToastUtil.showToast(ctx, R.string.modify_fail);
            }

            @Override
            public void onSuccess(Boolean result) {
                showResult(result);

            }

            private void showResult(Boolean result) {
                closeProgressDialog();
                // result comes from Boolean.valueOf, which never returns null, so the unboxing
                // here cannot throw.
                if (result) {
                    ToastUtil.showToast(ctx, R.string.modify_success);
                } else {
                    ToastUtil.showToast(ctx, R.string.modify_fail);
                }
            }
        }).execute3();

    }

    @Override
    public void initData() {

    }


    /**
     * Password dialog with one entry field and one confirm field.
     */
    public static class ChangePwdDialogFragment extends BaseDialogFragment {

        private EditText mEtFisrt;
        private EditText mEtSecond;

        @Override
        public View getContentView() {

            View view = LayoutInflater.from(mContext).inflate(R.layout.content_change_pwd, null, false);
            mEtFisrt = (EditText) view.findViewById(R.id.et_first);
            mEtSecond = (EditText) view.findViewById(R.id.et_second);
            return view;
        }

        @Override
        public Object getDatas() {
            // Only the first field is returned, because the second field exists just for the match
            // check.
            return mEtFisrt.getText().toString().trim();
        }

        @Override
        public int getTitleResID() {
            return R.string.toolsfragment_pwd_modify;
        }

        @Override
        public Boolean onOkClickCheck() {

            // Trimming drops spaces at either end before the comparison and before hashing.
            String firstStr = mEtFisrt.getText().toString().trim();
            String secondStr = mEtSecond.getText().toString().trim();

            // For example, "abc" and " abc " pass after trimming, while "abc" and "abd" show the
            // mismatch message.
            if (TextUtils.isEmpty(firstStr) || TextUtils.isEmpty(secondStr)) {
                ToastUtil.showToast(mContext, R.string.issue_data_null);
                return false;
            }

            if (!TextUtils.equals(firstStr, secondStr)) {
                ToastUtil.showToast(mContext, R.string.modify_repwd_msg);
                return false;
            }

            return true;
        }
    }


}
