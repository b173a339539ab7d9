/*
 * Drives the one-key data download. startDownload expands the requested service names, writes one
 * DownloadInfoEntity row per name, then loops and hands each waiting row to its downloader while
 * at most one row is running. All progress lives in the download-info repository, which the
 * failure, success, mode and page helpers here read and update by service name. getResIDByName
 * maps names to labels and getStateResIDByState maps states to strings. Two side queries,
 * queryProjectSiteBoms and queryMaterialClassifyInfo, save their results and report success by
 * broadcast.
 */
package com.talletia.rs.business.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.business.menu.UserPermissionUtil;
import com.talletia.rs.callback.MaterialClassificationService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DownloadInfoEntity;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.entity.site.MaterialsClassificationModelEntity;
import com.talletia.rs.entity.site.SiteBomInfoEntity;
import com.talletia.rs.service.download.BaseDataDownloader;
import com.talletia.rs.service.download.CooperationDataDownloader;
import com.talletia.rs.service.download.DocumentDownloader;
import com.talletia.rs.service.download.IssueDownloader;
import com.talletia.rs.service.download.IssueInfoDownload;
import com.talletia.rs.service.download.LgtDnDetailDownloader;
import com.talletia.rs.service.download.LgtDnScanDownloader;
import com.talletia.rs.service.download.ProjectDownloader;
import com.talletia.rs.service.download.RelyBaseDataDownloader;
import com.talletia.rs.service.download.SbomProjectRequest;
import com.talletia.rs.service.download.SiteDataDownload;
import com.talletia.rs.service.download.SiteInfoDownload;
import com.talletia.rs.service.download.TaskDataDownloader;
import com.talletia.rs.util.ArrayUtil;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataDownloadModel {
    /**
     * Page sizes: 200 and 1000 are for the LgtDn services (incremental and full), 100 is for most
     * services, and 100 and 500 are for base-data sub-types (incremental and full).
     */
    public final static int INCREMENT_DOWNLOAD_PAGE_SIZE = 200;
    public final static int DOWNLOAD_PAGE_SIZE = 100;
    public final static int ALL_DOWNLOAD_PAGE_SIZE = 1000;
    public final static int INCREMENT_BASE_DOWNLOAD_PAGE_SIZE = 100;
    public final static int ALL_BASE_DOWNLOAD_PAGE_SIZE = 500;

    private static final String TAG = "DataDownloadModel";
    public static final String ACTION_DOWNLOADING = "com.talletia.rs.DownloadAllTaskService.ACTION_DOWNLOADING";

    /**
     * This form marks a service failed by name only; the three-argument overload also records an
     * error id.
     */
    public static void downlaodFaild(String strDownloadName,  String strErrorMsg) {
        DaoProvider.getDownloadInfoRepo().markFailed(strDownloadName, strErrorMsg);
    }

    public static void downloadReady(String strName) {
        DaoProvider.getDownloadInfoRepo().prepareStart(strName);
    }

    /**
     * Records a finished page with an empty error id.
     */
    public static void downloadSuccess(String strName, int pageIndex, int itemCount) {
        DaoProvider.getDownloadInfoRepo().updateProgress("",strName, pageIndex, itemCount);
    }

    public static void downlaodFaild(String strErrorId,String strDownloadName,  String strErrorMsg) {
        DaoProvider.getDownloadInfoRepo().onDownloadFailed(strErrorId,strDownloadName, strErrorMsg);
    }

    public static void downloadSuccess(String strErrorId, String strName, int pageIndex, int itemCount) {
        DaoProvider.getDownloadInfoRepo().updateProgress(strErrorId,strName, pageIndex, itemCount);
    }

    public static String[] ignoreProjectDataNoSiteIssue ={"BaseDataV2","SiteData","TaskData3704","IssueData"};
    public static String[] ignoreDocumentData ={"ProjectData","BaseDataV2","SiteData","TaskData3704","IssueData","CooperationData","SiteInfoData","LgtDnData","siteIssueInfoData"};
    /**
     * hasDowndloadFail reports on exactly these nine names.
     */
    public static String[] allDownloadNameNoSiteIssue ={"ProjectData","BaseDataV2","SiteData","TaskData3704","IssueData","CooperationData","DocumentData","SiteInfoData","LgtDnData"};

    /**
     * Boolean overload: stores the service's final success or failure through markSuccess.
     */
    public static void downloadSuccess(String strTag, Boolean isSuccess) {
        DaoProvider.getDownloadInfoRepo().markSuccess(strTag, isSuccess);
    }

    /**
     * Blocks the caller in a polling loop until hasDowndloadProcessing returns false. A mode of 0
     * is a full download and any other value is incremental.
     */
    public static void startDownload(String[] arrayService, int mode) {
        BugLogger.log(TAG, "startDownload arrayService = " + Arrays.toString(arrayService) + " downloadMode = " + mode);
        if (ArrayUtil.isEmpty(arrayService)) return;

        List<String> serverLists = new ArrayList<>(Arrays.asList(arrayService));
        // The LgtDnData case below sends nothing, so its scan and detail services are appended
        // here and get rows of their own.
        if (serverLists.contains("LgtDnData")) {
            serverLists.add("LgtDnScanV2");
            serverLists.add("LgtDnDetailV2");
            arrayService = new String[serverLists.size()];
            arrayService = serverLists.toArray(arrayService);
        }
        // Sub-services go right after BaseDataV2: {"BaseDataV2","SiteData"} becomes
        // {"BaseDataV2","RelyBaseDataV2", each ALL_DATA_NAMES entry, "SiteData"}.
        if (serverLists.contains("BaseDataV2")) {
            int index = serverLists.indexOf("BaseDataV2");
            serverLists.add(index + 1, "RelyBaseDataV2");
            serverLists.addAll(index + 2, Arrays.asList(BaseDataDownloader.ALL_DATA_NAMES));
            arrayService = new String[serverLists.size()];
            arrayService = serverLists.toArray(arrayService);
        }
        BugLogger.log(TAG, "startDownload arrayService = " + Arrays.toString(arrayService));
        // Older rows for these names lose their isLast mark, so the rows inserted below with
        // isLast 1 become the current ones.
        DaoProvider.getDownloadInfoRepo().clearIsLastForNames(arrayService);

        List<DownloadInfoEntity> infoEntityList = new ArrayList<>();
        for (String name : arrayService) {
            DownloadInfoEntity infoEntity = new DownloadInfoEntity();
            infoEntity.setProjId(CurrentUser.getInstance().getProjectId());
            infoEntity.setUserid(CurrentUser.getInstance().getUserId());
            // Global base-data names are always fetched in full, whatever mode was asked for.
            if (Arrays.asList(BaseDataDownloader.GLOBAL_DATA_NAMES).contains(name)) {
                infoEntity.setMode(0);  //全量同步
            } else {
                infoEntity.setMode(mode);
            }
            infoEntity.setName(name);
            infoEntity.setNum(0);
            infoEntity.setPageIndex(0);
            infoEntity.setStatus(0);
            infoEntity.setStartDate(CurrentUser.getInstance().getLocalTimeText());
            infoEntity.setIsLast(1);
            // In a full run, DocumentData starts from the earliest date in result. Otherwise each
            // service resumes from its stored last update date.
            if (name.equals("DocumentData")) { //文档特殊处理
                if (mode == 0) {
                    infoEntity.setLastDate(result);
                } else {
                    infoEntity.setLastDate(DaoProvider.getDownloadInfoRepo().getLastUpdateDate(name));
                }
            } else if (("LgtDnData".equals(name)||"LgtDnScanV2".equals(name)||"LgtDnDetailV2".equals(name)) && mode == 0) {
                // A full LgtDn run is sent as mode 1 from the earliest date. The loop then picks
                // the 1000-row page because the last date equals result.
                infoEntity.setLastDate(result);
                infoEntity.setMode(1);
            } else {
                infoEntity.setLastDate(DaoProvider.getDownloadInfoRepo().getLastUpdateDate(name));
            }
            infoEntityList.add(infoEntity);
        }
        DaoProvider.getDownloadInfoRepo().insertList(infoEntityList);
        DaoProvider.getDownloadInfoRepo().startProcessing();

        // Polls until every queued item has finished, starting the next one when at most one is running
        while (hasDowndloadProcessing()) {
            if (DaoProvider.getDownloadInfoRepo().countRunning() > 1) {
                continue;
            } else {
                // Takes the first unfinished row and marks it running before sending, so the next
                // pass counts it in countRunning.
                List<DownloadInfoEntity> dataList = getWaitingStart();
                if (dataList == null || dataList.size() <= 0) continue;
                DownloadInfoEntity infoEntity = dataList.get(0);
                downloadReady(infoEntity.getName()); //将状态设置为正在下载
                DownloadRequest downloadRequest = new DownloadRequest();
                downloadRequest.setMode(infoEntity.getMode());
                downloadRequest.setPageIndex(infoEntity.getPageIndex());
                // The outer mode is checked here because LgtDn rows were switched to mode 1 above.
                // A full run whose last date is result gets 1000 rows per page; anything else gets
                // 200.
                if ("LgtDnData".equals(infoEntity.getName()) || "LgtDnScanV2".equals(infoEntity.getName()) || "LgtDnDetailV2".equals(infoEntity.getName())) {
                    if (mode == 0 && result.equals(infoEntity.getLastDate())) { //全量同步
                        downloadRequest.setPageSize(ALL_DOWNLOAD_PAGE_SIZE);
                    } else {
                        downloadRequest.setPageSize(INCREMENT_DOWNLOAD_PAGE_SIZE);
                    }
                } else {
                    downloadRequest.setPageSize(DOWNLOAD_PAGE_SIZE);
                }
                downloadRequest.setLastUpdateDate(infoEntity.getLastDate());
                // Base-data sub-types send their name as subDataType and use 500 rows per page
                // when full, 100 otherwise. RelyBaseDataV2 asks for one row per page.
                if ("RelyBaseDataV2".equals(infoEntity.getName()) || Arrays.asList(BaseDataDownloader.ALL_DATA_NAMES).contains(infoEntity.getName())) {
                    if (Arrays.asList(BaseDataDownloader.ALL_DATA_NAMES).contains(infoEntity.getName())) {
                        downloadRequest.setSubDataType(infoEntity.getName());
                        if (infoEntity.getMode() == 0) { //全量同步
                            downloadRequest.setPageSize(ALL_BASE_DOWNLOAD_PAGE_SIZE);
                        } else {
                            downloadRequest.setPageSize(INCREMENT_BASE_DOWNLOAD_PAGE_SIZE);
                        }
                    }
                    if ("RelyBaseDataV2".equals(infoEntity.getName())) {
                        downloadRequest.setPageSize(1);
                    }
                }
                DaoProvider.getAppSettingRepo().commit();

                BugLogger.download(TAG,"start "+infoEntity.getName());
                if (Arrays.asList(BaseDataDownloader.ALL_DATA_NAMES).contains(infoEntity.getName())) {
                    new BaseDataDownloader().execute(downloadRequest);
                } else {
                    // The BaseDataV2 and LgtDnData cases send nothing; their data comes through
                    // the rows added for them at the start. SiteData also starts the material
                    // classification query, and SiteInfoData adds the issue-info download only
                    // with the ISSUE permission.
                    switch (infoEntity.getName()) {
                        case "ProjectData":
                            new ProjectDownloader().execute(downloadRequest);
                            break;
                        case "getSbomDetailByProject":
                            // No downloader here: this runs queryProjectSiteBoms, as a full query
                            // when the row's mode is 0.
                            queryProjectSiteBoms(CurrentUser.getInstance().getProjectId(), infoEntity.getMode() == 0);
                            break;
                        case "RelyBaseDataV2":
                            // The row id is passed as this request's tag.
                            downloadRequest.setRequestHttpTag(infoEntity.getId());
                            new RelyBaseDataDownloader().execute(downloadRequest);
                            break;
                        case "BaseDataV2":
                            break;
                        case "SiteData":
                            downloadRequest.setPageSize(DOWNLOAD_PAGE_SIZE);
                            new SiteDataDownload().execute(downloadRequest);
                            queryMaterialClassifyInfo();
                            break;
                        case "TaskData3704":
                            // Task data is paged at 20 rows, overriding the default.
                            downloadRequest.setPageSize(20);
                            new TaskDataDownloader().execute(downloadRequest);
                            break;
                        case "IssueData":
                            new IssueDownloader().execute(downloadRequest);
                            break;
                        case "CooperationData":
                            new CooperationDataDownloader().execute(downloadRequest);
                            break;
                        case "DocumentData":
                            new DocumentDownloader().execute(downloadRequest);
                            break;
                        case "LgtDnScanV2":
                            new LgtDnScanDownloader().execute(downloadRequest);
                            break;
                        case "LgtDnDetailV2":
                            new LgtDnDetailDownloader().execute(downloadRequest);
                            break;
                        case "SiteInfoData":
                            if(UserPermissionUtil.getPermit(UserPermissionUtil.ISSUE)){
                                new IssueInfoDownload().execute(downloadRequest);
                            }
                            new SiteInfoDownload().execute(downloadRequest);
                            break;
                        case "LgtDnData":
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    public static void suspendDownload() {
        DaoProvider.getDownloadInfoRepo().suspendAll();
    }


    /**
     * @return :是否还有正在下载
     */
    public static Boolean hasDowndloadProcessing() {
        return DaoProvider.getDownloadInfoRepo().hasPendingDownloads();
    }


    /**
     * Returns the stored row for each of the nine names, in array order and whatever its status;
     * callers decide which ones failed.
     */
    public static List<DownloadInfoEntity> hasDowndloadFail() {
        List<DownloadInfoEntity> errorInfoList = new ArrayList<>();

        for (String string : allDownloadNameNoSiteIssue) {
            errorInfoList.add(DaoProvider.getDownloadInfoRepo().findByName(string));
        }

        return errorInfoList;
    }

    /**
     * @return :获取正在下载的项目
     */
    private static List<DownloadInfoEntity> getWaitingStart() {
        return DaoProvider.getDownloadInfoRepo().getUnfinishedEntities();
    }

    /**
     * Maps a service name to its label in one_key_download_items. BaseDataV2 uses index 0 and the
     * others use 1 to 8, so the array needs at least nine entries. Empty or unknown names give an
     * empty string.
     */
    public static String getResIDByName(Context mContext, String name) {
        if(TextUtils.isEmpty(name))return "";
        String[] arrayName = mContext.getResources().getStringArray(R.array.one_key_download_items);
        switch  (name) {
            case "TaskData3704":
                return arrayName[1];
            case "SiteData":
                return arrayName[2];
            case "DocumentData":
                return arrayName[3];
            case "IssueData":
                return arrayName[4];
            case "CooperationData":
                return arrayName[5];
            case "LgtDnData":
                return arrayName[6];
            case "ProjectData":
                return arrayName[7];
            case "SiteInfoData":
                return arrayName[8];
            case "BaseDataV2":
                return arrayName[0];
            default:
                return "";
        }

    }

    /**
     * Each lookup here reads one value from the stored row for the given service name.
     */
    public static String getLastDownloadDate(String strService) {
        return DaoProvider.getDownloadInfoRepo().getLastDownloadDate(strService);
    }

    /**
     * 全量与增量
     */
    public static int getProcessingDownloadMode(String strService) {
        return DaoProvider.getDownloadInfoRepo().getModeByName(strService);
    }

    /**
     * 分页页号
     */
    public static int getProcessingDownloadPage(String strService) {
        return DaoProvider.getDownloadInfoRepo().getPageIndexByName(strService);
    }
    /**
     * Earliest last-update date. It is the start point for full downloads, and startDownload
     * compares it to choose the LgtDn page size.
     */
    public static String result = "1900-01-01 00:00:00";
    /**
     * Incremental runs start from the project's latest stored date and full runs from the earliest
     * date. Errors are only printed, so no broadcast is sent on failure.
     */
    public static void queryProjectSiteBoms(final String strProjId,boolean isAllDownload) {
        String strLastDate = "";
        if(!isAllDownload){
            strLastDate = DaoProvider.getProjectObsRepo().queryLastUpdateDate();
        }else {
            strLastDate = "1900-01-01 00:00:00";
        }
        new SbomProjectRequest(null, strProjId, strLastDate, new ResultListener<List<SiteBomInfoEntity>>() {

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(List<SiteBomInfoEntity> data) {
                // Success is reported by a broadcast whose serviceName matches this service's
                // download row name.
                Intent intent = new Intent("com.talletia.rs.service.webapi.download.ACTION_SUCCESS");
                intent.putExtra("serviceName", "getSbomDetailByProject");
                RsApplicationLike.getContext().sendBroadcast(intent);
            }

            @Override
            public List<SiteBomInfoEntity> parseResponse(String strResponse) {
                List<SiteBomInfoEntity> listEntity = JsonUtils.parseList(strResponse, SiteBomInfoEntity.class);
                if (!ListUtils.isEmpty(listEntity)) {
                    // Saves only when the stored count for the project differs from the response
                    // size. With 10 stored and 10 received, nothing is written, even if rows
                    // changed.
                    if(DaoProvider.getSiteBomInfoRepo().countByCode(strProjId)!=listEntity.size()){
                        DaoProvider.getSiteBomInfoRepo().saveAll(listEntity);
                    }
                }
                return listEntity;
            }
        }).execute3();
    }
    /**
     * Fetches material classifications, saves any non-empty result, and broadcasts success under
     * GetEngineeringMaterialsClassification; errors are only printed.
     */
    public static void queryMaterialClassifyInfo() {
        new MaterialClassificationService(null, new ResultListener<List<MaterialsClassificationModelEntity>>() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(List<MaterialsClassificationModelEntity> data) {
                Intent intent = new Intent("com.talletia.rs.service.webapi.download.ACTION_SUCCESS");
                intent.putExtra("serviceName", "GetEngineeringMaterialsClassification");
                RsApplicationLike.getContext().sendBroadcast(intent);
            }

            @Override
            public List<MaterialsClassificationModelEntity> parseResponse(String strResponse) {
                List<MaterialsClassificationModelEntity> listEntity = JsonUtils.parseList(strResponse, MaterialsClassificationModelEntity.class);
                if (!ListUtils.isEmpty(listEntity)) {
                    DaoProvider.getMaterialsClassificationRepo().saveAll(listEntity);
                }
                return listEntity;
            }
        }).send();
    }

    /**
     * @return : 获取当前下载百分比
     */
    public static String getCompletedPercent() {
        return DaoProvider.getDownloadInfoRepo().getProgressPercent();
    }

    /**
     * Maps stored states to labels: -1 failure, 0 not started, 1 running, 2 success, 3 cancelled.
     * Any other value throws IllegalArgumentException, and a null state throws
     * NullPointerException on unboxing.
     */
    public static int getStateResIDByState(Integer state){
        switch (state){
            case -1:
                return R.string.failure;
            case 1:
                return R.string.task_step_state_processing;
            case 2:
                return R.string.success;
            case 3:
                return R.string.dialog_cancel;
            case 0:
                return R.string.task_step_state_not_start;
            default:
                throw new IllegalArgumentException("状态传值 错误，值："+state);
        }
    }

}
