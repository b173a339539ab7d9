/*
 * Holds a list of task log records and a list of documents, each null until set.
 */
package com.talletia.rs.entity.task;

import com.talletia.rs.entity.common.DocumentInfoEntity;

import java.util.List;

public class QueryTaskLogResults {

	/**
	 * The field is spelled ObjTaskLogs while its accessors are getObjTaskLogs and setObjTaskLogs;
	 * the setter needs no this. because the parameter differs in case.
	 */
	private List<TaskLogEntity> ObjTaskLogs;	//无数据TaskLogEntity
	private List<DocumentInfoEntity> objTaskLogDocs;	//无数据DocumentInfoEntity

	public List<DocumentInfoEntity> getObjTaskLogDocs() {
		return objTaskLogDocs;
	}
	public List<TaskLogEntity> getObjTaskLogs() {
		return ObjTaskLogs;
	}
	public void setObjTaskLogDocs(List<DocumentInfoEntity> objTaskLogDocs) {
		this.objTaskLogDocs = objTaskLogDocs;
	}
	public void setObjTaskLogs(List<TaskLogEntity> objTaskLogs) {
		ObjTaskLogs = objTaskLogs;
	}
}
