/*
 * Reuses BaseDataDownloader's handling and changes only the endpoint and the data type
 * RelyBaseDataV2, which notifyFailure reports together with subDataType.
 */
package com.talletia.rs.service.download;

import com.talletia.rs.entity.Constants;

public class RelyBaseDataDownloader extends BaseDataDownloader {

    @Override
    public String getApiUrl() {
        return Constants.PMTC_DOWNLOAD_API + "RelyBaseDataV2";

    }

    @Override
    public String getDataType() {
        return "RelyBaseDataV2";

    }

}
