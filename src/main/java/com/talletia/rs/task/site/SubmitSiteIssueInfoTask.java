/*
 * Submits a new site issue: the AppRegisteIssueRequest given at construction is returned as the
 * request data, and the URL is Constants.SITE_ISSUE_DOWNLOAD_API plus "submitSiteIssueInfo".
 */
package com.talletia.rs.task.site;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.AppRegisteIssueRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

public class SubmitSiteIssueInfoTask extends WebApiBase {
  
  private AppRegisteIssueRequest request;
  public SubmitSiteIssueInfoTask(AppRegisteIssueRequest request,ApiCallback<Object> apiCallback) {
    super(apiCallback);
    this.request=request;
  }

  @Override
  public RequestData getRequestData() {
    return request;
  }

  @Override
  public String getUrl() {
    return Constants.SITE_ISSUE_DOWNLOAD_API + "submitSiteIssueInfo";  
  }

  @Override
  public Map<String, String> getParams() {
    // No extra parameters; everything the call carries is in the request object.
    return null;
  }

}
