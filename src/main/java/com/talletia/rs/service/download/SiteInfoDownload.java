/*
 * Downloads the details of sites already stored for the current user and project; getGuidList
 * supplies their ids. Each page's documents, logs, log tasks, visits, visit documents and barcodes
 * are saved. Log documents first get local fields filled in. The server's last-page flag decides
 * whether paging continues. Unlike SiteDataDownload, it neither saves site records nor deletes
 * disabled sites.
 */
package com.talletia.rs.service.download;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.entity.service.webapi.download.SiteDownloadResponse;
import com.talletia.rs.entity.site.SiteLogEntity;
import com.talletia.rs.entity.site.SiteLogTaskEntity;
import com.talletia.rs.entity.site.SiteVisitEntity;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;

import java.util.List;

public class SiteInfoDownload extends DownloadTask {
    @Override
    public List<String> getGuidList() {
        // The ids are limited to the current project and the current user's sites.
        String userKey  = DaoProvider.getDomainRepo().getCurrentUserId();
        return DaoProvider.getSiteInfoRepo().listIdsByUser(CurrentUser.getInstance().getProjectId(),userKey);
    }

    @Override
    public void handleResponse(String responseData) throws Exception {
        saveLog("Finish Server Response!" +" ["+responseData.getBytes().length+"bytes]");
        SiteDownloadResponse downloadResponse = JsonUtils.parseObject(responseData, SiteDownloadResponse.class);
        saveLog("Finish JsonParse!");
        // A false result throws the server's message before anything from the page is stored.
        if (!downloadResponse.getResult()) {
            throw new Exception(downloadResponse.getMessage());
        }
        downloadResponse.getDisabledSiteList();
        List<DocumentInfoEntity> siteDocumentList = downloadResponse.getSiteDocumentList();
        if(!ListUtils.isEmpty(siteDocumentList)){
            DaoProvider.getDocumentInfoRepo().saveAll(siteDocumentList);
        }
        List<SiteLogEntity> siteLogList = downloadResponse.getSiteLogList();
        if(!ListUtils.isEmpty(siteLogList)){
            DaoProvider.getSiteLogRepo().saveAll(siteLogList);
        }
        List<DocumentInfoEntity> siteLogDocList = downloadResponse.getSiteLogDocList();
        if(!ListUtils.isEmpty(siteLogDocList)){
            // The domain is loaded once. Each log document then gets the app-settings project id,
            // the domain user id, auto-download off, count 0, status "wait", and a document list
            // id copied from its own document id.
            DomainEntity domain = DaoProvider.getDomainRepo().findCurrent();
            for(int i=0 ;i< siteLogDocList.size();i++){
                siteLogDocList.get(i).setProjectedID(DaoProvider.getAppSettingRepo().getProjId());
                siteLogDocList.get(i).setUserID(domain.getUserId());
                siteLogDocList.get(i).setAutoDownload(false);
                siteLogDocList.get(i).setNum(0);
                siteLogDocList.get(i).setStatus("wait");
                siteLogDocList.get(i).setDocumentListId(siteLogDocList.get(i).getDocumentId());
            }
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
            // Visit documents are saved as received, with no fields filled in.
            DaoProvider.getDocumentInfoRepo().saveAll(siteVisitDocList);
        }
        List<BarcodeEntity> siteBarcodeList = downloadResponse.getSiteBarcodeList();
        if(!ListUtils.isEmpty(siteBarcodeList)){
            DaoProvider.getBarcodeRepo().saveAll(siteBarcodeList);
        }
        // The server's flag is passed to notifyLastPage as it is.
        notifyLastPage(downloadResponse.getIsLastPage());// 返回是否是最后一页
    }

    @Override
    public String getApiUrl() {
        // The endpoint is the PMTC base URL plus the same name that getDataType returns.
        return Constants.PMTC_DOWNLOAD_API + "SiteInfoData";
    }

    @Override
    public String getDataType() {
        return "SiteInfoData";
    }
}
