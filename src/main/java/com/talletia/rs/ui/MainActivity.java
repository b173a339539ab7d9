/*
 * Hosts the main tabbed screen and its left sliding menu, and drives the work that follows
 * sign-in. onCreate reads the online flag into mWorkModel, builds the menu, starts changeProject
 * on a worker thread, registers broadcast receivers and RxBus subscriptions, and queues a
 * WorkManager request. The worker threads started here post MSG_* codes to the main-thread
 * handler. That handler shows or cancels the progress dialog, picks the current project and, after
 * a project login, refreshes notices, copies old documents and uploads error logs and statistics.
 * Sign-out and the double-back exit both reach SessionUtil only after checking for pending uploads
 * or unfinished document downloads.
 */
package com.talletia.rs.ui;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.baidu.mapapi.SDKInitializer;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.business.LoginProcess;
import com.talletia.rs.business.UserHeadImgModel;
import com.talletia.rs.business.common.DataDownloadModel;
import com.talletia.rs.business.common.MapModel;
import com.talletia.rs.business.menu.UserPermissionUtil;
import com.talletia.rs.callback.ProjectScanCheckService;
import com.talletia.rs.callback.ProjectWhiteListCheckService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.DownloadInfoEntity;
import com.talletia.rs.entity.common.LoginEntity;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.me.MessageConfigEntity;
import com.talletia.rs.entity.me.StorageInfo;
import com.talletia.rs.entity.notice.NoticeEntity;
import com.talletia.rs.entity.project.ProjectEntity;
import com.talletia.rs.entity.project.ProjectUserRelateEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.entity.service.webapi.download.NoticeDownloadResponse;
import com.talletia.rs.entity.statistics.StatisticsEntity;
import com.talletia.rs.processlive.LiveServiceUtils;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.download.DownloadReceivers;
import com.talletia.rs.task.common.ErrorLogSubmit;
import com.talletia.rs.task.me.AppRegisteIssue;
import com.talletia.rs.task.notice.ProjectNoticeRequest;
import com.talletia.rs.task.statistics.UpdateStatisticsData;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.ui.base.BaseTabFramework;
import com.talletia.rs.ui.me.MeSettingActivity;
import com.talletia.rs.ui.project.ChangeProjectActivity;
import com.talletia.rs.ui.task.NewTaskListFragment;
import com.talletia.rs.util.BugLogger;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.talletia.rs.util.CrashHandler;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.DownloadUtils;
import com.talletia.rs.util.EmptyHolderFive;
import com.talletia.rs.util.EmptyHolderFour;
import com.talletia.rs.util.EmptyHolderTwo;
import com.talletia.rs.util.ExifUtils;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.HttpTaskUtils;
import com.talletia.rs.util.ImageLoader;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.LocationAuthUtil;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.NetworkUtils;
import com.talletia.rs.util.RxBus;
import com.talletia.rs.util.SessionUtil;
import com.talletia.rs.util.SettingsPreferences;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StorageUtils;
import com.talletia.rs.util.TaskPopupMenu;
import com.talletia.rs.util.TextHolder;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.ConfirmDialog;
import com.talletia.rs.view.PageDialog;
import com.talletia.rs.view.RoundImageView;
import com.talletia.rs.service.OneKeyDownloadService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Tab host with three fragment slots. The middle slot has an empty label and no icon, and its add
 * action is wired separately through linear_add, which opens a TaskPopupMenu anchored on view.
 */
public class MainActivity extends BaseTabFramework implements View.OnClickListener {

    public static final String TAG = "MainActivity";
    /**
     * onCreate passes this tag to cancelAllWorkByTag just before it enqueues a new request from
     * LiveServiceUtils.
     */
    private static final String LIVE_WORK = "liveWork";
    /**
     * Handler codes. 101 leaves the progress dialog showing, 102 cancels it, 103 runs
     * changeCurrenProject, and 104 runs the post-login steps with msg.obj as the project id.
     */
    public static final int MSG_SHOW_OR_CANCEL_PROGRESS_DLG = 101;
    public static final int MSG_CANCEL_PROGESS_DLG = 102;
    public static final int MSG_CHANGE_CURRENT_PROJECT = 103;
    public static final int MSG_LOGIN_SUCCESS = 104;
    /**
     * Created lazily by showProgressDialog and only shown through the handler. onDestroy dismisses
     * it and sets it to null, so the handler and ActionReceiver check for null before touching it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Set by the first back press and cleared by a timer after 2000 ms. A second press while it is
     * true starts the exit path in onKeyDown.
     */
    private boolean isQuit = false;
    private LinearLayout linear_add;
    /**
     * Layout inflated in getContentView and used only as the anchor for TaskPopupMenu. It is a
     * separate inflation from the layout id that getContentView returns.
     */
    private View view;
    private ActionReceiver receiver;
    /**
     * Online flag read from the domain repo. It decides whether a project login, the notice
     * download and the error log upload happen. The update_newWork broadcast refreshes it, but the
     * network switch listener does not; that listener writes BaseFragment.workModel and calls
     * setIsOnLine instead.
     */
    private boolean mWorkModel;
    /**
     * Action handled by ActionReceiver, which re-reads the online flag from the domain repo and
     * pushes it into mWorkModel and the network switch.
     */
    private static final String update_newWork = "com.talletia.rs.ui.MainActivity.updateNetWork";

    private LocalBroadcastManager localBroadcastManager;
    private Switch swNetwork;
    private RoundImageView ivPic;
    private SettingsPreferences settings;
    /**
     * Receiver returned by DownloadReceivers for download results. onDestroy unregisters it only
     * when it is non-null.
     */
    private BroadcastReceiver mReceiver;

    /**
     * These four subscriptions are created in setLisenr and unsubscribed one by one in onDestroy,
     * so setLisenr must have run before the activity is destroyed.
     */
    private Subscription rxbus;
    private Subscription rxbuspupu;
    private Subscription rxloadtoast;
    private Subscription rxNewapk;

    private SlidingMenu slidingMenu = null;

    /**
     * Constructed during activity construction on the main thread, so the no-argument Handler
     * binds to the main looper. Every case below therefore runs on the UI thread, even when a
     * worker thread posts the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_OR_CANCEL_PROGRESS_DLG:
                    // No dialog exists unless showProgressDialog ran first; in that case this
                    // message does nothing.
                    if (mProgressDialog == null) {
                        break;
                    }
                    // Cancel, then show: the dialog ends up showing in both cases, and is
                    // re-displayed if it was already up.
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.cancel();
                    }
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                    break;

                case MSG_CANCEL_PROGESS_DLG:
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.cancel();
                    }
                    break;
                case MSG_CHANGE_CURRENT_PROJECT:
                    changeCurrenProject();
                    break;
                // Posted by useProjEntityLogin after a server login, or by changeCurrenProject
                // directly when there is no login. msg.obj holds the project id, which
                // String.valueOf turns into text for refreshNoticeData.
                case MSG_LOGIN_SUCCESS:
                    //更新公告数据库
                    refreshNoticeData(String.valueOf(msg.obj));
                    //检查项目信息
                    ProjectScanCheckService.checkProject(SharedPrefsUtil.getString3(mContext, "MOA_TOKEN"),
                            SharedPrefsUtil.getString3(mContext, "MOA_UID"), mContext);
                    //判断是否文档数据报错异常
                    if (!isFirstInstallApp()) {
                        // isFirstInstallApp clears SERVER_DOMAIN whenever it finds a value, so
                        // this copy runs at most once for each stored value.
                        BugLogger.logWithTag(TAG, "copyUserOldDatas");
                        copyUserOldDatas();
                    }
                    //上传保存的异常数据文件到服务器
                    submitErrorLogs(mWorkModel);
                    //上传PV统计信息
                    uploadAllLog();

                    break;

            }
        }
    };

    /**
     * Signs in against the project's server. The URL is serverUrlO when non-empty, else
     * serverUrlI, else the stored LOGIN_CURRENT_SERVER_URL. On success it posts MSG_LOGIN_SUCCESS
     * with the project id and, if the response has a non-empty DownloadUrlRepair, records the
     * repair version and fetches the patch. A failed first attempt retries once over https; a
     * failed https attempt shows a toast and opens the project picker.
     */
    private void useProjEntityLogin(ProjectEntity projEntity) {
        if (projEntity == null) {
            BugLogger.logWarning(TAG, "logined project is null");
            return;
        }
        LoginProcess loginProcess = new LoginProcess(this);
        final String serverUrlO = projEntity.getServerUrlO();
        final String serverUrlI = projEntity.getServerUrlI();
        if (serverUrlO != null && !"".equals(serverUrlO)) {
            loginProcess.setServerUrl(serverUrlO);
        } else if (serverUrlI != null && !"".equals(serverUrlI)) {
            loginProcess.setServerUrl(serverUrlI);
        } else {
            loginProcess.setServerUrl(SharedPrefsUtil.getString3(this, "LOGIN_CURRENT_SERVER_URL"));
        }

        loginProcess.setLoginListener(new LoginProcess.LoginListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(LoginEntity loginEntity) {
                BugLogger.logWithTag(TAG, "project login onSuccess");
                // Posted rather than handled inline, so the post-login steps run on the handler's
                // main thread whichever thread calls onSuccess.
                Message msgLog = handler.obtainMessage();
                msgLog.obj = projEntity.getId();
                msgLog.what = MSG_LOGIN_SUCCESS;
                handler.sendMessage(msgLog);
                // The patch path is taken only when the login response carries a non-empty
                // DownloadUrlRepair. The lazy settings creation here covers a null settings field.
                if (loginEntity.DownloadUrlRepair != null && !loginEntity.DownloadUrlRepair.equals("")) {
                    if (settings == null) {
                        settings = new SettingsPreferences(MainActivity.this);
                    }
                    RsApplicationLike.setTinkerVersion(loginEntity.getVersionRepair());
                    GetNewPackage(loginEntity.DownloadUrlRepair);
                }
            }

            @Override
            public void onFailure(Exception error) {
                BugLogger.logWithTag(TAG, "project login onFailure");
                BugLogger.logException(TAG, error);
                // isHttps guards the retry, so only one https attempt is made. The retry passes
                // true as the first startSingIn argument, while the first call at the end of this
                // method passes false.
                if (!loginProcess.isHttps()) {  //try https
                    loginProcess.tryHttps();
                    loginProcess.startSingIn(true, false);
                } else {
                    ToastUtil.showToast(MainActivity.this, getResources().getString(R.string.server_select_fail));
                    startChangeProjectActivity();
                }
            }

            @Override
            public void onAccountFailure() {
                BugLogger.logWithTag(TAG, "project login onAccountFailure");
            }
        });
        loginProcess.startSingIn(false, false);
    }

    //在后台线程下载补丁包
    private void GetNewPackage(final String DownloadUrl) {
        // The app root path and patchApkName are joined with no separator, so any separator has to
        // come from patchApkName. The download itself runs on a new thread, so this method returns
        // at once.
        final String patchSavePath = FileUtils2.getAppRootDir(MainActivity.this).getAbsolutePath() + FileUtils2.patchApkName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadUtils.downloadApk(MainActivity.this, DownloadUrl, patchSavePath);
            }
        }).start();
    }

    /**
     * Chooses the current project, then either logs into it (online, with a project entity) or
     * posts MSG_LOGIN_SUCCESS directly. The id comes from the saved setting, else the latest
     * concerned relation, else the only relation when exactly one exists. Otherwise the user is
     * sent to ChangeProjectActivity, and its OK result posts MSG_CHANGE_CURRENT_PROJECT, which
     * re-enters here.
     */
    protected void changeCurrenProject() {
        String projectId = DaoProvider.getAppSettingRepo().getProjId();
        ProjectUserRelateEntity relateEntity;
        if (TextUtils.isEmpty(projectId)) {
            // This may return null; the next line then yields a null id and falls through to the
            // single-relation check.
            relateEntity = DaoProvider.getProjectUserRelateRepo().queryLatestConcernedRelate();

            projectId = relateEntity == null ? null : relateEntity.getProjID();

            if (TextUtils.isEmpty(projectId)) {

                List<ProjectUserRelateEntity> projectUserRelateEntities = DaoProvider.getProjectUserRelateRepo().queryAll();
                // A relation is auto-selected only when exactly one exists. For example, no saved
                // id and two relations lead to the picker, and so do zero relations.
                if (!ListUtils.isEmpty(projectUserRelateEntities) && projectUserRelateEntities.size() == 1) {
                    String only_projid = projectUserRelateEntities.get(0).getProjID();
                    if (!TextUtils.isEmpty(only_projid)) {
                        ProjectEntity onlyCurrentProjectEntity = DaoProvider.getProjectRepo().queryProjectById(only_projid);
                        // The id is saved even when queryProjectById finds no row. In that case
                        // markGEDept is skipped and the else branch posts MSG_LOGIN_SUCCESS
                        // without a server login.
                        DaoProvider.getAppSettingRepo().setProjId(only_projid);
                        if (onlyCurrentProjectEntity != null) {
                            ChangeProjectActivity.markGEDept(onlyCurrentProjectEntity.getDepartId());
                            BugLogger.logWithTag(TAG, "set current project from only concern: " + onlyCurrentProjectEntity.getId() + "/" + onlyCurrentProjectEntity.getName());
                        }
                        // Offline, or with no project row, the handler runs the post-login steps
                        // for the saved id without contacting the server.
                        if (mWorkModel && onlyCurrentProjectEntity != null) {
                            useProjEntityLogin(onlyCurrentProjectEntity);
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.obj = only_projid;
                            msg.what = MSG_LOGIN_SUCCESS;
                            handler.sendMessage(msg);
                        }
                        return;
                    }
                }

                BugLogger.logWithTag(TAG, "need to select project...");
                ToastUtil.showToast(this, getResources().getString(R.string.select_current_project));
                startChangeProjectActivity();
                return;
            }

            // A concerned relation whose project row is missing is treated the same as having no
            // project: a toast, then the picker.
            ProjectEntity projEntity = DaoProvider.getProjectRepo().queryProjectById(projectId);
            if (projEntity == null) {
                BugLogger.logWithTag(TAG, "need to select project...");
                ToastUtil.showToast(this, getResources().getString(R.string.select_current_project));
                startChangeProjectActivity();
                return;
            }
            // A non-empty AppMsUrl overwrites the global SITE_ISSUE_DOWNLOAD_API_URL. Only this
            // branch does so; the saved-id and single-relation paths leave it unchanged.
            if (projEntity.getAppMsUrl() != null && !projEntity.getAppMsUrl().equalsIgnoreCase("")) {
                Constants.SITE_ISSUE_DOWNLOAD_API_URL = projEntity.getAppMsUrl();
            }

            DaoProvider.getAppSettingRepo().setProjId(projEntity.getId());
            ChangeProjectActivity.markGEDept(projEntity.getDepartId());
            BugLogger.logWithTag(TAG, "set current project from default: " + projEntity.getId() + "/" + projEntity.getName());
            if (mWorkModel) {
                useProjEntityLogin(projEntity);
            } else {
                Message msg = handler.obtainMessage();
                msg.obj = projectId;
                msg.what = MSG_LOGIN_SUCCESS;
                handler.sendMessage(msg);
            }

        } else {
            // Saved-id path: nothing is re-saved and markGEDept is not called. A missing project
            // row still posts MSG_LOGIN_SUCCESS with the saved id.
            ProjectEntity projEntity = DaoProvider.getProjectRepo().queryProjectById(projectId);
            BugLogger.logWithTag(TAG, "use previous project: " + projectId + "," + (projEntity != null));
            if (mWorkModel && projEntity != null) {
                useProjEntityLogin(projEntity);
            } else {
                Message msg = handler.obtainMessage();
                msg.obj = projectId;
                msg.what = MSG_LOGIN_SUCCESS;
                handler.sendMessage(msg);
            }


        }
    }

    /**
     * 登录后按需下载项目数据（超过一天或上次未成功时），然后切换当前项目
     */
    private void changeProject() {
        // Posts MSG_CHANGE_CURRENT_PROJECT from the worker thread, never calling
        // changeCurrenProject directly, so project selection and its dialogs run on the main
        // thread.
        BugLogger.logWithTag(TAG, "isOnLine=" + DaoProvider.getDomainRepo().isOnLine());
        List<ProjectUserRelateEntity> projectUserRelateEntities = DaoProvider.getProjectUserRelateRepo().queryAll();
        // An empty relation table marks a first download. A spinner is prepared, and project
        // selection is held back until the pending HTTP tasks finish.
        Boolean showProgress = ListUtils.isEmpty(projectUserRelateEntities);
        if (showProgress) {
            showProgressDialog(getResources().getString(R.string.tips_downloading_project_info));
        }
        final Boolean finalShowProgress = showProgress;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (finalShowProgress) {
                    handler.sendEmptyMessage(MSG_SHOW_OR_CANCEL_PROGRESS_DLG);
                }

                final DownloadInfoEntity lastSuccessEntity = DaoProvider.getDownloadInfoRepo().getLatestByName("ProjectData");
                // Far-past default, so a missing record or an empty last date always counts as
                // older than a day.
                String lastSuccessDateStr = "1900-01-01 00:00:00";

                if (lastSuccessEntity != null && !TextUtils.isEmpty(lastSuccessEntity.getLastDate())) {
                    lastSuccessDateStr = lastSuccessEntity.getLastDate();
                }
                if (lastSuccessEntity != null) {
                    BugLogger.logWithTag(TAG, "after login, changeProject lastSuccessEntity.getStatus() = " +
                            lastSuccessEntity.getStatus());
                }
                String currentDateStr = CurrentUser
                        .getInstance()
                        .getLocalTimeText();
                BugLogger.logWithTag(TAG, "after login, changeProject (lastSuccessDateStr, currentDateStr)= " +
                        lastSuccessDateStr + "," + currentDateStr);
                Date lastSuccessDate = DateUtils.parseDateTime(lastSuccessDateStr);
                Date currentDate = DateUtils.parseDateTime(currentDateStr);

                // Stays true when either date fails to parse. Example: last success at 10:00
                // yesterday and now 11:00 today gives 90,000,000 ms, above 86,400,000, so a
                // refresh is due; at 09:00 today it is 82,800,000 ms and not due.
                boolean isRefresh = true;
                if ((currentDate != null) && (lastSuccessDate != null)) {
                    long result = currentDate.getTime() - lastSuccessDate.getTime();
                    isRefresh = result > 24 * 60 * 60 * 1000;
                    BugLogger.logWithTag(TAG, "after login, changeProject result = " + result + ", isRefresh = " + isRefresh);
                }

                // The ProjectData download starts when there is no record, when its status is any
                // value other than 2, or when more than a day has passed.
                if ((lastSuccessEntity == null) || (lastSuccessEntity.getStatus() != 2) || isRefresh) {
                    String[] serviceList = new String[1];
                    serviceList[0] = "ProjectData";
                    Intent intent = new Intent(MainActivity.this, DowloadIntentService.class);
                    intent.putExtra("serviceList", serviceList);
                    intent.putExtra("downloadMode", 0);
                    intent.setAction("com.talletia.rs.service.DowloadIntentService");
                    intent.setPackage(MainActivity.this.getPackageName());
                    startService(intent);
                }

                // When relations already exist, the project is chosen at once from local data and
                // does not wait for this download.
                if (!finalShowProgress) {
                    handler.sendEmptyMessage(MSG_CHANGE_CURRENT_PROJECT);
                }

                // Blocks only this worker thread. In the first-download case the dialog is
                // cancelled first and only then is the current project chosen.
                HttpTaskUtils.waitForTasks();
                if (finalShowProgress) {
                    handler.sendEmptyMessage(MSG_CANCEL_PROGESS_DLG);
                    handler.sendEmptyMessage(MSG_CHANGE_CURRENT_PROJECT);
                }
            }
        }).start();
    }

    /**
     * The request code 183 is matched in onActivityResult. The picker receives isDownloadData as
     * false.
     */
    private void startChangeProjectActivity() {
        Intent intent = new Intent(MainActivity.this, ChangeProjectActivity.class);
        intent.putExtra("isDownloadData", false);
        startActivityForResult(intent, 183);
    }

    /**
     * Creates a default message config only when none is stored: in use, start time 22:00, end
     * time 8:00, and the current domain user's id when a current domain exists.
     */
    private void initMessageConfig() {
        MessageConfigEntity config = DaoProvider.getMessageConfigRepo().getMessageConfig();
        if (config == null) {
            config = new MessageConfigEntity();
            config.setIsOnUsing(true);
            config.setStartTime("22:00");
            config.setEndTime("8:00");
            if (DaoProvider.getDomainRepo().findCurrent() != null) {
                config.setUserId(DaoProvider.getDomainRepo().findCurrent().getUserId());
            }
            DaoProvider.getMessageConfigRepo().insert(config);
        }
    }

    /**
     * Returns true when SERVER_DOMAIN is empty. Otherwise it clears that preference and returns
     * false, so the check has a side effect, and a second call with no new value returns true.
     */
    private boolean isFirstInstallApp() {
        boolean sign;
        String DOMAIN = SharedPrefsUtil.getString3(this, "SERVER_DOMAIN");
        if (TextUtils.isEmpty(DOMAIN)) {
            sign = true;
        } else {
            SharedPrefsUtil.putString(this, "SERVER_DOMAIN", null);
            sign = false;
        }
        return sign;
    }

    /**
     * 更新本地公告数据
     */
    private void refreshNoticeData(final String projectId) {
        //删除下载记录
        DaoProvider.getDownloadInfoRepo().deleteExpired();

        // Replaces the ProjectNotice download record with a fresh one at page 0 and status 0. Its
        // last date, derived from the last success date by getOneHourBefore, becomes the
        // LastUpdateDate of the request. Offline the record is still rewritten, but no request is
        // made and no dialog appears.
        DaoProvider.getDownloadInfoRepo().deleteByName("ProjectNotice");
        DownloadInfoEntity entity = new DownloadInfoEntity();
        entity.setIsLast(1);
        entity.setProjId(CurrentUser.getInstance().getProjectId());
        entity.setUserid(CurrentUser.getInstance().getUserId());
        entity.setMode(1);
        entity.setName("ProjectNotice");
        entity.setNum(0);
        entity.setPageIndex(0);
        entity.setStatus(0);
        entity.setStartDate((CurrentUser.getInstance().getDateFormat().format(new Date())));
        // The value stored here is also read back through entity.getLastDate() as the request's
        // lower bound.
        entity.setLastDate(DateUtils.getOneHourBefore(DaoProvider.getDownloadInfoRepo().getLastSuccessDate("ProjectNotice")));
        DaoProvider.getDownloadInfoRepo().insert(entity);

        DownloadRequest request = new DownloadRequest();
        request.setMode(entity.getMode());
        request.setLastUpdateDate(entity.getLastDate());
        // The notice request goes out only online. projectId is captured for the dialog, while the
        // record itself uses CurrentUser's project id.
        if (mWorkModel) {
            new ProjectNoticeRequest(request, new ApiCallback<Object>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onError(Exception e) {
                    // On a network error, the notices already stored for the project are still
                    // offered.
                    showNoticeListByDisplayable(projectId);
                }

                @Override
                public void onSuccess(Object result) {
                    NoticeDownloadResponse response = (NoticeDownloadResponse) result;
                    // finishPage runs before getResult is checked, so the download record is
                    // updated even when the server reports a false result.
                    DaoProvider.getDownloadInfoRepo().finishPage("ProjectNotice", response.getIsLastPage());
                    if (response.getResult()) {
                        final List<NoticeEntity> projectNoticeList = response.getProjectNoticeList();
                        if (!ListUtils.isEmpty(projectNoticeList)) {
                            List<NoticeEntity> noticeList = DaoProvider.getStatisticsRepo().queryNotices(projectId);
                            // Copies each stored ShowDate onto the matching downloaded notice by
                            // ProjNoticeId, so saveAll keeps the date a notice was last shown. The
                            // nested loop makes downloaded × stored comparisons.
                            for (NoticeEntity notice : projectNoticeList) {
                                for (NoticeEntity temp : noticeList) {
                                    if (notice.getProjNoticeId().equals(temp.getProjNoticeId())) {
                                        notice.setShowDate(temp.getShowDate());
                                    }
                                }
                            }
                            DaoProvider.getStatisticsRepo().saveAll(projectNoticeList);
                        }
                        // Only a true result reaches the dialog; a false result ends here with
                        // nothing shown.
                        showNoticeListByDisplayable(projectId);
                    }
                }

                @Override
                public Object parseResponse(String response) {
                    return JsonUtils.parseObject(response, NoticeDownloadResponse.class);
                }
            }).start();
        }
    }


    /**
     * Writes the path of each non-removable storage to SDCARD. With several, the last one in the
     * list wins; with none, the preference stays unset and onCreate will try again on the next
     * launch.
     */
    private void setDefaultStoragePath() {
        List<StorageInfo> storageList = StorageUtils.getStorageInfos(this);
        for (StorageInfo item : storageList) {
            if (!item.isRemoveable)
                SharedPrefsUtil.putString(this, "SDCARD", item.path);
        }
    }

    /**
     * Online only: starts the schedule service from IntentFactory, then a DowloadIntentService run
     * over ignoreProjectDataNoSiteIssue with downloadMode 1.
     */
    private void downloadAllDatas() {
        if (mWorkModel) {
            Intent getCityNameIntent = IntentFactory.scheduleIntent(mContext);
            mContext.startService(getCityNameIntent);

            Intent intent = new Intent(this, DowloadIntentService.class);
            intent.putExtra("serviceList", DataDownloadModel.ignoreProjectDataNoSiteIssue);
            intent.putExtra("downloadMode", 1);
            intent.setAction("com.talletia.rs.service.DowloadIntentService");
            intent.setPackage(getPackageName());
            startService(intent);
        }
    }

    //订阅 RxBus 事件
    private void setLisenr() {
        // An EmptyHolderFour event reselects the tab at getIndex(), using the same true flag that
        // onResume passes.
        rxbus = RxBus.getInstance().toObservable(EmptyHolderFour.class).subscribe(new Action1<EmptyHolderFour>() {
            @Override
            public void call(EmptyHolderFour new_type) {
                setCurrentTabItem(getIndex(), true);
            }
        });

        // An EmptyHolderFive event opens the same popup as the add button, anchored on view.
        rxbuspupu = RxBus.getInstance().toObservable(EmptyHolderFive.class).subscribe(new Action1<EmptyHolderFive>() {
            @Override
            public void call(EmptyHolderFive new_type) {
                new TaskPopupMenu(MainActivity.this, view, MainActivity.this);
            }
        });

        // An EmptyHolderTwo event asks for confirmation and signs out with true on confirm; cancel
        // just closes the dialog.
        rxloadtoast = RxBus.getInstance().toObservable(EmptyHolderTwo.class).subscribe(new Action1<EmptyHolderTwo>() {
            @Override
            public void call(EmptyHolderTwo new_type) {
                ConfirmDialog.showWithActions(MainActivity.this, R.string.alert_title, R.string.load_success, new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void doConfirm() {
                        SessionUtil.signOut(MainActivity.this, true);
                    }
                }, new ConfirmDialog.CancelListener() {
                    @Override
                    public void doCancel() {
                        return;
                    }
                });
            }
        });

        //Tinker 升级补丁
        rxNewapk = RxBus.getInstance().toObservable(TextHolder.class).subscribe(new Action1<TextHolder>() {
            @Override
            public void call(TextHolder new_type) {
                // TextHolder.text is handed to Tinker as the location of the patch to apply.
                TinkerInstaller.onReceiveUpgradePatch(RsApplicationLike.getContext(), new_type.text);
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * Only RESULT_OK for request 183 re-runs project selection. A cancelled picker leaves the
     * selection as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == this.RESULT_OK && requestCode == 183) {
            handler.sendEmptyMessage(MSG_CHANGE_CURRENT_PROJECT);
        }
    }

    /**
     * Builds or updates the dialog and its message but never shows it; callers post
     * MSG_SHOW_OR_CANCEL_PROGRESS_DLG for that. Because it cannot be cancelled by the back key or
     * an outside touch, only MSG_CANCEL_PROGESS_DLG or onDestroy closes it.
     */
    public void showProgressDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(msg);
    }


    /**
     * On a worker thread, copies both source directories into tgt, then runs ExifUtils.setMake on
     * every file under the temp directory. Failures are caught per file, so one bad picture does
     * not stop the rest. The cancel message is posted only after a further 3000 ms.
     */
    private void copyFileSrcToTgt(final File src1, final File src2, final File tgt) {
        showProgressDialog(getResources().getString(R.string.document_copying));
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_SHOW_OR_CANCEL_PROGRESS_DLG);
                FileUtils2.copyDirectory(src1, tgt);
                FileUtils2.copyDirectory(src2, tgt);
                for (File pic : FileUtils2.listAllFiles(new File(FileUtils2.getTempDir(getApplicationContext())))) {
                    try {
                        ExifUtils.setMake(pic.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // Keeps the dialog up three more seconds after copying and tagging finish,
                    // before the cancel message is posted.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(MSG_CANCEL_PROGESS_DLG);
            }
        }).start();
    }

    /**
     * 将当前用户原有的文档数据拷贝到临时目录
     */
    private void copyUserOldDatas() {
        showPicPathChange();
    }


    /**
     * 两个目录都存在时，将外部存储和内部存储中当前用户的文档拷贝到临时目录
     */
    private void showPicPathChange() {

        // Both sources are keyed by the stored USER_GUID: the external files directory named by
        // it, and files/local/<guid>. The copy happens only when both exist.
        String userGuid = SharedPrefsUtil.getString3(this, "USER_GUID");
        File picSrc = new File(this.getExternalFilesDir(userGuid).getAbsolutePath());
        File picTag = new File(this.getFilesDir(), "local" + File.separator + userGuid);

        if (picSrc.exists() && picTag.exists()) {
            copyFileSrcToTgt(picSrc, picTag, new File(FileUtils2.getTempDir(this)));
        }

    }


    /**
     * Listeners receive every event from dispatchTouchEvent. An event that no view consumes
     * reaches them a second time through onTouchEvent, which the framework calls from the default
     * dispatch.
     */
    private ArrayList<TouchListener2> touchListeners = new ArrayList<>();

    /**
     * There is no duplicate check, so registering twice delivers each event twice.
     * unRegisterListener removes one occurrence per call.
     */
    public void registerListener(TouchListener2 l) {
        touchListeners.add(l);
    }

    public void unRegisterListener(TouchListener2 l) {
        touchListeners.remove(l);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Listeners run before the normal dispatch and cannot consume the event; the result always
        // comes from super.
        for (final TouchListener2 l : touchListeners) {
            l.dispatchTouch(event);
        }
        return super.dispatchTouchEvent(event);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (final TouchListener2 l : touchListeners) {
            l.dispatchTouch(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Besides returning the layout id, inflates a second copy into view, which is used only as the
     * popup anchor.
     */
    @Override
    public int getContentView() {
        view = LayoutInflater.from(this).inflate(R.layout.base_tab_framework, null);
        return R.layout.base_tab_framework;
    }

    @Override
    public Class<?>[] getFragmentArray() {
        // The order here must line up with getMenuTextArray and getMenuImageArray. The middle
        // AddFragment has an empty label and image id 0.
        return new Class[]{NewTaskListFragment.class, AddFragment.class, WorkSpaceFragment.class};
    }

    @Override
    public String[] getMenuTextArray() {
        // The workspace string is also the tag that onCreate's download callback looks up with
        // findFragmentByTag before casting the result to WorkSpaceFragment.
        return new String[]{getResources().getString(R.string.mainactivity_task),
                "", getResources().getString(R.string.mainactivity_workspace)};
    }

    @Override
    public int[] getMenuImageArray() {
        return new int[]{R.drawable.ic_tab_task, 0, R.drawable.ic_tab_workspace};
    }

    @Override
    public int getTabItemSelector() {
        return R.drawable.tab_item_bg;
    }


    /**
     * Order matters. mWorkModel is read before initSlidingMenu sets the network switch from it,
     * and before changeProject decides on a login. changeProject returns at once, so the
     * receivers, subscriptions and work request are set up while the project download runs.
     */
    @Override
    @TargetApi(21)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        settings = new SettingsPreferences(this);
        mWorkModel = DaoProvider.getDomainRepo().isOnLine();
        initSlidingMenu();

        SDKInitializer.initialize(getApplicationContext());
        LogUtil.log("MainActitivyt:onCreate");
        MapModel.initMapData(getApplicationContext());
        initMessageConfig();
        // The storage default is computed only when SDCARD is unset; later launches keep the
        // stored value.
        if (SharedPrefsUtil.getString3(this, "SDCARD") == null) {
            setDefaultStoragePath();
        }
        settings.firstRunPref.set(false);

        linear_add = (LinearLayout) findViewById(R.id.linear_add);
        linear_add.setOnClickListener(this);
        // Starts the background project download and selection; the selection itself arrives later
        // through the handler.
        changeProject();
        receiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(OneKeyDownloadService.ACTION_COMPLETE);
        filter.addAction(OneKeyDownloadService.ACTION_ERROR);
        filter.addAction("com.talletia.rs.service.webapi.download.ACTION_NOPROJECT");
        filter.addAction(update_newWork);
        filter.addAction("com.talletia.rs.projectdownload");
        filter.addAction("com.talletia.rs.blacklistProject");

        // Registered with the activity context and paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, filter);

        // When the BaseDataV2 download succeeds, menu permissions and the workspace data reload,
        // but only if the workspace fragment is currently found by its tag. LocationAuthUtil is
        // asked to start GPS in either case.
        mReceiver = DownloadReceivers.registerDownloadReceiver(MainActivity.this, new DownloadReceivers.ReceiverCallback() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onSuccess(Intent intent) {
                String serviceName = intent.getStringExtra("serviceName");
                if ("BaseDataV2".equals(serviceName)) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.mainactivity_workspace));
                    if (fragment != null) {
                        UserPermissionUtil.initUserPermissionMenu(getApplicationContext());
                        ((WorkSpaceFragment) fragment).reLoadDatas();
                    }
                    LocationAuthUtil.startGpsIfAuthorized(getApplicationContext());
                }
            }
        });

        setLisenr();

        CrashHandler.saveErrorLog("New UI MainActivity create success");
        DaoProvider.getPVInfoRepo().addRecord(this, "Log in", "");
        // Cancels work carrying the liveWork tag, then enqueues the request built by
        // LiveServiceUtils.
        WorkManager.getInstance().cancelAllWorkByTag(LIVE_WORK);
        WorkRequest workRequest = LiveServiceUtils.getWorkRequest();
        WorkManager.getInstance().enqueue(workRequest);

        // Runs the project scan check with the stored MOA token and uid. The MSG_LOGIN_SUCCESS
        // case runs the same check again after login.
        ProjectScanCheckService.checkProject(SharedPrefsUtil.getString3(mContext, "MOA_TOKEN"),
                SharedPrefsUtil.getString3(mContext, "MOA_UID"), mContext);
    }

    /**
     * Handles the six actions registered in onCreate. The first two and the last two are matched
     * exactly; the no-project, project-download and blacklist actions are matched ignoring case.
     */
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(OneKeyDownloadService.ACTION_COMPLETE)) {
                ToastUtil.showToast(MainActivity.this, R.string.download_complete);
            } else if (action.equals(OneKeyDownloadService.ACTION_ERROR)) {
                String message = intent.getStringExtra("message");
                ToastUtil.showToast(MainActivity.this, getString(R.string.download_task_info_error) + message);
            } else if (action.equals(update_newWork)) {
                mWorkModel = DaoProvider.getDomainRepo().isOnLine();
                // setChecked fires the switch listener when the value actually changes, so this
                // broadcast can also mark the domain online or offline and start services through
                // that listener.
                swNetwork.setChecked(mWorkModel);
            } else if (action.equalsIgnoreCase("com.talletia.rs.service.webapi.download.ACTION_NOPROJECT")) {
                Intent intentChangeActivity = new Intent();
                intentChangeActivity.putExtra("unfindPro", true);
                intentChangeActivity.setClass(MainActivity.this, ChangeProjectActivity.class);
                ToastUtil.showToast(MainActivity.this, R.string.server_select_fail);
                startActivity(intentChangeActivity);
            } else if (action.equalsIgnoreCase("com.talletia.rs.projectdownload")) {
                // The project count is shown only while the dialog is up; otherwise the broadcast
                // is ignored.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    int total = intent.getIntExtra("project_count", 0);
                    mProgressDialog.setMessage(getResources().getString(R.string.tips_downloading_project_count_info, total));
                }
            } else if (action.equalsIgnoreCase("com.talletia.rs.blacklistProject")) {
                ProjectWhiteListCheckService.showSwitchProjectDialog(MainActivity.this);
            }
        }
    }

    /**
     * Releases the receivers and subscriptions made in onCreate before super.onDestroy, and
     * dismisses the dialog so it does not outlive the window. BugLogger.saveLog runs last.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        rxbus.unsubscribe();
        rxbuspupu.unsubscribe();
        rxloadtoast.unsubscribe();
        rxNewapk.unsubscribe();
        super.onDestroy();

        LogUtil.log("MainActitivyt:onDestroy");
        BugLogger.saveLog();
    }

    /**
     * Empty, without calling super, so the base class saves no instance state, including fragment
     * state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // TAB_ITEM_INDEX is used once. Removing it means every later resume passes -1 to
        // setCurrentTabItem until a new intent sets it again.
        int tabItemIndex = getIntent().getIntExtra("TAB_ITEM_INDEX", -1);
        getIntent().removeExtra("TAB_ITEM_INDEX");
        setCurrentTabItem(tabItemIndex, true);

        // Only logs whether a patch is loaded; behaviour does not change.
        if (Tinker.with(RsApplicationLike.getContext()).isTinkerLoaded()) {
            Log.e("patch", "ture");
        } else {
            Log.e("patch", "false");
        }
    }

    /**
     * Builds the left menu over the whole window. setBehindOffset with 30% of the display width
     * replaces the dimen set just before; for example, a width of 1080 gives (int)(1080 × 0.3) =
     * 324. Views are then looked up through the activity once setMenu has attached the menu
     * layout.
     */
    public void initSlidingMenu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);

        int width = RsApplicationLike.getDisplayWidth();

        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setBehindOffset((int) (width * 0.3));
        slidingMenu.setMenu(R.layout.left_menu_fragment_layout);

        TextView tvDataSync = (TextView) findViewById(R.id.tv_data_sync);
        TextView tvSetting = (TextView) findViewById(R.id.tv_setting);
        TextView tvLogout = (TextView) findViewById(R.id.tv_logout);
        swNetwork = (Switch) findViewById(R.id.sw_network);
        ivPic = (RoundImageView) findViewById(R.id.iv_me_fragment_head_pic);
        // Needs ivPic assigned on the line above, because setHeadImage loads into it.
        setHeadImage();
        tvDataSync.setOnClickListener(this);
        tvSetting.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        ivPic.setOnClickListener(this);

        swNetwork.setChecked(mWorkModel);

        // Turning on sets BaseFragment.workModel to true even without a network. Only when
        // connected does it mark the domain online and start the download, upload and document
        // monitor services; the upload service is stopped first so it restarts. Without a network
        // it shows a message. Turning off marks the domain offline and stops no services here.
        swNetwork.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BugLogger.logWithTag("RemoteUploadService", "onCheckedChanged isChecked = " + isChecked);
                if (isChecked) {
                    BaseFragment.workModel = true;
                    if (NetworkUtils.isNetworkConnected(mContext)) {
                        setIsOnLine(true);
                        startService(IntentFactory.downloadIntent(mContext));
                        stopService(IntentFactory.uploadIntent(mContext));
                        startService(IntentFactory.uploadIntent(mContext));
                        startService(IntentFactory.monitorDocumentIntent(mContext));
                    } else {
                        ConfirmDialog.showMessage(mContext, R.string.alert_title, R.string.network_is_not_available);
                    }
                } else {
                    BaseFragment.workModel = false;
                    setIsOnLine(false);
                }
            }
        });

        // findCurrent is queried three times. A null result only reports a bug and leaves the name
        // fields as laid out.
        if (DaoProvider.getDomainRepo().findCurrent() != null) {
            ((TextView) findViewById(R.id.tv_user_name)).setText(DaoProvider.getDomainRepo().findCurrent().getUserName());
            ((TextView) findViewById(R.id.tv_user_id)).setText(DaoProvider.getDomainRepo().findCurrent().getUserAccount());
        } else {
            BugLogger.reportBug("MainActivity:initSlidingMenu DbUtils.getDomainDaoImpl().queryCurrentDomainInfo() is null!");
        }

    }

    /**
     * Loads the current head image into the menu avatar and sends a local broadcast so other
     * screens can refresh theirs. Nothing happens when the file does not exist.
     */
    public void setHeadImage() {
        File headImg = UserHeadImgModel.queryCurrentHeadImg();
        if (headImg.exists()) {
            ImageLoader.loadFile(this, headImg, ivPic);
            //发广播出去，任务页面刷新头像
            Intent intent = new Intent("com.talletia.rs.ui.mainActivity.LOCAL_BROADCAST_UPDATE_HEADIMAGE");
            localBroadcastManager.sendBroadcast(intent);
        }
    }


    public void showSliding() {
        slidingMenu.showMenu();
    }

    /**
     * Menu rows and the avatar share this handler with the add button, all set up in onCreate and
     * initSlidingMenu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_add:
                BugLogger.logTrace(getClass().getSimpleName(), "Add");
                new TaskPopupMenu(this, view, this);
                break;
            case R.id.tv_data_sync:
                Intent intentSync = new Intent(MainActivity.this, SyncDataMainActivity.class);
                startActivity(intentSync);
                break;
            case R.id.tv_setting:
                Intent intentSetting = new Intent(MainActivity.this, MeSettingActivity.class);
                startActivity(intentSetting);
                break;
            case R.id.tv_logout:
                Logout();
                break;
            case R.id.iv_me_fragment_head_pic:
                // This case has no break and falls into default, which only breaks.
                showTakePictures(this);

            default:
                break;
        }
    }

    /**
     * When a chosen file exists, copies it over the current head image path, uploads that copy,
     * then reloads the avatar and broadcasts the change.
     */
    private void showTakePictures(AppCompatActivity activity) {
        MineHeadImgDialog newInstance = MineHeadImgDialog.newInstance();
        newInstance.setOnButtonClickListener(new MineHeadImgDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(File headImgFile) {
                if (headImgFile != null && headImgFile.exists()) {
                    File currentHeadImg = UserHeadImgModel.queryCurrentHeadImg();
                    FileUtils2.copyFile(headImgFile.getAbsolutePath(), currentHeadImg.getAbsolutePath());
                    uploadHeadImage(currentHeadImg);
                    setHeadImage();
                }
            }
        });
        MineHeadImgDialog.showPicChooseDialog(newInstance, activity);
    }

    /**
     * Sends the whole file as one Base64 string with NO_WRAP, so it contains no line breaks. Every
     * callback ignores its result and parseResponse returns null. A read failure is printed, and
     * nothing is sent.
     */
    public void uploadHeadImage(File photoHead) {
        AppRegisteIssue appissue;
        if (photoHead.exists()) {
            try {
                String stringName = Base64.encodeToString(FileUtils2.readFileBytes(photoHead.getAbsolutePath()), Base64.NO_WRAP);
                AppRegisteIssue.AppRegisteIssueRequest request = new AppRegisteIssue.AppRegisteIssueRequest();
                request.setStringName(stringName);
                appissue = new AppRegisteIssue(request, new ApiCallback<Object>() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onError(Exception error) {

                    }

                    @Override
                    public void onSuccess(Object result) {

                    }

                    @Override
                    public Object parseResponse(String obj) {
                        return null;
                    }
                });

                appissue.start();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows the project's displayable notices one page at a time. Buttons are hidden when there is
     * a single notice. Closing the dialog stamps today's date on every notice in the list,
     * including pages never viewed.
     */
    public void showNoticeListByDisplayable(String projectId) {


        final List<NoticeEntity> notices = DaoProvider.getStatisticsRepo().queryDisplayableNotices(projectId);
        if (!ListUtils.isEmpty(notices)) {
            final PageDialog dialog = new PageDialog(mContext, notices.get(0).getTitle(), notices.get(0).getNoticeContent(), false);
            if (1 == notices.size()) {
                dialog.setShowButtons(false);
            }

            dialog.setListener(new PageDialog.PageListener() {
                // Page cursor for this dialog. The enabled state of the buttons keeps it within
                // 0..size-1; for example, with 3 notices, two nexts reach index 2 and disable
                // next.
                int index = 0;

                @Override
                public void onPrevious() {
                    index--;
                    dialog.setNextEnabled(true);
                    if (index == 0) dialog.setPrevEnabled(false);
                    dialog.setTitleText(notices.get(index).getTitle());
                    dialog.setContentText(notices.get(index).getNoticeContent());
                }

                @Override
                public void onNext() {
                    index++;
                    dialog.setPrevEnabled(true);
                    if (index == notices.size() - 1) dialog.setNextEnabled(false);
                    dialog.setTitleText(notices.get(index).getTitle());
                    dialog.setContentText(notices.get(index).getNoticeContent());
                }

                @Override
                public void onClose() {
                    for (NoticeEntity item : notices) {
                        item.setShowDate(DateUtils.getTodayDate());
                    }
                    DaoProvider.getStatisticsRepo().saveAll(notices);
                }
            });

            dialog.show();

        }

    }

    /******************* 注销模块   ***********************/

    //注销弹出窗口
    private void Logout() {
        // Pending uploads are checked first, then unfinished automatic document downloads. Either
        // one shows the same unfinished-sync warning; otherwise a plain exit confirmation appears.
        // Every confirm signs out with isNotInstallMOA as the flag.
        List<DocumentInfoEntity> documentDownLoading = DaoProvider.getDocumentInfoRepo().queryUnfinishedAuto();
        List<UploadInfoEntity> uploadInfoEntityList = DaoProvider
                .getUploadInfoRepo()
                .findAllForCurrentUser();
        if ((uploadInfoEntityList != null && uploadInfoEntityList.size() > 0)) {

            ConfirmDialog
                    .showWithActions(this, R.string.alert_title, R.string.sync_task_unfinished, new ConfirmDialog.ConfirmCallback() {

                                @Override
                                public void doConfirm() {
                                    if (RsApplicationLike.isNotInstallMOA)
                                        SessionUtil.signOut(MainActivity.this, true);
                                    else
                                        SessionUtil.signOut(MainActivity.this, false);
                                }
                            },
                            new ConfirmDialog.CancelListener() {

                                @Override
                                public void doCancel() {

                                }
                            });

        } else if (documentDownLoading != null && documentDownLoading.size() > 0) {
            ConfirmDialog
                    .showWithActions(this, R.string.alert_title, R.string.sync_task_unfinished, new ConfirmDialog.ConfirmCallback() {

                                @Override
                                public void doConfirm() {
                                    if (RsApplicationLike.isNotInstallMOA)
                                        SessionUtil.signOut(MainActivity.this, true);
                                    else
                                        SessionUtil.signOut(MainActivity.this, false);
                                }
                            },
                            new ConfirmDialog.CancelListener() {

                                @Override
                                public void doCancel() {

                                }
                            });
        } else {

            ConfirmDialog.showWithActions(MainActivity.this, R.string.alert_title, R.string.sure_exit, new ConfirmDialog.ConfirmCallback() {

                        @Override
                        public void doConfirm() {
                            if (RsApplicationLike.isNotInstallMOA)
                                SessionUtil.signOut(MainActivity.this, true);
                            else
                                SessionUtil.signOut(MainActivity.this, false);
                        }
                    },
                    new ConfirmDialog.CancelListener() {

                        @Override
                        public void doCancel() {

                        }
                    });

        }
    }

    /**
     * Does nothing while RsApplicationLike.isshow is true. The first back press sets isQuit and
     * shows a toast; a second press within 2000 ms runs the same pending-work checks as Logout but
     * leaves through clearAndQuit. super.onKeyDown is never called, and any key is reported as
     * handled only while isQuit is true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!RsApplicationLike.isshow) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!isQuit) {
                    isQuit = true;
                    Toast.makeText(mContext, R.string.mainactivity_exit_the_prompt,
                            Toast.LENGTH_SHORT).show();
                    // A new Timer is created for each first press, and its thread clears isQuit
                    // after 2000 ms.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            isQuit = false;
                        }
                    }, 2000);
                } else {

                    List<DocumentInfoEntity> documentDownLoading = DaoProvider.getDocumentInfoRepo().queryUnfinishedAuto();
                    List<UploadInfoEntity> uploadInfoEntityList = DaoProvider
                            .getUploadInfoRepo()
                            .findAllForCurrentUser();
                    if ((uploadInfoEntityList != null && uploadInfoEntityList.size() > 0)) {

                        ConfirmDialog
                                .showWithActions(this, R.string.alert_title, R.string.sync_task_unfinished, new ConfirmDialog.ConfirmCallback() {

                                            @Override
                                            public void doConfirm() {
                                                clearAndQuit();
                                            }
                                        },
                                        new ConfirmDialog.CancelListener() {

                                            @Override
                                            public void doCancel() {

                                            }
                                        });

                    } else if (documentDownLoading != null && documentDownLoading.size() > 0) {
                        ConfirmDialog
                                .showWithActions(this, R.string.alert_title, R.string.sync_task_unfinished, new ConfirmDialog.ConfirmCallback() {

                                            @Override
                                            public void doConfirm() {
                                                clearAndQuit();
                                            }
                                        },
                                        new ConfirmDialog.CancelListener() {

                                            @Override
                                            public void doCancel() {

                                            }
                                        });
                    } else {
                        clearAndQuit();
                    }
                }

            }
        }
        return isQuit;
    }

    /**
     * Always signs out with false, whereas Logout passes isNotInstallMOA.
     */
    private void clearAndQuit() {
        SessionUtil.signOut(MainActivity.this, false);
    }

    /**
     * Receiver for raw touch events, fed by dispatchTouchEvent and onTouchEvent.
     */
    public interface TouchListener2 {
        void dispatchTouch(MotionEvent ev);
    }


    /**
     * Reads workModel, not mWorkModel. Sends all PV statistics records, and deletes every record
     * only when the parsed ResponseData reports a true result. An error or a false result keeps
     * the records for the next login.
     */
    private void uploadAllLog() {
        if (workModel) {
            List<StatisticsEntity> entities = DaoProvider.getPVInfoRepo().queryAll();
            if (!ListUtils.isEmpty(entities)) {
                UpdateStatisticsData.StatisticsDataRequest requestEntity = new UpdateStatisticsData.StatisticsDataRequest();
                requestEntity.setStatisticsEntityList(entities);
                UpdateStatisticsData login = new UpdateStatisticsData(requestEntity, new ApiCallback<Object>() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onError(Exception error) {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (result instanceof ResponseData) {
                            if (((ResponseData) result).getResult()) {
                                DaoProvider.getPVInfoRepo().deleteAll();
                            }
                        }
                    }

                    @Override
                    public Object parseResponse(String json) {
                        return JsonUtils.parseObject(json, ResponseData.class);
                    }
                });
                login.start();
            }
        }
    }

    /**
     * 提交错误日志，超过 50 条时先清空
     */
    private void submitErrorLogs(boolean workModel) {
        // Checks the parameter, which the handler fills from mWorkModel, rather than the workModel
        // field.
        if (!workModel)
            return;

        try {
            List errors = DaoProvider.getErrorLogRepo().queryAll();
            if (!ListUtils.isEmpty(errors)) {
                BugLogger.logWithTag(getClass().getSimpleName(), "error cnt: " + errors.size());
                // Above 50 rows the table is emptied, so the query below finds nothing and nothing
                // is sent. Example: 51 errors lead to none submitted, while 50 are all submitted.
                if (errors.size() > 50) {
                    DaoProvider.getErrorLogRepo().deleteAll();
                }
            }

            final List logs = DaoProvider.getErrorLogRepo().queryAll();
            if (!ListUtils.isEmpty(logs)) {
                ErrorLogSubmit errorLogSubmit = new ErrorLogSubmit(mContext, logs, new ResultListener() {
                    @Override
                    public void onBefore() {

                        LogUtil.log("start submit error logs");
                    }

                    @Override
                    public void onError(Exception ex) {

                    }

                    // Called from parseResponse, so the submitted rows are deleted as soon as any
                    // response is parsed, before onSuccess. It returns null, which onSuccess
                    // passes on to the empty onResult.
                    public String clearSubmittedLogs(String result) {
                        DaoProvider.getErrorLogRepo().delete(logs);
                        return null;
                    }

                    public void onResult(String result) {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        onResult((String) result);
                    }

                    @Override
                    public Object parseResponse(String response) {
                        return clearSubmittedLogs(response);
                    }
                });
                errorLogSubmit.start();
            }
        } catch (Exception e) {

        }
    }

}
