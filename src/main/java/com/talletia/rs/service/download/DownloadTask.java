/*
 * Base for every data download: subclasses name the endpoint, data type and GUID list, and parse
 * replies in handleResponse. execute copies the page settings from the request, posts it through
 * RequestTask, and the callback turns the outcome into an in-app success or failure broadcast.
 * Subclasses report progress through DataDownloadModel, either by total count and page size or by
 * a last-page flag.
 */
package com.talletia.rs.service.download;

import android.content.Intent;

import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.business.common.DataDownloadModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.service.callback.ApiCallback;

import java.util.List;

public abstract class DownloadTask {

    /**
     * Copied from the request in execute and zero until then; notifySuccess passes it on.
     */
    public int pageSize;
    public String subDataType = "";

    public abstract String getApiUrl();

    public abstract String getDataType();

    public abstract List<String> getGuidList();

    public abstract void handleResponse(String response) throws Exception;
    
    public void execute(DownloadRequest request) {
    	this.pageSize = request.getPageSize();
    	this.subDataType = request.getSubDataType();
        // The GUID list is attached for every endpoint except SiteData, which gets it only on the
        // first page: a SiteData request with page index 2 keeps whatever list it already carries.
        if (!getApiUrl().equals(Constants.PMTC_DOWNLOAD_API + "SiteData") || request.getPageIndex() <= 0 ) {
            request.setGuidList(getGuidList());
        }
        RequestTask api = new RequestTask(request, getApiUrl(), new ApiCallback<Object>() {
            @Override
            public void onBefore() {

            }

			@Override
            public void onError(Exception e) {
                notifyFailure(e);
                // notifyFailure runs before the broadcast, so the model records the error before
                // any receiver reacts.
                Intent faildIntent = new Intent("com.talletia.rs.service.webapi.download.ACTION_FAILD");
                faildIntent.setPackage(RsApplicationLike.getContext().getPackageName());
                faildIntent.putExtra("errorMsg", e.getMessage());
                RsApplicationLike.getContext().sendBroadcast(faildIntent);
            }
			
            @Override
            public void onSuccess(Object response) {
                Intent intent = new Intent("com.talletia.rs.service.webapi.download.ACTION_SUCCESS");
                intent.setPackage(RsApplicationLike.getContext().getPackageName());
                intent.putExtra("serviceName", getDataType());
                RsApplicationLike.getContext().sendBroadcast(intent);
            }
            
            @Override
            public Object parseResponse(String responseDesc) throws Exception {
                // The parsed value is discarded because handleResponse stores the data itself; any
                // exception it throws leaves parseResponse.
                handleResponse(responseDesc);
                return null;
            }
        });

        api.postJson();
    }

    public void notifySuccess(int totalCount) {
        // Uses an empty key; notifySuccessWithKey passes a specific key instead.
        DataDownloadModel.downloadSuccess("", getDataType(), totalCount, getPageSize());
    }

    public void notifyLastPage(Boolean isLastPage) {
        DataDownloadModel.downloadSuccess(getDataType(), isLastPage);
    }

    public void notifyFailure(Exception e) {
        // Failures of siteIssueInfoData are reported under SiteInfoData
        if (getDataType().equals("siteIssueInfoData")) {
            DataDownloadModel.downlaodFaild("SiteInfoData", e.getMessage());
        } else if ("BaseDataV2".equals(getDataType()) || "RelyBaseDataV2".equals(getDataType())) {
            // Base data kinds report failures per sub type, using the subDataType copied in
            // execute.
            DataDownloadModel.downlaodFaild(subDataType, getDataType(), e.getMessage());
        } else {
            DataDownloadModel.downlaodFaild(getDataType(), e.getMessage());
        }
    }

    public void saveLog(String log) {
    	DaoProvider.getDownloadInfoRepo().appendLog(getDataType(), log);
    }

    public int getPageSize() {
        return pageSize;
    }

    public void notifySuccessWithKey(String key, int totalCount) {
        DataDownloadModel.downloadSuccess(key, getDataType(), totalCount, getPageSize());
    }
}
