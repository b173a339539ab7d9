/*
 * Builds the user profile screen. initView wires every row to onClick, shows the current user's
 * name and account from DaoProvider, and hides the password row unless the user type is "1".
 * initData shows either a new-version notice or the installed version name, so it needs tv_version
 * from initView first. onClick opens the matching screen, the logout confirmation or the picture
 * picker. A picked picture is copied onto the current head image file, uploaded as Base64 and
 * reloaded into mHeadImageView. onResume refreshes the work mode label.
 */
package com.talletia.rs.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.UserHeadImgModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.me.AppRegisteIssue;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.ui.me.AboutActivity;
import com.talletia.rs.ui.me.FeedBackActivity;
import com.talletia.rs.ui.me.MeSettingActivity;
import com.talletia.rs.ui.me.SwitchModeActivity;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.ImageUtil;
import com.talletia.rs.util.SessionUtil;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.util.VersionUtil;

import java.io.File;
import java.io.IOException;

/**
 * 我的 Fragment
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_version;
    private TextView tv_editPsd;
    private TextView tv_switch_mode;
    private ImageView mHeadImageView;
    private LinearLayout editPasswordLy;

    /**
     * Starts false and is set true only in initView for user type "1"; onClick checks it again
     * before opening the password screen.
     */
    private boolean enableUpdatePsd = false;

    /**
     * 退出登录
     */
    private void exitDialog() {
        // logout runs only from the dialog's OK button, so cancelling the dialog leaves the
        // session intact.
        UiHelper.showOkDialog(context, R.string.alert_title, R.string.sure_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                logout();
            }
        });
    }

    private void logout() {
        // signOut receives the host activity, so the fragment must be attached when the user
        // confirms.
        SessionUtil.signOut(getActivity(), true);
    }

    private void showTakePictures(AppCompatActivity activity) {
        final MineHeadImgDialog dialog = MineHeadImgDialog.newInstance();
        dialog.setOnButtonClickListener(new MineHeadImgDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(File file) {
                // A null or missing file from the picker is ignored, and the head image stays
                // unchanged.
                if (file != null && file.exists()) {
                    File headFile = UserHeadImgModel.queryCurrentHeadImg();

                    // Copying onto the path returned by queryCurrentHeadImg lets both the upload
                    // and setHeadImage read the new picture from that one path. This is why the
                    // copy must come first.
                    FileUtils2.copyFile(file.getAbsolutePath(), headFile.getAbsolutePath());

                    uploadHeadImage(headFile);

                    setHeadImage();
                }
            }
        });
        MineHeadImgDialog.showPicChooseDialog(dialog, activity);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_me;
    }

    /**
     * 数据初始化
     */
    @Override
    public void initData() {
        //设置版本号
        if (SharedPrefsUtil.getBoolean3(context, "hasNewVersion", false)) {
            // The "hasNewVersion" preference defaults to false, so the version name shows unless
            // that flag has been stored as true.
            tv_version.setText(getResources().getString(R.string.upgrade_has_new_version));
        } else {
            tv_version.setText(VersionUtil.getVersionName(getActivity()));
        }
    }

    @Override
    public void initView(View view) {

        /** 设置  **/
        view.findViewById(R.id.rl_me_fragment_settings).setOnClickListener(this);
        /** 意见反馈  **/
        view.findViewById(R.id.rl_me_fragment_feedback).setOnClickListener(this);
        /** 数据同步  **/
        view.findViewById(R.id.rl_me_fragment_sync).setOnClickListener(this);
        /** 关于  **/
        view.findViewById(R.id.rl_me_fragment_about).setOnClickListener(this);
        /** 退出登录  **/
        view.findViewById(R.id.rl_me_fragment_exit).setOnClickListener(this);
        /** 切换模式  **/
        view.findViewById(R.id.rl_me_fragment_switch_mode).setOnClickListener(this);
        /** 编辑头像  **/
        view.findViewById(R.id.edit_tv).setOnClickListener(this);
        /** 修改密码  **/
        tv_editPsd = (TextView) view.findViewById(R.id.edit_password_tv);
        tv_editPsd.setOnClickListener(this);
        tv_switch_mode = (TextView) view.findViewById(R.id.tv_switch_mode);

        tv_version = (TextView) view.findViewById(R.id.tv_me_fragment_version);
        mHeadImageView = (ImageView) view.findViewById(R.id.iv_me_fragment_head_pic);
        setHeadImage();

        editPasswordLy = (LinearLayout) view.findViewById(R.id.ly_main);
        // getCurrentUser() is called three times here and must return a user each time.
        String userName = DaoProvider.getInstance().getCurrentUser().getUserName();
        // A null or empty name becomes "", and the account is appended with no separator, for
        // example "Lee" + "lee01" shows "Leelee01".
        userName = TextUtils.isEmpty(userName) ? "" : userName;
        ((TextView) view.findViewById(R.id.tv_name_and_account)).setText(userName + DaoProvider.getInstance().getCurrentUser().getUserAccount());

        // getUserType() must not be null here. Type "1" allows the password screen; other types
        // do not see its row.
        if (DaoProvider.getInstance().getCurrentUser().getUserType().equals("1")) {
            enableUpdatePsd = true;
        } else {
            tv_editPsd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.edit_password_tv:
                //修改密码
                if (enableUpdatePsd) {
                    // The row is already hidden for other user types, and this flag check also
                    // keeps the password screen closed if the click arrives anyway.
                    intent = new Intent(context, ModifyPasswordActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.edit_tv:
                // The cast requires the host to be an AppCompatActivity; any other activity throws
                // ClassCastException.
                showTakePictures((AppCompatActivity) getActivity());
                break;
            case R.id.rl_me_fragment_settings:
                // 设置
                intent = new Intent(context, MeSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_me_fragment_feedback:
                // 意见反馈
                intent = new Intent(context, FeedBackActivity.class);
                // The feedback screen is told the request came from this screen through the
                // "sourceActivity" extra with value "mine".
                intent.putExtra("sourceActivity", "mine");
                startActivity(intent);
                break;
            case R.id.rl_me_fragment_switch_mode:
                // 模式切换
                intent = new Intent(context, SwitchModeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_me_fragment_sync:
                // 数据同步
                intent = new Intent(context, SyncDataMainActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_me_fragment_about:
                // 关于
                intent = new Intent(context, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_me_fragment_exit:
                // 退出登录
                exitDialog();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so the label shows the current mode again after the user
        // returns from another screen such as SwitchModeActivity.
        tv_switch_mode.setText(isWorkModel() ? getResources().getString(R.string.menu_work_mode_online_title) : getResources().getString(R.string.menu_work_mode_offline_title));
    }


    public void setHeadImage() {
        File headFile = UserHeadImgModel.queryCurrentHeadImg();
        // If no head image file exists yet, the ImageView keeps whatever the layout gave it.
        if (headFile.exists()) {
            ImageUtil.loadFile(getActivity(), headFile, mHeadImageView);
        }
    }

    public void uploadHeadImage(File headFile) {
        if (headFile.exists()) {
            try {
                // The whole file is read into memory, and NO_WRAP gives a single Base64 line with
                // no line breaks inside it.
                byte[] headBytes = FileUtils2.readFileBytes(headFile.getAbsolutePath());
                String encodeHeadString = Base64.encodeToString(headBytes, Base64.NO_WRAP);
                AppRegisteIssue.AppRegisteIssueRequest appRegisteIssueRequest = new AppRegisteIssue.AppRegisteIssueRequest();
                appRegisteIssueRequest.setStringName(encodeHeadString);
                // All callbacks are empty and parseResponse returns null, so the upload result and
                // any error are not shown to the user.
                new AppRegisteIssue(appRegisteIssueRequest, new ApiCallback<Object>() {

                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(Object response) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public Object parseResponse(String result) {
                        return null;
                    }
                }).execute();
            } catch (IOException e) {
                // If reading the file fails, no request is sent, and the stack trace is the only
                // trace of it.
                e.printStackTrace();
            }
        }
    }

}
