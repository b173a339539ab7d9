/*
 * Downloads delivery-note scan records from LgtDnScanV2 with no GUID list. handleResponse saves
 * the rows through the second scan repository and reports progress by total count rather than by a
 * last-page flag.
 */
package com.talletia.rs.service.download;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.service.webapi.download.LgtDnScanDownloadResponse;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;

import java.util.List;

public class LgtDnScanDownloader extends DownloadTask {

    @Override
    public List<String> getGuidList() {
        // Null here makes execute clear the request's GUID list.
        return null;
    }

    @Override
    public void handleResponse(String response) throws Exception {
        saveLog("Finish Server Response! [" + response.getBytes().length + "bytes]");
        LgtDnScanDownloadResponse downloadResponse = JsonUtils.parseObject(response, LgtDnScanDownloadResponse.class);
        saveLog("Finish JsonParse!");
        if (!downloadResponse.getResult()) {
            throw new Exception(downloadResponse.getMessage());
        }

        List<LgtDnScanEntity> lgtDnList = downloadResponse.getLgtDnScanList();
        if (!ListUtils.isEmpty(lgtDnList)) {
            DaoProvider.getLgtDnScanRepo2().saveAll(lgtDnList);
        }

        // Progress is reported by total count; the page size comes from the request, copied in
        // execute.
        notifySuccess(downloadResponse.getTotalCount());
    }
    
    @Override
	public String getApiUrl() {
		return Constants.PMTC_DOWNLOAD_API + "LgtDnScanV2";
	}

	@Override
	public String getDataType() {
		return "LgtDnScanV2";
	}
}
