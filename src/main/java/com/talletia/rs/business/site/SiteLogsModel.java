/*
 * Converts a site log into an UploadInfoEntity that carries only the log id as its tag, with no
 * table name, title or status set beyond the defaults.
 */
package com.talletia.rs.business.site;

import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.site.SiteLogEntity;

public class SiteLogsModel {
    /**
     * 释义: 把 SiteLogEntity 对象转 UploadInfoEntity
     * @param timerEntity
     */
    public static UploadInfoEntity customEntityToUploadEntity(SiteLogEntity timerEntity) {
        UploadInfoEntity result = UploadInfoEntity.defaultValue();
        result.setTableIDTag(timerEntity.getId());
        return result;
    }
}
