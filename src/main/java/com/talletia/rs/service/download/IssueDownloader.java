/*
 * Downloads issues and related data one page at a time. The GUIDs of locally stored issues go out
 * with the request. handleResponse parses the reply, saves the issues and links their users, and
 * applies status changes to disabled issues. It then stores documents and type and level
 * statistics before reporting the last-page flag. Each list is skipped when ListUtils finds it
 * empty.
 */
package com.talletia.rs.service.download;

import com.talletia.rs.business.issue.IssueModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.project.IssueLevelStatics;
import com.talletia.rs.entity.project.IssueTypeStatics;
import com.talletia.rs.entity.service.webapi.download.DisabledEntity;
import com.talletia.rs.entity.service.webapi.download.IssueDownloadResponse;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;

import java.util.List;

public class IssueDownloader extends DownloadTask {
    @Override
    public List<String> getGuidList() {
        // Read from the local issue table on every execute and attached to the request.
        return DaoProvider.getIssueInfoRepo().queryGuids();
    }

    @Override
    public void handleResponse(String response) throws Exception {
        saveLog("Finish Server Response! [" + response.getBytes().length + "bytes]");
        IssueDownloadResponse downloadResponse = JsonUtils.parseObject(response, IssueDownloadResponse.class);
        saveLog("Finish JsonParse!");

        // On a false result the page is abandoned before any table is written.
        if (!downloadResponse.getResult()) {
            throw new Exception(downloadResponse.getMessage());
        }

        List<IssueInfoEntity> issues = downloadResponse.getIssueInfoList();
        if (!ListUtils.isEmpty(issues)) {
            DaoProvider.getIssueInfoRepo().saveAll(issues);
            // Runs only after the issues are saved, and only for this page's issues.
            IssueModel.setIssueRelationUserDatas(issues);
        }

        // issues.disabled
        List<DisabledEntity> disabledList = downloadResponse.getDisabledIssueList();
        if (!ListUtils.isEmpty(disabledList)) {
            // Disabled issues are not deleted; each one gets a separate status update by GUID.
            for(DisabledEntity disabledIssue : disabledList) {
            	DaoProvider.getIssueInfoRepo()
                        .updateStatus(disabledIssue.getGuid(), disabledIssue.getStatus());
            }
        }

        // document
        List<DocumentInfoEntity> docs = downloadResponse.getDocumentInfoList();
        if (!ListUtils.isEmpty(docs)) {
        	DaoProvider.getDocumentInfoRepo().saveAll(docs);
        }

        // statics
        List<IssueTypeStatics> typeStatics = downloadResponse.getIssueTypeStaticsList();
        if (!ListUtils.isEmpty(typeStatics)) {
        	DaoProvider.getIssueTypeStaticsRepo().saveAll(typeStatics);
        }

        // statics
        List<IssueLevelStatics> levelStatics = downloadResponse.getIssueLevelStaticsList();
        if (!ListUtils.isEmpty(levelStatics)) {
        	DaoProvider.getIssueLevelStaticsRepo().saveAll(levelStatics);
        }

        // Called after all saves, so a last-page report means this page's data is already stored.
        notifyLastPage(downloadResponse.getIsLastPage());
    }
    
    @Override
	public String getApiUrl() {
		return Constants.PMTC_DOWNLOAD_API + "IssueData";
	}

	@Override
	public String getDataType() {
		return "IssueData";
	}
}
