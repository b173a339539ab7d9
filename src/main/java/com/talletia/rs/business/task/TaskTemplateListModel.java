/*
 * Reads the template ids linked to a task and loads each template, skipping ids with no stored
 * template. The same lookup backs a plain list of templates, a yes-or-no check, and a list pairing
 * each template with its work items.
 */
package com.talletia.rs.business.task;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.task.TemplAndWorkItemEntity;
import com.talletia.rs.entity.task.TemplateEntity;
import com.talletia.rs.entity.task.WorkItemEntity;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板列表模型. <br/>
 *
 */
public class TaskTemplateListModel {

    /**
     * Tag for the BugLogger entries written by haveTemplate.
     */
    private static final String TAG = "TaskTemplateListModel";

    /**
     * 得到当前模板数据列表(加载模板界面模板数据 )
     */
    public static List<TemplateEntity> getAllTemplete(String taskId) {
        // Always returns a list, in the order of the linked ids; it is empty when no link or no
        // template is found.
        List<TemplateEntity> taskTemplateEntities = new ArrayList<>();
        List<String> templateIdList = DaoProvider.getTaskTemplateLinkRepo().listTemplateIds(taskId);
        if (!ListUtils.isEmpty(templateIdList)) {
            TemplateEntity taskTemplateEntity;
            for (String s : templateIdList) {
                taskTemplateEntity = DaoProvider.getTemplateRepo().load(s);
                if (taskTemplateEntity != null) {
                    taskTemplateEntities.add(taskTemplateEntity);
                }
            }
        }
        return taskTemplateEntities;
    }

    /**
     * 判断是否有模板
     */
    public static boolean haveTemplate(String taskId) {
        List<String> tmpList = DaoProvider.getTaskTemplateLinkRepo().listTemplateIds(taskId);
        TemplateEntity taskTemplateEntity;
        if (tmpList != null && !tmpList.isEmpty()) {
            // True as soon as one linked id loads a template. Ids before it that load nothing are
            // only logged.
            boolean flag = false;
            BugLogger.logWithTag(TAG, "TemplateList.size: " + tmpList.size());
            for (String s : tmpList) {
                taskTemplateEntity = DaoProvider.getTemplateRepo().load(s);
                if (taskTemplateEntity != null) {
                    flag = true;
                    BugLogger.logWithTag(TAG, "templateId: " + s + ", TemplateEntity:" + taskTemplateEntity.toString());
                    break;
                } else {
                    BugLogger.logWithTag(TAG, "templateId: " + s + ", TemplateEntity is NULL.");
                }
            }
            return flag;
        } else {
            return false;
        }
    }

    /**
     * 模板工序界面 加载数据用的方法
     *
     * @return
     */
    public static List<TemplAndWorkItemEntity> initListData(String taskId) {
        List<TemplAndWorkItemEntity> arrayList = new ArrayList<>();
        List<String> tmplIdList = DaoProvider.getTaskTemplateLinkRepo().listTemplateIds(taskId);
        if (!ListUtils.isEmpty(tmplIdList)) {
            for (String s : tmplIdList) {
                TemplateEntity taskTemplateEntity = DaoProvider.getTemplateRepo().load(s);
                if (taskTemplateEntity != null) {
                    TemplAndWorkItemEntity entity = new TemplAndWorkItemEntity();
                    // Work items are found by a parent id equal to the template id.
                    List<WorkItemEntity> workItemEntities = DaoProvider.getWorkItemRepo().listByParentId(taskTemplateEntity.getId());
                   // The template passed here is the same object stored below, so whatever
                   // fillTemplateCounts sets on it shows in the result. The work item list stored
                   // is the one loadItemCounts returns.
                   DaoProvider.getWorkItemRepo().fillTemplateCounts(taskTemplateEntity,taskId);
                    ArrayList<WorkItemEntity> workItemList =DaoProvider.getWorkItemRepo().loadItemCounts(workItemEntities,taskId);
                    //一个模板对象，多个工序对象
                    entity.setTemplateEntity(taskTemplateEntity);
                    entity.setWorkItemEntities(workItemList);
                    arrayList.add(entity);
                }
            }
        }
        return arrayList;
    }
}
