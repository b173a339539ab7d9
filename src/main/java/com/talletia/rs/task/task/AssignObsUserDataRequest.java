/*
 * Sends a caller-built AssignObsUserRequest as the body of a call to the AssignObsUserData
 * endpoint under the download API base. The constructor stores the body and passes the callback to
 * WebApiBase, and no parameter map is supplied.
 */
package com.talletia.rs.task.task;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.AssignObsUserRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class AssignObsUserDataRequest extends WebApiBase{
	private AssignObsUserRequest assignObsUserRequest;
	
	public AssignObsUserDataRequest(
			AssignObsUserRequest assignObsUserRequest,
			ApiCallback<Object> apiCallback) {
		super(apiCallback);
		this.assignObsUserRequest = assignObsUserRequest;
	}
	
	@Override
	public RequestData getRequestData() {
		// Returns the same object given to the constructor, not a copy, so any change made to it
		// after construction is what this method hands back.
		return assignObsUserRequest;
	}
	
	@Override
	public String getUrl() {
		return Constants.PMTC_DOWNLOAD_API + "AssignObsUserData";
	}
	
	@Override
	public Map<String, String> getParams() {
		return null;
	}
}
