/*
 * Downloads cooperation records for the current project and stores each list in the reply in its
 * local table. getGuidList reports the apply ids of records already held for the project.
 * handleResponse saves the parsed lists and passes the server's last-page flag to notifyLastPage.
 * A reply whose result is false throws its server message without storing anything.
 */
package com.talletia.rs.service.download;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckFieldEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckItemAndFormEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordItemEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordReviewEntity;
import com.talletia.rs.entity.service.webapi.download.CooperationDownloadResponse;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CooperationDataDownloader extends DownloadTask{

	@Override
	public List<String> getGuidList() {
		// Returns an empty list when the project has no stored records; entries keep the order
		// queryByProjectId gives.
		List<CoPoRecordEntity> coPoRecordList = DaoProvider
				.getCoPoRecordRepo().queryByProjectId(
						CurrentUser.getInstance().getProjectId());
		List<String> guidList = new ArrayList<String>();
		if (!ListUtils.isEmpty(coPoRecordList)) {
			for (CoPoRecordEntity entity : coPoRecordList) {
				guidList.add(entity.getApplyID());
			}
		}
		return guidList;
	}

	@Override
	public void handleResponse(String jsonData) throws Exception {
		saveLog("Finish Server Response! [" + jsonData.getBytes().length + "bytes]");

		CooperationDownloadResponse coDownloadResponse = JsonUtils.parseObject(
				jsonData, CooperationDownloadResponse.class);
		saveLog("Finish JsonParse!");

		// Each list is written only if non-empty. The record list goes through saveAll, while the
		// item, review, check and document lists use insertOrReplaceList, leaving local rows
		// absent from the reply in place.
		if (coDownloadResponse.getResult()) {

            List<CoPoRecordEntity> coPoRecordEntities = coDownloadResponse.getCoPoRecordList();
            if (!ListUtils.isEmpty(coPoRecordEntities)) {
                DaoProvider.getCoPoRecordRepo().saveAll(coPoRecordEntities);
            }

            List<CoPoRecordItemEntity> coPoRecordItems = coDownloadResponse.getCoPoRecordItemList();
            if (!ListUtils.isEmpty(coPoRecordItems)) {
                DaoProvider.getCoPoRecordItemRepo().insertOrReplaceList(coPoRecordItems);
            }

            List<CoPoRecordReviewEntity> coPoRecordReviews = coDownloadResponse.getCoPoRecordReviewList();
            if (!ListUtils.isEmpty(coPoRecordReviews)) {
                DaoProvider.getCoPoRecordReviewRepo().insertOrReplaceList(coPoRecordReviews);
            }

            List<CoPoRecordCheckItemAndFormEntity> coPoRecordCheckItems = coDownloadResponse.getCoPoRecordCheckItemAndFormList();
            if (!ListUtils.isEmpty(coPoRecordCheckItems)) {
                DaoProvider.getCoPoRecordCheckItemAndFormRepo().insertOrReplaceList(coPoRecordCheckItems);
            }

            List<CoPoRecordCheckFieldEntity> coPoRecordCheckFields = coDownloadResponse.getCoPoRecordCheckFieldList();
            if (!ListUtils.isEmpty(coPoRecordCheckFields)) {
                DaoProvider.getCoPoRecordCheckFieldRepo().insertOrReplaceList(coPoRecordCheckFields);
            }

            List<DocumentInfoEntity> coPoRecordDocumentInfoList = coDownloadResponse.getCoPoRecordDocumentInfoList();
            if (!ListUtils.isEmpty(coPoRecordDocumentInfoList)) {
                DaoProvider.getDocumentInfoRepo().insertOrReplaceList(coPoRecordDocumentInfoList);
            }
            
            // Reached only after every list of this page is stored, so the paging flag is reported
            // once the page is saved.
            notifyLastPage(coDownloadResponse.getIsLastPage());
		} else {
            // Unlike BaseDataDownloader, the exception carries only the server message, with no
            // prefix.
            throw new Exception(coDownloadResponse.getMessage());
		}

	}

	@Override
	public String getApiUrl() {
		// The download API base plus CooperationData, matching getDataType.
		return  Constants.PMTC_DOWNLOAD_API + "CooperationData";
	}

	@Override
	public String getDataType() {
		return "CooperationData";
	}

}
