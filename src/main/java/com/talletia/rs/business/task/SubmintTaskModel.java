/*
 * Drives a task's start, partial save and final submission on the device. beginTask,
 * saveTaskUnFinish and verifySubmitDatas either post a request or hand the task to
 * TaskInfoModel.saveLgtTaskInfoToUploadTable, and results reach the screen as broadcast Intents
 * whose actions are the ACTION_ constants. finishTask decides whether a task may be submitted. It
 * walks templates, then work items, then forms into the static workItemFormSet, loads each form's
 * fields into the parallel lists mFormsTitle and mFormListFields, and applies form-linkage rules
 * before checking required fields. initTaskRequest gathers field values, attachments, scans,
 * workload, logs and spot-check audits into one TaskSubmitRequest. All shared state lives in
 * static collections, so callers see only the results of the last rebuild.
 */
package com.talletia.rs.business.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.business.TaskModel;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.logistics.LgtSelMatModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.impl.task.FormLinkageDao;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.UploadDocumentEntity;
import com.talletia.rs.entity.cooperation.PoToPgwEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.project.ProjectEntity;
import com.talletia.rs.entity.service.webapi.upload.TaskBeginRequest;
import com.talletia.rs.entity.service.webapi.upload.TaskBeginResponse;
import com.talletia.rs.entity.service.webapi.upload.TaskReasonRequest;
import com.talletia.rs.entity.service.webapi.upload.TaskSubmitRequest;
import com.talletia.rs.entity.service.webapi.upload.TaskSubmitResponse;
import com.talletia.rs.entity.task.FormLinkageEntity;
import com.talletia.rs.entity.task.QualityFormEntity;
import com.talletia.rs.entity.task.QualityFormEntityChangeTemp;
import com.talletia.rs.entity.task.SavePoToPgwReq;
import com.talletia.rs.entity.task.SavePoToPgwRes;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskLogEntity;
import com.talletia.rs.entity.task.TaskWorkLoadDocEntity;
import com.talletia.rs.entity.task.TaskWorkLoadEntity;
import com.talletia.rs.entity.task.TemplateEntity;
import com.talletia.rs.entity.task.WorkItemEntity;
import com.talletia.rs.entity.task.WorkItemFormEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.task.SaveWorkloadTask;
import com.talletia.rs.task.task.SubmitTaskRequest;
import com.talletia.rs.task.task.StartTaskRequest;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.ReportUtil;
import com.talletia.rs.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SubmintTaskModel {

	/**
	 * Tag passed to BugLogger.logWithTag by every log call in this class.
	 */
	public static final String TAG = "SubmintTaskModel";
	/**
	 * Forms of the work items under a task's templates, filled by findFormFiled. finishTask and
	 * getWorkItemFieldValueCollectionNew clear it before refilling it, and getQualityFormEntities
	 * reads whatever the last fill left.
	 */
	public static Set<WorkItemFormEntity> workItemFormSet = new HashSet<>();
	/**
	 * Index i holds the fields of the form at mFormsTitle index i. The two lists must keep the
	 * same length and order, which is why changeQueryFieldDatas removes the same index from both.
	 */
	public static List<ArrayList<WorkItemFormFieldEntity>> mFormListFields = new CopyOnWriteArrayList<ArrayList<WorkItemFormFieldEntity>>();
	public static List<WorkItemFormEntity> mFormsTitle = new CopyOnWriteArrayList<WorkItemFormEntity>();
	/**
	 * Value rows of editable fields, rebuilt by findFormEntity. It may contain null when a field
	 * has no stored value, and getWorkItemFieldValueCollectionNew filters that out.
	 */
	public static Set<WorkItemFormFieldValueEntity> workItemFieldValueSet = new HashSet<>();
	/**
	 * Documents named in photo, video or draw field values, rebuilt by findFormEntity and copied
	 * into the attachment list by initTaskRequest.
	 */
	public static Set<DocumentInfoEntity> documentInfoEntitySet = new HashSet<>();
	
	/**
	 * Broadcast actions the form-detail screen listens for; the extras carried depend on which
	 * sendBarcodeToUI overload sends each one.
	 */
	public static String ACTION_UNFINISH_WORKITEMFORM = "com.talletia.rs.ui.task.TaskFormDetailActivity.unfinsh.workitemform";
	public static String ACTION_UNFINISH_LOGISTICS = "com.talletia.rs.ui.task.TaskFormDetailActivity.unfinsh.logistics";
	public static String ACTION_UNFINISH_WORKDOC = "com.talletia.rs.ui.task.TaskFormDetailActivity.unfinsh.workdoc";
	public static String ACTION_SUBMIT_ERROR = "com.talletia.rs.ui.task.TaskFormDetailActivity.submit.error";
	public static String ACTION_SUBMIT_SUCCESS = "com.talletia.rs.ui.task.TaskFormDetailActivity.submit.success";
	public static String ACTION_START_SUCCESS = "com.talletia.rs.ui.task.TaskFormDetailActivity.begin.success";
	public static String ACTION_START_ERROR = "com.talletia.rs.ui.task.TaskFormDetailActivity.begin.error";
	public static String ACTION_TASK_ADD_QUEUE = "com.talletia.rs.ui.task.TaskFormDetailActivity.add.queue";
	public static String ACTION_TASK_WORK_ERROR = "com.talletia.rs.ui.task.TaskFormDetailActivity.taskwork.error";
	public static String ACTION_TASK_STEP_ERROR = "com.talletia.rs.ui.task.TaskFormDetailActivity.taskstep.error";

	/**
	 * Compared with the nested result code of SavePoToPgwRes in savePoListToPgw; any other code is
	 * treated as failure.
	 */
	public static String codeSuccess = "0000";
	
	/**
	 * Builds one upload row for the task under relate table "task_list": status "ready", one item,
	 * zero bytes. It is stamped with the current project id, user id and server URL from
	 * DaoProvider.
	 */
	private static void addDataToUploadDocumentTable(TaskInfoEntity taskInfoEntity) {
		UploadDocumentEntity uploadDocumentEntity = new UploadDocumentEntity();
		uploadDocumentEntity.setRelateId(taskInfoEntity.getTaskId());
		uploadDocumentEntity.setRelateTable("task_list");
		uploadDocumentEntity.setTitle(taskInfoEntity.getName() + "document");
		uploadDocumentEntity.setUploadedNum(1);
		uploadDocumentEntity.setUploadedSize(0L);
		uploadDocumentEntity.setStatus("ready");
		uploadDocumentEntity.setProjId(DaoProvider.getAppSettingRepo().getProjId());
		uploadDocumentEntity.setUserId(DaoProvider.getDomainRepo().getCurrentUserId());
		uploadDocumentEntity.setUploadDomain(DaoProvider.getDomainRepo().getServerUrl());
		DaoProvider.getUploadDocumentRepo().save(uploadDocumentEntity);
	}

	/**
	 * 开始任务
	 */
	public static void beginTask(final Context ctx, Boolean isOnLine, final int taskType, final TaskInfoEntity taskInfoEntity) {
		// A null task is ignored with no broadcast. The start log entry, the actual start date
		// (date part of the current local time) and the started flag are saved locally before any
		// network step, so the local row shows the task as started even when offline.
		if (taskInfoEntity != null) {
			TaskLogModel.addTaskLog(taskInfoEntity.getTaskId(), TaskLogEntity.LogType.LOG_START_TASK, "");
			String actStartDate = DateUtils.toDateOnly(CurrentUser.getInstance().getLocalTimeText());
			// 设置实际开始时间
			taskInfoEntity.setActualStartDate(actStartDate);
			taskInfoEntity.setTaskAlreadyStart(1);
			DaoProvider.getTaskInfoRepo().save(taskInfoEntity);
			// 上传逻辑（本地和网络波动处理）
			if (!isOnLine) {
				// Offline path: the screen is told the task was queued, then the task is handed to
				// the upload table tagged "beginTask".
				sendBarcodeToUI(ctx, ACTION_TASK_ADD_QUEUE);
				TaskInfoModel.saveLgtTaskInfoToUploadTable(taskInfoEntity, taskType, "beginTask");
			}else{
				beginTaskOnline(ctx, taskType, taskInfoEntity, actStartDate);
			}
		}
	}

	/**
	 * Posts the task id and start date. All response handling happens in parseResponse, and
	 * onSuccess does nothing. When the server result is true, status 0 means success and any other
	 * status is broadcast as the int extra "errorStatus". When the result is false, the task goes
	 * to the upload table and the server message is broadcast as "errorMsg".
	 */
	public static void beginTaskOnline(final Context ctx, final int taskType, final TaskInfoEntity taskInfoEntity, String actStartDate) {
		TaskBeginRequest request = new TaskBeginRequest();
		request.setTaskId(taskInfoEntity.getTaskId());
		request.setActStartDate(actStartDate);
		BugLogger.logWithTag(TAG, "beginTask taskInfoEntity.getTaskId = " + taskInfoEntity.getTaskId()
				+ " actStartDate = " + actStartDate);
		StartTaskRequest submitRequest = new StartTaskRequest(request, new ApiCallback<Object>() {

			@Override
			public void onBefore() {

			}

			@Override
			public Object parseResponse(String jsonResponse) {
				TaskBeginResponse response = JsonUtils.parseObject(jsonResponse, TaskBeginResponse.class);

				BugLogger.logWithTag(TAG, "beginTask parseResponse jsonResponse = " + jsonResponse);
				// 开始任务成功的处理
				if (response.getResult()) {
					// Only status 0 counts as a started task; for example, status 3 with result
					// true still broadcasts ACTION_START_ERROR carrying 3.
					if (response.getStatus() == 0) {
						sendBarcodeToUI(ctx, ACTION_START_SUCCESS);
					} else {
						sendBarcodeToUI(ctx, ACTION_START_ERROR, response.getStatus());
					}

				} else {
					// 开始任务失败的处理
					TaskInfoModel.saveLgtTaskInfoToUploadTable(taskInfoEntity, taskType, "beginTask");
					sendBarcodeToUI(ctx, ACTION_START_ERROR, response.getMessage());
					BugLogger.reportBug("--begin task error--");
				}
				// Whatever the outcome, the server's start date, started flag and task status
				// override the local values when present. Each one that is present triggers its
				// own save.
				if (taskInfoEntity != null) {
					if  (!TextUtils.isEmpty(response.getActStartDate())){
						taskInfoEntity.setActualStartDate(response.getActStartDate());
						DaoProvider.getTaskInfoRepo().save(taskInfoEntity);
					}
					if (response.getTaskAlreadyStart() != null){
						taskInfoEntity.setTaskAlreadyStart(response.getTaskAlreadyStart());
						DaoProvider.getTaskInfoRepo().save(taskInfoEntity);
					}
					if (response.getTaskStatus() != null){
						taskInfoEntity.setStatus(response.getTaskStatus());
						DaoProvider.getTaskInfoRepo().save(taskInfoEntity);
					}

				}

				return response;
			}

			@Override
			public void onSuccess(Object dataResponse) {

			}

			@Override
			public void onError(Exception e) {
				// A transport failure hands the task to the upload table with the same "beginTask"
				// tag as a false result. Unlike that case, no broadcast is sent, so the screen
				// gets no start result.
				TaskInfoModel.saveLgtTaskInfoToUploadTable(taskInfoEntity, taskType, "beginTask");
				BugLogger.logWithTag(TAG, "onError e = " + e);
			}
		});
		submitRequest.postJson();
	}

	/**
	 * 如果有查询字段
	 */
	public static void changeQueryFieldDatas(List<FormLinkageEntity> fromQueryList) {
		// Applies linkage rules whose condition matched. Operation 1 drops the rule's form, both
		// its title and its field list. Operation 2 keeps the form but makes every field optional,
		// so verifyFormEntity skips it. Any other operation value changes nothing. Locks are taken
		// in the order mFormsTitle, then mFormListFields, the same order
		// createFieldsDatasUseFormsList uses.
		for (FormLinkageEntity fromQuery : fromQueryList) {
			if (fromQuery.getLinkageOperation() == 1) {
				synchronized (mFormsTitle) {
					synchronized (mFormListFields) {

						for (int i = 0; i < mFormsTitle.size(); i++) {

							if (mFormsTitle.get(i).getId().equals(fromQuery.getFormId())) {

								// Both removals use the same index so every remaining title still
								// lines up with its own field list.
								mFormListFields.remove(i);
								mFormsTitle.remove(i);
							}
						}
					}
				}
			} else if (fromQuery.getLinkageOperation() == 2) {
				synchronized (mFormsTitle) {
					synchronized (mFormListFields) {
						for (int i = 0; i < mFormsTitle.size(); i++) {
							if (mFormsTitle.get(i).getId().equals(fromQuery.getFormId())) {
								// The field list is never null here because
								// createFieldsDatasUseFormsList adds an empty list for forms
								// without fields.
								for (WorkItemFormFieldEntity fieldEntity : mFormListFields.get(i)) {
									fieldEntity.setIsRequired(false);
								}

							}
						}
					}

				}

			}
		}
	}


	/**
	 * Sends a numeric status under the extra "errorStatus"; used for non-zero start statuses and
	 * for the -105 and -120 submit statuses.
	 */
	private static void sendBarcodeToUI(Context ctx, String ACTION, int status) {
		Intent intent = new Intent(ACTION);
		intent.putExtra("errorStatus", status);
		ctx.sendBroadcast(intent);
	}

	/**
	 * 检查各个字段的验证结果是否通过，@return 如果通过返回true，
	 * 
	 */
	public static boolean checkFieldIsPass(WorkItemFormFieldValueEntity valueEntity) {
		// A null entity counts as passing, so a field with no stored value is not rejected here.
		// verifyFormEntity catches that case with its needInputField check instead. Otherwise only
		// a validate result of exactly 0 passes; null, -1 or any other number such as 2 fails.
		if (valueEntity == null) {
			return true;
		}
		if (valueEntity.getValidateResult() == null) {
			return false;
		}
		if (valueEntity.getValidateResult() == -1) {
			return false;
		}
		if (valueEntity.getValidateResult() != 0) {
			return false;
		}

		return true;
	}

	/**
	 *最后任务完成时保存并上传数据
	 */
	public static void completeTask(final Context ctx, final int taskType, final TaskInfoEntity taskInfoEntity) {
		// Goes straight to submission; no validation happens on this path.
		saveTaskData(ctx, taskType, taskInfoEntity);
	}
	
	/**
	 * Rebuilds both shared lists from arrForms in the same order. Each field's valueEntity becomes
	 * the stored value for this task, or a new empty entity when none is stored, so valueEntity is
	 * never null afterwards. A form without fields still gets an empty list so the indexes stay
	 * aligned.
	 */
	public static void createFieldsDatasUseFormsList(ArrayList<WorkItemFormEntity> arrForms, String taskId) {
		synchronized (mFormsTitle) {
			synchronized (mFormListFields) {
				mFormListFields.clear();
				mFormsTitle.clear();
				for (WorkItemFormEntity workItemFormEntity : arrForms) {
					List<WorkItemFormFieldEntity> workItemFormFields = DaoProvider.getWorkItemFormFieldRepo()
							.listByFormId(workItemFormEntity.getId());
					ArrayList<WorkItemFormFieldEntity> fieldEntities = null;
					if (!ListUtils.isEmpty(workItemFormFields)) {
						// Only the list is copied. The field objects are the ones the DAO
						// returned, and valueEntity is set on them.
						fieldEntities = new ArrayList<WorkItemFormFieldEntity>(workItemFormFields);
						for (WorkItemFormFieldEntity workItemFormFieldEntity : fieldEntities) {
							WorkItemFormFieldValueEntity valueEntity = DaoProvider.getWorkItemFormFieldValueRepo()
									.query(workItemFormFieldEntity.getId(), taskId);
							if (valueEntity == null) {
								workItemFormFieldEntity.valueEntity = new WorkItemFormFieldValueEntity();
							} else {
								workItemFormFieldEntity.valueEntity = valueEntity;
							}
						}
						mFormListFields.add(fieldEntities);
					} else {
						ArrayList<WorkItemFormFieldEntity> temp = new ArrayList<WorkItemFormFieldEntity>();
						mFormListFields.add(temp);
					}
					mFormsTitle.add(workItemFormEntity);
				}
			}
		}
	}

	
	/**
	 * Adds one work item's forms to the shared set. Because it is a HashSet, a form reached
	 * through several work items is kept once, according to WorkItemFormEntity's equals and
	 * hashCode.
	 */
	public static void findFormFiled(WorkItemEntity workItemEntity) {
		List<WorkItemFormEntity> workItemForms = DaoProvider.getWorkItemFormRepo().listByItemId(workItemEntity.getId());
		if (ListUtils.isEmpty(workItemForms)){
			return;
		}else {
			synchronized (workItemFormSet){
				workItemFormSet.addAll(workItemForms);
			}

		}
	}

	/**
	 * 收集表单中可编辑字段的值，以及图片、视频、画板字段所附带的文档
	 */
	public static void findFormEntity(ArrayList<WorkItemFormEntity> arrForms, String taskId) {
		// Both output sets are emptied first so they describe only this call's forms; a null or
		// empty arrForms leaves them empty.
		workItemFieldValueSet.clear();
		documentInfoEntitySet.clear();
		if (ListUtils.isEmpty(arrForms)) {
			return;
		}
		for (WorkItemFormEntity workItemFormEntity : arrForms) {
			List<WorkItemFormFieldEntity> arrFormFields = DaoProvider.getWorkItemFormFieldRepo().listByFormId(workItemFormEntity.getId());
			for (WorkItemFormFieldEntity fieldEntity : arrFormFields) {
				// Fields with no read-only flag are skipped; only fields whose flag reads false
				// have their values collected.
				if (fieldEntity.getReadOnly() == null) {
					continue;
				}
				if (!Boolean.valueOf(fieldEntity.getReadOnly())) {
					// 需要数据库查询去做检查
					WorkItemFormFieldValueEntity valueEntity = DaoProvider.getWorkItemFormFieldValueRepo().query(fieldEntity.getId(),
							taskId);
					// The stored value may be null when the field was never filled, so the set can
					// end up holding one null.
					workItemFieldValueSet.add(valueEntity);
					if ("photo".equalsIgnoreCase(fieldEntity.getFeatureCode())
							|| "video".equalsIgnoreCase(fieldEntity.getFeatureCode())
							|| "draw".equalsIgnoreCase(fieldEntity.getFeatureCode())) {
						// 图片，视频，画板
						valueEntity = DaoProvider.getWorkItemFormFieldValueRepo().query(fieldEntity.getId(), taskId);
						if (valueEntity != null) {
							String imgNames = valueEntity.getValue();
							// One new list id is shared by every document named in this field's
							// value, grouping them. For example, "a.jpg;b.jpg" looks up both names
							// by name, and each found document gets that id, document type 3 and
							// the task id as its relation. A value without ";" is looked up as a
							// single name.
							String documentListId = UUID.randomUUID().toString();
							if (!StringUtils.isEmpty(imgNames)) {
								if (imgNames.contains(";")) {
									String[] imgName = imgNames.split(";");
									if (imgName != null) {
										for (String tmp : imgName) {
											// Empty pieces are skipped, so "a.jpg;;b.jpg" yields
											// only two lookups.
											if (tmp != null && !"".equals(tmp.trim())) {
												DocumentInfoEntity documentInfoEntity = DaoProvider.getDocumentInfoRepo().queryByName(tmp);
												// Names with no stored document are dropped without
												// notice.
												if (documentInfoEntity != null) {
													documentInfoEntity.setDocumentListId(documentListId);
													documentInfoEntity.setDocumentType(3);
													documentInfoEntity.setRelationTableIdByType(taskId);
													documentInfoEntitySet.add(documentInfoEntity);
												}
											}
										}
									}
								} else {
									DocumentInfoEntity documentInfoEntity = DaoProvider.getDocumentInfoRepo()
											.queryByName(imgNames);
									if (documentInfoEntity != null) {
										documentInfoEntity.setDocumentListId(documentListId);
										documentInfoEntity.setDocumentType(3);
										documentInfoEntity.setRelationTableIdByType(taskId);
										documentInfoEntitySet.add(documentInfoEntity);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 查询数据库中各个表单项所填写的内容
	 */
	public static void queryAllFieldsAndChange(ArrayList<WorkItemFormEntity> arrForms,
			List<FormLinkageEntity> formQueryList, String taskId) {
		// The lists must be rebuilt before the linkage rules run, because changeQueryFieldDatas
		// edits them by index.
		createFieldsDatasUseFormsList(arrForms, taskId);
		// 查询字段对于数据的改变
		List<FormLinkageEntity> fromQueryList = queryFormLinkageLists(formQueryList, taskId);
		if (!ListUtils.isEmpty(fromQueryList)) {
			changeQueryFieldDatas(fromQueryList);
		}
	}
	
	/**
	 * 筛选出复选框和单选框所匹配的所有字段
	 */
	public static List<FormLinkageEntity> queryFormLinkageLists(List<FormLinkageEntity> formQueryList, String taskId) {
		// Keeps the rules whose trigger field has a stored, non-blank value matching the rule's
		// code. A radio_group field needs exact equality. A checkbox_group field is split on ";"
		// and matches any trimmed item, so the value "A; B" with code "B" matches. Other feature
		// codes never match. A null or empty input gives an empty list.
		List<FormLinkageEntity> fieldQueryResultList = new ArrayList<FormLinkageEntity>();
		if ((formQueryList != null) && (formQueryList.size() > 0)) {
			for (FormLinkageEntity fq : formQueryList) {
				WorkItemFormFieldValueEntity valueEntity = DaoProvider.getWorkItemFormFieldValueRepo().query(fq.getFieldId(),
						taskId);
				if (valueEntity == null || StringUtils.isBlank(valueEntity.getValue())) {
					// 筛选条件的字段没有填写
					continue;
				} else {
					// 所选值与筛选的条件值相同
					WorkItemFormFieldEntity fieldEntity = DaoProvider.getWorkItemFormFieldRepo()
							.findByKey(valueEntity.getFieldId());
					// Feature codes are compared case-sensitively here, while findFormEntity
					// ignores case for its photo, video and draw codes.
					if (fieldEntity.getFeatureCode().equals("radio_group")) {
						if (valueEntity.getValue().equals(fq.getCode())) {
							fieldQueryResultList.add(fq);
						}
					} else if (fieldEntity.getFeatureCode().equals("checkbox_group")) {
						String valueStr = valueEntity.getValue();
						String[] valueStrArr = valueStr.split(";");
						// Each matching item adds the rule again, so "B;B" adds it twice. Applying
						// either operation a second time leaves the lists as the first pass left
						// them.
						for (String str : valueStrArr) {
							if (!StringUtils.isBlank(str) && fq.getCode().equals(str.trim())) {
								fieldQueryResultList.add(fq);

							}
						}
					}
				}
			}
		}

		return fieldQueryResultList;
	}

	/**
	 * Adds the forms of every work item under the task's templates to workItemFormSet without
	 * clearing it first; finishTask clears it before calling. It then returns the first required
	 * field that verifyFormEntity finds unfilled, or null when every form passes.
	 */
	public static WorkItemFormFieldEntity isPassValidate(Context ctx, String taskId) {
		// 显示任务对应的所有模版
		List<TemplateEntity> templeteList = TaskTemplateListModel.getAllTemplete(taskId);
		// 显示模版的所有步骤
		if (!ListUtils.isEmpty(templeteList)) {
			for (TemplateEntity templeteEntity : templeteList) {
				String templeteID = templeteEntity.getId();
				List<WorkItemEntity> listWorkItemEntity = DaoProvider.getWorkItemRepo().listByParentId(templeteID);
				for (WorkItemEntity workItemEntity : listWorkItemEntity) {
					findFormFiled(workItemEntity);
				}
			}
		}
		// 显示步骤中的所有表单项
		return verifyFormEntity(ctx, new ArrayList<WorkItemFormEntity>(workItemFormSet), taskId);
		
	}
	
	/**
	 * Collects forms the same way as isPassValidate, but returns every required, editable field
	 * whether or not it has been filled.
	 */
	public static List<WorkItemFormFieldEntity> isPassValidateNew(Context ctx, String taskId) {
		// 显示任务对应的所有模版
		List<TemplateEntity> templeteList = TaskTemplateListModel.getAllTemplete(taskId);
		// 显示模版的所有步骤
		if (!ListUtils.isEmpty(templeteList)) {
			for (TemplateEntity templeteEntity : templeteList) {
				String templeteID = templeteEntity.getId();
				List<WorkItemEntity> listWorkItemEntity = DaoProvider.getWorkItemRepo().listByParentId(templeteID);
				for (WorkItemEntity workItemEntity : listWorkItemEntity) {
					findFormFiled(workItemEntity);
				}
			}
		}
		// 显示步骤中的所有表单项
		return verifyFormEntityNew(ctx, new ArrayList<WorkItemFormEntity>(workItemFormSet), taskId);
		
	}
	

	/**
	 * Builds one entry per workload line with an apply number above 0, turning null ids into ""
	 * and a null count into 0. The request is posted even when no line qualifies. Unlike the other
	 * requests here, the response is handled in onSuccess. Code "0000" goes on to saveTaskData for
	 * the full submission, and any other code broadcasts ACTION_SUBMIT_ERROR with no extras.
	 */
	public static void savePoListToPgw(final Context ctx, final int taskType, final TaskInfoEntity taskInfoEntity) {
		List<TaskWorkLoadEntity> taskWorkLoadEntities = DaoProvider.getTaskWorkLoadRepo().listByTaskInfo(taskInfoEntity);
		List<PoToPgwEntity> poToPgwEntities = new ArrayList<PoToPgwEntity>();
		if (!ListUtils.isEmpty(taskWorkLoadEntities)) {
			for (TaskWorkLoadEntity taskWorkLoadEntity : taskWorkLoadEntities) {

				if (taskWorkLoadEntity.getApplyNum() != null && taskWorkLoadEntity.getApplyNum() > 0) {

					PoToPgwEntity poToPgwEntity = new PoToPgwEntity();
					poToPgwEntity.setTaskId(taskInfoEntity.getTaskId() == null ? "" : taskInfoEntity.getTaskId());
					poToPgwEntity.setProjId(taskInfoEntity.getProjectId() == null ? "" : taskInfoEntity.getProjectId());
					poToPgwEntity.setSiteId(taskInfoEntity.getSiteId() == null ? "" : taskInfoEntity.getSiteId());
					poToPgwEntity.setApplyNum(taskWorkLoadEntity.getApplyNum() == null ? 0 : taskWorkLoadEntity.getApplyNum());
					poToPgwEntity.setPo_Line_OID(taskWorkLoadEntity.getPoLineId() == null ? "" : taskWorkLoadEntity.getPoLineId());
					poToPgwEntity.setSubcontractno(taskWorkLoadEntity.getPoNo()==null ? "" : taskWorkLoadEntity.getPoNo());

					poToPgwEntities.add(poToPgwEntity);

				}
			}
		}

		SavePoToPgwReq vRequest = new SavePoToPgwReq();
		vRequest.setBatchlist(poToPgwEntities);

		SaveWorkloadTask saveWorkloadTask = new SaveWorkloadTask(vRequest, new ApiCallback<Object>() {

			@Override
			public void onBefore() {

			}

			@Override
			public Object parseResponse(String jsonData) {
				return JsonUtils.parseObject(jsonData, SavePoToPgwRes.class);
			}

			@Override
			public void onSuccess(Object dataResponse) {
				SavePoToPgwRes vResponse = (SavePoToPgwRes) dataResponse;
				if (vResponse.getCode().getCode().equals(codeSuccess)) {
					// 提交任务成功保存并上传数据
					saveTaskData(ctx, taskType, taskInfoEntity);
				} else {
					// 提交任务失败通知界面
					sendBarcodeToUI(ctx, ACTION_SUBMIT_ERROR);

				}
			}

			@Override
			public void onError(Exception e) {
				// A transport failure hands the task to the upload table tagged "completeTask"
				// before the error broadcast.
				TaskInfoModel.saveLgtTaskInfoToUploadTable(taskInfoEntity, taskType, "completeTask");
				sendBarcodeToUI(ctx, ACTION_SUBMIT_ERROR);
			}
		});
		saveWorkloadTask.postJson();
	}



	/**
	 * Concatenates the stored quality-form rows for this task across the forms currently in
	 * workItemFormSet, so the result depends on the last rebuild of that set. In initTaskRequest
	 * that rebuild is done just before, by getWorkItemFieldValueCollectionNew.
	 */
	public static List<QualityFormEntity> getQualityFormEntities(String taskId) {
		List<QualityFormEntity> result = new ArrayList<>();
		result.clear();
		if (workItemFormSet != null){
			synchronized (workItemFormSet){
				for (WorkItemFormEntity formEntity : workItemFormSet){
					List<QualityFormEntity> list = DaoProvider.getQualityFormRepo().query(formEntity.getId(), taskId);
					result.addAll(list);
				}
			}
		}
		return result;
	}

	/**
	 * 提交任务
	 */
	public static boolean finishTask(Context ctx, int taskType, TaskInfoEntity taskInfo) {

		// 验证模版以及验证表单项是否完全填写（该任务是否完成）
		boolean isSuccess = false;
		// The set is cleared so that isPassValidate fills it with this task's forms only.
		workItemFormSet.clear();
		// The field check runs first, but its result is used only in the last branch. Checks run
		// in this order: logistics scans, pending deliverables, PGW workload, project-change
		// workload, steps, form fields. The first failure broadcasts its action and the method
		// returns false; it returns true, with no broadcast, only when all pass.
		WorkItemFormFieldEntity fieldEntity = isPassValidate(ctx, taskInfo.getTaskId());
		boolean isNetLink = true;
		// Stays -1 unless the task is a logistics task of the logistics-station type. A result of
		// 0 or 1 means the scans are unfinished and is sent as the string extra "errorMsg", "0" or
		// "1"; any other result lets the checks continue.
		int chkRC = -1;
		//物流工具单独实现
		if (taskInfo.getIsLgtTask() != null && taskInfo.getIsLgtTask() && taskType == TaskInfoEntity.TaskType.TASK_LOGISTICS_STATION) {
			// 物流任务先检查扫描状态
			chkRC = TaskProgressReplyModel.isExistUnStartState(ctx, taskInfo, isNetLink);
		}
		if (chkRC == 1 || chkRC == 0 ){//物流未完成
			sendBarcodeToUI(ctx, ACTION_UNFINISH_LOGISTICS, chkRC+"");
		}else if (!ListUtils.isEmpty(DaoProvider.getTaskWorkLoadDocRepo().listPending(taskInfo.getTaskId()))) {
			//未填工作交付物
			sendBarcodeToUI(ctx, ACTION_UNFINISH_WORKDOC);
		} else if (taskInfo.getIsAddPgwPrpowork() != null && taskInfo.getIsAddPgwPrpowork()
				&& ListUtils.isEmpty(DaoProvider.getTaskWorkLoadRepo().listWithQuantity(taskInfo))) {
			//没有添加或已添加的网工量未确认
			sendBarcodeToUI(ctx, ACTION_TASK_WORK_ERROR);
		} else {
			// The project is loaded only for the next rule, which applies only when the project's
			// change flag is true.
			ProjectEntity projectEntity = DaoProvider.getProjectRepo().queryProjectById(taskInfo.getProjectId());
			if (taskInfo.getIsAddPrpowork() != null && taskInfo.getIsAddPrpowork()
					&& ListUtils.isEmpty(DaoProvider.getTaskWorkLoadRepo().listWithQuantity(taskInfo))
					&& projectEntity != null && projectEntity.getIsChange() != null && projectEntity.getIsChange()) {
				//没有添加或已添加的网工量未确认
				sendBarcodeToUI(ctx, ACTION_TASK_WORK_ERROR);
			} else if (!StringUtils.isEmpty(taskInfo.getScopetaskId())&& !ListUtils.isEmpty(DaoProvider.getTaskStepTemplateRepo().listActiveSorted(taskInfo.getScopetaskId()))
					&& !TaskStepModel.isCompleteTaskStep(taskInfo)) {//所有步骤未完成
				sendBarcodeToUI(ctx, ACTION_TASK_STEP_ERROR);
			} else if (fieldEntity != null) {
				// The form owning the failing field is loaded so the screen receives both the form
				// and the field as extras.
				WorkItemFormEntity workItemFormEntity = DaoProvider.getWorkItemFormRepo().load(fieldEntity.getFormId());
				sendBarcodeToUI(ctx, ACTION_UNFINISH_WORKITEMFORM, workItemFormEntity, fieldEntity);
			} else {
				isSuccess = true;

			}
		}
		return isSuccess;

	}



	/**
	 * 提交任务(扩展开口的完成步骤使用)
	 */
	public static boolean finishTask(Context ctx, int taskType, TaskInfoEntity taskInfo, String taskStepState) {

		// 验证模版以及验证表单项是否完全填写（该任务是否完成）
		workItemFormSet.clear();
		// Runs the same checks as the other overload with two differences. Pending deliverables
		// are tested with hasPending before the logistics result. When a form field is unfilled,
		// the task still passes if taskStepState equals the completed-state string resource,
		// ignoring case.
		WorkItemFormFieldEntity fieldEntity = isPassValidate(ctx, taskInfo.getTaskId());
		boolean isSuccess = false;
		boolean isNetLink = true;
		int chkRC = -1;
		//物流工具单独实现
		if (taskInfo.getIsLgtTask() != null && taskInfo.getIsLgtTask()) {
			BugLogger.logWithTag(TAG, "finishTask taskType = " + taskType);
			if(taskType == TaskInfoEntity.TaskType.TASK_LOGISTICS_STATION) {
				// 物流任务先检查扫描状态
				chkRC = TaskProgressReplyModel.isExistUnStartState(ctx, taskInfo, isNetLink);
			}
		}
		// In this overload pending deliverables win over unfinished logistics, the reverse of the
		// other finishTask.
		if (DaoProvider.getTaskWorkLoadDocRepo().hasPending(taskInfo.getTaskId())) {
			//未填工作交付物
			sendBarcodeToUI(ctx, ACTION_UNFINISH_WORKDOC);
		}else if (chkRC == 1 || chkRC == 0 ){//物流未完成
			sendBarcodeToUI(ctx, ACTION_UNFINISH_LOGISTICS, chkRC+"");
		}  else if (taskInfo.getIsAddPgwPrpowork() != null && taskInfo.getIsAddPgwPrpowork()
				&& ListUtils.isEmpty(DaoProvider.getTaskWorkLoadRepo().listWithQuantity(taskInfo))) {
			//没有添加或已添加的网工量未确认
			sendBarcodeToUI(ctx, ACTION_TASK_WORK_ERROR);
		} else {
			ProjectEntity projectEntity = DaoProvider.getProjectRepo().queryProjectById(taskInfo.getProjectId());
			if (taskInfo.getIsAddPrpowork() != null && taskInfo.getIsAddPrpowork()
					&& ListUtils.isEmpty(DaoProvider.getTaskWorkLoadRepo().listWithQuantity(taskInfo))
					&& projectEntity != null && projectEntity.getIsChange() != null && projectEntity.getIsChange()) {
				//没有添加或已添加的网工量未确认
				sendBarcodeToUI(ctx, ACTION_TASK_WORK_ERROR);
			} else if (!StringUtils.isEmpty(taskInfo.getScopetaskId())&& !ListUtils.isEmpty(DaoProvider.getTaskStepTemplateRepo().listActiveSorted(taskInfo.getScopetaskId()))
					&& !TaskStepModel.isCompleteTaskStep(taskInfo)) {//所有步骤未完成
				sendBarcodeToUI(ctx, ACTION_TASK_STEP_ERROR);
			} else if (fieldEntity != null) {
				// The step state is compared with the text of R.string.task_step_state_completed,
				// not with a fixed code.
				if (taskStepState.equalsIgnoreCase(ctx.getString(R.string.task_step_state_completed))){
					isSuccess = true;
				}else {
					WorkItemFormEntity workItemFormEntity = DaoProvider.getWorkItemFormRepo().load(fieldEntity.getFormId());
					sendBarcodeToUI(ctx, ACTION_UNFINISH_WORKITEMFORM, workItemFormEntity, fieldEntity);
				}

			} else {
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/**
	 * Sends the form and its unfilled field under "workItemForm" and "WorkItemFormFieldEntity".
	 * These putExtra calls need both entity types to be Serializable or Parcelable.
	 */
	private static void sendBarcodeToUI(Context ctx, String ACTION, WorkItemFormEntity workItemFormEntity,
			WorkItemFormFieldEntity fieldEntity) {
		Intent intent = new Intent(ACTION);
		intent.putExtra("workItemForm", workItemFormEntity);
		intent.putExtra("WorkItemFormFieldEntity", fieldEntity);
		ctx.sendBroadcast(intent);
	}

	private static void sendBarcodeToUI(Context ctx, String ACTION) {
		Intent intent = new Intent(ACTION);
		ctx.sendBroadcast(intent);
	}

	/**
	 * The cast throws ClassCastException if the list passed in is not Serializable.
	 */
	private static void sendBarcodeToUI(Context ctx, String ACTION, List<String> lgtBacodes) {
		Intent intent = new Intent(ACTION);
		intent.putExtra("barcodeList", (Serializable) lgtBacodes);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Sends text under "errorMsg". It carries server messages, exception text and the logistics
	 * check result.
	 */
	private static void sendBarcodeToUI(Context ctx, String ACTION, String message) {
		Intent intent = new Intent(ACTION);
		intent.putExtra("errorMsg", message);
		ctx.sendBroadcast(intent);
	}

	/**
	 * 提交任务能否成功
	 */
	public static WorkItemFormFieldEntity verifyFormEntity(Context ctx, ArrayList<WorkItemFormEntity> arrForms,
			String taskId) {
		// An empty arrForms returns null, meaning nothing is missing. Otherwise linkage rules from
		// all the task's templates are loaded, the shared lists are rebuilt and adjusted, and each
		// form's required, editable fields are checked in order. The first field whose stored
		// value fails checkFieldIsPass is returned.
		if (arrForms.size() > 0) {
			//加载字段联动关系
			FormLinkageDao formLinkageDao = DaoProvider.getFormLinkageRepo();
			List<FormLinkageEntity> formLinkageEntities = new ArrayList<FormLinkageEntity>();
			List<TemplateEntity> templeteList = TaskTemplateListModel.getAllTemplete(taskId);
			for (TemplateEntity templeteEntity : templeteList) {
				formLinkageEntities.addAll(formLinkageDao.queryByTemplateId(templeteEntity.getId()));
			}
			//查询字段联动规则 如查询，必填
			queryAllFieldsAndChange(arrForms, formLinkageEntities, taskId);

			synchronized (mFormListFields) {
				for (ArrayList<WorkItemFormFieldEntity> fields : mFormListFields) {
					List<WorkItemFormFieldValueEntity> tmpValuelist = new ArrayList<WorkItemFormFieldValueEntity>();
					WorkItemFormFieldEntity needInputField = null;
					for (WorkItemFormFieldEntity field : fields) {
						// Fields missing either flag are neither required nor checked.
						if (field.getIsRequired() == null || field.getReadOnly() == null) {
							continue;
						} else if (field.getIsRequired() && !field.getReadOnly()) {
							WorkItemFormFieldValueEntity vaEntity = DaoProvider.getWorkItemFormFieldValueRepo()
									.query(field.getId(), taskId);
							if (vaEntity != null) {
								tmpValuelist.add(vaEntity);
							}
							boolean isPass = checkFieldIsPass(vaEntity);
							// 需要必填的验证不通过
							if (!isPass) {
								return field;
							}
							// 记录最后一个必填字段
							needInputField = field;
						}
					}
					// Catches a form whose required fields have no stored rows at all, which pass
					// checkFieldIsPass one by one. For example, with required fields A and B and
					// no rows, B is returned. If A has a row with result 0 and B has none, this
					// form passes and the next form is checked.
					if (!ListUtils.isEmpty(fields) && ListUtils.isEmpty(tmpValuelist) && needInputField != null) {
						// 显示表单整个表单提示那一项需要插入
						return needInputField;
					}
				}
			}

		}

		// 都输入完毕返回空，没有一项未填；
		return null;
	}

	public static List<WorkItemFormFieldEntity> verifyFormEntityNew(Context ctx, ArrayList<WorkItemFormEntity> arrForms,
			String taskId) {
		// Lists required, editable fields across all forms left after the linkage rules, with no
		// look at stored values. A form dropped by operation 1, or made optional by operation 2,
		// contributes none.
		List<WorkItemFormFieldEntity> needInputFields = new ArrayList<>();
		if (arrForms.size() > 0) {
			//加载字段联动关系
			FormLinkageDao formLinkageDao = DaoProvider.getFormLinkageRepo();
			List<FormLinkageEntity> formLinkageEntities = new ArrayList<FormLinkageEntity>();
			List<TemplateEntity> templeteList = TaskTemplateListModel.getAllTemplete(taskId);
			for (TemplateEntity templeteEntity : templeteList) {
				formLinkageEntities.addAll(formLinkageDao.queryByTemplateId(templeteEntity.getId()));
			}
			//查询字段联动规则 如查询，必填
			queryAllFieldsAndChange(arrForms, formLinkageEntities, taskId);

			synchronized (mFormListFields) {
				for (ArrayList<WorkItemFormFieldEntity> fields : mFormListFields) {
					List<WorkItemFormFieldValueEntity> tmpValuelist = new ArrayList<WorkItemFormFieldValueEntity>();
					for (WorkItemFormFieldEntity field : fields) {
						if (field.getIsRequired() == null || field.getReadOnly() == null) {
							continue;
						} else if (field.getIsRequired() && !field.getReadOnly()) {
							needInputFields.add(field);
						}
					}

				}

			}

		}

		// 返回所有必填且可编辑的字段
		return needInputFields;
	}

	/**
	 * Stamps the actual start time and submits right away; finishTask's checks are not part of
	 * this path.
	 */
	public static void verifySubmitDatas(final Context ctx, final int taskType, final TaskInfoEntity taskInfoEntity) {

		TaskModel.setTaskActualStartTime(taskInfoEntity);
		completeTask(ctx, taskType, taskInfoEntity);

	}

	public static void saveTaskData(final Context ctx, final int taskType, final TaskInfoEntity taskInfoEntity) {
		// Built with bFinish true, marking a final submission rather than a partial save.
		final TaskSubmitRequest requestData = initTaskRequest(ctx, 0, true, taskType, taskInfoEntity);
		// Captured before posting so each report covers the time from request to response.
		final String beginDate= CurrentUser.getInstance().getLocalTimeText();
		SubmitTaskRequest submitRequest = new SubmitTaskRequest(requestData, new ApiCallback<Object>() {

			@Override
			public void onBefore() {
			}

			@Override
			public Object parseResponse(String jsonResponse) {
				TaskSubmitResponse response = JsonUtils.parseObject(jsonResponse, TaskSubmitResponse.class);
				TaskInfoEntity taskInfo = response.getTaskInfo();

				// The server's copy of the task, when present, replaces the local row before any
				// outcome is handled.
				if(taskInfo != null){
					DaoProvider.getTaskInfoRepo().save(taskInfo);
					BugLogger.logWithTag(TAG, " saveTaskData taskInfoEntity getStatus = " + taskInfo.getStatus().toString());
				}
				BugLogger.logWithTag(TAG, "saveTaskData parse: response.getResult(): " + response.getResult() +",getMessage = "
						+ response.getMessage()+ ",getStatus() = "+response.getStatus());
				if (response.getResult()) {
					// 上传任务成功的处理
					List<String> lgtBarcodeList = response.getListMatBarcode();
					// Attachments are uploaded only after the server accepts the submission, and
					// the task is passed to saveCloseTaskToUploadTable only when there is at least
					// one attachment.
					if (requestData.getArrAttachment().size() > 0) {
						DocumentModel.uploadDocumentValidate(requestData.getArrAttachment(), ctx);
						TaskInfoModel.saveCloseTaskToUploadTable(taskInfoEntity);
					}
					// Barcodes returned by the server are broadcast under TASK_SCAN_OCCUPY in
					// place of success, and no report is written on that path.
					if (!ListUtils.isEmpty(lgtBarcodeList)) {
						sendBarcodeToUI(ctx, TaskProgressReplyModel.TASK_SCAN_OCCUPY, lgtBarcodeList);
						BugLogger.logWithTag(TAG, "saveTaskData lgtBarcodeList is not empty");
					} else {
						ReportUtil.reportDocument(taskInfoEntity.getTaskId(),taskInfoEntity.getIsExtraTask(),1,beginDate,CurrentUser.getInstance().getLocalTimeText(),"",0L,"Y");
						sendBarcodeToUI(ctx, ACTION_SUBMIT_SUCCESS);
					}
				} else if(response.getStatus() == -105){
					// Status -105 reports "N" and broadcasts the numeric status but does not queue
					// the task for upload.
					ReportUtil.reportDocument(taskInfoEntity.getTaskId(),taskInfoEntity.getIsExtraTask(),1,beginDate,CurrentUser.getInstance().getLocalTimeText(),"",0L,"N");
					sendBarcodeToUI(ctx, ACTION_SUBMIT_ERROR, response.getStatus());
					BugLogger.reportBug("status = -105, --submit error--");
				} else if(response.getStatus() == -102){
					// Status -102 is handled exactly like a successful submission.
					ReportUtil.reportDocument(taskInfoEntity.getTaskId(),taskInfoEntity.getIsExtraTask(),1,beginDate,CurrentUser.getInstance().getLocalTimeText(),"",0L,"Y");
					sendBarcodeToUI(ctx, ACTION_SUBMIT_SUCCESS);
				} else if(response.getStatus() == -120 && taskInfo != null && taskInfo.getStatus() == TaskInfoEntity.TaskStatusCode.COMPLETE){
					// Status -120 applies only when the server's task is COMPLETE. It reports "Y"
					// yet broadcasts an error with the status; -120 without that condition falls
					// through to the general failure below.
					ReportUtil.reportDocument(taskInfoEntity.getTaskId(),taskInfoEntity.getIsExtraTask(),1,beginDate,CurrentUser.getInstance().getLocalTimeText(),"",0L,"Y");
					sendBarcodeToUI(ctx, ACTION_SUBMIT_ERROR, response.getStatus());
				}else{
					// 上传任务失败后本地保存的处理
					TaskInfoModel.saveLgtTaskInfoToUploadTable(taskInfoEntity, taskType, "completeTask");
					ReportUtil.reportDocument(taskInfoEntity.getTaskId(),taskInfoEntity.getIsExtraTask(),1,beginDate,CurrentUser.getInstance().getLocalTimeText(),"",0L,"N");
					sendBarcodeToUI(ctx, ACTION_SUBMIT_ERROR, response.getMessage());
					BugLogger.reportBug("--submit error--");
				}
				return response;
			}

			@Override
			public void onSuccess(Object taskSubmitResponse) {

			}

			@Override
			public void onError(Exception e) {
				// A transport failure is handled like the general failure, but the broadcast
				// carries no message.
				TaskInfoModel.saveLgtTaskInfoToUploadTable(taskInfoEntity, taskType, "completeTask");
				ReportUtil.reportDocument(taskInfoEntity.getTaskId(),taskInfoEntity.getIsExtraTask(),1,beginDate,CurrentUser.getInstance().getLocalTimeText(),"",0L,"N");
				sendBarcodeToUI(ctx, ACTION_SUBMIT_ERROR);
				BugLogger.reportBug("--save onError--");
			}
		});
		submitRequest.postJson();

	}


	/**
	 * 保存未完成的任务并上传到服务器
	 */
	public static void saveTask(final Context ctx, final int taskType, final TaskInfoEntity taskInfoEntity) {

		// Built with bFinish false for a partial save. Every value sent is logged with the project
		// and user. Only result true or status -102 counts as success; any other response queues
		// the task under "saveTask". No barcode, -105 or -120 cases apply here, and
		// saveCloseTaskToUploadTable is not called.
		final TaskSubmitRequest requestData = initTaskRequest(ctx, 0, false, taskType, taskInfoEntity);
		if(requestData.getValues() != null){
			BugLogger.logWithTag(TAG, "projectId/user:" + CurrentUser.getInstance().getProjectId() + "/" + CurrentUser.getInstance().getUserName());
			for (WorkItemFormFieldValueEntity workItemFormFieldValueEntity : requestData.getValues()) {
				BugLogger.logWithTag(TAG, "upload value/task/field: " + workItemFormFieldValueEntity.getValue() + "/"
						+ workItemFormFieldValueEntity.getTaskId() + "/" + workItemFormFieldValueEntity.getFieldId());
			}
		}
		final String beginDate=CurrentUser.getInstance().getLocalTimeText();
		SubmitTaskRequest submitRequest = new SubmitTaskRequest(requestData, new ApiCallback<Object>() {

			@Override
			public void onBefore() {

			}

			@Override
			public Object parseResponse(String jsonResponse) {
				TaskSubmitResponse response = JsonUtils.parseObject(jsonResponse, TaskSubmitResponse.class);
				TaskInfoEntity taskInfo = response.getTaskInfo();
				if(taskInfo != null){
					DaoProvider.getTaskInfoRepo().save(taskInfo);
					BugLogger.logWithTag(TAG, "taskInfoEntity getStatus = " + taskInfo.getStatus().toString());
				}
				BugLogger.logWithTag(TAG, "parse: response.getResult(): " + response.getResult() +",getMessage = "
						+ response.getMessage()+ ",getStatus() = "+response.getStatus());
				if (response.getResult()) {
					// 上传任务成功的处理
					BugLogger.logWithTag(TAG, "will upload doc count " + requestData.getArrAttachment().size());
					if (requestData.getArrAttachment().size() > 0) {
						DocumentModel.uploadDocumentValidate(requestData.getArrAttachment(), ctx);
					}
					ReportUtil.reportDocument(taskInfoEntity.getTaskId(),taskInfoEntity.getIsExtraTask(),1,beginDate,CurrentUser.getInstance().getLocalTimeText(),"",0L,"Y");
					sendBarcodeToUI(ctx, ACTION_SUBMIT_SUCCESS);
				} else if(response.getStatus() == -102){
					ReportUtil.reportDocument(taskInfoEntity.getTaskId(),taskInfoEntity.getIsExtraTask(),1,beginDate,CurrentUser.getInstance().getLocalTimeText(),"",0L,"Y");
					sendBarcodeToUI(ctx, ACTION_SUBMIT_SUCCESS);
				}else{
					// 上传任务失败后本地保存的处理
					TaskInfoModel.saveLgtTaskInfoToUploadTable(taskInfoEntity, taskType, "saveTask");
					ReportUtil.reportDocument(taskInfoEntity.getTaskId(),taskInfoEntity.getIsExtraTask(),1,beginDate,CurrentUser.getInstance().getLocalTimeText(),"",0L,"N");
					sendBarcodeToUI(ctx, ACTION_SUBMIT_ERROR, response.getMessage());
					BugLogger.reportBug("--submit error--");
				}
				return response;
			}

			@Override
			public void onSuccess(Object taskSubmitResponse) {

			}

			@Override
			public void onError(Exception e) {
				ReportUtil.reportDocument(taskInfoEntity.getTaskId(),taskInfoEntity.getIsExtraTask(),1,beginDate,CurrentUser.getInstance().getLocalTimeText(),"",0L,"N");
				// The exception's text becomes the "errorMsg" shown by the screen.
				sendBarcodeToUI(ctx, ACTION_SUBMIT_ERROR, e.toString());
				TaskInfoModel.saveLgtTaskInfoToUploadTable(taskInfoEntity, taskType, "saveTask");
				BugLogger.reportBug("--upload onError--");
			}
		});
		submitRequest.postJson();

	}

	/**
	 * 上传任务未完成后的处理
	 */
	public static void saveTaskUnFinish(Context ctx, Boolean isOnLine, int taskType, TaskInfoEntity taskInfo) {
		// The start time and the save log entry are recorded before branching, so both the online
		// path and the queued path carry them.
		TaskModel.setTaskActualStartTime(taskInfo);
		TaskLogModel.addTaskLog(taskInfo.getTaskId(), TaskLogEntity.LogType.LOG_SAVE_TASK, "");
		if (isOnLine) {
			saveTask(ctx, taskType, taskInfo);
		} else {
			sendBarcodeToUI(ctx, ACTION_TASK_ADD_QUEUE);
			TaskInfoModel.saveLgtTaskInfoToUploadTable(taskInfo, taskType, "saveTask");
		}
	}

	/**
	 * getWorkItemFieldValueCollectionNew must run first. It rebuilds workItemFormSet and
	 * documentInfoEntitySet, which the attachment copy and getQualityFormEntities then read.
	 * Attachments are field documents, then material documents, then deliverable documents, with
	 * no removal of duplicates between the three.
	 */
	public static TaskSubmitRequest initTaskRequest(final Context ctx, int bSubmitType, Boolean bFinish, int taskType,
			TaskInfoEntity taskInfo) {
		// 获取任务中的工作项信息
		ArrayList<WorkItemFormFieldValueEntity> listValues = getWorkItemFieldValueCollectionNew(taskInfo.getTaskId());
		// 获取记录：扫描信息和物料信息
		ArrayList<DocumentInfoEntity> arrAttachment = new ArrayList<DocumentInfoEntity>(documentInfoEntitySet);
		List<LgtDnScanEntity> arrInstLgtDnScan = TaskProgressReplyModel.queryAllSubmitLgtDnScanList(taskInfo,
				taskType, -2);
		List<DocumentInfoEntity> mDocsInstMaterial = LgtSelMatModel.getAllDocumentInfo(taskInfo, taskType);
		arrAttachment.addAll(mDocsInstMaterial);
		List<QualityFormEntity> qualityFormEntities = getQualityFormEntities(taskInfo.getTaskId());
		List<QualityFormEntityChangeTemp> listChangeTemp = new ArrayList<>();
		// For spot checks, only radio_sampling rows produce an audit entry. The localized pass
		// text maps to 1, no-pass to 2 and "NA" to 3; any other value leaves the audit type unset.
		// The memo comes from the edit_sampling row of the same form, and if there are several,
		// the last one wins.
		if (taskType == TaskInfoEntity.TaskType.TASK_SPOT_CHECK) {
			for(int i=0; i<qualityFormEntities.size(); i++){
				QualityFormEntity tmp = qualityFormEntities.get(i);
				QualityFormEntityChangeTemp temp = new QualityFormEntityChangeTemp();
				String pass = ctx.getString(R.string.pass);
				String nopass = ctx.getString(R.string.no_pass);

				if (tmp.getFeatureCode().equalsIgnoreCase("radio_sampling")){
					if (tmp.getValue().equalsIgnoreCase(pass)){
						temp.setAuditType(1);
					} else if (tmp.getValue().equalsIgnoreCase(nopass)){
						temp.setAuditType(2);
					} else if (tmp.getValue().equalsIgnoreCase("NA")){
						temp.setAuditType(3);
					}
					temp.setFormId(tmp.getFormId());
					temp.setGuid(tmp.getFormId());
					temp.setUserId(tmp.getUserId());
					temp.setTaskId(tmp.getTaskId());
					List<String> tmpId = DaoProvider.getTaskTemplateLinkRepo().listTemplateIds(tmp.getTaskId());
					if (tmpId != null){
						// The first template id linked to the task is used for the audit entry.
						temp.setTemplateId(tmpId.get(0));
					}
					temp.setEnableFlag("1");
					for (QualityFormEntity entity : qualityFormEntities){
						if (tmp.getFormId().equalsIgnoreCase(entity.getFormId())){
							if (entity.getFeatureCode().equalsIgnoreCase("edit_sampling")){
								temp.setAuditMemo(entity.getValue());
							}
						}
					}
					listChangeTemp.add(temp);
				}

			}
		}
		//添加任务工作交付物数据流
		List<TaskWorkLoadDocEntity> taskDeliverables = DaoProvider.getTaskWorkLoadDocRepo().listByTask(taskInfo.getTaskId());
		List<DocumentInfoEntity> taskDeliverablesDocs = TaskWorkLoadDocModel.getAllDocumentInfo(taskDeliverables);
		arrAttachment.addAll(taskDeliverablesDocs);
		//加入工作量明细
		List<TaskWorkLoadEntity> taskWorkloadList = DaoProvider.getTaskWorkLoadRepo().listByTaskInfo(taskInfo);
		//加入延迟申请数据
		List<TaskReasonRequest> taskReasonList = TaskDelayModel.queryTaskReasonRequest(taskInfo);
		//加入本地操作日志
		List<TaskLogEntity> tasklogs = DaoProvider.getTaskLogRepo().listByTask(taskInfo.getTaskId());
		
		TaskSubmitRequest requestData = new TaskSubmitRequest();
		requestData.setbSubmitType(bSubmitType);
		requestData.setbFinish(bFinish);
		requestData.setArrTemplateID(getTemplateIDCollectionNew(taskInfo.getTaskId()));
		requestData.setArrlgtDnScan(arrInstLgtDnScan);
		requestData.setTask(taskInfo);
		requestData.setValues(listValues);
		requestData.setArrAttachment(arrAttachment);
		requestData.setArrTaskDeliverable(taskDeliverables);
		requestData.setArrTaskWorkDetail(taskWorkloadList);
		requestData.setArrtaskInfo(taskReasonList);
		requestData.setArrTaskLog(tasklogs);
		// Always false on this path, whatever the task's PGW workload flag.
		requestData.setPgwAddPrpowork(false);
		// Quality-form audits are attached only for spot-check tasks, so other task types send
		// none.
		if (taskType == TaskInfoEntity.TaskType.TASK_SPOT_CHECK) {
			requestData.setQualityForm(listChangeTemp);
		}
		return requestData;
	}

	/**
	 * Returns null, not an empty list, when the task has no templates; null template entries are
	 * skipped.
	 */
	public static ArrayList<String> getTemplateIDCollectionNew(String taskId) {
		// get Template IDs
		List<TemplateEntity> templeteList = TaskTemplateListModel.getAllTemplete(taskId);
		ArrayList<String> arrTemplateIDs = null;
		if (ListUtils.isEmpty(templeteList)) {
			arrTemplateIDs = null;
		} else {
			arrTemplateIDs = new ArrayList<String>();
			for (TemplateEntity templeteEntity : templeteList) {
				if (templeteEntity != null) {
					arrTemplateIDs.add(templeteEntity.getId());
				}

			}
		}
		return arrTemplateIDs;
	}



	/**
	 * 获取Field对应的Value Entity （如果value为空就不传)
	 * 
	 * @return：arrFieldValues
	 */
	public static ArrayList<WorkItemFormFieldValueEntity> getWorkItemFieldValueCollectionNew(String taskID) {
		// Clears and refills the form set from all templates' work items, then lets findFormEntity
		// refresh the value and document sets. Only values with non-blank text are returned, and
		// nulls are dropped, so stored values "5", " " and a missing row yield just "5".
		workItemFormSet.clear();
		List<TemplateEntity> templeteList = TaskTemplateListModel.getAllTemplete(taskID);
		ArrayList<WorkItemFormFieldValueEntity> arrFieldValues = null;
		// No templates yields null, and findFormEntity is not run, so the document set is
		// cleared here instead.
		if (ListUtils.isEmpty(templeteList)) {
			arrFieldValues = null;
			documentInfoEntitySet.clear();
		} else {
			for (TemplateEntity templeteEntity : templeteList) {
				String templeteID = templeteEntity.getId();
				List<WorkItemEntity> listWorkItemEntity = DaoProvider.getWorkItemRepo().listByParentId(templeteID);
				for (WorkItemEntity workItemEntity : listWorkItemEntity) {
					findFormFiled(workItemEntity);
				}
			}
			findFormEntity(new ArrayList<WorkItemFormEntity>(workItemFormSet), taskID);
			arrFieldValues = new ArrayList<>();
			// The set is copied before filtering; the resulting order follows HashSet iteration,
			// which is unspecified.
			ArrayList<WorkItemFormFieldValueEntity> entities = new ArrayList<WorkItemFormFieldValueEntity>(workItemFieldValueSet);
			for (WorkItemFormFieldValueEntity value : entities) {
				if (value != null && !StringUtils.isBlank(value.getValue())) {
					arrFieldValues.add(value);
				}
			}
		}
		return arrFieldValues;
	}

	
}
