/*
 * Manages the upload queue, with most queries scoped to the user and domain of the current domain
 * record. Finders return null instead of an empty list. The next-item helpers take the first row
 * of a newest-first list, so the most recently queued READY or UPLOADING row is served first. Rows
 * are grouped by a table id tag, which is used to delete or look up every queued change for one
 * record.
 */
package com.talletia.rs.db.greendao.dao.impl.common;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.common.DocumentInfoEntityDao;
import com.talletia.rs.db.greendao.dao.common.UploadInfoEntityDao;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.util.ListUtils;

import de.greenrobot.dao.query.WhereCondition.StringCondition;

import java.util.List;

/**
 * 上传服务数据访问对象   
 *     
 */
public class UploadInfoRepository extends BaseDao<UploadInfoEntity, String> {
    public UploadInfoRepository(UploadInfoEntityDao dao) {
        super(dao);
    }

    /**
     * Query information to be uploaded according to current user
     *
     * @param statusValue upload status
     * @return Information to be uploaded
     */
    public List<UploadInfoEntity> findByStatusForCurrentUser(String statusValue) {
        DomainEntity d = DaoProvider.getDomainRepo().getCurrentDomain();
        // Without a current domain or its user id, nothing is queried and null is returned. The
        // domain column must also match, so the same user's rows in another domain are left out.
        if (d == null || d.getUserId() == null) {
            return null;
        }
        List<UploadInfoEntity> pHOInfos = queryBuilder().where(
                UploadInfoEntityDao.Properties.uploadUserId.eq(d.getUserId()),
                UploadInfoEntityDao.Properties.status.eq(statusValue),
                UploadInfoEntityDao.Properties.uploadDomain.eq(d.getDomain())).orderDesc(UploadInfoEntityDao.Properties.uploadDate).build().list();
        return (ListUtils.isEmpty(pHOInfos) ? null : pHOInfos);
    }

    public void deleteByTableId(UploadInfoEntity info) {
        // Deletes every row that shares the given row's tag, not only that row.
        List<UploadInfoEntity> list = queryBuilder().where(UploadInfoEntityDao.Properties.tableIDTag.eq(info.getTableIDTag())).build().list();
        super.delete(list);
    }

    public void updateAllStatusForCurrentUser(String newStatus) {
        DomainEntity d = DaoProvider.getDomainRepo().getCurrentDomain();
        // Returns without changes when there is no current domain. Otherwise every row of this
        // user and domain gets the new status, whatever its current one.
        if (d == null) {
            return;
        }
        List<UploadInfoEntity> pHOInfos = queryBuilder().where(
                UploadInfoEntityDao.Properties.uploadUserId.eq(d.getUserId()),
                UploadInfoEntityDao.Properties.uploadDomain.eq(d.getDomain())).build().list();
        for (UploadInfoEntity pHOInfo : pHOInfos) {
            pHOInfo.setStatus(newStatus);
        }
        super.update(pHOInfos);
    }

    public UploadInfoEntity findCompleteTaskByPrefix(String dataIDTag) {
        // The tag followed by % forms a prefix pattern, so any % or _ inside the tag also acts as
        // a wildcard. unique() throws if more than one COMPLETE row matches.
        return queryBuilder().where(
                new StringCondition(UploadInfoEntityDao.Properties.tableIDTag
                        .columnName + " like ?", dataIDTag + "%"),
                UploadInfoEntityDao.Properties.invokeMethod.eq(UploadInfoEntity.METHOD.COMPLETE))
                .build().unique();
    }

    /**
     * get field data
     */
    public List<UploadInfoEntity> findFieldValuesByPrefix(String dataIDTag) {
        DomainEntity d = DaoProvider.getDomainRepo().getCurrentDomain();
        if (d != null) {
            // Only rows of the form field value table are returned, and the tag match comes from
            // the base class's likeCondition.
            List<UploadInfoEntity> fvEntities = queryBuilder().where(
                    UploadInfoEntityDao.Properties.uploadUserId.eq(d.getUserId()),
                    likeCondition(UploadInfoEntityDao.Properties.tableIDTag,
                            dataIDTag),
                    UploadInfoEntityDao.Properties.tableName
                            .eq("task_work_item_form_field_value"),
                    UploadInfoEntityDao.Properties.uploadDomain.eq(d.getDomain()))
                    .build().list();
            if (!ListUtils.isEmpty(fvEntities)) {
                return fvEntities;
            }
        }
        return null;

    }

    /**
     * get the all
     *
     * @return all list
     */
    public List<UploadInfoEntity> findAllForCurrentUser() {
        DomainEntity d = DaoProvider.getDomainRepo().getCurrentDomain();
        // Returns null when there is no current domain or it has no queued rows. Otherwise rows
        // come newest upload date first.
        if (d != null) {
            List<UploadInfoEntity> pHOInfos = queryBuilder()
                    .where(UploadInfoEntityDao.Properties.uploadUserId.eq(d.getUserId()),
                            UploadInfoEntityDao.Properties.uploadDomain.eq(d.getDomain()))
                    .orderDesc(UploadInfoEntityDao.Properties.uploadDate)
                    .build().list();
            if (!ListUtils.isEmpty(pHOInfos)) {
                return pHOInfos;
            }
        }
        return null;
    }

    /**
     * Get the next document to be uploaded according to the uploading user
     *
     * @return Document to be uploaded
     */
    public UploadInfoEntity findNextReadyForCurrentUser() {
        // The list is newest first, so this returns the most recently queued READY row.
        List<UploadInfoEntity> pHOInfos = findByStatusForCurrentUser(UploadInfoEntity.STATUS.READY);
        return ListUtils.isEmpty(pHOInfos) ? null : pHOInfos.get(0);
    }

    /**
     * Get current uploading document according tot he uploading user
     *
     * @return Document being uploaded
     */
    public UploadInfoEntity findNextUploading() {
        List<UploadInfoEntity> pHOInfos = findByStatusForCurrentUser(UploadInfoEntity.STATUS.UPLOADING);
        return ListUtils.isEmpty(pHOInfos) ? null : pHOInfos.get(0);
    }

    /**
     * Query the number of documents being uploaded according to current login user
     *
     * @return The number of documents being uploaded
     */
    public long countUploadingDocuments() {
        DomainEntity d = DaoProvider.getDomainRepo().getCurrentDomain();
        if (d != null) {
            // Counts only rows queued for the document info table, and returns 0 without a current
            // domain.
            long count = queryBuilder().where(
                    UploadInfoEntityDao.Properties.uploadUserId.eq(d.getUserId()),
                    UploadInfoEntityDao.Properties.status.eq(UploadInfoEntity.STATUS.UPLOADING),
                    UploadInfoEntityDao.Properties.tableName.eq(DocumentInfoEntityDao.TABLENAME),
                    UploadInfoEntityDao.Properties.uploadDomain.eq(d.getDomain())).count();
            if (count > 0) {
                return count;
            }
        }
        return 0;
    }

    /** The queued uploads of one record. */
    public List<UploadInfoEntity> findByTableIdTag(String tableIdTag) {
        return queryBuilder().where(eqCondition(UploadInfoEntityDao.Properties.tableIDTag, tableIdTag)).list();
    }

    /** The queued upload of one document, or null: a document is queued under its id. */
    public UploadInfoEntity findByDocumentId(String documentId) {
        // Takes the first row when several share the id.
        List<UploadInfoEntity> list = queryBuilder().where(eqCondition(UploadInfoEntityDao.Properties.tableIDTag, documentId)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }
}
