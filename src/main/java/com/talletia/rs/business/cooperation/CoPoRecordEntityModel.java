/*
 * Static helpers for a cooperation inspection record (CoPoRecordEntity), all working through the
 * DaoProvider repositories. They queue save or delete uploads, move and describe the numeric
 * status and qualityStatus codes (0, 1, 2, 3, 5, 7), and build the record's check items and check
 * fields from the Prpo template tables. They also collect a record's document info, decide which
 * buttons the screens show, and persist a submit result. initDbCoPoRecordCheckItemAndFormEntity
 * drives initDbCoPoRecordCheckFieldEntity, so each check item gets its checkID before its fields
 * are built.
 */
package com.talletia.rs.business.cooperation;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.talletia.rs.R;
import com.talletia.rs.business.TemplateModel;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.cooperation.CoPoEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckFieldEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckItemAndFormEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordItemEntity;
import com.talletia.rs.entity.cooperation.PrpoCheckFieldEntity;
import com.talletia.rs.entity.cooperation.PrpoCheckItemAndFormEntity;
import com.talletia.rs.entity.cooperation.SubmitPropoRecordResult;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.ArrayUtil;
import com.talletia.rs.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds no state; every method is static.
 */
public class CoPoRecordEntityModel {

	/**
	 * 
	 * 向上传服务中添加新的上传数据
	 * 
	 * @param context
	 * @param postion
	 * @param Object
	 */
	public static void addUploadCoPoRecordEntityTable(Context context, int postion, CoPoRecordEntity Object) {
		// The tag joins applyID and list position with ";", e.g. applyID "A1" at position 3 gives
		// "A1;3". The delete entry below uses applyID alone.
		UploadInfoEntity info = UploadInfoEntity.defaultValue();
		info.setTableIDTag(Object.getApplyID() + ";" + postion);
		info.setTableName("CO_PO_RECORD_ENTITY");
		info.setTitle(Object.getApplyID());
		info.setInvokeMethod("saveTask");
		// The queue row is saved before the upload service starts, so the service sees the new
		// entry when it runs.
		DaoProvider.getUploadInfoRepo().save(info);
		context.startService(IntentFactory.uploadIntent(context));

		// 通知提交结果
		Toast.makeText(context, context.getResources().getString(R.string.save_task_add_in_upload_queue), Toast.LENGTH_LONG).show();
	}

	/**
	 * 
	 * 如果删除则添加到上传queue
	 * 
	 * @param context
	 * @param Object
	 */
	public static void addUploadDeleCoPoRecordEntityTable(Context context, CoPoRecordEntity Object) {
		// Same queue table as the save entry, but the tag has no position and the invoke method is
		// "delete_barcode".
		UploadInfoEntity info = UploadInfoEntity.defaultValue();
		info.setTableIDTag(Object.getApplyID());
		info.setTableName("CO_PO_RECORD_ENTITY");
		info.setTitle(Object.getApplyID());
		info.setInvokeMethod("delete_barcode");
		DaoProvider.getUploadInfoRepo().save(info);
		context.startService(IntentFactory.uploadIntent(context));

		// 通知提交结果
		Toast.makeText(context, context.getResources().getString(R.string.save_task_add_in_upload_queue), Toast.LENGTH_LONG).show();
	}

	/**
	 * 
	 * 编辑中变为已记录
	 * 
	 * @param object
	 */
	public static void changeStatus0T1(CoPoRecordEntity object) {
		// Only the in-memory object changes; the caller must save it. Each field moves from 0 to 1
		// on its own, and any other value is left as it is.
		if (object.getStatus() == 0) {
			object.setStatus(1);
		}
		if (object.getQualityStatus() == 0) {
			object.setQualityStatus(1);
		}

	}

	/**
	 * 
	 * 删除CoPoRecordEntity：标记Enabled == false后保存
	 * 
	 * @param applyID
	 */
	public static void deleteCopoEntity(String applyID) {
		// Soft delete: the row stays in the table with Enabled set to false.
		CoPoRecordEntity Object = DaoProvider.getCoPoRecordRepo().findById(applyID);
		Object.setEnabled(false);
		DaoProvider.getCoPoRecordRepo().save(Object);
	}

	/**
	 * 项目状态text
	 * @param context
	 * @param state
	 * @return
	 */
	public static String getProjectStateText(Context context, int state) {
		// Codes 0, 1, 2, 3, 5 and 7 map to string resources, and any other code, such as 4 or 6,
		// throws a RuntimeException. Unlike quality status, code 2 here maps to
		// state_rectification.
		int resid = 0;
		switch (state) {
		case 0:
			resid = R.string.state_edit;
			break;
		case 1:
			resid = R.string.state_record;
			break;
		case 2:
			resid = R.string.state_rectification;
			break;
		case 3:
			resid = R.string.state_approval;
			break;
		case 5:
			resid = R.string.state_close;
			break;
		case 7:
			resid = R.string.state_submiting;
			break;
		default:
			throw new RuntimeException("审批状态不符合要求！值:" + state);
		}
		return context.getString(resid);
	}

	/**
	 * 质量状态text
	 * @param context
	 * @param qualityStatus
	 * @return
	 */
	public static String getQualityStateText(Context context, Integer qualityStatus) {
		int resid = 0;
		// The Integer is unboxed by the switch, so a null qualityStatus throws
		// NullPointerException. Code 2 maps to state_rejectpm; unlisted codes throw.
		switch (qualityStatus) {
		case 0:
			resid = R.string.state_edit;
			break;
		case 1:
			resid = R.string.state_record;
			break;
		case 2:
			resid = R.string.state_rejectpm;
			break;
		case 3:
			resid = R.string.state_approval;
			break;
		case 5:
			resid = R.string.state_close;
			break;
		case 7:
			resid = R.string.state_submiting;
			break;
		default:
			throw new RuntimeException("审批状态不符合要求！值:" + qualityStatus);
		}
		return context.getString(resid);
	}

	
	/***** 日志记录点字段信息相关 ******/
	/**
	 * 
	 * 初始化工单检查明细，与【检查点、表单】顺序有关！！
	 * 
	 */
	public static List<CoPoRecordCheckFieldEntity> initDbCoPoRecordCheckFieldEntity(String applyId,
			PrpoCheckItemAndFormEntity prpoCheckItemAndFormEntity,
			CoPoRecordCheckItemAndFormEntity coPoRecordCheckItemAndFormEntity) {

		// Builds one record field per template field of the check object and returns an empty list
		// when the template has none. Nothing is saved here; the caller persists the result. The
		// checkID and rectifyCount come from the record check item passed in, so that item must be
		// filled first.
		List<CoPoRecordCheckFieldEntity> cofFields = new ArrayList<CoPoRecordCheckFieldEntity>();
		List<PrpoCheckFieldEntity> prpoCheckFields = new ArrayList<PrpoCheckFieldEntity>();

		// 查出检查点的checkField
		prpoCheckFields = DaoProvider.getPrpoCheckFieldRepo().findCheckFieldsByKey(prpoCheckItemAndFormEntity.getCheckObjetID());

		if (!ListUtils.isEmpty(prpoCheckFields)) {

			// Every field built in one call shares this single timestamp.
			String updateDate = DateUtils.getCurrentDateTime();

			for (PrpoCheckFieldEntity prpoCheckField : prpoCheckFields) {
				CoPoRecordCheckFieldEntity coPoRecordField = new CoPoRecordCheckFieldEntity();

				coPoRecordField.setApplyId(applyId);
				// Each field gets a fresh random valueID, so calling this twice for the same check
				// item gives distinct duplicate rows.
				coPoRecordField.setValueID(UUID.randomUUID().toString());
				coPoRecordField.setCheckID(coPoRecordCheckItemAndFormEntity.getCheckID());
				coPoRecordField.setCheckFieldID(prpoCheckField.getCheckFieldID());
				// The project id is read from app settings once per field.
				coPoRecordField.setProjId(DaoProvider.getAppSettingRepo().getProjId());
				coPoRecordField.setFieldType(prpoCheckField.getFieldType());
				coPoRecordField.setFieldCode(prpoCheckField.getFieldCode());
				coPoRecordField.setFieldName(prpoCheckField.getFieldName());
				coPoRecordField.setIsRequire(prpoCheckField.getIsRequire());
				coPoRecordField.setIsAutoSubmit(prpoCheckField.getIsAutoSubmit());
				coPoRecordField.setIsReadonly(prpoCheckField.getIsReadonly());
				coPoRecordField.setLpImageCount(prpoCheckField.getLpImageCount());
				coPoRecordField.setLpImageHeight(prpoCheckField.getLpImageHeight());
				coPoRecordField.setLpImageWidth(prpoCheckField.getLpImageWidth());
				coPoRecordField.setLpOptionsEnumId(prpoCheckField.getLpOptionsEnumId());
				coPoRecordField.setLpPrompt(prpoCheckField.getLpPrompt());
				coPoRecordField.setSeqNumber(prpoCheckField.getSeqNumber());
				coPoRecordField.setEnabled(prpoCheckField.getEnabled());
				coPoRecordField.setRectifyCount(coPoRecordCheckItemAndFormEntity.getRectifyCount());
				coPoRecordField.setLastUpdated(updateDate);
				cofFields.add(coPoRecordField);

			}
		}
		return cofFields;
	}

	/**
	 * 
	 * 根据prpoCheckItemAndForm 及 prpoCheckField 生成 工单项的检查点
	 * 
	 * @param items
	 */
	public static void initDbCoPoRecordCheckItemAndFormEntity(String applyId, List<CoPoRecordItemEntity> items) {

		// A null or empty item list does nothing. Items whose poLineId has no active CoPoEntity
		// are skipped. Template check items are looked up by the line's item number.
		if (!ListUtils.isEmpty(items)) {
			List<CoPoRecordCheckItemAndFormEntity> coPoCheckItemAndForm = new ArrayList<CoPoRecordCheckItemAndFormEntity>();
			List<CoPoRecordCheckFieldEntity> coPoCheckFields = new ArrayList<CoPoRecordCheckFieldEntity>();

			String projId = DaoProvider.getAppSettingRepo().getProjId();

			for (CoPoRecordItemEntity coPoRecordItem : items) {
				CoPoEntity coPoEntity = DaoProvider.getCoPoRepo().findActiveByKey(coPoRecordItem.getPoLineId());
				if (coPoEntity != null) {
					List<PrpoCheckItemAndFormEntity> prpoCheckItemAndForm = new ArrayList<PrpoCheckItemAndFormEntity>();
					// 查出按物料编码配置的检查点，无checkField
					prpoCheckItemAndForm = DaoProvider.getPrpoCheckItemAndFormRepo().findCheckItemsByForm(coPoEntity.getItemNo());

					if (!ListUtils.isEmpty(prpoCheckItemAndForm)) {
						for (PrpoCheckItemAndFormEntity prpoCheckItemAndFormEntity : prpoCheckItemAndForm) {

							// copyNum is only ever 0 or 1. With isCopy true and quantity 5 it is
							// 1; with quantity 0 it stays 0 and no check item is made. When
							// quantity is null, or isCopy is false, the else branch makes exactly
							// one.
							int copyNum = 0;

							// 可复制且数量不为空时，数量大于0才创建一条
							if (prpoCheckItemAndFormEntity.getIsCopy() && coPoEntity.getQuantity() != null) {
								if (coPoEntity.getQuantity() > 0) {
									copyNum = 1;
								}

							} else { // 否则创建一条
								copyNum = 1;
							}

							String updateDate = DateUtils.getCurrentDateTime();

							for (int i = 0; i < copyNum; i++) {
								CoPoRecordCheckItemAndFormEntity coPoRecordCheckItemAndFormEntity = new CoPoRecordCheckItemAndFormEntity();

								// The new checkID is set before the field builder runs, because
								// the builder copies it into every field of this check item.
								coPoRecordCheckItemAndFormEntity.setCheckID(UUID.randomUUID().toString());
								coPoRecordCheckItemAndFormEntity.setApplyId(applyId);
								coPoRecordCheckItemAndFormEntity.setWorkItemId(coPoRecordItem.getItemID());
								coPoRecordCheckItemAndFormEntity.setProjId(projId);
								coPoRecordCheckItemAndFormEntity.setCheckObjetId(prpoCheckItemAndFormEntity.getCheckObjetID());
								coPoRecordCheckItemAndFormEntity.setObjetCode(prpoCheckItemAndFormEntity.getObjetCode());
								coPoRecordCheckItemAndFormEntity.setObjetName(prpoCheckItemAndFormEntity.getObjetName());
								coPoRecordCheckItemAndFormEntity.setPbomItem(prpoCheckItemAndFormEntity.getPbomItem());
								coPoRecordCheckItemAndFormEntity.setSeqNumber(prpoCheckItemAndFormEntity.getSeqNumber());
								coPoRecordCheckItemAndFormEntity.setEnabled(prpoCheckItemAndFormEntity.getEnabled());
								coPoRecordCheckItemAndFormEntity.setQualityDefectLevel(prpoCheckItemAndFormEntity.getQualityDefectLevel());
								coPoRecordCheckItemAndFormEntity.setQualityScore(prpoCheckItemAndFormEntity.getQualityScore());
								// New check items start with zero rectifications, and their fields
								// inherit this 0 through getRectifyCount.
								coPoRecordCheckItemAndFormEntity.setRectifyCount(0);
								coPoRecordCheckItemAndFormEntity.setUpdateDate(updateDate);
								// 查出checkField,并设置默认值后,生成本地记录
								coPoCheckFields.addAll(initDbCoPoRecordCheckFieldEntity(applyId, prpoCheckItemAndFormEntity, coPoRecordCheckItemAndFormEntity));
								coPoCheckItemAndForm.add(coPoRecordCheckItemAndFormEntity);
							}
						}
					}
				}
			}

			if (!ListUtils.isEmpty(coPoCheckItemAndForm)) {
				// The batch is inserted first so that findByKeys in the loop below can find check
				// items created in this same call. The loop links each item to its source: when
				// template B names template A as souceObjetId, B's record item gets the checkID of
				// A's record item for the same applyId and workItemId.
				DaoProvider.getCoPoRecordCheckItemAndFormRepo().insertAll(coPoCheckItemAndForm);
				// 关联来源检查点在本工单中生成的记录
				for (CoPoRecordCheckItemAndFormEntity coPoCheckItemForm : coPoCheckItemAndForm) {
					PrpoCheckItemAndFormEntity prpoCheckItemAndFormEntity = DaoProvider.getPrpoCheckItemAndFormRepo()
							.load(coPoCheckItemForm.getCheckObjetId());
					if (prpoCheckItemAndFormEntity != null && !TextUtils.isEmpty(prpoCheckItemAndFormEntity.getSouceObjetId())) {
						prpoCheckItemAndFormEntity = DaoProvider.getPrpoCheckItemAndFormRepo().load(prpoCheckItemAndFormEntity.getSouceObjetId());
						if (prpoCheckItemAndFormEntity != null) {
							CoPoRecordCheckItemAndFormEntity checkItemAndFormEntity = DaoProvider.getCoPoRecordCheckItemAndFormRepo().findByKeys(
									coPoCheckItemForm.getApplyId(), prpoCheckItemAndFormEntity.getCheckObjetID(), coPoCheckItemForm.getWorkItemId());
							if (checkItemAndFormEntity != null) {
								coPoCheckItemForm.setSouceObjetId(checkItemAndFormEntity.getCheckID());
							}
						}
					}
				}
				// Saving the whole list again persists the souceObjetId links set in the loop.
				DaoProvider.getCoPoRecordCheckItemAndFormRepo().save(coPoCheckItemAndForm);
			}
			if (!ListUtils.isEmpty(coPoCheckFields)) {
				// Fields are saved after their check items. They are only built for check items
				// that were created, so an empty item list also means no fields.
				DaoProvider.getCoPoRecordCheckFieldRepo().save(coPoCheckFields);
			}
		}

	}
	
	//根据field list得到本地文档信息。
	public static List<DocumentInfoEntity> initDocumentInfo(List <CoPoRecordCheckFieldEntity> fieldEntities) {
		// Returns document rows in field order, then value order. Only fields whose type
		// TemplateModel treats as holding documents are read; their textValue is split into ids
		// and each is trimmed. Ids equal to Constants.NA_IMAGE_DOCUMENT_ID and ids with no
		// DocumentInfo row are dropped.
		List<DocumentInfoEntity> documentInfoEntities = new ArrayList<DocumentInfoEntity>();
		if (!ListUtils.isEmpty(fieldEntities)) {
			for (CoPoRecordCheckFieldEntity fieldEntity : fieldEntities) {
				if (TemplateModel.isHasDocument(fieldEntity.getFieldType())) {
					String[] values = TemplateModel.valueToArray(fieldEntity
							.getTextValue());
					if (!ArrayUtil.isEmpty(values)) {

						// 跳过空值和全零UUID
						for (String uuid : values) {
							if (!TextUtils.isEmpty(uuid.trim())&& !TextUtils.equals(uuid.trim(), Constants.NA_IMAGE_DOCUMENT_ID)) {
								DocumentInfoEntity documentInfoEntity = DaoProvider.getDocumentInfoRepo().findById(uuid.trim());
								if (documentInfoEntity!=null) {
									documentInfoEntities.add(documentInfoEntity);
								}
							}
						}
					}
				}
			}
		}
		return documentInfoEntities;
	}
	
	

	/**
	 * 是否可更改，根据qualityStatus；审批中、已关闭、提交中不可修改
	 * 
	 * @param coPoRecordEntity
	 * @return
	 */
	public static boolean isChangeByQualityStatus(CoPoRecordEntity coPoRecordEntity) {
		// A null record counts as changeable. Quality codes 3, 5 and 7 lock it, and every other
		// code, unknown ones included, allows changes.
		if (coPoRecordEntity != null) {
			switch (coPoRecordEntity.getQualityStatus()) {
			case 3:
			case 5:
			case 7:
				return false;
			default:
				return true;
			}
		}
		return true;
	}

	/**
	 * PC端  状态；审批中、已关闭、提交中不可修改
	 * @param coPoRecordEntity
	 * @return
	 */
	public static boolean isChangeByState(CoPoRecordEntity coPoRecordEntity){
		// Same rule as the quality check, applied to status: null or any code other than 3, 5 or 7
		// returns true.
		if (coPoRecordEntity != null) {
			switch (coPoRecordEntity.getStatus()) {
			case 3:
			case 5:
			case 7:
				return false;
			default:
				return true;
			}
		}
		return true;
	}

	/***** 返回按钮区分 ********/

	/**
	 * 是否创建模板
	 * 
	 * @param coPoRecordEntity
	 * @return
	 */
	public static boolean isCreateTemplate(CoPoRecordEntity coPoRecordEntity) {

		// True only for a record still at status 0 with no applyCode. submitSuccessChangeStatus
		// fills applyCode from the submit result.
		if (coPoRecordEntity != null && coPoRecordEntity.getStatus() == 0 && TextUtils.isEmpty(coPoRecordEntity.getApplyCode())) {
			return true;
		}
		return false;
	}

	/**
	 * 状态为审批中时显示退回按钮
	 * @param coPoRecordEntity
	 * @return
	 */
	public static boolean showReviewReturnButton(CoPoRecordEntity coPoRecordEntity) {
		// There is no null check here; only status 3 shows the button.
		switch (coPoRecordEntity.getStatus()) {
		case 3:
			return true;
		default:
			return false;
		}
	}

	/**
	 * 质检记录 是否可删除。
	 * 状态或质量状态为已关闭时不可删
	 * @param coPoRecordEntity
	 * @return
	 */
	public static boolean isShowDelete(CoPoRecordEntity coPoRecordEntity) {
		// Code 5 in either status or qualityStatus hides delete. For example, status 1 with
		// quality 5 returns false.
		switch (coPoRecordEntity.getStatus()) {
		case 5:
			return false;
		default:
			switch (coPoRecordEntity.getQualityStatus()) {
			case 5:
				return false;
			default:
				return true;
			}
		}
	}

	/**
	 * 是否显示保存：状态或质量状态为编辑中、已记录、打回时显示。
	 * 
	 * @param coPoRecordEntity
	 * @return
	 */
	public static boolean isShowSave(CoPoRecordEntity coPoRecordEntity) {
		// True when either code is 0, 1 or 2. For example, status 3 with quality 1 still returns
		// true; both outside 0 to 2 returns false.
		switch (coPoRecordEntity.getStatus()) {
		case 0:
		case 1:
		case 2:
			return true;

		default:
			switch (coPoRecordEntity.getQualityStatus()) {
			case 0:
			case 1:
			case 2:
				return true;

			default:
				return false;
			}
		}
	}

	/**************** CoPoRecordEntity 提交审批 ***************/
	/**
	 * 保存本地db
	 * @param submitPropoRecordResult
	 * @param context
	 */
	public static void saveLocalDb(SubmitPropoRecordResult submitPropoRecordResult, Context context) {

		// 更新检查记录
		if (!ListUtils.isEmpty(submitPropoRecordResult.getPrpoRecord())) {
			// Each returned list is saved only when it is non-empty. The order is record, work
			// items, check items, check fields, documents, reviews.
			DaoProvider.getCoPoRecordRepo().save(submitPropoRecordResult.getPrpoRecord());
		}

		// 更新检查记录——检查项目
		if (!ListUtils.isEmpty(submitPropoRecordResult.getPrpoWorkItem())) {
			DaoProvider.getCoPoRecordItemRepo().save(submitPropoRecordResult.getPrpoWorkItem());
		}

		// 检查项和表单
		if (!ListUtils.isEmpty(submitPropoRecordResult.getPrpoWorkChecklist())) {
			DaoProvider.getCoPoRecordCheckItemAndFormRepo().save(submitPropoRecordResult.getPrpoWorkChecklist());
		}

		// 检查字段
		if (!ListUtils.isEmpty(submitPropoRecordResult.getPrpoWorkCheckField())) {
			DaoProvider.getCoPoRecordCheckFieldRepo().save(submitPropoRecordResult.getPrpoWorkCheckField());
		}

		// 文档
		if (!ListUtils.isEmpty(submitPropoRecordResult.getPrpoRecordDoc())) {
			// Document rows are stored before their file downloads are started with the same list.
			DaoProvider.getDocumentInfoRepo().save(submitPropoRecordResult.getPrpoRecordDoc());
			DocumentModel.downloadDocumentFiles(context, submitPropoRecordResult.getPrpoRecordDoc());
		}

		// 退回信息
		if (!ListUtils.isEmpty(submitPropoRecordResult.getPrpoWorkReview())) {
			DaoProvider.getCoPoRecordReviewRepo().save(submitPropoRecordResult.getPrpoWorkReview());
		}
	}

	/**
	 * 根据applyID 取出 检查项
	 * @param applyID
	 * @return
	 */
	public static List<CoPoRecordCheckFieldEntity> queryByApplyID(String applyID) {
		// Check fields are loaded by their parent key, the record's applyID.
		return DaoProvider.getCoPoRecordCheckFieldRepo().listByParentKey(applyID);
	}

	/**
	 * 
	 * action 2为提交审批
	 * 
	 * 未关闭(5)时：返回状态为1或2置为提交中(7)，否则置为审批中(3)
	 * 
	 * 单号为空时写入返回的单号
	 * 
	 */
	public static void submitSuccessChangeStatus(int action, SubmitPropoRecordResult submitPropoRecordResult, CoPoRecordEntity coPoRecordEntity) {
		// Only action 2 changes status. A code of 5 (closed) is never overwritten. Otherwise, a
		// returned status of 1 or 2 becomes 7 and anything else becomes 3; for example, local
		// status 1 with returned status 2 gives 7. qualityStatus follows the same rule using the
		// returned quality status.
		if (action == 2) {
			if (coPoRecordEntity.getStatus() != 5) {
				if (submitPropoRecordResult.getRecordStatus() == 1 || submitPropoRecordResult.getRecordStatus() == 2) {
					coPoRecordEntity.setStatus(7);
				} else {
					coPoRecordEntity.setStatus(3);
				}
			}

			if (coPoRecordEntity.getQualityStatus() != 5) {
				if (submitPropoRecordResult.getRecordQualityStatus() == 1 || submitPropoRecordResult.getRecordQualityStatus() == 2) {
					coPoRecordEntity.setQualityStatus(7);
				} else {
					coPoRecordEntity.setQualityStatus(3);
				}
			}

			DaoProvider.getCoPoRecordRepo().save(coPoRecordEntity);
		}
		// This runs for any action, so even non-submit results fill in a missing applyCode. When
		// action is 2 and the code was empty, the record is saved twice.
		if (TextUtils.isEmpty(coPoRecordEntity.getApplyCode())) {
			coPoRecordEntity.setApplyCode(submitPropoRecordResult.getRecordApplyCode());
			DaoProvider.getCoPoRecordRepo().save(coPoRecordEntity);
		}
	}
}
