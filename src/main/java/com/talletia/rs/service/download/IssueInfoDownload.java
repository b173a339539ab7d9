/*
 * Handles one page of the site-issue download. It parses the JSON response, saves the issues and
 * refreshes the issue-user links, and replaces the stored issue-type enums. It then turns each
 * attachment into a pending document record tied to its issue's site. saveLog and notifyLastPage
 * come from DownloadTask, and the page's last-page flag decides whether paging continues. Issues
 * are saved before the attachments are processed, because each attachment looks up its issue in
 * the repository to find the site.
 */
package com.talletia.rs.service.download;

import com.talletia.rs.business.issue.IssueModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.common.SiteIssueAttactmentAPP;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.service.webapi.download.IssueDownloadResponse;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class IssueInfoDownload extends DownloadTask {
    @Override
    public List<String> getGuidList() {
        // Returns null, so this task gives no local id list of its own.
        return null;
    }

    @Override
    public void handleResponse(String responseData) throws Exception {
        saveLog("Finish Server Response!" +" ["+responseData.getBytes().length+"bytes]");
        IssueDownloadResponse downloadResponse = JsonUtils.parseObject(responseData, IssueDownloadResponse.class);
        saveLog("Finish JsonParse!");
        // A false result throws the server's message before anything from the page is stored.
        if (!downloadResponse.getResult()) {
            throw new Exception(downloadResponse.getMessage());
        }
        List<IssueInfoEntity> issueList = downloadResponse.getIssueInfoList();
        List<SiteIssueAttactmentAPP> attactmentList = downloadResponse.getAttactmentList();
        // Issues must be stored before the attachment loop below, which loads each attachment's
        // issue by id. This lets an attachment find an issue that arrived in this same page.
        if(!ListUtils.isEmpty(issueList)){
            DaoProvider.getIssueInfoRepo().saveAll(issueList);
            // 更新issue 与user关系表
            IssueModel.setIssueRelationUserDatas(issueList);
        }
        List<SystemEnumEntity> systemEnumList = downloadResponse.getSystemEnumList();
        if(!ListUtils.isEmpty(systemEnumList)){
            // Old issue-type enum rows are deleted only when the response carries a non-empty enum
            // list, so an empty list keeps the stored types. For example, a page with 3 types
            // removes the old issue-type rows and saves those 3.
            DaoProvider.getSystemEnumRepo().deleteByType(SystemEnumEntity.BaseDataType.ISSUE_SITE_ISSUE_TYPE);
            DaoProvider.getSystemEnumRepo().saveAll(systemEnumList);
        }
        // Loaded once and used for every attachment's user id.
        DomainEntity domain = DaoProvider.getDomainRepo().findCurrent();
        if(!ListUtils.isEmpty(attactmentList)){
            List<DocumentInfoEntity> docList = new ArrayList<>();
            for (SiteIssueAttactmentAPP siteIssueAttactmentAPP:attactmentList){

                DocumentInfoEntity documentInfoEntity = new DocumentInfoEntity();
                documentInfoEntity.setDocumentId(siteIssueAttactmentAPP.getDocId());
                documentInfoEntity.setName(siteIssueAttactmentAPP.getDocName());

                // The site is that of the attachment's issue. When it is not found, the attachment
                // is skipped and never saved.
                IssueInfoEntity issue = DaoProvider.getIssueInfoRepo().load(siteIssueAttactmentAPP.getSiteIssueId());
                SiteInfoEntity site = issue == null ? null : DaoProvider.getSiteInfoRepo().findById(issue.getSiteId());
                if(site==null){
                    documentInfoEntity.setSiteId("");
                    continue;
                }


                // The project id is read from app settings again for each attachment that has a
                // site.
                documentInfoEntity.setProjectedID(DaoProvider.getAppSettingRepo().getProjId());
                documentInfoEntity.setSiteId(site.getId());
                documentInfoEntity.setSize(siteIssueAttactmentAPP.getSize());


                // Every attachment document starts in status "wait" with count 0, upload flag true
                // and extension ".jpg". Its document list id equals its document id.
                documentInfoEntity.setStatus("wait");
                documentInfoEntity.setCreated(siteIssueAttactmentAPP.getCreated());
                documentInfoEntity.setLastUpdated(siteIssueAttactmentAPP.getLastUpdated());
                // The relation id is the issue id, which links the document to its issue under the
                // site-issue document type.
                documentInfoEntity.setRelationTableIdByType(siteIssueAttactmentAPP.getSiteIssueId());
                documentInfoEntity.setDocumentType(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_SITE_ISSUE_DOCUMENT);
                documentInfoEntity.setNum(0);
                documentInfoEntity.setDocumentListId(siteIssueAttactmentAPP.getDocId());
                documentInfoEntity.setUserID(domain.getUserId());
                documentInfoEntity.setUploadFlag(true);
                documentInfoEntity.setExtension(".jpg");
                docList.add(documentInfoEntity);
            }
            // Runs even when every attachment was skipped, and then saves an empty list.
            DaoProvider.getDocumentInfoRepo().saveAll(docList);
        }
        // A missing last-page flag counts as the last page, which ends paging.
        if(downloadResponse.getIsLastPage()!=null){
            notifyLastPage(downloadResponse.getIsLastPage());
        }else{
            notifyLastPage(true);
        }
    }

    @Override
    public String getApiUrl() {
        // The endpoint is the site-issue base URL plus the same name that getDataType returns.
        return Constants.SITE_ISSUE_DOWNLOAD_API + "siteIssueInfoData";
    }

    @Override
    public String getDataType() {
        return "siteIssueInfoData";
    }
}
