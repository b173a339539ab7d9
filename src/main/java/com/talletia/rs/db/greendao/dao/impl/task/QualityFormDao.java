/*
 * Stores per-user form field values for a task, one row per form, task, user and feature code.
 * saveFieldValue drives the write path: exists checks for a row, updateValue rewrites the value of
 * a found row, and otherwise a new row keyed by a random UUID is filled and saved. Every lookup in
 * this class is scoped to getCurrentUserId, so each user reads and rewrites only their own rows.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.task.QualityFormEntityDao;
import com.talletia.rs.entity.task.QualityFormEntity;

import java.util.List;
import java.util.UUID;

public class QualityFormDao extends BaseDao<QualityFormEntity, String> {
    public QualityFormDao(QualityFormEntityDao dao) {
        super(dao);
    }

    public List<QualityFormEntity> listByKeys(String keyId, String taskId) {
        // Rows come back sorted by feature code, descending.
        return queryBuilder().where(QualityFormEntityDao.Properties.FormId.eq(keyId), QualityFormEntityDao.Properties.TaskId.eq(taskId), QualityFormEntityDao.Properties.UserId.eq(getCurrentUserId())).orderDesc(QualityFormEntityDao.Properties.FeatureCode).build().list();
    }

    public void save(QualityFormEntity entity) {
        insertOrReplace(entity);
    }

    public void updateValue(String keyId, String taskId, String value, String type) {
        // unique() returns null when no row matches the four keys, in which case nothing is
        // written, and throws if more than one row matches.
        QualityFormEntity entity = queryBuilder().where(QualityFormEntityDao.Properties.FormId.eq(keyId), QualityFormEntityDao.Properties.TaskId.eq(taskId), QualityFormEntityDao.Properties.UserId.eq(getCurrentUserId()), QualityFormEntityDao.Properties.FeatureCode.eq(type)).unique();

        if (entity != null) {
            entity.setValue(value);

            insertOrReplace(entity);
        }
    }

    public boolean exists(String keyId, String taskId, String value, String type) {
        // The value argument plays no part in the lookup; only form, task, current user and
        // feature code decide whether a row exists.
        QualityFormEntity entity = queryBuilder().where(QualityFormEntityDao.Properties.FormId.eq(keyId), QualityFormEntityDao.Properties.TaskId.eq(taskId), QualityFormEntityDao.Properties.UserId.eq(getCurrentUserId()), QualityFormEntityDao.Properties.FeatureCode.eq(type)).unique();
        return entity != null;
    }

    public List<QualityFormEntity> query(String formId, String taskId) {
        return listByKeys(formId, taskId);
    }

    /** Stores the current user's value of the form field for the task, replacing the one stored. */
    public void saveFieldValue(String formId, String taskId, String value, String type) {
        if (exists(formId, taskId, value, type)) {
            updateValue(formId, taskId, value, type);
        } else {
            // A fresh random UUID string becomes the new row's key; form, task, value, feature
            // code and user are then set before saving.
            QualityFormEntity entity = new QualityFormEntity(UUID.randomUUID().toString());
            entity.setFormId(formId);
            entity.setTaskId(taskId);
            entity.setValue(value);
            entity.setFeatureCode(type);
            entity.setUserId(getCurrentUserId());
            save(entity);
        }
    }
}
