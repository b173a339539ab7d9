/*
 * Requests SBOM details for one site of a project. The filters carry the project ID, site ID and
 * last-update date and go to getSbomDetailBySite, and getData supplies no data map.
 */
package com.talletia.rs.service.download;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class SbomSiteRequest extends MapJsonWebService {
	private String projId;
	private String siteId;
	private String lastUpdateDate;

	public SbomSiteRequest(Context context, String projId, String siteId, String lastUpdateDate, ResultListener listener) {
		super(context, listener);
		this.projId = projId;
		this.siteId = siteId;
		this.lastUpdateDate = lastUpdateDate;
	}

	@Override
	public Map<String, Object> getFilters() {
		// Each call builds a new map from the stored fields, so all three keys are present even
		// when a value is null.
		Map<String, Object> filters = new HashMap<String, Object>();
		filters.put("projId", projId);
		filters.put("siteId", siteId);
		filters.put("lastUpdateDate", lastUpdateDate);
		return filters;
	}

	@Override
	public Map<String, Object> getData() {
		return null;
	}

	@Override
	public String getUrl() {
		return Constants.PMTC_MATERIAL_API + "getSbomDetailBySite";
	}

}
