/*
 * Posts a site issue feedback request object to one of five endpoints under
 * Constants.SITE_ISSUE_DOWNLOAD_API, chosen by an operation code fixed at construction.
 */
package com.talletia.rs.task.site;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.SiteIssueFeedbackResultSubmitRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class SiteIssueResultSubmitTask extends WebApiBase{
    
    private SiteIssueFeedbackResultSubmitRequest request;
    
    /**
     * Codes 0 to 4 select an endpoint; this default of 0 is always overwritten by the constructor.
     */
    private int operationType = 0;
    
    public SiteIssueResultSubmitTask(int operationType ,SiteIssueFeedbackResultSubmitRequest request, ApiCallback<Object> apiCallback) {
        super(apiCallback);
        this.operationType = operationType;
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
    	// Picks the path by exact match: 0 agreeToAccept, 1 rejectToAccept, 2 transferToOther, 3
    	// deleteSiteIssue, 4 closeSiteIssue; any other code, such as 5 or -1, returns null.
    	return operationType== 0 ? Constants.SITE_ISSUE_DOWNLOAD_API+"agreeToAccept" : 
    		operationType== 1? Constants.SITE_ISSUE_DOWNLOAD_API+"rejectToAccept":
    			operationType== 2? Constants.SITE_ISSUE_DOWNLOAD_API+"transferToOther":
    			    operationType== 3? Constants.SITE_ISSUE_DOWNLOAD_API+"deleteSiteIssue":
    			    operationType==4?Constants.SITE_ISSUE_DOWNLOAD_API+"closeSiteIssue":null;
    }

	@Override
	public Map<String, String> getParams() {
		return null;
	}

}
