/*
 * Request parameters that add a single scope ID to whatever the inherited RequestData carries.
 */
package com.talletia.rs.entity.task;

import com.talletia.rs.entity.service.webapi.RequestData;

/**
 * 采集范围(与调度的计算)接口参数
 */

public class CalculateScheduledEntity  extends RequestData{
	
   private String ScopeId;

public String getScopeId() {
	return ScopeId;
}

public void setScopeId(String scopeId) {
	ScopeId = scopeId;
}
	
}
