/*
 * Stores and validates form field values, mainly picture fields, for the one task held in the
 * instance along with a Context. setFieldValueAndValidate is the central path: it loads or creates
 * the value row for the field and task, writes the new value, sets a validate result of 0 or -1,
 * optionally queues an auto upload and then saves the row. The picture helpers edit one slot of
 * the value array and hand the rebuilt string to that path.
 */
package com.talletia.rs.business.task;

import android.content.Context;
import android.text.TextUtils;

import com.talletia.rs.business.TemplateModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;
import com.talletia.rs.util.ArrayUtil;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.IntentFactory;

import java.util.UUID;

public class TaskFiledPictureModel {

    private Context mContext;
    private TaskInfoEntity taskInfoEntity;

    public TaskFiledPictureModel(Context mContext, TaskInfoEntity taskInfoEntity) {
        this.taskInfoEntity = taskInfoEntity;
        this.mContext = mContext;
    }

    /**
     * Queues the field value for upload and starts the upload service; with no task set it does
     * nothing.
     */
    private void SaveTaskWorkItemField(String fieldId, String value) {
        if (taskInfoEntity != null) {
            TaskWorkItemFieldModel.saveTaskWorkItemFieldToUploadTable(fieldId, value, taskInfoEntity.getTaskId());
            mContext.startService(IntentFactory.uploadIntent(mContext));
        }
    }

    // 0 表示校验通过，-1 表示值为空
    public static void checkCommonValidateResult(WorkItemFormFieldValueEntity fieldValueEntity) {
        // A value made only of whitespace counts as empty, so "  " yields -1.
        if (fieldValueEntity.getValue() == null || TextUtils.isEmpty(fieldValueEntity.getValue().trim())) {
            fieldValueEntity.setValidateResult(-1);
        } else {
            fieldValueEntity.setValidateResult(0);
        }
    }

    public static void checkValueValidateResult(WorkItemFormFieldValueEntity fieldValueEntity) {
        String[] valueArr = TemplateModel.valueToArray(fieldValueEntity.getValue());
        if (ArrayUtil.isEmpty(valueArr)) {
            fieldValueEntity.setValidateResult(-1);
        } else {
            int validValue = 0;
            for (String value : valueArr) {
                // A photo field passes only if every slot is non-blank; for example three slots
                // with one blank give a count of 2, not 3, so the result is -1.
                if (!TextUtils.isEmpty(value.trim())) {
                    validValue++;
                }
            }

            if (validValue == valueArr.length) {
                fieldValueEntity.setValidateResult(0);
            } else {
                fieldValueEntity.setValidateResult(-1);
            }
        }
    }

    private void notCertaionDeValues(WorkItemFormFieldEntity formfield, String[] valueArr, int index, String value) {
        valueArr[index] = value;
        setFieldValueAndValidate(formfield, TemplateModel.notCertainPicArrayToValue(valueArr));
    }

    public static void setFieldValidate(WorkItemFormFieldEntity workItemFormField) {
        WorkItemFormFieldValueEntity fieldValueEntity = workItemFormField.valueEntity;
        // The per-slot check applies only to photo fields with a positive image count; all other
        // fields, including photos with a null or zero count, use the plain non-empty check.
        if ((workItemFormField.getFeatureCode() != null && "photo".equals(workItemFormField.getFeatureCode()))
                && (workItemFormField.getLpimageCount() != null && workItemFormField.getLpimageCount() > 0)) {
            checkValueValidateResult(fieldValueEntity);
        } else {
            checkCommonValidateResult(fieldValueEntity);
        }

    }

    /**
     * 定数量图片：设置指定位置的图片值
     */
    public void certainPicAddDocValue(WorkItemFormFieldEntity formField, String value, int index) {
        String[] valueArr = TemplateModel.valueToArray(formField.valueEntity.getValue());
        // An empty value array, or an index at or past its end, leaves the field untouched.
        if (!ArrayUtil.isEmpty(valueArr) && valueArr.length > index) {
            valueArr[index] = value;
            setFieldValueAndValidate(formField, TemplateModel.arrayToValue(valueArr));
        }
    }


    /**
     * 释义:对字段值实体类默认值
     *
     * @param field 字段 value 默认值设置
     */
    public WorkItemFormFieldValueEntity defaultValue(WorkItemFormFieldEntity field) {
        WorkItemFormFieldValueEntity result = new WorkItemFormFieldValueEntity();
        result.setUuId(UUID.randomUUID().toString());
        result.setFieldId(field.getId());
        result.setTaskId(taskInfoEntity.getTaskId());
        result.setLastUpdated(DateUtils.getCurrentDateTime());
        return result;
    }

    /**
     * 释义:保存图片字段值到数据库，并验证保存的字段值
     *
     * @param field 字段 value 设置
     */
    public void setFieldValueAndValidate(WorkItemFormFieldEntity field, String value) {
        WorkItemFormFieldValueEntity fieldValueEntity = DaoProvider.getWorkItemFormFieldValueRepo()
                .query(field.getId(), taskInfoEntity.getTaskId());

        // valueEntity must be set before setFieldValidate, which reads it; an existing row keeps
        // its uuid, while a new row gets a random one.
        field.valueEntity = fieldValueEntity == null ? defaultValue(field) : fieldValueEntity;
        field.valueEntity.setValue(value);

        setFieldValidate(field);
        // The auto upload runs whatever the validate result was, and before the local save.
        if (field.getAutoSubmit() != null && field.getAutoSubmit()) {
            SaveTaskWorkItemField(field.getId(), field.valueEntity.getValue());
        }

        DaoProvider.getWorkItemFormFieldValueRepo().insertOrUpdate(field.valueEntity);
    }

}
