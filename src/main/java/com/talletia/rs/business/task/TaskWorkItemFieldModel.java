/*
 * Helpers for a task's work item form and its upload queue. checkValidateResultData reloads a
 * form's saved field values and reruns the adapter's validation on each non-blank one. It uses the
 * all-filled check when isPicutreValue judges the value to be picture ids, and the non-empty check
 * otherwise, then writes the whole list back. The other methods build, save or delete upload table
 * rows, keyed by task guid and form guid joined with a semicolon.
 */
package com.talletia.rs.business.task;

import android.text.TextUtils;

import com.talletia.rs.adapter.WorkItemFormAdapter;
import com.talletia.rs.business.TemplateModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;
import com.talletia.rs.util.ArrayUtil;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import java.util.List;

public class TaskWorkItemFieldModel {
    /**
     * 重新校验表单已保存的字段值并更新到本地
     *
     */
    public static void checkValidateResultData(String taskFormId) {
        if (!TextUtils.isEmpty(taskFormId)) {
            List<WorkItemFormFieldValueEntity> formFieldList = DaoProvider.getWorkItemFormFieldValueRepo().findByFormId(taskFormId);
            for (WorkItemFormFieldValueEntity entity : formFieldList) {
                String value = entity.getValue();
                if (!StringUtils.isEmpty(value)) {
                    String tempValue = value.trim();
                    // Values that are only whitespace are skipped and keep their stored validation
                    // state.
                    if (!TextUtils.isEmpty(tempValue)) {
                        if (isPicutreValue(tempValue)) {
                            WorkItemFormAdapter.validateAllFilled(entity);
                        } else {
                            WorkItemFormAdapter.validateNonEmpty(entity);
                        }
                    }
                }
            }
            // Every loaded entity is written back in one call, including the ones skipped above.
            DaoProvider.getWorkItemFormFieldValueRepo().update(formFieldList);
        }
    }

    public static UploadInfoEntity customEntityToUploadEntity(String taskGuid,String title,String taskFormGuid) {
        UploadInfoEntity uploadInfoEntity = UploadInfoEntity.defaultValue();
        // The tag joins the two guids with a semicolon, for example "t1;f1", and
        // queryAndDeleteUploadRecord must be given this same string to find the rows.
        uploadInfoEntity.setTableIDTag(taskGuid + ";" + taskFormGuid);
        uploadInfoEntity.setTitle(title);
        uploadInfoEntity.setTableName("task_work_item_form_field_value");
        uploadInfoEntity.setInvokeMethod("saveTask");
        return uploadInfoEntity;
    }

    public static Boolean isPicutreValue(String value) {
        Boolean b = false;
        int iNullValue = 0;
        String[] values = TemplateModel.valueToArray(value);
        if (!ArrayUtil.isEmpty(values)) {
            for (String str : values) {
                if (isUUID(str.trim())) {
                    b = true;
                    break;
                }
                // Blank elements are counted, so a value whose parts are all blank also counts as
                // a picture value, while an empty array returns false.
                if(TextUtils.isEmpty(str.trim())){
                    iNullValue++;
                }
            }
            if(iNullValue == values.length){
                b = true;
            }
            return b;
        }
        return b;
    }


    /**
     * 判断字符串是否为UUID
     */
    public static Boolean isUUID(String uuid) {
        Boolean isUUID = false;
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        // Only the number of hyphen-separated parts is checked, so "1-2-3-4-5" passes;
        // String.split drops trailing empty parts, so "a-b-c-d-" gives four and fails.
        String[] s = uuid.split("-");
        if (s != null && s.length == 5) {
            isUUID = true;
        } else {
            isUUID = false;
        }
        return isUUID;
    }

    public static void queryAndDeleteUploadRecord(String tableIdTag){
        List<UploadInfoEntity> uploadInfoEntities=DaoProvider.getUploadInfoRepo().findByTableIdTag(tableIdTag);
        if(!ListUtils.isEmpty(uploadInfoEntities)){
            DaoProvider.getUploadInfoRepo().delete(uploadInfoEntities);
        }
    }


    public  static void saveTaskWorkItemFieldToUploadTable(String taskGuid,String title,String taskFormGuid) {
       UploadInfoEntity uploadInfoEntity = customEntityToUploadEntity(taskGuid,title,taskFormGuid);
       DaoProvider.getUploadInfoRepo().save(uploadInfoEntity);

    }

}
