/*
 * Queues a site visit for upload: the converter builds a site_visit UploadInfoEntity tagged with
 * the visit id, and the save method writes it with insertOrUpdate.
 */
package com.talletia.rs.business.site;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteVisitEntity;

public class SiteVisitInfoModel {
    /**
     * 释义: 把 SiteVisitEntity 对象转 UploadInfoEntity
     * @param siteVisitInfoEntity
     */
    public static UploadInfoEntity customEntityToUploadEntity(SiteVisitEntity siteVisitInfoEntity) {
        UploadInfoEntity result = UploadInfoEntity.defaultValue();
        result.setTableIDTag(siteVisitInfoEntity.getId());
        result.setTableName("site_visit");
        // The title comes from the visit's site name; a visit whose site is missing locally keeps
        // the default title, and no status is set here, unlike the site log converter.
        SiteInfoEntity siteInfo = DaoProvider.getSiteInfoRepo().findById(siteVisitInfoEntity.getSiteId());
        if(siteInfo != null){
            result.setTitle(siteInfo.getName());
        }
        return result;
    }

    /**
     *释义: 把 SiteVisitEntity 保存到 UploadInfoEntity 中，等待上传
     * @param siteVisitInfoEntity
     */
    public static void saveSiteVisitToUploadTable(SiteVisitEntity siteVisitInfoEntity) {
        UploadInfoEntity entity = customEntityToUploadEntity(siteVisitInfoEntity);
        DaoProvider.getUploadInfoRepo().insertOrUpdate(entity);
    }
}
