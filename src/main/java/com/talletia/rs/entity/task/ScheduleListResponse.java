/*
 * Response that adds a list of ScopeEntity pairs to what ResponseData carries; the list is null
 * until setListScopModels is called.
 */
package com.talletia.rs.entity.task;

import com.talletia.rs.entity.service.webapi.ResponseData;

import java.util.List;

public class ScheduleListResponse extends ResponseData{
	private List<ScopeEntity> listScopModels;

	public List<ScopeEntity> getListScopModels() {
		return listScopModels;
	}

	public void setListScopModels(List<ScopeEntity> listScopModels) {
		this.listScopModels = listScopModels;
	}

}
