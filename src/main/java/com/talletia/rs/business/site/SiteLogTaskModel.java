/*
 * Queues a site log for upload by converting it into a site_log UploadInfoEntity, explicitly
 * marked READY, and writing it through the upload-info repository.
 */
package com.talletia.rs.business.site;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteLogEntity;

public class SiteLogTaskModel {

    /**
     * 把 SiteLogEntity 对象转 UploadInfoEntity
     * @param siteLogEntity
     */
    public static UploadInfoEntity customEntityToUploadEntity(SiteLogEntity siteLogEntity) {
        UploadInfoEntity result = UploadInfoEntity.defaultValue();
        result.setTableIDTag(siteLogEntity.getId());
        result.setStatus(UploadInfoEntity.STATUS.READY);
        result.setTableName("site_log");
        // The title is looked up from the log's site; if that site is not in the local table, the
        // title is left as UploadInfoEntity.defaultValue set it.
        SiteInfoEntity siteInfoEntity = DaoProvider.getSiteInfoRepo().findById(siteLogEntity.getSiteId());
        if(siteInfoEntity != null){
            result.setTitle(siteInfoEntity.getName());
        }
        return result;
    }

    /**
     * 保存 SiteLogEntity 到 UploadInfoEntity 中.
     * @param siteLog
     */
    public static void saveSiteLogToUploadTable(SiteLogEntity siteLog) {
        UploadInfoEntity entity = customEntityToUploadEntity(siteLog);
        DaoProvider.getUploadInfoRepo().insertOrUpdate(entity);
    }
}
