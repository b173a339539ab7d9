/*
 * Maintains template-user relation rows for the current user, whose id comes from DaoProvider's
 * domain repo. saveRelations builds one row per template and hands them to BaseDao.saveAll.
 * disableRelations looks up the existing rows through the relation repo's findByUserAndTemplate,
 * turns their enable flag off and writes them back with updateAll. findByUserAndTemplate expects
 * at most one row per user and template pair.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.task.TemplateUserRelationEntityDao;
import com.talletia.rs.entity.task.TemplateEntity;
import com.talletia.rs.entity.task.TemplateUserRelationEntity;

import java.util.ArrayList;
import java.util.List;

public class TemplateUserRelationQuery extends BaseDao<TemplateUserRelationEntity, Long> {

    public TemplateUserRelationQuery(TemplateUserRelationEntityDao dao) {
        super(dao);
    }

    public TemplateUserRelationEntity findByUserAndTemplate(String template, String user) {
        // build().unique() returns null when the pair has no row and throws if more than one row
        // matches.
        return queryBuilder().where(TemplateUserRelationEntityDao.Properties.userId.eq(user), TemplateUserRelationEntityDao.Properties.templateId.eq(template)).build().unique();
    }

    public void saveRelations(List<TemplateEntity> list) {
        List<TemplateUserRelationEntity> relations = new ArrayList<>();
        String user = DaoProvider.getDomainRepo().getCurrentUserId();
        for (TemplateEntity t : list) {
            TemplateUserRelationEntity entity = new TemplateUserRelationEntity();
            // The key joins user and template id with ';'. For example, user u7 and template t3
            // give "u7;t3", so the same pair always yields the same key.
            entity.setPrimaryKey(user + ";" + t.getId());
            entity.setUserId(user);
            entity.setTemplateId(t.getId());
            // The relation's enable flag copies the template's own enabled value at save time.
            entity.setEnable(t.getEnabled());
            relations.add(entity);
        }
        super.saveAll(relations);
    }

    public void disableRelations(List<TemplateEntity> list) {
        List<TemplateUserRelationEntity> relations = new ArrayList<>();
        String user = DaoProvider.getDomainRepo().getCurrentUserId();
        for (TemplateEntity t : list) {
            TemplateUserRelationEntity entity = DaoProvider.getTemplateUserRelationRepo().findByUserAndTemplate(t.getId(), user);
            // Templates with no relation row for this user are skipped. Only rows that were found
            // get updated, so updateAll may receive an empty list.
            if (entity != null) {
                entity.setEnable(false);
                relations.add(entity);
            }
        }
        super.updateAll(relations);
    }
}
