/*
 * Runs the workspace home grid. It seeds a default menu into the workspace repository once per
 * menu version, then on each resume reloads the stored entries, hides a fixed set of them and
 * shows the rest with a trailing "more" tile. A tapped tile, or one picked on the "more" screen
 * and sent back through onActivityResult, first passes checkItem, which checks project, online
 * mode or GPS as its key needs, and only then reaches startOtherPage, which maps the key to a
 * screen or action. Resume also shows the project name, downloads project notices into a paging
 * dialog and polls data-download progress every second until downloads stop.
 */
package com.talletia.rs.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.adapter.WorkSpaceToolsAdapter;
import com.talletia.rs.business.ReportWebViewModel;
import com.talletia.rs.business.common.DataDownloadModel;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.business.menu.UserPermissionUtil;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.DownloadInfoEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.entity.common.WorkSpaceEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.notice.NoticeEntity;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.entity.service.webapi.download.NoticeDownloadResponse;
import com.talletia.rs.service.DownloadAppService;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.notice.ProjectNoticeRequest;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.ui.camera.NewSystemPhotoAndVideoActivity;
import com.talletia.rs.ui.camera.QRCodeScannerActivity;
import com.talletia.rs.ui.camera.SystemPhotoAndVideoActivity;
import com.talletia.rs.ui.camera.SystemVideoActivity;
import com.talletia.rs.ui.document.DocumentShowListActivity;
import com.talletia.rs.ui.document.NewDocumentListActivity;
import com.talletia.rs.ui.group.ObsAssignTaskActivity;
import com.talletia.rs.ui.location.BaiduMapActivity;
import com.talletia.rs.ui.location.LocationActivity;
import com.talletia.rs.ui.logistics.LgtMainActivity;
import com.talletia.rs.ui.logistics.MaterialManageDetailsActivity;
import com.talletia.rs.ui.me.FeedBackActivity;
import com.talletia.rs.ui.me.SwitchModeActivity;
import com.talletia.rs.ui.myapproval.MyApprovalActivity;
import com.talletia.rs.ui.outputrecord.OutputRecordsActivity;
import com.talletia.rs.ui.picture.LocalImageLibraryByFileNameActivity;
import com.talletia.rs.ui.project.ChangeProjectActivity;
import com.talletia.rs.ui.project.issues.NewIssueMainActivity;
import com.talletia.rs.ui.report.ReportListActivity;
import com.talletia.rs.ui.report.ReportMainActivity;
import com.talletia.rs.ui.report.ReportWebViewActivity;
import com.talletia.rs.ui.site.SiteListActivity;
import com.talletia.rs.ui.site.SiteListProgressActivity;
import com.talletia.rs.ui.site_scanner.ScannerCollectActivity;
import com.talletia.rs.ui.task.TaskAssignActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.ReportUtil;
import com.talletia.rs.util.ResourceUtil2;
import com.talletia.rs.util.SessionUtil;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.view.PageDialog;
import com.talletia.rs.view.TextProgressBar;
import com.talletia.rs.view.TextProgressBarError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Uses BaseFragment's context, workModel, prompt, closeProgressDialog and isGPSEnable;
 * checkOffLine shows that workModel true means online mode.
 */
public class WorkSpaceFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These strings are the keys stored in WorkSpaceEntity.functionActivity and matched in
     * checkItem and startOtherPage. They are not always the class that gets launched: for example
     * ObsMainActivity opens TaskAssignActivity, and OutputRecordsActivity names a different class
     * from the one started.
     */
    public static final String IssueMainActivity = "com.talletia.rs.ui.project.issues.IssueMainActivity";
    public static final String DocumentDetailActivity = "com.talletia.rs.ui.document.DocumentDetailActivity";
    public static final String LocalImageLibraryActivity = "com.talletia.rs.ui.picture.LocalImageLibraryActivity";
    public static final String NewSystemPhotoAndVideoActivity = "com.talletia.rs.ui.camera.NewSystemPhotoAndVideoActivity";
    public static final String SystemVideoActivity = "com.talletia.rs.ui.camera.SystemVideoActivity";
    public static final String BaiduMapActivity = "com.talletia.rs.ui.location.BaiduMapActivity";
    public static final String QRCodeScannerActivity = "com.talletia.rs.ui.camera.QRCodeScannerActivity";
    public static final String DrawActivity = "com.talletia.rs.ui.DrawActivity";
    public static final String ModifyPasswordActivity = "com.talletia.rs.ui.ModifyPasswordActivity";
    public static final String CacheWipeActivity = "com.talletia.rs.ui.CacheWipeActivity";
    /**
     * A key that names no class; startOtherPage routes it to startNikApk to launch an external
     * app.
     */
    public static final String START_NIK = "startotherappnik";
    public static final String ObsMainActivity = "com.talletia.rs.ui.task.TaskAssignMainActivity";
    public static final String LgtMainActivity = "com.talletia.rs.ui.logistics.LgtMainActivity";
    public static final String QualityTaskMainActivity = "com.talletia.rs.ui.quality.QualityTaskMainActivity";
    public static final String EHSTaskMainActivity = "com.talletia.rs.ui.ehs.EHSTaskMainActivity";
    public static final String CooperateTeamManager = "com.talletia.rs.ui.cooperation.CopoRecordMainActivity";
    public static final String ProjectMainActivity = "com.talletia.rs.ui.project.ProjectMainActivity";
    public static final String ReportListActivity = "com.talletia.rs.ui.report.ReportListActivity";
    public static final String ReportWebViewActivity = "com.talletia.rs.ui.report.ReportWebViewActivity";
    public static final String WorkSpaceMoreActivity = "com.talletia.rs.ui.me.ToolsActivity";
    public static final String FeedBackActivity = "com.talletia.rs.ui.me.FeedBackActivity";
    public static final String SwitchModeActivity = "com.talletia.rs.ui.me.SwitchModeActivity";
    public static final String DownloadDataActivity = "com.talletia.rs.ui.DownloadDataActivity";
    public static final String SyncDataMainActivity = "com.talletia.rs.ui.SyncDataMainActivity";
    public static final String MyApprovalActivity = "com.talletia.rs.ui.myapproval.MyApprovalActivity";
    public static final String OutputRecordsActivity = "com.talletia.rs.ui.outputrecord.ScanRecordsActivity";
    public static final String ReportMainActivity = "com.talletia.rs.ui.report.ReportMainActivity";
    /**
     * Key for unfinished features; startOtherPage answers it with the "is developing" prompt only.
     */
    public static final String NONE = "none";
    public static final String ScannerCollect = "com.talletia.rs.ui.scanner.ScannerCollect";
    public static final String SignInOrOutActivity = "com.talletia.rs.ui.SignInOrOutActivity";
    public static final String MATERIAL_MANAGE_DETAILS = "com.talletia.rs.ui.logistics.MaterialManageDetailsActivity";
    public static final String SiteListActivity = "com.talletia.rs.ui.site.SiteListActivity";
    public static final String SiteListProgressActivity = "com.talletia.rs.ui.site.SiteListProgressActivity";
    public static final String SystemToolsActivity = "com.talletia.rs.ui.SystemToolsActivity";
    public static final String ScheduleMainActivity = "com.talletia.rs.ui.schedule.ScheduleMainActivity";
    public static final String TaskListActivity = "com.talletia.rs.ui.task.TaskListActivity";
    /**
     * Passed to the sign-in screen as both the extra key and its value.
     */
    private String ISGOTOTYPE = "isgototype";
    /**
     * Request code for the "more" screen; onActivityResult acts only on results carrying it.
     */
    public static final int choose_item = 102;
    private TextView mTvProject;
    private GridView mGridViewWorkSpace;
    private TextProgressBar progressBar;
    private TextProgressBarError pgsBar_workspace_error;
    /**
     * Filled as strings by checkGpsInfo and read later by the photo and video cases of
     * startOtherPage, so the GPS check must run before those launches.
     */
    private String mSignlongitude;
    private String mSignlatitude;
    /**
     * Non-null only while progress polling is active; onPause and the poll itself cancel it and
     * null it, so refreshProgressbar can build a fresh Timer later.
     */
    private Timer mTimer;
    private WorkSpaceToolsAdapter mWorkSpaceItemAdapter;
    /**
     * Last item chosen in the showAddFun spinner; this class only writes it.
     */
    private WorkSpaceEntity mTempChooseEntity;

    /**
     * Same destination as the ProjectMainActivity key in startOtherPage.
     */
    private void changeProject() {
        Intent intent = new Intent(context, ChangeProjectActivity.class);
        startActivity(intent);
    }

    /**
     * Returns false and shows the offline toast when workModel is false; callers in checkItem then
     * block the tile.
     */
    private boolean checkOffLine() {
        boolean flag = true;
        if (!workModel) {

            prompt(R.string.offline_toast);
            flag = false;
        }
        return flag;
    }

    /**
     * Builds the default menu saved by initMenuDatas: fifteen fixed entries with stable ids, name
     * and icon resource keys, a target key, a default-visibility flag and seqNum, plus the "more"
     * tile at the end. Calling it also deletes stored rows under several retired codes, so its
     * side effects on the repository happen even though the method returns only the new list.
     */
    private ArrayList<WorkSpaceEntity> firstInitDatas() {
        ArrayList<WorkSpaceEntity> listentity = new ArrayList<>();

        WorkSpaceEntity entity = new WorkSpaceEntity();
        entity.setId(1l);
        entity.setWorkNameRes("workspace_projcet");
        entity.setWorkIconRes("ic_workspace_project");
        entity.setWorkIconThumbRes("");
        entity.setFunctionActivity(ProjectMainActivity);
        entity.setIsDefaultShow(true);
        entity.setIsShortCutShow(false);
        entity.setSeqNum(3);
        listentity.add(entity);

        entity = new WorkSpaceEntity();
        entity.setId(28l);
        entity.setWorkNameRes("mine_report");
        entity.setWorkIconRes("ic_managerment_reports");
        entity.setWorkIconThumbRes("");
        entity.setFunctionActivity(ReportListActivity);
        entity.setIsDefaultShow(true);
        entity.setIsShortCutShow(false);
        entity.setSeqNum(6);
        listentity.add(entity);

        //任务派单
        entity = new WorkSpaceEntity();
        entity.setId(6l);
        entity.setWorkNameRes("team_management");
        entity.setWorkIconRes("ic_work_space_group");
        entity.setWorkIconThumbRes("");
        entity.setFunctionActivity(ObsMainActivity);
        entity.setIsDefaultShow(true);
        entity.setIsShortCutShow(false);
        entity.setSeqNum(5);
        listentity.add(entity);

        //任务
        entity = new WorkSpaceEntity();
        entity.setId(8l);
        entity.setWorkNameRes("workspace_projcet_task");
        entity.setWorkIconRes("ic_tab_task_selected");
        entity.setWorkIconThumbRes("");
        entity.setFunctionActivity(TaskListActivity);
        entity.setIsDefaultShow(true);
        entity.setIsShortCutShow(false);
        entity.setSeqNum(4);
        listentity.add(entity);

        //站点列表
        entity = new WorkSpaceEntity();
        entity.setId(9l);
        entity.setWorkNameRes("workspace_projcet_site");
        entity.setWorkIconRes("ic_tab_site_selected");
        entity.setWorkIconThumbRes("");
        entity.setFunctionActivity(SiteListActivity);
        entity.setIsDefaultShow(true);
        entity.setIsShortCutShow(false);
        entity.setSeqNum(22);
        listentity.add(entity);

        entity = new WorkSpaceEntity();
        entity.setId(26l);
        entity.setWorkNameRes("report_manager");
        entity.setWorkIconRes("ic_managerment_reports");
        entity.setWorkIconThumbRes("");
        entity.setFunctionActivity(ReportMainActivity);
        entity.setIsDefaultShow(true);
        entity.setIsShortCutShow(false);
        entity.setSeqNum(21);
        listentity.add(entity);

        //文档查询
        entity = new WorkSpaceEntity();
        entity.setId(10l);
        entity.setWorkNameRes("toolsfragment_the_document_query");
        entity.setWorkIconRes("ic_document");
        entity.setWorkIconThumbRes("");
        entity.setFunctionActivity(DocumentDetailActivity);
        entity.setIsDefaultShow(false);
        entity.setIsShortCutShow(false);
        entity.setSeqNum(24);
        listentity.add(entity);

        //图片库
        entity = new WorkSpaceEntity();
        entity.setId(11l);
        entity.setWorkNameRes("menu_photo_lib_title");
        entity.setWorkIconRes("ic_picture_library");
        entity.setWorkIconThumbRes("");
        entity.setFunctionActivity(LocalImageLibraryActivity);
        entity.setIsDefaultShow(false);
        entity.setIsShortCutShow(false);
        entity.setSeqNum(26);
        listentity.add(entity);

        entity = new WorkSpaceEntity();
        entity.setId(12l);
        entity.setWorkNameRes("workspace_sign_in");
        entity.setWorkIconRes("ic_singin_out");
        entity.setWorkIconThumbRes("");
        entity.setFunctionActivity(SignInOrOutActivity);
        entity.setIsDefaultShow(true);
        entity.setIsShortCutShow(false);
        entity.setSeqNum(28);
        listentity.add(entity);

        entity = new WorkSpaceEntity();
        entity.setId(13l);
        entity.setWorkNameRes("workspace_attendance_record");
        entity.setWorkIconRes("ic_singin_out");
        entity.setWorkIconThumbRes("");
        entity.setFunctionActivity(ReportWebViewActivity);
        entity.setIsDefaultShow(true);
        entity.setIsShortCutShow(false);
        entity.setSeqNum(29);
        listentity.add(entity);

        entity = new WorkSpaceEntity();
        entity.setId(30l);
        entity.setWorkNameRes("workspacefragment_output_records_title");
        entity.setWorkIconRes("ic_output_records");
        entity.setWorkIconThumbRes("");
        entity.setFunctionActivity(OutputRecordsActivity);
        entity.setIsDefaultShow(false);
        entity.setIsShortCutShow(false);
        entity.setSeqNum(30);
        listentity.add(entity);

        // 我的审批
        entity = new WorkSpaceEntity();
        entity.setId(31l);
        entity.setWorkNameRes("myapprovalactivity_title");
        entity.setWorkIconRes("workspace_myapproval");
        entity.setWorkIconThumbRes("");
        entity.setFunctionActivity(MyApprovalActivity);
        entity.setIsDefaultShow(true);
        entity.setIsShortCutShow(false);
        entity.setSeqNum(31);
        listentity.add(entity);

        // 移除以下菜单项
        DaoProvider.getWorkSpaceRepo().deleteByCode("workspace_work_moe");// 工作方式
        DaoProvider.getWorkSpaceRepo().deleteByCode("dataasydownloadactivity_data_synchronization");// 数据/图片-同步
        DaoProvider.getWorkSpaceRepo().deleteByCode("toolsfragment_data_download");// 数据点下载
        DaoProvider.getWorkSpaceRepo().deleteByCode("toolsfragment_photos");// 拍照

        //系统工具
        entity = new WorkSpaceEntity();
        entity.setId(17l);
        entity.setWorkNameRes("tool_title");
        entity.setWorkIconRes("ic_tools_activity_system");
        entity.setWorkIconThumbRes("");
        entity.setFunctionActivity(SystemToolsActivity);
        entity.setIsDefaultShow(false);
        entity.setIsShortCutShow(false);
        entity.setSeqNum(42);
        listentity.add(entity);

        DaoProvider.getWorkSpaceRepo().deleteByCode("toolsfragment_video");// 视频录制
        DaoProvider.getWorkSpaceRepo().deleteByCode("menu_navigation_title");// 导航
        DaoProvider.getWorkSpaceRepo().deleteByCode("toolsfragment_barcode_scanning");// 二维码扫描


        DaoProvider.getWorkSpaceRepo().deleteByCode("toolsfragment_the_sketch_map");// 制图
        DaoProvider.getWorkSpaceRepo().deleteByCode("toolsfragment_pwd_modify");// 修改密码
        DaoProvider.getWorkSpaceRepo().deleteByCode("cache_wipe");// 缓存清除

        entity = new WorkSpaceEntity();
        entity.setId(23l);
        entity.setWorkNameRes("toolsfragment_start_nik_apk");
        entity.setWorkIconRes("ic_tools_activity_start_nik_apk");
        entity.setWorkIconThumbRes("");
        entity.setFunctionActivity(START_NIK);
        entity.setIsDefaultShow(false);
        entity.setIsShortCutShow(false);
        entity.setSeqNum(57);
        listentity.add(entity);

        //反馈问题
        entity = new WorkSpaceEntity();
        entity.setId(24l);
        entity.setWorkNameRes("workspace_back_question");
        entity.setWorkIconRes("ic_back_questions");
        entity.setWorkIconThumbRes("");
        entity.setFunctionActivity(FeedBackActivity);
        entity.setIsDefaultShow(false);
        entity.setIsShortCutShow(false);
        entity.setSeqNum(59);
        listentity.add(entity);

        // Added last with seqNum 100, the marker that sortDatas uses to find and re-append the
        // "more" tile.
        listentity.add(moreWorkSapceEntity());

        return listentity;
    }

    /**
     * Counts download records with status -1 among those DataDownloadModel.hasDowndloadFail
     * returns. When any are found, the error bar shows the failed share as a whole-number
     * percentage; otherwise both bars are hidden.
     */
    private void getFailState() {
        List<DownloadInfoEntity> list = DataDownloadModel.hasDowndloadFail();
        int failNum = 0;
        for (DownloadInfoEntity Entity : list) {
            if (Entity != null) {
                if (Entity.getStatus() == -1) {
                    failNum++;
                }
            }
        }

        if (failNum != 0) {
            pgsBar_workspace_error.setVisibility(View.VISIBLE);
            // Integer percentage, e.g. 1 failed out of 3 gives 100/3 = 33; the list cannot be
            // empty here because failNum is above zero.
            pgsBar_workspace_error.setProgress(failNum * 100 / list.size());

            progressBar.setVisibility(View.GONE);
        } else {
            pgsBar_workspace_error.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the sign-report page address from the server URL, the encoded token, the current
     * project id, the current language and today's date in slash form.
     */
    private String getWebUrl() {
        return DaoProvider.getDomainRepo().getServerUrl() + "/Mobile/Task/ReportDataTaskSign.aspx" +
                "?TokenUrl=" + gettokenbyWebview(DaoProvider.getAppSettingRepo().getProjId()) +
                "&projId=" + DaoProvider.getAppSettingRepo().getProjId() +
                "&lang_type=" + DaoProvider.getDomainRepo().getCurrentLanguage()
                + "&DateTimeStr=" + DateUtils.getTodaySlashDate();
    }

    /**
     * The token is the JSON of the current user id and the project's code. It is turned into UTF-8
     * bytes, Base64-encoded without line breaks, then URL-encoded because Base64 output can hold
     * '+', '/' and '='. It returns null only if UTF-8 is reported unsupported, which the Java
     * platform guarantees it is not.
     */
    private String gettokenbyWebview(String projectId) {
        ReportWebViewModel.Tokens Tokens = new ReportWebViewModel.Tokens();
        Tokens.user_id = DaoProvider.getDomainRepo().getCurrentUserId();
        Tokens.project_code = DaoProvider.getProjectRepo().queryProjectById(projectId).getCode();
        String base64Str = null;
        try {
            base64Str = URLEncoder.encode(new String(Base64.encode(JsonUtils.toJson(Tokens).getBytes("UTF-8"), Base64.NO_WRAP)), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return base64Str;
    }

    /**
     * Resets the "ProjectNotice" download record and, in online mode only, requests notices
     * changed since the last success. Offline it does nothing, so no notice dialog appears. Both a
     * failed and a successful request end by showing whatever displayable notices are stored
     * locally.
     */
    private void refreshNoticeData(final String projectId) {
        DaoProvider.getDownloadInfoRepo().deleteExpired();

        // Only one "ProjectNotice" tracking row is kept: the old one is removed before the new one
        // is inserted.
        DaoProvider.getDownloadInfoRepo().deleteByName("ProjectNotice");

        DownloadInfoEntity downloadInfoEntity = new DownloadInfoEntity();
        downloadInfoEntity.setIsLast(1);
        downloadInfoEntity.setProjId(CurrentUser.getInstance().getProjectId());
        downloadInfoEntity.setUserid(CurrentUser.getInstance().getUserId());
        downloadInfoEntity.setMode(1);
        downloadInfoEntity.setName("ProjectNotice");
        downloadInfoEntity.setNum(0);
        downloadInfoEntity.setPageIndex(0);
        downloadInfoEntity.setStatus(0);
        downloadInfoEntity.setStartDate(CurrentUser.getInstance().getDateFormat().format(new Date()));
        // The query window starts one hour before the last successful download, so notices changed
        // near that time are fetched again rather than missed.
        downloadInfoEntity.setLastDate(DateUtils.getOneHourBefore(DaoProvider.getDownloadInfoRepo().getLastSuccessDate("ProjectNotice")));
        DaoProvider.getDownloadInfoRepo().insert(downloadInfoEntity);

        DownloadRequest request = new DownloadRequest();
        request.setMode(downloadInfoEntity.getMode());
        request.setLastUpdateDate(downloadInfoEntity.getLastDate());

        if (workModel) {
            ProjectNoticeRequest projectNoticeRequest = new ProjectNoticeRequest(request, new ApiCallback<Object>() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onError(Exception ex) {
                    closeProgressDialog();
                    showNoticeListByDisplayable(projectId);

                }

                @Override
                public void onSuccess(Object object) {
                    closeProgressDialog();
                    NoticeDownloadResponse response = (NoticeDownloadResponse) object;

                    // The page is marked finished before the result is checked, so a response with
                    // result false still closes this download record; only notices are skipped.
                    DaoProvider.getDownloadInfoRepo().finishPage("ProjectNotice", response.getIsLastPage());

                    if (response.getResult()) {

                        List<NoticeEntity> result = response.getProjectNoticeList();
                        if (!ListUtils.isEmpty(result)) {
                            List<NoticeEntity> showNoticeEntities = DaoProvider.getStatisticsRepo().queryNotices(projectId);
                            //要更新的公告的showDate要随着原来的showDate
                            for (NoticeEntity nGet : result) {
                                for (NoticeEntity nSave : showNoticeEntities) {
                                    if (nGet.getProjNoticeId().equals(nSave.getProjNoticeId())) {
                                        nGet.setShowDate(nSave.getShowDate());
                                    }
                                }
                            }
                            DaoProvider.getStatisticsRepo().saveAll(result);
                        }


                        // Runs only when the response reports success; a failed result shows no
                        // dialog.
                        showNoticeListByDisplayable(projectId);
                    }
                }

                @Override
                public Object parseResponse(String resultJson) {
                    return JsonUtils.parseObject(resultJson, NoticeDownloadResponse.class);
                }
            });
            projectNoticeRequest.execute();
        }

    }

    /**
     * Polls every 1000 ms after a 1000 ms delay. The TimerTask runs on the Timer's background
     * thread, so view work is posted to the UI thread. While a download runs, the progress bar
     * shows the completed percent; once none is running, getFailState sets the final bars and the
     * timer stops itself.
     */
    private void refreshProgressbar() {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The fragment may already be detached when a tick fires; then getActivity is null
                // and the tick is skipped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (DataDownloadModel.hasDowndloadProcessing()) {
                                progressBar.setVisibility(View.VISIBLE);

                                String Percent = DataDownloadModel.getCompletedPercent();
                                LogUtil.log(String.format("DataDownloadModel:Percent:%s", Percent));
                                // A percent string that is not a whole number is ignored, and the
                                // bar keeps its previous value.
                                try {
                                    progressBar.setProgress(Integer.parseInt(Percent));
                                } catch (Exception e) {
                                }

                                pgsBar_workspace_error.setVisibility(View.GONE);
                            } else {
                                // A tick already queued on the UI thread can run after onPause or
                                // an earlier tick cleared mTimer; the null check stops a second
                                // getFailState and cancel.
                                if (mTimer != null) {
                                    getFailState();
                                    mTimer.cancel();
                                    mTimer = null;
                                }
                            }
                        }
                    });
                }
            }
        }, 1000, 1000);
    }

    /**
     * Despite its name this does not reorder anything: it drops every entry with seqNum 100 and
     * appends a new "more" entry, so the tile is always last and appears once.
     */
    private void sortDatas(List<WorkSpaceEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            WorkSpaceEntity w = list.get(i);
            if (w.getSeqNum().intValue() == 100) {
                list.remove(w);
            }
        }
        list.add(moreWorkSapceEntity());
    }

    /**
     * Starts the screen through the given context rather than the fragment, so no result comes
     * back to onActivityResult.
     */
    private void uiEnter(Context context, Class<?> actClass) {
        Intent intent = new Intent();
        intent.setClass(context, actClass);
        context.startActivity(intent);
    }

    /**
     * Shared by grid taps and the "more" screen result: checkItem may show a prompt and refuse,
     * and only a passing key reaches startOtherPage.
     */
    public void checkAndProcess(WorkSpaceEntity entity) {
        String activity = entity.getFunctionActivity();
        boolean match = checkItem(activity);

        if (match) {
            startOtherPage(context, activity);
        }
    }

    /**
     * Returns true only when GPS is enabled, automatic time is on and LocationManagerService has a
     * fix. In that case it stores longitude and latitude for the photo and video launches. With
     * GPS disabled it returns false and shows no toast of its own.
     */
    public boolean checkGpsInfo() {
        boolean flag = false;
        if (isGPSEnable()) { // GPS检验
            if (!SessionUtil.isAutoTimeEnabled(context)) {
                ToastUtil.showToast(context, R.string.open_auto_time_and_auto_time_zone);
            } else {
                LocationEntity entity = LocationManagerService.getInstance().getLocation();

                if (entity != null) {
                    mSignlongitude = "" + entity.lng;
                    mSignlatitude = "" + entity.lat;
                    flag = true;
                } else {
                    prompt(R.string.can_not_get_gps_info);
                }
            }
        }

        return flag;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_work_space;
    }

    /**
     * Order matters: initMenuDatas must seed the repository before reLoadDatas reads it on first
     * run.
     */
    @Override
    public void initData() {
        initMenuDatas();
        reLoadDatas();

        mGridViewWorkSpace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WorkSpaceEntity entity = (WorkSpaceEntity) parent.getAdapter().getItem(position);
                checkAndProcess(entity);
            }
        });
    }

    /*
    初始化菜单配置信息
     */
    public void initMenuDatas() {
        // Versioned one-time seeding. A stored value below 9 (for example 8, or whatever getInt3
        // returns when the key was never written) causes firstInitDatas to be saved and 9 to be
        // written, so later calls skip it until the threshold is raised.
        if (SharedPrefsUtil.getInt3(context, "WORKSPACE_MENU_IS_UPDATE") < 9) {
            ArrayList<WorkSpaceEntity> listentity = firstInitDatas();
            DaoProvider.getWorkSpaceRepo().saveAll(listentity);
            SharedPrefsUtil.putInt(context, "WORKSPACE_MENU_IS_UPDATE", 9);
        }
    }

    @Override
    public void initView(View contentView) {
        mTvProject = (TextView) contentView.findViewById(R.id.tv_show_project);
        mGridViewWorkSpace = (GridView) contentView.findViewById(R.id.gridview_workspace);
        progressBar = (TextProgressBar) contentView.findViewById(R.id.pgsBar_workspace);
        pgsBar_workspace_error = (TextProgressBarError) contentView.findViewById(R.id.pgsBar_workspace_error);

        // Both progress bars share this fragment's onClick, which opens the sync screen.
        pgsBar_workspace_error.setOnClickListener(WorkSpaceFragment.this);
        progressBar.setOnClickListener(WorkSpaceFragment.this);

        contentView.findViewById(R.id.ll_chage_project).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeProject(); // 切换项目
            }
        });
    }

    /**
     * Built fresh on each call; seqNum 100 is the marker sortDatas relies on, and the empty name
     * key leaves the tile without a label resource.
     */
    public WorkSpaceEntity moreWorkSapceEntity() {
        WorkSpaceEntity entity = new WorkSpaceEntity();
        entity.setId(25l);
        entity.setWorkNameRes("");
        entity.setWorkIconRes("ic_workspace_more");
        entity.setWorkIconThumbRes("");
        entity.setFunctionActivity(WorkSpaceMoreActivity);
        entity.setIsDefaultShow(true);
        entity.setIsShortCutShow(false);
        entity.setSeqNum(100);
        return entity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The "more" screen returns the chosen entity under "choose"; it goes through the same
        // checks as a grid tap.
        if (resultCode == Activity.RESULT_OK && requestCode == choose_item) {
            if (data != null) {
                WorkSpaceEntity entity = (WorkSpaceEntity) data.getSerializableExtra("choose");
                if (entity != null) {
                    checkAndProcess(entity);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping either the progress bar or the error bar opens the data sync screen.
        switch (v.getId()) {
            case R.id.pgsBar_workspace_error:
            case R.id.pgsBar_workspace:
                startActivity(new Intent(context, SyncDataMainActivity.class));
                break;
        }
    }

    /**
     * Each resume refreshes the project name and notices, rebuilds the grid from the repository,
     * and restarts progress polling that onPause stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        setProjectName();
        reLoadDatas();
        refreshProgressbar();
    }

    /**
     * Stops polling while the fragment is not visible; onResume creates a new Timer.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Loads the entries the repository's findFinished returns, moves the "more" tile to the end
     * and hides ten fixed name keys before building a new adapter. With no stored entries the grid
     * keeps its previous adapter.
     */
    public void reLoadDatas() {
        List<WorkSpaceEntity> list = DaoProvider.getWorkSpaceRepo().findFinished();
        List<WorkSpaceEntity> resultlist = new ArrayList<>();

        if (!ListUtils.isEmpty(list)) {
            sortDatas(list);

            for (WorkSpaceEntity e : list) {
                if (e != null) {
                    // Several of these keys belong to defaults that firstInitDatas seeds as shown
                    // (project, tasks, report manager, sign-in, output records, approvals). They
                    // stay in the repository but never appear in this grid.
                    if (!"report_manager".equals(e.getWorkNameRes()) &&
                            !"workspace_projcet".equals(e.getWorkNameRes()) &&
                            !"workspace_projcet_task".equals(e.getWorkNameRes()) &&
                            !"company_manager".equals(e.getWorkNameRes()) &&
                            !"security_checked".equals(e.getWorkNameRes()) &&
                            !"logistics_manager".equals(e.getWorkNameRes()) &&
                            !"workspace_ehs".equals(e.getWorkNameRes()) &&
                            !"workspace_sign_in".equals(e.getWorkNameRes()) &&
                            !"workspacefragment_output_records_title".equals(e.getWorkNameRes()) &&
                            !"myapprovalactivity_title".equals(e.getWorkNameRes())) {
                        resultlist.add(e);
                    }
                }
            }

            mWorkSpaceItemAdapter = new WorkSpaceToolsAdapter(getContext(), resultlist);
            // The grid is null only if this runs before initView has bound the layout; that case
            // signs the user out instead of showing the menu.
            if (mGridViewWorkSpace == null) {
                SessionUtil.signOut(context, true);
            } else {
                mGridViewWorkSpace.setAdapter(mWorkSpaceItemAdapter);
            }
        }
    }

    /**
     * With a project chosen, it initialises the permission menu, shows the project name when the
     * project and its name exist, and starts the notice refresh. Without one, it shows the "select
     * project" text and fetches no notices.
     */
    public void setProjectName() {
        String projectId = DaoProvider.getAppSettingRepo().getProjId();
        if (!StringUtils.isBlank(projectId)) {
            UserPermissionUtil.initUserPermissionMenu(context);

            if (DaoProvider.getProjectRepo().queryProjectById(projectId) != null) {
                if (DaoProvider.getProjectRepo().queryProjectById(projectId).getName() != null) {
                    mTvProject.setText(DaoProvider.getProjectRepo().queryProjectById(projectId).getName());
                }
            }
            refreshNoticeData(projectId);

        } else {

            mTvProject.setText(context.getResources().getString(R.string.select_project));
        }
    }

    /**
     * 首页添加按钮显示
     */

    protected void showAddFun() {
        // Shows a dialog whose spinner lists the entries returned by findUnfinished. Each entry's
        // display name is resolved from its name resource key, and the selection is kept in
        // mTempChooseEntity. Only the cancel button gets a handler here.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_add_workspace, null);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(dialogView);

        Spinner spinnerWork = (Spinner) dialogView.findViewById(R.id.spinner);
        List<WorkSpaceEntity> listChoose = DaoProvider.getWorkSpaceRepo().findUnfinished();
        int res;
        for (WorkSpaceEntity e : listChoose) {
            res = ResourceUtil2.getStringId(e.getWorkNameRes());
            // Assumes every name key maps to an existing string resource; the resolved text is
            // what the spinner adapter shows.
            e.setName(getResources().getString(res));

        }
        spinnerWork.setAdapter(UiHelper.createAdapter(context, listChoose));
        spinnerWork.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Overwritten on every selection, including the spinner's initial automatic
                // selection.
                mTempChooseEntity = (WorkSpaceEntity) parent.getAdapter().getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button cancelBtn = (Button) dialogView.findViewById(R.id.dialog_negative);
        Button enterBtn = (Button) dialogView.findViewById(R.id.dialog_positive);

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Pages through the project's displayable notices one at a time, starting at index 0. With
     * exactly one notice the navigation buttons are hidden. Closing the dialog stamps today's date
     * on every notice in the list, including ones never paged to, and saves them.
     */
    public void showNoticeListByDisplayable(String projectId) {
        final List<NoticeEntity> noticeList = DaoProvider.getStatisticsRepo().queryDisplayableNotices(projectId);
        if (!ListUtils.isEmpty(noticeList)) {
            final PageDialog pageDialog = new PageDialog<NoticeEntity>(context,
                    noticeList.get(0).getTitle(),
                    noticeList.get(0).getNoticeContent(), false);
            if (1 == noticeList.size()) {
                pageDialog.setShowButtons(false);
            }
            pageDialog.setListener(new PageDialog.PageListener() {
                int index = 0;

                @Override
                public void onPrevious() {
                    // The listener keeps the page index. Previous disables itself on reaching 0;
                    // e.g. with 3 notices, going from index 1 back to 0 turns Previous off and
                    // keeps Next on.
                    index--;
                    pageDialog.setNextEnabled(true);
                    if (index == 0) {
                        pageDialog.setPrevEnabled(false);
                    }
                    pageDialog.setTitleText(noticeList.get(index).getTitle());
                    pageDialog.setContentText(noticeList.get(index).getNoticeContent());

                }

                @Override
                public void onNext() {
                    // Next disables itself on the last index; e.g. with 3 notices, index 1 to 2
                    // reaches size - 1 = 2 and turns Next off while enabling Previous.
                    index++;
                    pageDialog.setPrevEnabled(true);
                    if (index == noticeList.size() - 1) {
                        pageDialog.setNextEnabled(false);
                    }
                    pageDialog.setTitleText(noticeList.get(index).getTitle());
                    pageDialog.setContentText(noticeList.get(index).getNoticeContent());

                }

                @Override
                public void onClose() {
                    // The same list objects are saved back, so the new showDate is what later
                    // calls to queryDisplayableNotices and refreshNoticeData read.
                    for (NoticeEntity n : noticeList) {
                        n.setShowDate(DateUtils.getTodayDate());
                    }
                    DaoProvider.getStatisticsRepo().saveAll(noticeList);
                }
            });
            pageDialog.show();
        }

    }

    /**
     * Launches an external app by its package name and passes it session details as extras. If the
     * package has no launch intent, it offers an OK dialog that starts DownloadAppService with the
     * app name and Constants.NIK_DOWNLOAD.
     */
    protected void startNikApk() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.talletia.app.bss.onsitetool");
        if (intent == null) {
            // 未安装时提示并下载
            UiHelper.showOkDialog(context, R.string.nik_apk_not_install,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent downloadIntent = new Intent(context, DownloadAppService.class);
                            downloadIntent.setAction("com.talletia.rs.service.DownloadAppService");
                            downloadIntent.putExtra("appName", "NIK.apk");
                            downloadIntent.putExtra("downloadUrl", Constants.NIK_DOWNLOAD);
                            context.startService(downloadIntent);
                        }
                    });
        } else {
            String projectId = DaoProvider.getAppSettingRepo().getProjId();
            intent.putExtra("workMode", workModel);
            intent.putExtra("serverUrl", DaoProvider.getDomainRepo().getServerUrl());
            intent.putExtra("userName", SharedPrefsUtil.getString3(context, "USER_ACCOUNT"));
            // The password goes only to a tool signed with this app's own key.
            if (context.getPackageManager().checkSignatures(context.getPackageName(), "com.talletia.app.bss.onsitetool") == PackageManager.SIGNATURE_MATCH) {
                intent.putExtra("userPwd", SharedPrefsUtil.getString3(context, "USER_PASSWORD"));
            }
            intent.putExtra("deviceID", SharedPrefsUtil.getString3(context, "DEVICE_ID"));
            // The project id extra is added only when it is non-empty, so the external app may
            // receive no projId.
            if (!StringUtils.isEmpty(projectId)) {
                intent.putExtra("projId", projectId);
            }
            startActivity(intent);
        }

    }

    /**
     * Maps a key to its screen. In case labels the names are this class's String constants. In
     * expressions such as SiteListActivity.class, Java resolves the same name as a type, so the
     * launched class comes from imports or this package, not from the string. Unknown keys fall to
     * default and do nothing.
     */
    protected void startOtherPage(Context context, String activity) {
        switch (activity) {
            case ProjectMainActivity:
                Intent intent = new Intent(context, ChangeProjectActivity.class);
                startActivity(intent);
                break;

            case WorkSpaceMoreActivity:
                // Started for a result so the entity chosen on that screen comes back through
                // onActivityResult with request code choose_item.
                Intent intent5 = new Intent(context, WorkSpaceMoreActivity.class);
                startActivityForResult(intent5, WorkSpaceFragment.choose_item);
                break;

            case TaskListActivity:
                ((MainActivity) context).setCurrentTabItem(0, false);
                break;

            case SiteListActivity:
                ReportUtil.reportPageView(9);
                uiEnter(context, SiteListActivity.class);
                break;

            case SiteListProgressActivity:
                uiEnter(context, SiteListProgressActivity.class);
                break;

            // Opens the issue screen with a fixed category "0" and a source tag. The project id
            // extra is added only when a project is set, though checkItem already requires one for
            // this key.
            case IssueMainActivity:
                ReportUtil.reportPageView(8);
                Intent intent4 = new Intent();
                intent4.putExtra("problemCategore", "0");
                intent4.putExtra("sourceActivity", "WorkSpaceFragment");
                String mProjectId = DaoProvider.getAppSettingRepo().getProjId();
                if (!StringUtils.isBlank(mProjectId)) {
                    intent4.putExtra("projectId", mProjectId);
                }
                intent4.setClass(context, NewIssueMainActivity.class);
                startActivity(intent4);
                break;

            case QRCodeScannerActivity:
                startActivity(new Intent(context, QRCodeScannerActivity.class));
                break;

            case DrawActivity:
                startActivity(new Intent(context, DrawActivity.class));
                break;

            case SwitchModeActivity:
                startActivity(new Intent(context, SwitchModeActivity.class));
                break;

            case SyncDataMainActivity:
                uiEnter(context, SyncDataMainActivity.class);
                break;
            case DownloadDataActivity:
                uiEnter(context, DownloadDataActivity.class);
                break;
            case ModifyPasswordActivity:
                uiEnter(context, ModifyPasswordActivity.class);
                break;

            case CacheWipeActivity:
                uiEnter(context, CacheWipeActivity.class);
                break;

            // The map screen depends on the stored map mode: the map activity for
            // Constants.MAP_MODE.BAIDU_MAP, the plain location activity for any other mode.
            case BaiduMapActivity:
                if (DaoProvider.getAppSettingRepo().getMapMode() == Constants.MAP_MODE.BAIDU_MAP) {
                    startActivity(new Intent(context, BaiduMapActivity.class));
                } else {
                    startActivity(new Intent(context, LocationActivity.class));
                }
                break;

            case WorkSpaceFragment.START_NIK:
                startNikApk();
                break;

            case ObsMainActivity:
                ReportUtil.reportPageView(5);
                uiEnter(context, TaskAssignActivity.class);
                break;
            case LgtMainActivity:
                uiEnter(context, LgtMainActivity.class);
                break;
            case ReportMainActivity:
                uiEnter(context, ReportMainActivity.class);
                break;
            case ReportListActivity:
                ReportUtil.reportPageView(6);
                uiEnter(context, ReportListActivity.class);
                break;
            case SystemToolsActivity:
                ReportUtil.reportPageView(13);
                uiEnter(context, SystemToolsActivity.class);
                break;
            case OutputRecordsActivity:
                startActivity(new Intent(context, OutputRecordsActivity.class));
                break;
            case MyApprovalActivity:
                startActivity(new Intent(context, MyApprovalActivity.class));
                break;

            case ScheduleMainActivity:
                ReportUtil.reportPageView(7);
                Intent intent2 = new Intent();
                intent2.setClass(context, ObsAssignTaskActivity.class);
                context.startActivity(intent2);
                break;

            case LocalImageLibraryActivity:
                ReportUtil.reportPageView(11);
                uiEnter(context, LocalImageLibraryByFileNameActivity.class);
                break;

            case WorkSpaceFragment.NewSystemPhotoAndVideoActivity:
                Intent intent1 = null;
                String savePath = FileUtils2.getTodayPath(FileUtils2.getOtherPictureDir(context));
                // DeviceInfoUtils decides the camera screen: "0" and "1" each pick an activity,
                // and any other value launches nothing.
                if (DeviceInfoUtils.getDeviceInfo(context).equalsIgnoreCase("0")) {
                    intent1 = new Intent(context, NewSystemPhotoAndVideoActivity.class);
                } else if (DeviceInfoUtils.getDeviceInfo(context).equalsIgnoreCase("1")) {
                    intent1 = new Intent(context, SystemPhotoAndVideoActivity.class);
                }
                if (intent1 != null) {
                    intent1.putExtra("IS_NEED_CHRONO_PHOTOGRAPHY", true);
                    // Uses the coordinates that checkGpsInfo stored when checkItem ran just
                    // before, and a dated folder under the picture directory as the save path.
                    DocumentModel.setIntentWithDocumentInfo(intent1, mSignlongitude, mSignlatitude, DocumentInfoEntity.DOCUMENT_TYPE.TYPE_LOCAL_DOCUMENT, savePath);
                    startActivity(intent1);
                }
                break;

            case WorkSpaceFragment.SystemVideoActivity:
                String videoSavePath = FileUtils2.getTodayPath(FileUtils2.getOtherPictureDir(context));

                Intent courseIntent = new Intent(context, SystemVideoActivity.class);
                DocumentModel.setIntentWithDocumentInfo(courseIntent, mSignlongitude, mSignlatitude, DocumentInfoEntity.DOCUMENT_TYPE.TYPE_LOCAL_DOCUMENT, videoSavePath);
                startActivity(courseIntent);
                break;
            // When document classification enums exist, it opens the new classified list.
            // Otherwise it opens the plain list with id 1. Both get documentType 2 and srcActivity
            // 2.
            case DocumentDetailActivity:
                ReportUtil.reportPageView(10);
                List<SystemEnumEntity> sList = DaoProvider.getSystemEnumRepo().findByType(SystemEnumEntity.BaseDataType.DOCUMENT_CLASSIFICATION);
                Intent intent3 = new Intent();
                intent3.putExtra("documentType", 2);
                if (sList != null && sList.size() > 0) {
                    intent3.setClass(context, NewDocumentListActivity.class);
                    intent3.putExtra("srcActivity", 2);
                    startActivity(intent3);
                } else {
                    intent3.putExtra("id", 1);
                    intent3.putExtra("srcActivity", 2);
                    intent3.setClass(context, DocumentShowListActivity.class);
                    startActivity(intent3);
                }
                break;

            case ReportWebViewActivity:
                ReportUtil.reportPageView(12);
                Intent sintent = new Intent(context, ReportWebViewActivity.class);
                sintent.putExtra("action", "sign");
                sintent.putExtra("isNeedTurnPage", false);
                startActivity(sintent);
                break;

            case SignInOrOutActivity:
                Intent signIntent = new Intent();
                // Key and value are the same string; the sign-in screen only needs the extra to be
                // present under that key.
                signIntent.putExtra(ISGOTOTYPE, ISGOTOTYPE);
                signIntent.setClass(context, SignInOrOutActivity.class);
                context.startActivity(signIntent);
                break;

            case FeedBackActivity:
                Intent intent6 = new Intent(context, FeedBackActivity.class);
                intent6.putExtra("sourceActivity", "tool");
                context.startActivity(intent6);
                break;
            case NONE:
                prompt(getResources().getString(R.string.is_developing));
                break;
            case ScannerCollect:
                startActivity(new Intent(context, ScannerCollectActivity.class));
                break;
            case MATERIAL_MANAGE_DETAILS:
                startActivity(new Intent(context, MaterialManageDetailsActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Gate run before every launch. It returns false, after showing the prompt from the failing
     * check, when a key's requirement is unmet. Listed keys that need nothing, and any key not
     * listed, pass with true.
     */
    protected boolean checkItem(String activity) {
        LogUtil.log("WorkSpackClickItem:" + activity);
        boolean match = true;
        switch (activity) {
            case EHSTaskMainActivity:
            case QualityTaskMainActivity:
                break;
            case IssueMainActivity:
            case DocumentDetailActivity:
            case LocalImageLibraryActivity:
            case DownloadDataActivity:
                if (!checkProject()) {
                    match = false;
                }
                break;
            case SignInOrOutActivity:
                // Short-circuit order means a missing project is reported first and GPS is not
                // checked, so only one prompt appears.
                if (!(checkProject() && checkGpsInfo())) {
                    match = false;
                }
                break;
            case NewSystemPhotoAndVideoActivity:
            case SystemVideoActivity:
                if (!checkGpsInfo()) {
                    match = false;
                }

                break;
            case SwitchModeActivity:
                break;
            case ScheduleMainActivity:
                // Project is checked first; when no project is set, the offline check and its
                // toast are skipped.
                if (!checkProject() || !checkOffLine()) {
                    match = false;
                }

                break;
            case ReportListActivity:
                if (!checkOffLine()) {
                    match = false;
                }
                break;
            case ReportWebViewActivity:
            case START_NIK:
            case NONE:
                break;
            case ScannerCollect:
                if (!checkProject()) {
                    match = false;
                }
                break;
            case ObsMainActivity:
                if (!checkOffLine()) {
                    match = false;
                }
                break;

            // Unlisted keys, including the project, tasks, sites, logistics and the "more" tile,
            // pass without checks.
            default:
                break;
        }
        return match;
    }

    /**
     * Shows the "select project" prompt and returns false when no project id is stored or it is
     * blank.
     */
    public boolean checkProject() {
        boolean match = true;
        if (StringUtils.isBlank(DaoProvider.getAppSettingRepo().getProjId())) {
            prompt(getResources().getString(R.string.select_project));
            match = false;
        }

        return match;
    }
}
