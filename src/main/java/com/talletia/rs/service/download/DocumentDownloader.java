/*
 * Downloads document records one page at a time: DownloadTask.execute posts the request to the
 * DocumentData endpoint, and handleResponse parses the reply, stores any documents and reports
 * whether this was the last page.
 */
package com.talletia.rs.service.download;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.service.webapi.download.DocumentDownloadResponse;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;

import java.util.List;

public class DocumentDownloader extends DownloadTask {
    @Override
    public List<String> getGuidList() {
        // Returning null makes execute clear the request's GUID list, because this endpoint is not
        // SiteData.
        return null;
    }

    @Override
    public void handleResponse(String response) throws Exception {
        saveLog("Finish Server Response! [" + response.getBytes().length + "bytes]");
        DocumentDownloadResponse downloadResponse = JsonUtils.parseObject(response, DocumentDownloadResponse.class);
        saveLog("Finish JsonParse!");
        // A false result aborts the page with the server's message, before anything is saved.
        if (!downloadResponse.getResult()) {
            throw new Exception(downloadResponse.getMessage());
        }

        List<DocumentInfoEntity> documents = downloadResponse.getDocumentInfoList();
        if (!ListUtils.isEmpty(documents)) {
            DaoProvider.getDocumentInfoRepo().saveAll(documents);
        }
        notifyLastPage(downloadResponse.getIsLastPage());
    }
    
    @Override
	public String getApiUrl() {
		return Constants.PMTC_DOWNLOAD_API + "DocumentData";
	}

	@Override
	public String getDataType() {
		return "DocumentData";
	}
}
