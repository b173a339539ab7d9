/*
 * Result of a task template query, holding templates, work items, item forms and verify entries
 * for templates to download. The four lists are independent, and each stays null until its setter
 * is called.
 */
package com.talletia.rs.entity.task;

import com.talletia.rs.entity.common.DataVerifyEntity;

import java.util.List;

public class QueryTaskTemplateResultEntity {

	private List<TemplateEntity> objTemplates;
	private List<WorkItemEntity> objItems;
	private List<WorkItemFormEntity> objItemForms;
	/**
	 * Unlike the other fields this one starts with a capital O, and its setter assigns it without
	 * this. because the lowercase parameter does not shadow it.
	 */
	private List<DataVerifyEntity> ObjDownloadTemplates;

	public List<DataVerifyEntity> getObjDownloadTemplates() {
		return ObjDownloadTemplates;
	}
	public List<WorkItemFormEntity> getObjItemForms() {
		return objItemForms;
	}
	public List<WorkItemEntity> getObjItems() {
		return objItems;
	}
	public List<TemplateEntity> getObjTemplates() {
		return objTemplates;
	}
	public void setObjDownloadTemplates(List<DataVerifyEntity> objDownloadTemplates) {
		ObjDownloadTemplates = objDownloadTemplates;
	}
	public void setObjItemForms(List<WorkItemFormEntity> objItemForms) {
		this.objItemForms = objItemForms;
	}
	public void setObjItems(List<WorkItemEntity> objItems) {
		this.objItems = objItems;
	}
	public void setObjTemplates(List<TemplateEntity> objTemplates) {
		this.objTemplates = objTemplates;
	}
}
