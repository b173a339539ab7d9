/*
 * Logs the user in with the account, encrypted password and MOA token kept in shared preferences
 * by sending a LoginRequest, then acts on the state code in the returned LoginEntity. startSingIn
 * stores the session and domain record on success and limits repeated failure prompts;
 * startSingInSplash only reports the outcome to the listener. setServerUrl (or tryHttps, which
 * calls it) writes the address into preferences, Constants and the serverUrl field that failure
 * logs include, so it should run before a sign-in. Every failure path posts a statistics record
 * through uploadLoginLog, and a LoginListener, no-op by default, receives the start and the
 * outcome.
 */
package com.talletia.rs.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.talletia.rs.R;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.impl.common.DomainManager;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.common.LoginEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.statistics.StatisticsEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.common.LoginRequest;
import com.talletia.rs.task.statistics.UpdateStatisticsData;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.DataCleaner;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.DialogDownloadTask;
import com.talletia.rs.util.FileCleaner;
import com.talletia.rs.util.CryptoUtil;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.NetworkUtils;
import com.talletia.rs.util.SessionUtil;
import com.talletia.rs.util.SettingsPreferences;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.VersionUtil;
import com.talletia.rs.view.ConfirmDialog;
import com.talletia.rs.view.MessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LoginProcess {
    private static final String TAG = "LoginProcess";
    private Context context;
    /**
     * Counts state 1 responses in startSingIn for the life of this instance and is only reset by
     * the constructor; the failure prompt shows only while the count is below 2.
     */
    private int currentFailedTimes = 0;
    private SettingsPreferences settings;
    /**
     * May stay null until a sign-in starts, because initLoginListener fills in the no-op default
     * at that point.
     */
    private LoginListener loginListener;
    /**
     * Set only by setServerUrl and read only by uploadLoginLog; if setServerUrl never ran, the log
     * text contains "serverUrl:null".
     */
    private String serverUrl;

    public LoginProcess(Context context) {
        settings = new SettingsPreferences(context);
        this.context = context;
        this.currentFailedTimes = 0;
    }

    /**
     * Returns the package manager's answer on API 26 and above; below 26, or if the query throws,
     * the result stays true.
     */
    private boolean checkInstallPermission() {
        boolean isOk = true;
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                isOk = context.getPackageManager().canRequestPackageInstalls();
            } catch (Exception e) {
            }
        }
        return isOk;
    }

    /**
     * Creates the public Downloads directory if needed and hands the URL and a fixed target file
     * name there to DialogDownloadTask, which does the download.
     */
    private void downloadNewVersion(String downloadUrl) {
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!path.exists()) {
            path.mkdirs();
        }
        final File file = new File(path, "ZTESiteManager.apk");
        DialogDownloadTask dialogDownloadTask = new DialogDownloadTask(context, downloadUrl, file);
        dialogDownloadTask.execute();
    }

    /**
     * Runs at the start of each sign-in, so a listener cleared with setLoginListener(null) is
     * replaced rather than called as null.
     */
    private void initLoginListener() {
        if (loginListener == null) {
            loginListener = new DefaultLoginListener();
        }
    }

    /**
     * On API 26 and above, opens the system screen for installing from unknown sources and then
     * signs out; below 26 it does nothing.
     */
    private void needInstallPermission() {
        if (Build.VERSION.SDK_INT >= 26) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            // NEW_TASK is required because context may be a non-Activity context such as the
            // Application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // 清除数据退出登录
            SessionUtil.signOut(context, false);
        }
    }

    public static void offLineUpdateServerUrl(String serverUrl) {
        if (!TextUtils.isEmpty(serverUrl) && serverUrl.endsWith("/")) {
            serverUrl = serverUrl.substring(0, serverUrl.lastIndexOf("/"));
        }

        DomainEntity domainEntity = DaoProvider.getDomainRepo().findCurrent();
        domainEntity.setDomain(serverUrl);
        DaoProvider.getDomainRepo().saveDomain(domainEntity);
    }

    /**
     * Handles state 3; with an Application context no dialog is shown and nothing else happens.
     * Confirm downloads from entity.downloadUrl, cancel signs out.
     */
    private void showDownLoadNewVersionDialog(final LoginEntity entity) {
        if (!(context instanceof Application)) {
            ConfirmDialog.showWithActions(context, R.string.singin_version_update, R.string.singin_download_the_new_version, new ConfirmDialog.ConfirmCallback() {
                @Override
                public void doConfirm() {
                    downloadNewVersion(entity.downloadUrl);
                }
            }, new ConfirmDialog.CancelListener() {
                @Override
                public void doCancel() {
                    SessionUtil.signOut(context, false);
                }
            });
        }
    }

    /**
     * Posts a single "Log in" statistics event for a failed login; the account is read from
     * preferences at call time, and every callback is empty, so upload results and errors are
     * ignored.
     */
    private void uploadLoginLog(String reason) {

        String uid = SharedPrefsUtil.getString3(context, "USER_ACCOUNT");
        StatisticsEntity statisticsEntity = new StatisticsEntity();
        statisticsEntity.setRecordId(UUID.randomUUID().toString());
        statisticsEntity.setUserId(uid);
        statisticsEntity.setStartTime(System.currentTimeMillis() + "");
        statisticsEntity.setEventName("Log in");
        statisticsEntity.setDurationTime("0");
        statisticsEntity.setEventContent("serverUrl:" + serverUrl + " Login err:" + reason);
        statisticsEntity.setVersion(VersionUtil.getVersionCode(context));
        statisticsEntity.setCreateDate(DateUtils.getCurrentDateTime());

        UpdateStatisticsData.StatisticsDataRequest request = new UpdateStatisticsData.StatisticsDataRequest();
        List<StatisticsEntity> entities = new ArrayList<>();
        entities.add(statisticsEntity);
        request.setStatisticsEntityList(entities);
        UpdateStatisticsData updateStatisticsData = new UpdateStatisticsData(request, new ApiCallback<Object>() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(Object responseBean) {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public Object parseResponse(String responseStr) {
                return JsonUtils.parseObject(responseStr, ResponseData.class);
            }
        });
        updateStatisticsData.send();
    }

    public boolean isHttps() {
        String oldServerUrl = SharedPrefsUtil.getString3(context, "CURRENT_SERVER_URL");
        return !TextUtils.isEmpty(oldServerUrl) ? oldServerUrl.contains("https:") : true;
    }

    /**
     * Calls resetCurrentStatus, then loads the record for userId or creates one, fills it and
     * saves it with currentStatus 1. The domain comes from CURRENT_SERVER_URL, so setServerUrl
     * must have stored the right address first.
     */
    public void saveDomainToDb(String userId, String userName, String account, String password, String userType, String language, String billId, String baseUtcOffset, String billName) {

        DomainManager domainManager = DaoProvider.getDomainRepo();

        domainManager.resetCurrentStatus();

        DomainEntity domainEntity = domainManager.load(userId);
        if (domainEntity == null) {
            domainEntity = new DomainEntity();
        }
        // Any state that is not Wi-Fi, including no connection, is recorded as "3G".
        if (NetworkUtils.isWifiConnected(context)) {
            domainEntity.setNetStatus("WIFI");
        } else {
            domainEntity.setNetStatus("3G");
        }
        String currentServerUrl = SharedPrefsUtil.getString3(context, "CURRENT_SERVER_URL");
        BugLogger.logWithTag(TAG, "save domain:" + currentServerUrl);

        domainEntity.setDomain(currentServerUrl);
        domainEntity.setTimeStamp(DateUtils.getCurrentDateTime());
        domainEntity.setUserId(userId);
        domainEntity.setUserType(userType);
        domainEntity.setUserAccount(account);
        domainEntity.setUserPwd(password);
        domainEntity.setCurrentStatus(1);
        domainEntity.setUserName(userName);
        domainEntity.setIsOnline(true);
        // Epoch milliseconds of this successful online login.
        domainEntity.setLastOnlineLoginTime(System.currentTimeMillis());
        domainEntity.setLanguage(language);
        domainEntity.setBillId(billId);
        domainEntity.setBaseUtcOffset(baseUtcOffset);
        domainEntity.setBillName(billName);
        domainManager.saveDomain(domainEntity);

    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }


    /**
     * set serverUrl value in SharedPreference
     *
     * @param serverUrl serverUrl
     */
    public void setServerUrl(String serverUrl) {
        BugLogger.logWithTag(TAG, "serverUrl = " + serverUrl);

        // Removes one trailing slash; a null argument passes through to the empty check below.
        if (serverUrl != null && serverUrl.endsWith("/")) {
            serverUrl = serverUrl.substring(0, serverUrl.lastIndexOf("/"));
        }
        // A null or empty URL falls back to LOGIN_CURRENT_SERVER_URL, which is copied into
        // CURRENT_SERVER_URL and also becomes the field value.
        if (!TextUtils.isEmpty(serverUrl)) {
            SharedPrefsUtil.putString(context, "CURRENT_SERVER_URL", serverUrl);
        } else {
            serverUrl = SharedPrefsUtil.getString3(context, "LOGIN_CURRENT_SERVER_URL");
            SharedPrefsUtil.putString(context, "CURRENT_SERVER_URL", serverUrl);
        }

        this.serverUrl = serverUrl;
        Constants.updateServerDomain(serverUrl);
    }

    /**
     * Defaults: show a toast on transport errors and send the client version.
     */
    public void startSingIn() {
        startSingIn(true, false);
    }

    /***
     * login with the stored account
     * isPrompt true: show a toast on error; isOtherServer true: send no client version
     */
    public void startSingIn(final boolean isPrompt, final boolean isOtherServer) {
        initLoginListener();
        loginListener.onStart();

        // Reads the stored credentials; on state 0 the same values are written back.
        final String account = SharedPrefsUtil.getString3(context, "USER_ACCOUNT");
        final String password = SharedPrefsUtil.getString3(context, "USER_PASSWORD");
        String userType = SharedPrefsUtil.getString3(context, "USER_TYPE_CHECK");
        DaoProvider.getDomainRepo().findByName(account);

        String moaUid = SharedPrefsUtil.getString3(context, "MOA_UID");
        String moaToken = SharedPrefsUtil.getString3(context, "MOA_TOKEN");

        final String deviceId = SessionUtil.getDeviceId(context);
        String afterDec = "";
        // The stored password is hex text decrypted with the device id, only when there is no MOA
        // token and both values are present; otherwise an empty password is sent.
        if (StringUtils.isEmpty(moaToken) && !StringUtils.isEmpty(password) && !StringUtils.isEmpty(deviceId)) {
            afterDec = CryptoUtil.desDecryptFromHex(password, deviceId);
        }

        // Two-letter language code of the current locale, e.g. "en"; it is also stored as
        // selectLanguage on success.
        final String language = context.getResources().getConfiguration().locale.getLanguage();
        String versionTemp = String.valueOf(VersionUtil.getVersionCode(context));
        // For another server the client version is sent as an empty string.
        if (isOtherServer) {
            versionTemp = "";
        }
        final String clientVersion = versionTemp;
        final String finalAfterDec = afterDec;
        new LoginRequest(context, deviceId, account, finalAfterDec, language, clientVersion, moaUid, moaToken, userType, new ResultListener<LoginEntity>() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(LoginEntity entity) {
                // A null entity produces no callback at all, so the listener sees onStart without
                // an outcome.
                if (entity != null) {
                    switch (entity.state) {
                        //成功
                        case 0:
                            BugLogger.logWithTag(TAG, "onSuccess account/userId: " + account + "/" + entity.userId);

                            // The password is written back in its stored encrypted form, not the
                            // decrypted value that was sent.
                            SharedPrefsUtil.putString(context, "USER_PASSWORD", password);
                            SharedPrefsUtil.putString(context, "USER_ACCOUNT", account);
                            SharedPrefsUtil.putString(context, "USER_GUID", entity.userId);
                            SharedPrefsUtil.putString(context, "IMSI", entity.imsi);
                            SharedPrefsUtil.putString(context, "SESSION_ID", entity.sessionId);
                            SharedPrefsUtil.putString(context, "USER_TYPE", entity.userType);
                            SharedPrefsUtil.putString(context, "selectLanguage", language);
                            // The session id goes both into preferences and into the session
                            // repository.
                            DaoProvider.getSessionRepo().saveSessionId(entity.sessionId);

                            // Null bill id, UTC offset and bill name are stored as empty strings.
                            saveDomainToDb(entity.userId, entity.userName, account, password, entity.userType, language, entity.getBillId() == null ? "" : entity.getBillId(), entity.getBaseUtcOffset() == null ? "" : entity.getBaseUtcOffset(), entity.getBillName() == null ? "" : entity.getBillName());
                            loginListener.onSuccess(entity);
                            break;
                        //异常
                        case 9:
                            // State 9: the server's own error message is shown and logged.
                            ToastUtil.showToast(context, entity.getErrorMessage());
                            uploadLoginLog(entity.getErrorMessage());
                            loginListener.onFailure(null);
                            break;
                        //未知错误
                        case -1:
                            BugLogger.logWithTag(TAG, "other error");
                            ToastUtil.showToast(context, R.string.singin_other_unknown_error);
                            uploadLoginLog("未知错误");
                            loginListener.onFailure(null);
                            break;
                        //登录失败
                        case 1:
                            BugLogger.logWithTag(TAG, "login failure");
                            // Example: the first failure brings the count to 1 and shows the
                            // message; the second brings it to 2 and only notifies the listener.
                            currentFailedTimes++;
                            if (currentFailedTimes < 2) {
                                int idRs = R.string.singin_login_failed_please_try_again;
                                // An empty account gets the generic retry message; otherwise the
                                // user name or password message.
                                if (!StringUtils.isEmpty(account)) {
                                    idRs = R.string.singin_user_name_or_password_error;
                                }
                                uploadLoginLog(context.getString(idRs));
                                // An Application context cannot host a dialog, so a toast is used
                                // instead.
                                if (context instanceof Application) {
                                    ToastUtil.showToast(context, idRs);
                                } else {
                                    MessageDialog.showMessage(context, R.string.singin_login_failed_title, idRs);
                                }
                            }
                            loginListener.onFailure(null);
                            break;
                        //下载新版本
                        case 3:
                            // State 3 calls no listener method; the outcome is left to the dialog.
                            showDownLoadNewVersionDialog(entity);
                            break;
                        //账户无效
                        case 2:
                            BugLogger.logWithTag(TAG, "account_is_failure");
                            ToastUtil.showToast(context, R.string.singin_account_is_failure);
                            // The log is uploaded before SharedPrefsUtil.clear because
                            // uploadLoginLog reads USER_ACCOUNT from preferences.
                            uploadLoginLog("账户已失效");
                            loginListener.onAccountFailure();
                            // Local database rows and files for this user id are removed, then the
                            // session is signed out and every preference is cleared.
                            DataCleaner.clearDatabase(entity.userId);
                            FileCleaner.deleteAllData(context, entity.userId);
                            SessionUtil.signOut(context, true);
                            // 清除sharePreference
                            SharedPrefsUtil.clear(context);
                            break;
                        // Any other state code is ignored and the listener is not told.
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // isPrompt only controls the toast; the log upload and onFailure with the
                // exception happen either way.
                if (isPrompt) {
                    ToastUtil.showToast(context, R.string.singin_login_failed_please_try_again);
                }
                uploadLoginLog(e.getMessage());
                loginListener.onFailure(e);
            }

            @Override
            public LoginEntity parseResponse(String responseStr) {
                return JsonUtils.parseObject(responseStr, LoginEntity.class);
            }
        }).send();
    }


    /**
     * Same defaults as startSingIn: prompt on error and send the client version.
     */
    public void startSingInSplash() {
        startSingInSplash(true, false);
    }

    /**
     * Splash variant: nothing is stored on success, failures are not counted, state 9 falls to
     * default, and results are dropped once the Activity is gone.
     */
    public void startSingInSplash(final boolean isPrompt, final boolean isOtherServer) {
        initLoginListener();
        loginListener.onStart();

        final String account = SharedPrefsUtil.getString3(context, "USER_ACCOUNT");
        final String password = SharedPrefsUtil.getString3(context, "USER_PASSWORD");
        String userType = SharedPrefsUtil.getString3(context, "USER_TYPE_CHECK");
        String moaUid = SharedPrefsUtil.getString3(context, "MOA_UID");
        String moaToken = SharedPrefsUtil.getString3(context, "MOA_TOKEN");
        final String deviceId = SessionUtil.getDeviceId(context);
        String afterDec = "";
        // Decrypts whenever there is no MOA token, without the empty checks used in startSingIn.
        if (StringUtils.isEmpty(moaToken)) {
            afterDec = CryptoUtil.desDecryptFromHex(password, deviceId);
        }
        // Falls back to "CN" when any part of the chain down to the locale is null.
        String language = "CN";
        if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null && context.getResources().getConfiguration().locale != null) {
            language = context.getResources().getConfiguration().locale.getLanguage();
        }

        String versionTemp = String.valueOf(VersionUtil.getVersionCode(context));
        if (isOtherServer) {
            versionTemp = "";
        }
        final String clientVersion = versionTemp;
        new LoginRequest(context, deviceId, account, afterDec, language, clientVersion, moaUid, moaToken, userType, new ResultListener<LoginEntity>() {
            @Override
            public void onBefore() {

            }

            @SuppressLint("NewApi")
            @Override
            public void onSuccess(LoginEntity entity) {
                try {
                    // On API 17 and above context is cast to Activity; a non-Activity context
                    // throws here and the catch below handles it, so no listener method runs.
                    if (Build.VERSION.SDK_INT >= 17) {
                        // Responses that arrive after the Activity is destroyed or finishing are
                        // dropped so no toast or dialog is shown on a dead window.
                        if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                            return;
                        }
                    }
                    if (entity != null) {
                        switch (entity.state) {
                            case -1:
                                ToastUtil.showToast(context, R.string.singin_other_unknown_error);
                                uploadLoginLog("未知错误");
                                loginListener.onFailure(null);
                                break;
                            case 0:
                                // State 0 only forwards the entity; session and domain data are
                                // not saved on this path.
                                loginListener.onSuccess(entity);
                                break;

                            case 1:
                                // Unlike startSingIn, the message is shown on every failure.
                                int idRs = R.string.singin_login_failed_please_try_again;
                                if (!StringUtils.isEmpty(account)) {
                                    idRs = R.string.singin_user_name_or_password_error;
                                }
                                uploadLoginLog(context.getString(idRs));
                                if (context instanceof Application) {
                                    ToastUtil.showToast(context, idRs);
                                } else {
                                    MessageDialog.showMessage(context, R.string.singin_login_failed_title, idRs);
                                }
                                loginListener.onFailure(null);
                                break;

                            case 3:
                                showDownLoadNewVersionDialog(entity);
                                break;

                            case 2:
                                // Same cleanup order as startSingIn, with the log uploaded before
                                // preferences are cleared.
                                ToastUtil.showToast(context, R.string.singin_account_is_failure);
                                uploadLoginLog("账户已失效");
                                loginListener.onAccountFailure();
                                DataCleaner.clearDatabase(entity.userId);
                                FileCleaner.deleteAllData(context, entity.userId);
                                SessionUtil.signOut(context, true);
                                SharedPrefsUtil.clear(context);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the result, including one thrown by the
                    // listener, is logged with its message and printed.
                    uploadLoginLog(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                // Same error handling as startSingIn.
                if (isPrompt) {
                    ToastUtil.showToast(context, R.string.singin_login_failed_please_try_again);
                }
                uploadLoginLog(e.getMessage());
                loginListener.onFailure(e);
            }

            @Override
            public LoginEntity parseResponse(String responseStr) {
                return JsonUtils.parseObject(responseStr, LoginEntity.class);
            }
        }).send();
    }

    public void tryHttps() {
        String oldServerUrl = SharedPrefsUtil.getString3(context, "CURRENT_SERVER_URL");
        if (!TextUtils.isEmpty(oldServerUrl)) {
            if (!oldServerUrl.contains("https:")) {
                oldServerUrl = oldServerUrl.replace("http:", "https:");
            }
            setServerUrl(oldServerUrl);
        }
    }

    /**
     * onStart fires once per attempt; onFailure gets null for failures the server reports and the
     * exception for transport errors; onAccountFailure fires for state 2.
     */
    public interface LoginListener {
        void onStart();

        void onSuccess(LoginEntity entity);

        void onFailure(Exception e);

        void onAccountFailure();
    }

    /**
     * Used when no listener is set, so sign-in runs without anyone receiving callbacks.
     */
    private class DefaultLoginListener implements LoginListener {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(LoginEntity entity) {

        }

        @Override
        public void onFailure(Exception e) {

        }

        @Override
        public void onAccountFailure() {

        }
    }
}
