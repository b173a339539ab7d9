/*
 * Reads work items and computes progress counts for a task. fillTemplateCounts aggregates over all
 * visible items of one template, while loadItemCounts does the same per item and returns new
 * entities. Both run raw SQL that scores each field with three CASE flags, driven by the linkage
 * rules in form_field_linkage_params and by the task's saved values in
 * task_work_item_form_field_value. The other methods are builder queries: items by template and
 * hide flag, items by enabled flag, and the newest last-updated stamp of a project, which
 * getLastUpdateDate exposes.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import android.database.Cursor;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.task.TemplateEntityDao;
import com.talletia.rs.db.greendao.dao.task.WorkItemEntityDao;
import com.talletia.rs.entity.task.TemplateEntity;
import com.talletia.rs.entity.task.WorkItemEntity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description ——查询类,对象的获取
 */
public class WorkItemQuery extends BaseDao<WorkItemEntity, String> {
    public WorkItemQuery(WorkItemEntityDao dao) {
        super(dao);
    }

    /**
     * 加载task各项totalCount信息
     */
    public TemplateEntity fillTemplateCounts(TemplateEntity templateEntity, String taskId) {
        // Each non-readonly field of a visible item whose parent_id matches yields one inner row
        // of 0/1 flags, and the outer query sums them. A linkage rule counts as triggered when it
        // is enabled, belongs to the field's form, and some value saved for this task on the
        // rule's item_field_id contains the rule's code followed by ';' once spaces are removed
        // and ';' is appended. For example, text "A; B" becomes "A;B;" and matches code B.
        StringBuffer buffer = new StringBuffer();
        // allcnt is 0 under a triggered rule with operation_linkage 1, else 1. reqcnt is 0 under a
        // triggered rule with linkage 1 or 2, else 1 when is_required is '1'. passallcnt is 0
        // under a linkage-1 rule, else 1 when this task has a value for the field with
        // validate_result 0. Take field A (required, valid value), field B (required, no value)
        // and field C (switched off by a linkage-1 rule): they sum to 2, 2, 1, and 1
        // required-and-passed.
        buffer.append(" SELECT sum(allcnt),")
                .append("        sum(reqcnt),")
                .append("        sum(passallcnt),")
                .append("        sum(reqcnt*passallcnt),")
                .append("        template_id")
                .append(" FROM (")
                .append(" SELECT it.template_id,")
                .append("        CASE")
                .append("            WHEN EXISTS")
                .append("                   (SELECT 1")
                .append("                    FROM form_field_linkage_params p")
                .append("                    WHERE p.form_id=field.form_id")
                .append("                      AND p.enabled='1'")
                .append("                      AND p.operation_linkage=1")
                .append("                      AND p.[item_field_id] IN")
                .append("                        (SELECT field_id")
                .append("                         FROM task_work_item_form_field_value")
                .append("                         WHERE replace(text_value, ' ', '')||';' LIKE '%'||p.code||';%'")
                .append("                           AND task_id = ? )) THEN 0")
                .append("            ELSE 1")
                .append("        END allcnt,")
                .append("        CASE")
                .append("            WHEN exists")
                .append("                   (SELECT 1")
                .append("                    FROM form_field_linkage_params p")
                .append("                    WHERE p.form_id=field.form_id")
                .append("                      AND p.enabled='1'")
                .append("                      AND p.operation_linkage IN(1, 2)")
                .append("                      AND p.[item_field_id] IN")
                .append("                        (SELECT field_id")
                .append("                         FROM task_work_item_form_field_value")
                .append("                         WHERE replace(text_value, ' ', '')||';' LIKE '%'||p.code||';%'")
                .append("                           AND task_id = ?)) THEN 0")
                .append("            WHEN Lower(is_required)='1' THEN 1")
                .append("            ELSE 0")
                .append("        END reqcnt,")
                .append("        CASE")
                .append("            WHEN exists")
                .append("                   (SELECT 1")
                .append("                    FROM form_field_linkage_params p")
                .append("                    WHERE p.form_id=field.form_id")
                .append("                      AND p.enabled='1'")
                .append("                      AND p.operation_linkage=1")
                .append("                      AND p.[item_field_id] IN")
                .append("                        (SELECT field_id")
                .append("                         FROM task_work_item_form_field_value")
                .append("                         WHERE replace(text_value, ' ', '')||';' LIKE '%'||p.code||';%'")
                .append("                           AND task_id = ? )) THEN 0")
                .append("            WHEN EXISTS")
                .append("                   (SELECT 1")
                .append("                    FROM  task_work_item_form_field_value AS v")
                .append("                    WHERE v.field_id = field.id")
                .append("                      AND validate_result = 0")
                .append("                      AND task_id = ? ) THEN 1")
                .append("            ELSE 0")
                .append("        END passallcnt")
                .append(" FROM ").append("task_work_item_form_field").append(" field")
                .append(" JOIN ").append("task_work_item_form").append(" fo").append(" ON fo.id=field.form_id")
                .append(" JOIN ").append("task_work_item").append(" it").append(" ON it.id=fo.item_id")
                .append(" WHERE ").append("lower(it.parent_id)=?")
                .append("   AND ").append("lower(it.hide)='0'")
                .append("   AND ").append("lower(readonly) = '0')");
        String execSql = buffer.toString();
        Cursor cursor = null;

        try {
            // Bind order follows the placeholders in the text: the four task_id tests inside the
            // CASE blocks come first, and the template id comes last, where it is compared with
            // lower(it.parent_id).
            cursor = rawQuery(execSql, new String[]{taskId, taskId, taskId,taskId,templateEntity.getId()});
            // An aggregate with no GROUP BY returns one row even when no field qualifies. The sums
            // are then NULL and the four counts are set to null. The counts are kept as the
            // strings the cursor returns.
            if (cursor != null && cursor.moveToFirst()) {
                templateEntity.totalCount = cursor.getString(0);
                templateEntity.totalRequiredCount = cursor.getString(1);
                templateEntity.passCount = cursor.getString(2);
                templateEntity.totalRequiredPassCount = cursor.getString(3);
            }
        } finally {
            if (cursor != null) cursor.close();
        }

        // The entity passed in is filled in place and returned.
        return templateEntity;
    }

    /**
     * 加载task各项totalCount信息
     */
    public ArrayList<WorkItemEntity> loadItemCounts(List<WorkItemEntity> workItemEntityList, String taskId) {
        String execSql;
        ArrayList<WorkItemEntity> workItemEntityArrayList = new ArrayList<>();
        String itemParamsStr = "";
        List<String> paramItemIdList = new ArrayList<>();

        // The first four bound values are the task id, one for each task_id placeholder in the
        // CASE blocks, which come before the IN list in the SQL text.
        for(int i = 0;i < 4;i++){
            paramItemIdList.add(taskId);
        }
        for (WorkItemEntity entity : workItemEntityList) {
            // An item with a blank id gets neither a placeholder nor a parameter, so after the
            // four task ids the placeholders and parameters stay paired one to one.
            if (!StringUtils.isBlank(entity.getId())) {
                itemParamsStr += "?,";
                paramItemIdList.add(entity.getId());
            }
        }
        // If no item has a usable id, no SQL runs and an empty list is returned. Otherwise the
        // trailing comma is cut off: ids i1, a blank one and i2 give "?,?," trimmed to IN (?,?),
        // bound as t, t, t, t, i1, i2.
        if (itemParamsStr.length() > 0) {
            StringBuffer buffer = new StringBuffer();
            // For each field this computes the same three flags as fillTemplateCounts, plus
            // item_id read from the field's form by a correlated subquery. Fields are kept when
            // that item id is in the list and readonly is '0'. They are then joined to
            // task_work_item for name, seqnumber and template_id and summed per item. seqnumber is
            // cast to int so that "10" sorts after "9", and last_updated breaks ties.
            buffer.append("SELECT sum(allcnt),")
                    .append("       sum(reqcnt),")
                    .append("       sum(passallcnt),")
                    .append("       sum(reqcnt*passallcnt),")
                    .append("       item_id,")
                    .append("       b.name item_name,")
                    .append("       b.seqnumber seq,")
                    .append("       b.template_id")
                    .append(" FROM")
                    .append("  (SELECT CASE")
                    .append("              WHEN EXISTS")
                    .append("                     (SELECT 1")
                    .append("                      FROM form_field_linkage_params p")
                    .append("                      WHERE p.form_id=field.form_id")
                    .append("                        AND p.enabled='1'")
                    .append("                        AND p.operation_linkage=1")
                    .append("                        AND p.[item_field_id] IN")
                    .append("                          (SELECT field_id")
                    .append("                           FROM task_work_item_form_field_value")
                    .append("                           WHERE replace(text_value, ' ', '')||';' LIKE '%'||p.code||';%'")
                    .append("                             AND task_id = ? )) THEN 0")
                    .append("              ELSE 1")
                    .append("          END allcnt,")
                    .append("          CASE")
                    .append("              WHEN exists")
                    .append("                     (SELECT 1")
                    .append("                      FROM form_field_linkage_params p")
                    .append("                      WHERE p.form_id=field.form_id")
                    .append("                        AND p.enabled='1'")
                    .append("                        AND p.operation_linkage IN(1, 2)")
                    .append("                        AND p.[item_field_id] IN")
                    .append("                          (SELECT field_id")
                    .append("                           FROM task_work_item_form_field_value")
                    .append("                           WHERE replace(text_value, ' ', '')||';' LIKE '%'||p.code||';%'")
                    .append("                             AND task_id = ?)) THEN 0")
                    .append("              WHEN Lower(is_required)='1' THEN 1")
                    .append("              ELSE 0")
                    .append("          END reqcnt,")
                    .append("          CASE")
                    .append("              WHEN exists")
                    .append("                     (SELECT 1")
                    .append("                      FROM form_field_linkage_params p")
                    .append("                      WHERE p.form_id=field.form_id")
                    .append("                        AND p.enabled='1'")
                    .append("                        AND p.operation_linkage=1")
                    .append("                        AND p.[item_field_id] IN")
                    .append("                          (SELECT field_id")
                    .append("                           FROM task_work_item_form_field_value")
                    .append("                           WHERE replace(text_value, ' ', '')||';' LIKE '%'||p.code||';%'")
                    .append("                             AND task_id = ? )) THEN 0")
                    .append("              WHEN EXISTS")
                    .append("                     (SELECT 1")
                    .append("                      FROM task_work_item_form_field_value AS v")
                    .append("                      WHERE v.field_id = field.id")
                    .append("                        AND validate_result = 0")
                    .append("                        AND task_id = ? ) THEN 1")
                    .append("              ELSE 0")
                    .append("          END passallcnt,")
                    .append("     (SELECT item_id")
                    .append("      FROM ").append("task_work_item_form")
                    .append("      WHERE id=form_id) item_id")
                    .append("   FROM ").append("task_work_item_form_field").append(" field")
                    .append("   LEFT JOIN ").append("task_work_item_form").append(" fo")
                    .append(" ON fo.id=field.form_id")
                    .append("   WHERE item_id IN (" + itemParamsStr.substring(0, itemParamsStr.length() - 1) + ")")
                    .append("     AND lower(readonly) = '0') a")
                    .append(" JOIN ").append("task_work_item").append(" b")
                    .append(" ON a.item_id=b.id")
                    .append(" GROUP BY a.item_id")
                    .append(" ORDER BY cast(b.seqnumber AS int) ASC,b.[last_updated] ASC");
            execSql = buffer.toString();
            Cursor cursor = null;
            try {
                // Each row is one item group, so an item with no matching non-readonly field has
                // no group and is absent from the result.
                cursor = rawQuery(execSql, paramItemIdList.toArray(new String[paramItemIdList.size()]));
                while (cursor.moveToNext()) {
                    WorkItemEntity entity = new WorkItemEntity();
                    entity.totalCount = cursor.getString(0);
                    entity.totalRequiredCount = cursor.getString(1);
                    entity.passCount = cursor.getString(2);
                    entity.totalRequiredPassCount = cursor.getString(3);
                    // Column indexes follow the SELECT list: 4 is item_id, 5 is the item name and
                    // 7 is the template id.
                    entity.setId(cursor.getString(4));
                    String name = cursor.getString(5);
                    entity.setName(name);
                    entity.setTemplateId(cursor.getString(7));
                    // The results are fresh WorkItemEntity objects holding only counts, id, name
                    // and template id. The input list supplies ids only, and the output order
                    // follows the SQL ORDER BY, not the input order.
                    workItemEntityArrayList.add(entity);
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        }

        return workItemEntityArrayList;
    }

    public List<WorkItemEntity> listByParentId(String templateId) {
        // The argument is matched against the templateId column. Hidden items are excluded and the
        // rest come back by seqNumber ascending.
        return queryBuilder().where(WorkItemEntityDao.Properties.templateId.eq(templateId), WorkItemEntityDao.Properties.hide.eq(false))
                .orderAsc(WorkItemEntityDao.Properties.seqNumber).build().list();
    }

    public List<WorkItemEntity> listByFlag(boolean enabled) {
        return queryBuilder().where(WorkItemEntityDao.Properties.enabled.eq(enabled)).build().list();
    }

    public String findLastUpdated(String projectCode) {
        QueryBuilder<WorkItemEntity> builder = queryBuilder();
        // The inner join keeps items whose template's projectId matches projectCode through
        // BaseDao's eqIgnoreCase. Every matching row is loaded, sorted newest first by
        // lastUpdated, and only the first is read. An empty list yields EARLIEST_DATE.
        builder.join(WorkItemEntityDao.Properties.templateId, TemplateEntity.class, TemplateEntityDao.Properties.id)
                .where(eqIgnoreCase(TemplateEntityDao.Properties.projectId, projectCode));
        builder.orderDesc(WorkItemEntityDao.Properties.lastUpdated);
        List<WorkItemEntity> list = builder.build().list();
        return ListUtils.isEmpty(list) ? EARLIEST_DATE : list.get(0).getLastUpdated();
    }

    @Override
    public Property getPkProperty() {
        return WorkItemEntityDao.Properties.lastUpdated;
    }

    /** Disabled items left over by a download are dropped. */
    public void repairWorkItems(List<WorkItemEntity> items) {
        // deleteInTx removes all given items in one transaction without checking their flags.
        deleteInTx(items);
    }

    @Override
    public String getLastUpdateDate(String projectCode) {
        return findLastUpdated(projectCode);
    }
}
