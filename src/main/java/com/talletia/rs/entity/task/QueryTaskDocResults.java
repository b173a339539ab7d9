/*
 * Holds two lists of document records, one for task documents and one for related documents, each
 * null until set.
 */
package com.talletia.rs.entity.task;

import com.talletia.rs.entity.common.DocumentInfoEntity;

import java.util.List;

public class QueryTaskDocResults {

	private List<DocumentInfoEntity> objTaskDocs;	//无数据DocumentInfoEntity
	private List<DocumentInfoEntity> objTaskRelateDocs;	//无数据DocumentInfoEntity

	public List<DocumentInfoEntity> getObjTaskDocs() {
		return objTaskDocs;
	}
	public List<DocumentInfoEntity> getObjTaskRelateDocs() {
		return objTaskRelateDocs;
	}

	public void setObjTaskDocs(List<DocumentInfoEntity> objTaskDocs) {
		this.objTaskDocs = objTaskDocs;
	}
	/**
	 * The parameter is named objTaskDocs, but the value goes into objTaskRelateDocs, the
	 * related-documents list.
	 */
	public void setObjTaskRelateDocs(List<DocumentInfoEntity> objTaskDocs) {
		this.objTaskRelateDocs = objTaskDocs;
	}
}
