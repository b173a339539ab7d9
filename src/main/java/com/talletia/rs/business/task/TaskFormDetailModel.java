/*
 * Builds and holds the field list shown for one task form. Fields for a form id are loaded from
 * the local database into the shared static list mFormListFields, and each is paired with its
 * saved value for the task or with an empty value entity. Linkage rules are then checked against
 * the task's saved radio or checkbox answers, and the matching rules rewrite that same list.
 * Quality and sampling review forms are built in memory instead: their option enums and records
 * are saved to the database, and their fields are appended to the list. A broadcast tells the form
 * detail screen which page was loaded.
 */
package com.talletia.rs.business.task;

import android.content.Context;
import android.content.Intent;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.site.TaskSignEntity;
import com.talletia.rs.entity.task.FormLinkageEntity;
import com.talletia.rs.entity.task.QualityFormEntity;
import com.talletia.rs.entity.task.TemplateEnumEntity;
import com.talletia.rs.entity.task.WorkItemFormEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;
import com.talletia.rs.ui.task.TaskFormDetailFragment;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TaskFormDetailModel {

    /**
     * Shared, static and unsynchronized. Every builder here writes into it and the screen reads it
     * afterwards, so it holds whatever the last call left. createFieldsDatasUseFormsList clears it
     * first, while the review form builders only append.
     */
    public static List<WorkItemFormFieldEntity> mFormListFields = new ArrayList();//任务表单详情

    /**
     * Applies rules that have already matched to the current list, so it must run after the list
     * is built. Only rules whose form id equals this form's id have any effect. Operation 1
     * empties the whole list, operation 2 sets every listed field to not required, and any other
     * operation code is ignored.
     */
    public static void changeQueryFieldDatas(List<FormLinkageEntity> finalFormLinkageEntities, WorkItemFormEntity formEntity) {
        for (FormLinkageEntity linkageEntity : finalFormLinkageEntities) {
            if (linkageEntity.getLinkageOperation() == 1) { // 如果动作是显示
                if (formEntity.getId().equals(linkageEntity.getFormId())) {
                    mFormListFields.clear();
                }
            } else if (linkageEntity.getLinkageOperation() == 2) {// 如果动作是必填
                if (formEntity.getId().equals(linkageEntity.getFormId())) {
                    for (WorkItemFormFieldEntity itemEntity : mFormListFields) {
                        itemEntity.setIsRequired(false);
                    }
                }
            }
        }
    }

    /**
     * 根据formid来生成数据源
     *
     * @param context
     * @param formEntity
     * @param mStrTaskId
     * @param requestPage
     */
    public static void createFieldsDatasUseFormsList(Context context, WorkItemFormEntity formEntity, String mStrTaskId, int requestPage) {
        // Cleared first so that a reload never mixes in fields from the previous form. When the
        // query finds nothing, the list stays empty.
        mFormListFields.clear();
        // 根据表单id去查询其对应的字段条目
        List<WorkItemFormFieldEntity> fieldList = DaoProvider.getWorkItemFormFieldRepo().listByFormId(formEntity.getId());

        if (!ListUtils.isEmpty(fieldList)) {
            ArrayList<WorkItemFormFieldEntity> fieldListClone = new ArrayList<WorkItemFormFieldEntity>(fieldList);

            for (WorkItemFormFieldEntity item : fieldListClone) {
                // Each field's stored answer is looked up per task, so the same form yields
                // different values for different tasks.
                WorkItemFormFieldValueEntity valueEntity = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(item.getId(), mStrTaskId);
                // A blank value entity is attached when nothing is stored, so every field added
                // here has a non-null valueEntity.
                if(valueEntity == null) {
                    WorkItemFormFieldValueEntity tempEntity = new WorkItemFormFieldValueEntity();
                    item.valueEntity = tempEntity;
                } else {
                    item.valueEntity = valueEntity;
                }
                mFormListFields.add(item);
            }
        }
    }

    /**
     * 查询签到位置
     *
     * @param taskId
     * @param formId
     */
    public static TaskSignEntity getSignLocation(String taskId, String formId) {
        // Returns the repository result as is, including null when no sign record matches both the
        // task and the form.
        TaskSignEntity signEntity = DaoProvider.getTaskSignRepo().queryByTaskIdAndFormId(taskId, formId);
        if (signEntity == null) {
            return null;
        }
        return signEntity;
    }

    /**
     * 返回子工单的LIST
     *
     * @param mStrTaskId
     * @param formEntity
     * @return
     */
    public static List<WorkItemFormFieldEntity> initForm(String mStrTaskId, WorkItemFormEntity formEntity) {
        // Reads the form's field definitions straight from the repository. Unlike
        // createFieldsDatasUseFormsList, it attaches no values and leaves mFormListFields
        // untouched.
        return DaoProvider.getWorkItemFormFieldRepo().listByFormId(formEntity.getId());
    }

    /**
     * 创建一个质量检查结果表单
     *
     * @param context
     * @param strFormId
     * @param mStrTaskId
     */
    public static void initQualityForm(Context context, String strFormId, String mStrTaskId) {
        //创建表单
        WorkItemFormFieldEntity itemFormFieldEntity = new WorkItemFormFieldEntity();
        // Every id here is a fresh random UUID, so each call creates new records rather than
        // updating earlier ones.
        itemFormFieldEntity.setId(UUID.randomUUID().toString());
        itemFormFieldEntity.setFormId(strFormId);
        itemFormFieldEntity.setFeatureCode("radio_quality");
        itemFormFieldEntity.setName(context.getResources().getString(R.string.review_conclusion));
        itemFormFieldEntity.setCorrective(false);
        // A new random options id links this field to the three option rows that
        // initTempletaEnumData saves under it.
        itemFormFieldEntity.setLpOptionsEnumId(UUID.randomUUID().toString());
        itemFormFieldEntity.setIsRequired(false);
        itemFormFieldEntity.setAutoSubmit(false);
        itemFormFieldEntity.setHide(false);

        WorkItemFormFieldValueEntity valueEntity = new WorkItemFormFieldValueEntity();
        // The value entity points back at the field by id and gets its own random id, so
        // valueEntity is non-null like it is for fields loaded from storage.
        valueEntity.setFieldId(itemFormFieldEntity.getId());
        valueEntity.setUuId(UUID.randomUUID().toString());
        itemFormFieldEntity.valueEntity = valueEntity;
        // Must follow setLpOptionsEnumId, because the option rows copy that id as their type.
        initTempletaEnumData(context, itemFormFieldEntity);

        QualityFormEntity qualityFormEntity = new QualityFormEntity();
        qualityFormEntity.setId(UUID.randomUUID().toString());
        qualityFormEntity.setFormId(strFormId);
        qualityFormEntity.setFeatureCode("radio_quality");
        // The conclusion record starts as Pass, matching the default option, while the opinion
        // record below starts empty.
        qualityFormEntity.setValue("Pass");
        qualityFormEntity.setTaskId(mStrTaskId);
        qualityFormEntity.setUserId(DaoProvider.getDomainRepo().getCurrentUserId());
        DaoProvider.getQualityFormRepo().save(qualityFormEntity);

        QualityFormEntity qualityFormViewEntity = new QualityFormEntity();
        qualityFormViewEntity.setId(UUID.randomUUID().toString());
        qualityFormViewEntity.setFormId(strFormId);
        qualityFormViewEntity.setFeatureCode("edit_quality");
        qualityFormViewEntity.setValue("");
        qualityFormViewEntity.setTaskId(mStrTaskId);
        qualityFormViewEntity.setUserId(DaoProvider.getDomainRepo().getCurrentUserId());
        DaoProvider.getQualityFormRepo().save(qualityFormViewEntity);

        WorkItemFormFieldEntity formFieldEntity = new WorkItemFormFieldEntity();
        formFieldEntity.setId(UUID.randomUUID().toString());
        formFieldEntity.setFormId(strFormId);
        formFieldEntity.setFeatureCode("edit_quality");
        formFieldEntity.setName(context.getResources().getString(R.string.review_opinion));
        formFieldEntity.setCorrective(false);
        formFieldEntity.setIsRequired(false);
        formFieldEntity.setHide(false);

        WorkItemFormFieldValueEntity formValueEntity = new WorkItemFormFieldValueEntity();
        formValueEntity.setFieldId(formFieldEntity.getId());
        formValueEntity.setUuId(UUID.randomUUID().toString());
        formFieldEntity.valueEntity = formValueEntity;

        // Only the opinion field is inserted into the field repository. The conclusion field is
        // kept only in mFormListFields, and its options live in the template enum repository.
        DaoProvider.getWorkItemFormFieldRepo().insert(formFieldEntity);

        // Appended without clearing, so the conclusion comes first and the opinion second, after
        // any fields already in the list.
        mFormListFields.add(itemFormFieldEntity);
        mFormListFields.add(formFieldEntity);
    }

    /**
     * 创建一个抽查结果表单
     *
     * @param context
     * @param strFormId
     * @param mStrTaskId
     */
    public static void initSamplingForm(Context context, String strFormId, String mStrTaskId) {
        //创建表单
        WorkItemFormFieldEntity itemFormFieldEntity = new WorkItemFormFieldEntity();
        // Same steps as initQualityForm, but with the feature codes radio_sampling and
        // edit_sampling in place of the quality ones.
        itemFormFieldEntity.setId(UUID.randomUUID().toString());
        itemFormFieldEntity.setFormId(strFormId);
        itemFormFieldEntity.setFeatureCode("radio_sampling");
        itemFormFieldEntity.setName(context.getResources().getString(R.string.review_conclusion));
        itemFormFieldEntity.setCorrective(false);
        itemFormFieldEntity.setLpOptionsEnumId(UUID.randomUUID().toString());
        itemFormFieldEntity.setIsRequired(false);
        itemFormFieldEntity.setAutoSubmit(false);
        itemFormFieldEntity.setHide(false);

        WorkItemFormFieldValueEntity valueEntity = new WorkItemFormFieldValueEntity();
        valueEntity.setFieldId(itemFormFieldEntity.getId());
        valueEntity.setUuId(UUID.randomUUID().toString());
        itemFormFieldEntity.valueEntity = valueEntity;
        initTempletaEnumData(context, itemFormFieldEntity);

        QualityFormEntity qualityFormEntity = new QualityFormEntity();
        qualityFormEntity.setId(UUID.randomUUID().toString());
        qualityFormEntity.setFormId(strFormId);
        qualityFormEntity.setFeatureCode("radio_sampling");
        qualityFormEntity.setValue("Pass");
        qualityFormEntity.setTaskId(mStrTaskId);
        qualityFormEntity.setUserId(DaoProvider.getDomainRepo().getCurrentUserId());
        DaoProvider.getQualityFormRepo().save(qualityFormEntity);

        QualityFormEntity qualityFormViewEntity = new QualityFormEntity();
        qualityFormViewEntity.setId(UUID.randomUUID().toString());
        qualityFormViewEntity.setFormId(strFormId);
        qualityFormViewEntity.setFeatureCode("edit_sampling");
        qualityFormViewEntity.setValue("");
        qualityFormViewEntity.setTaskId(mStrTaskId);
        qualityFormViewEntity.setUserId(DaoProvider.getDomainRepo().getCurrentUserId());
        DaoProvider.getQualityFormRepo().save(qualityFormViewEntity);

        WorkItemFormFieldEntity formFieldEntity = new WorkItemFormFieldEntity();
        formFieldEntity.setId(UUID.randomUUID().toString());
        formFieldEntity.setFormId(strFormId);
        formFieldEntity.setFeatureCode("edit_sampling");
        formFieldEntity.setName(context.getResources().getString(R.string.review_opinion));
        formFieldEntity.setCorrective(false);
        formFieldEntity.setIsRequired(false);
        formFieldEntity.setHide(false);

        WorkItemFormFieldValueEntity formValueEntity = new WorkItemFormFieldValueEntity();
        formValueEntity.setFieldId(formFieldEntity.getId());
        formValueEntity.setUuId(UUID.randomUUID().toString());
        formFieldEntity.valueEntity = formValueEntity;

        // As in the quality form, only the opinion field is inserted here, and both fields are
        // then appended to the shared list.
        DaoProvider.getWorkItemFormFieldRepo().insert(formFieldEntity);

        mFormListFields.add(itemFormFieldEntity);
        mFormListFields.add(formFieldEntity);
    }

    /**
     * 初始化质量检查结果再模板中的枚举数据
     *
     * @param context
     */
    private static void initTempletaEnumData(Context context, WorkItemFormFieldEntity itemFormFieldEntity) {
        // Saves three options: pass, not pass and NA. Each has a fixed enum id, the current
        // project id, and the field's options id as its type. Only the first is marked as the
        // default.
        TemplateEnumEntity templeEntity = new TemplateEnumEntity();
        templeEntity.setEnumId("f90258d4-7eac-4c7e-a909-b046ccd04663");
        templeEntity.setCnName(context.getResources().getString(R.string.pass));
        templeEntity.setCode(context.getResources().getString(R.string.pass));
        templeEntity.setProjId(DaoProvider.getAppSettingRepo().getProjId());
        templeEntity.setIsDefault(true);
        templeEntity.setTemplateEnumType(itemFormFieldEntity.getLpOptionsEnumId());
        templeEntity.setEnabled(true);
        DaoProvider.getTemplateEnumRepo().save(templeEntity);

        templeEntity = new TemplateEnumEntity();
        templeEntity.setEnumId("1a8e5ae9-dad8-4594-b4bb-aaec59f27efc");
        templeEntity.setCnName(context.getResources().getString(R.string.no_pass));
        templeEntity.setCode(context.getResources().getString(R.string.no_pass));
        templeEntity.setProjId(DaoProvider.getAppSettingRepo().getProjId());
        templeEntity.setIsDefault(false);
        templeEntity.setTemplateEnumType(itemFormFieldEntity.getLpOptionsEnumId());
        templeEntity.setEnabled(true);
        DaoProvider.getTemplateEnumRepo().save(templeEntity);

        templeEntity = new TemplateEnumEntity();
        templeEntity.setEnumId("977379d6-925c-4adf-aef8-dcc4216cbd13");
        // NA is stored as a literal for both name and code rather than taken from resources.
        templeEntity.setCnName("NA");
        templeEntity.setCode("NA");
        templeEntity.setProjId(DaoProvider.getAppSettingRepo().getProjId());
        templeEntity.setIsDefault(false);
        templeEntity.setTemplateEnumType(itemFormFieldEntity.getLpOptionsEnumId());
        templeEntity.setEnabled(true);
        DaoProvider.getTemplateEnumRepo().save(templeEntity);
    }

    /**
     * 查询该表单下的所有字段并根据联动规则改变其状态
     *
     * @param context
     * @param itemEntity
     */
    public static void queryAllFieldsAndChange(Context context, WorkItemFormEntity itemEntity, List<FormLinkageEntity> formLinkageEntityLists, String mStrTaskId, int requestPage) {
        // Order matters here: the list must be rebuilt before the rules are evaluated, because
        // changeQueryFieldDatas edits that list in place.
        createFieldsDatasUseFormsList(context, itemEntity, mStrTaskId, requestPage);
        List<FormLinkageEntity> finalFormLinkageEntities = queryFormLinkageLists(formLinkageEntityLists, mStrTaskId);
        // When no rule matches, the freshly built list is left as it was loaded.
        if (!ListUtils.isEmpty(finalFormLinkageEntities)) {
            changeQueryFieldDatas(finalFormLinkageEntities, itemEntity);
        }
    }


    /**
     * Keeps the rules whose trigger is met by the task's saved answer for the rule's field. A null
     * or empty input, or no rule met, yields an empty list rather than null.
     */
    public static List<FormLinkageEntity> queryFormLinkageLists(List<FormLinkageEntity> formLinkageEntityLists, String mStrTaskId) {
        final List<FormLinkageEntity> finalFormLinkageEntities = new ArrayList<>();

        if (formLinkageEntityLists != null && formLinkageEntityLists.size() > 0) { // 如果取得的规则列表不为空
            for (FormLinkageEntity linkageEntity : formLinkageEntityLists) {
                //查找条件是否符合
                WorkItemFormFieldValueEntity entity = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(linkageEntity.getFieldId(), mStrTaskId);

                // A rule on a field with no saved answer, or with only whitespace, is never met.
                if (entity == null || StringUtils.isBlank(entity.getValue())) {
                    continue;
                }
                // The field definition is found through the answer's field id to learn its feature
                // code.
                WorkItemFormFieldEntity fieldEntity = DaoProvider.getWorkItemFormFieldRepo().findByKey(entity.getFieldId());
                // Only radio_group and checkbox_group fields can trigger a rule; any other feature
                // code skips it.
                if (fieldEntity.getFeatureCode().equals("radio_group")) { // 如果是单选框，值相同则符合
                    // A radio answer must equal the rule code exactly, without trimming.
                    if (entity.getValue().equals(linkageEntity.getCode())) {
                        finalFormLinkageEntities.add(linkageEntity);
                    }
                } else if (fieldEntity.getFeatureCode().equals("checkbox_group")) { // 如果是多选框，则需要分隔用户的选择
                    String strFieldValue = entity.getValue();
                    // Checkbox answers hold choices joined by semicolons, and each choice is
                    // trimmed before comparing. For example, the value "A; B;;A" splits into A, "
                    // B", empty and A. For code B, the trimmed " B" matches once, while for code A
                    // the rule is added twice because A appears twice.
                    String[] strFields = strFieldValue.split(";");
                    for (String item : strFields) {
                        if (StringUtils.isBlank(item)) {
                            continue;
                        } else if (linkageEntity.getCode().equals(item.trim())) {
                            finalFormLinkageEntities.add(linkageEntity);
                        } else {
                            continue;
                        }
                    }
                } else {
                    continue;
                }
            }
        }
        return finalFormLinkageEntities;
    }


    /**
     * Announces a loaded page to receivers of TaskFormDetailFragment.ACTION_SHOW_FORM_DETAIL.
     * Receivers read the extras under the keys requestpage, totalpage and type, where type carries
     * isLoadAllData as a boolean.
     */
    public static void sendBarcodecast(Context context, int requestPage, int totalPage, boolean isLoadAllData){
        Intent intent = new Intent(TaskFormDetailFragment.ACTION_SHOW_FORM_DETAIL);
        intent.putExtra("requestpage", requestPage);
        intent.putExtra("totalpage", totalPage);
        intent.putExtra("type", isLoadAllData);
        context.sendBroadcast(intent);
    }

}
