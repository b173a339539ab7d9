/*
 * Handles one page of the site download. It upserts sites for the current user and deletes the
 * sites the server lists as disabled. It also saves site documents, logs, log documents, log
 * tasks, visits, visit documents and barcodes exactly as received. For the sites in the page, it
 * starts a separate BOM request whose listener stores the parsed BOM rows, logs timings and sends
 * a success broadcast. downloadSiteBoms and the listener share four timing fields. Paging ends on
 * the first page that carries no sites.
 */
package com.talletia.rs.service.download;

import android.content.Intent;
import android.util.Log;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.business.site.SiteInfoModel;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.entity.service.webapi.download.DisabledEntity;
import com.talletia.rs.entity.service.webapi.download.SiteDownloadResponse;
import com.talletia.rs.entity.site.SiteBomInfoEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteLogEntity;
import com.talletia.rs.entity.site.SiteLogTaskEntity;
import com.talletia.rs.entity.site.SiteVisitEntity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SiteDataDownload extends DownloadTask {
    @Override
    public List<String> getGuidList() {
        return null;
    }

    @Override
    public void handleResponse(String responseData) throws Exception {
        saveLog("Finish Server Response!" +" ["+responseData.getBytes().length+"bytes]");
        SiteDownloadResponse downloadResponse = JsonUtils.parseObject(responseData, SiteDownloadResponse.class);
        saveLog("Finish JsonParse!");
        if (!downloadResponse.getResult()) {
            throw new Exception(downloadResponse.getMessage());
        }
        List<SiteInfoEntity> siteInfoList = downloadResponse.getSiteInfoList();
        // Sites are upserted under the current user id, and their ids are collected in page order
        // for the BOM request.
        if(!ListUtils.isEmpty(siteInfoList)) {
            String userKey = DaoProvider.getDomainRepo().getCurrentUserId();
            SiteInfoModel.insertOrUpdate(siteInfoList, userKey);
            List<String> listSiteId = new ArrayList<String>();
            for (SiteInfoEntity siteInfo : siteInfoList) {
                listSiteId.add(siteInfo.getId());
            }
            // Holds the monitors of the String objects that startDate and endDate refer to at this
            // moment while the BOM request is started. The request's callbacks later assign new
            // strings to these fields.
            synchronized (startDate) {
                synchronized (endDate) {
                    downloadSiteBoms(CurrentUser.getInstance().getProjectId(), listSiteId, userKey);
                }
            }
        }
        List<DisabledEntity> disabledSiteList = downloadResponse.getDisabledSiteList();
        // Disabled entries supply only guids, and SiteInfoModel.delete removes those site ids for
        // the current user.
        if(!ListUtils.isEmpty(disabledSiteList)){
            String userKey = DaoProvider.getDomainRepo().getCurrentUserId();
            List<String> listIds =new ArrayList<>();
            for(DisabledEntity be : disabledSiteList){
                listIds.add(be.getGuid());
            }
            SiteInfoModel.delete(listIds,userKey);
        }
        List<DocumentInfoEntity> siteDocumentList = downloadResponse.getSiteDocumentList();
        if(!ListUtils.isEmpty(siteDocumentList)){
            // Site, log and visit documents here are saved with no local fields filled in.
            DaoProvider.getDocumentInfoRepo().saveAll(siteDocumentList);
        }
        List<SiteLogEntity> siteLogList = downloadResponse.getSiteLogList();
        if(!ListUtils.isEmpty(siteLogList)){
            DaoProvider.getSiteLogRepo().saveAll(siteLogList);
        }
        List<DocumentInfoEntity> siteLogDocList = downloadResponse.getSiteLogDocList();
        if(!ListUtils.isEmpty(siteLogDocList)){
            DaoProvider.getDocumentInfoRepo().saveAll(siteLogDocList);
        }
        List<SiteLogTaskEntity> siteLogTaskList = downloadResponse.getSiteLogTaskList();
        if(!ListUtils.isEmpty(siteLogTaskList)){
            DaoProvider.getSiteLogTaskRepo().saveAll(siteLogTaskList);
        }
        List<SiteVisitEntity> siteVisitList = downloadResponse.getSiteVisitList();
        if(!ListUtils.isEmpty(siteVisitList)){
            DaoProvider.getSiteVisitRepo().saveAll(siteVisitList);
        }
        List<DocumentInfoEntity> siteVisitDocList = downloadResponse.getSiteVisitDocList();
        if(!ListUtils.isEmpty(siteVisitDocList)){
            DaoProvider.getDocumentInfoRepo().saveAll(siteVisitDocList);
        }
        List<BarcodeEntity> siteBarcodeList = downloadResponse.getSiteBarcodeList();
        if(!ListUtils.isEmpty(siteBarcodeList)){
            DaoProvider.getBarcodeRepo().saveAll(siteBarcodeList);
        }
        // Only the site list decides this, so a page that has no sites but does have logs or
        // visits still ends paging.
        notifyLastPage(ListUtils.isEmpty(siteInfoList));// 服务器没有数据返回，为最后一页
    }

    @Override
    public String getApiUrl() {
        // The endpoint is the PMTC base URL plus the same name that getDataType returns.
        return Constants.PMTC_DOWNLOAD_API + "SiteData";
    }

    @Override
    public String getDataType() {
        return "SiteData";
    }

    /**
     * startTime and endTime hold epoch milliseconds, and startDate and endDate hold DateUtils
     * date-time strings, all for the latest BOM request. They are written here, in onBefore, and
     * in parseBomDetail.
     */
    long startTime = 0L;
    long endTime = 0L;

    String startDate = "";
    String endDate = "";

    /**
     * Builds a BomDetailRequest from a null first argument, the project id, the site ids, the user
     * key and a listener, then executes it. The listener's parseResponse delegates to
     * parseBomDetail, and onSuccess broadcasts the result.
     */
    public void downloadSiteBoms(String projectId, List<String> siteIds, String userKey) {
        Log.i("SiteBomsDownload", "siteIds size: " + siteIds.size());
        Log.i("SiteBomsDownload", "siteIds: " + siteIds.toString());
        // onBefore sets these values again, so the logged duration runs from onBefore, not from
        // this call.
        startTime = System.currentTimeMillis();
        startDate = DateUtils.getCurrentDateTime();
        Log.i("SiteBomsDownload", "startTime time: " + startTime);
        Log.i("SiteBomsDownload", "startDate time: " + startDate);
        new BomDetailRequest(null, projectId, siteIds, userKey, new ResultListener() {
            // If parsing throws, the stack trace is printed and an empty list is used instead. In
            // that case nothing is saved and an empty list is returned.
            public List<SiteBomInfoEntity> parseBomDetail(String responseData) {
                List<SiteBomInfoEntity> objSbomDetail = null;
                try {
                    objSbomDetail = JsonUtils.parseList(responseData, SiteBomInfoEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    objSbomDetail = new ArrayList<>();
                }
                if (objSbomDetail != null && !ListUtils.isEmpty(objSbomDetail)) {
                    Log.i("SiteBomsDownload", "objSbomDetail size: " + objSbomDetail.size());
                    DaoProvider.getSiteBomInfoRepo().saveAll(objSbomDetail);
                }

                endTime = System.currentTimeMillis();
                endDate = DateUtils.getCurrentDateTime();
                // For example, with startTime 1000 and endTime 66000 the distance is 65000 ms.
                // Indexes 2 and 3 of the DateUtils result are logged as minutes and seconds.
                long distanceTime = endTime - startTime;
                long[] timeDiff = DateUtils.getTimeDifferenceParts(startDate, endDate);
                Log.i("SiteBomsDownload", "endTime time: " + endTime);
                Log.i("SiteBomsDownload", "endDate time: " + endDate);
                Log.i("SiteBomsDownload", "distanceTime time: " + distanceTime);
                Log.i("SiteBomsDownload", "timedistance time: " + timeDiff[2] + " : min , " + timeDiff[3] + " : seconds");

                return objSbomDetail;
            }

            public void broadcastSuccess(List<SiteBomInfoEntity> data) {
                // The intent carries only the action and a serviceName extra. The parsed list is
                // not attached.
                Intent intent = new Intent("com.talletia.rs.service.webapi.download.ACTION_SUCCESS");
                intent.putExtra("serviceName", "getSbomDetailByProject");
                RsApplicationLike.getContext().sendBroadcast(intent);
            }

            @Override
            public void onSuccess(Object response) {
                broadcastSuccess((List<SiteBomInfoEntity>) response);
            }

            @Override
            public void onError(Exception e) {
                // Errors are only printed, so no broadcast is sent on failure.
                e.printStackTrace();
            }

            @Override
            public void onBefore() {
                // Resets the start markers just before the request runs, then calls the listener's
                // default onBefore.
                startTime = System.currentTimeMillis();
                startDate = DateUtils.getCurrentDateTime();
                Log.i("SiteBomsDownload", "startTime2 time: " + startTime);
                Log.i("SiteBomsDownload", "startDate2 time: " + startDate);
                Log.i("SiteBomsDownload", "before time: " + DateUtils.getCurrentTime());
                super.onBefore();
            }

            @Override
            public Object parseResponse(String responseData) {
                return parseBomDetail(responseData);
            }
        }).execute();
    }
}
