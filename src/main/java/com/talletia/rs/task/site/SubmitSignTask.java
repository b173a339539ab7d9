/*
 * Uploads a task signature: the sign entity and document info go into the data map under
 * "signInfo" and "documentInfo", no filters are sent, and the endpoint is Constants.PMTC_TASK_API
 * plus "SubmitSign".
 */
package com.talletia.rs.task.site;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.site.TaskSignEntity;

import java.util.HashMap;
import java.util.Map;

public class SubmitSignTask extends MapJsonWebService{

	private final TaskSignEntity signInfo;
	
	private DocumentInfoEntity documentInfo;
	
	public SubmitSignTask(Context context,TaskSignEntity signInfo,DocumentInfoEntity documentInfo, ResultListener resultListener) {
		super(context, resultListener);
		this.signInfo = signInfo;
		this.documentInfo= documentInfo;
	}

	@Override
	public Map<String, Object> getFilters() {
		// Returns null rather than an empty map; the whole signature payload travels in getData.
		return null;
	}

	@Override
	public Map<String, Object> getData() {
		Map<String, Object> data = new HashMap<>();
		data.put("signInfo", signInfo);
		data.put("documentInfo", documentInfo);
		return data;
	}

	@Override
	public String getUrl() {
		return Constants.PMTC_TASK_API+"SubmitSign";
	}

}
