/*
 * Extends ResponseData with a list of ReportInfoEntity rows, which is null until set.
 */
package com.talletia.rs.entity;

import com.talletia.rs.entity.service.webapi.ResponseData;

import java.util.List;

public class ReportListDataRes extends ResponseData {

	private List<ReportInfoEntity> tableResult;

	public List<ReportInfoEntity> getTableResult() {
		return tableResult;
	}

	public void setTableResult(List<ReportInfoEntity> tableResult) {
		this.tableResult = tableResult;
	}

}
