/*
 * Request that adds a batch list of PoToPgwEntity records to what RequestData carries; the list
 * reference is stored as passed and is null until set.
 */
package com.talletia.rs.entity.task;

import com.talletia.rs.entity.cooperation.PoToPgwEntity;
import com.talletia.rs.entity.service.webapi.RequestData;

import java.util.List;

public class SavePoToPgwReq extends RequestData {
	
	private List<PoToPgwEntity> batchlist;

	public List<PoToPgwEntity> getBatchlist() {
		return batchlist;
	}

	public void setBatchlist(List<PoToPgwEntity> batchlist) {
		this.batchlist = batchlist;
	}

}
