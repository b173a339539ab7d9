/*
 * Queues a feedback record for upload by saving an upload-table row that points to it through its
 * id and the FEED_BACK_ENTITY table name. No invoke method is set on the row.
 */
package com.talletia.rs.business;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.me.FeedBackEntity;

public class FeedBackModel {

    public static void saveFeedBackToUploadTable(FeedBackEntity entity) {
        UploadInfoEntity uploadInfo = customEntityToUploadEntity(entity);
        DaoProvider.getUploadInfoRepo().saveOrUpdate(uploadInfo);
    }

    public static UploadInfoEntity customEntityToUploadEntity(FeedBackEntity entity) {
        UploadInfoEntity info = UploadInfoEntity.defaultValue();
        info.setTableIDTag(entity.getId());
        info.setTableName("FEED_BACK_ENTITY");

        return info;
    }
}
