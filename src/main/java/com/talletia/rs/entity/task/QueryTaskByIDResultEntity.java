/*
 * Bundles what is returned for one task looked up by ID: the task itself, its step values, and
 * templates with their work items, forms, fields and field values. It also carries the
 * task-template links, the task logs and three separate document lists. Fields are public and also
 * have getters and setters, and each list is null until set. Nothing here relates entries in one
 * list to entries in another.
 */
package com.talletia.rs.entity.task;

import com.talletia.rs.entity.common.DocumentInfoEntity;

import java.io.Serializable;
import java.util.List;

public class QueryTaskByIDResultEntity implements Serializable {

	/**
	 * Keeping this constant fixed lets serialized copies made before a compatible change still be
	 * read; it has to change when a change breaks compatibility.
	 */
	private static final long serialVersionUID = 1L;
	
	public TaskInfoEntity objTask;
	public List<TaskStepValueEntity> objTaskSteps;
	public List<TemplateEntity> objTemplates;
	public List<WorkItemEntity> objTemplateItems;
	public List<WorkItemFormEntity> objTemplateItemForms;
	public List<WorkItemFormFieldEntity> objTemplateFields;
	public List<WorkItemFormFieldValueEntity> objTemplateFieldVals;
	public List<TaskTemplateLinkEntity> objTaskTemplates;
	public List<TaskLogEntity> objTaskLogs;
	/**
	 * The three document lists share the element type DocumentInfoEntity and are told apart only
	 * by the field that holds them: task documents, task log documents and related documents.
	 */
	public List<DocumentInfoEntity> objTaskDocs;
	public List<DocumentInfoEntity> objTaskLogDocs;
	public List<DocumentInfoEntity> objTaskRelateDocs;

	/**
	 * Static accessor for the version constant, shaped like a bean getter but belonging to the
	 * class rather than to an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public TaskInfoEntity getObjTask() {
		return objTask;
	}
	public List<DocumentInfoEntity> getObjTaskDocs() {
		return objTaskDocs;
	}
	public List<DocumentInfoEntity> getObjTaskLogDocs() {
		return objTaskLogDocs;
	}
	public List<TaskLogEntity> getObjTaskLogs() {
		return objTaskLogs;
	}
	public List<DocumentInfoEntity> getObjTaskRelateDocs() {
		return objTaskRelateDocs;
	}
	public List<TaskStepValueEntity> getObjTaskSteps() {
		return objTaskSteps;
	}
	public List<TaskTemplateLinkEntity> getObjTaskTemplates() {
		return objTaskTemplates;
	}
	public List<WorkItemFormFieldValueEntity> getObjTemplateFieldVals() {
		return objTemplateFieldVals;
	}
	public List<WorkItemFormFieldEntity> getObjTemplateFields() {
		return objTemplateFields;
	}
	public List<WorkItemFormEntity> getObjTemplateItemForms() {
		return objTemplateItemForms;
	}
	public List<WorkItemEntity> getObjTemplateItems() {
		return objTemplateItems;
	}
	public List<TemplateEntity> getObjTemplates() {
		return objTemplates;
	}
	public void setObjTask(TaskInfoEntity objTask) {
		this.objTask = objTask;
	}
	public void setObjTaskDocs(List<DocumentInfoEntity> objTaskDocs) {
		this.objTaskDocs = objTaskDocs;
	}
	public void setObjTaskLogDocs(List<DocumentInfoEntity> objTaskLogDocs) {
		this.objTaskLogDocs = objTaskLogDocs;
	}
	public void setObjTaskLogs(List<TaskLogEntity> objTaskLogs) {
		this.objTaskLogs = objTaskLogs;
	}
	public void setObjTaskRelateDocs(
			List<DocumentInfoEntity> objTaskRelateDocs) {
		this.objTaskRelateDocs = objTaskRelateDocs;
	}
	public void setObjTaskSteps(List<TaskStepValueEntity> objTaskSteps) {
		this.objTaskSteps = objTaskSteps;
	}
	public void setObjTaskTemplates(List<TaskTemplateLinkEntity> objTaskTemplates) {
		this.objTaskTemplates = objTaskTemplates;
	}
	public void setObjTemplateFieldVals(
			List<WorkItemFormFieldValueEntity> objTemplateFieldVals) {
		this.objTemplateFieldVals = objTemplateFieldVals;
	}
	public void setObjTemplateFields(
			List<WorkItemFormFieldEntity> objTemplateFields) {
		this.objTemplateFields = objTemplateFields;
	}
	public void setObjTemplateItemForms(
			List<WorkItemFormEntity> objTemplateItemForms) {
		this.objTemplateItemForms = objTemplateItemForms;
	}
	public void setObjTemplateItems(List<WorkItemEntity> objTemplateItems) {
		this.objTemplateItems = objTemplateItems;
	}
	public void setObjTemplates(List<TemplateEntity> objTemplates) {
		this.objTemplates = objTemplates;
	}

}
