/*
 * Turns a check-field record into an unsaved upload entry: default upload values, tagged with the
 * record's value ID, titled with its text value, under table name CO_PO_RECORD_CHECK_FIELD_ENTITY.
 */
package com.talletia.rs.business.cooperation;

import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckFieldEntity;

public class CoPoRecordCheckFieldEntityModel {
    public static UploadInfoEntity customEntityToUploadEntity(CoPoRecordCheckFieldEntity coPoRecordCheckFieldEntity) {
        UploadInfoEntity uploadInfoEntity = UploadInfoEntity.defaultValue();
        uploadInfoEntity.setTableIDTag(coPoRecordCheckFieldEntity.getValueID());
        uploadInfoEntity.setTitle(coPoRecordCheckFieldEntity.getTextValue());
        uploadInfoEntity.setTableName("CO_PO_RECORD_CHECK_FIELD_ENTITY");
        return uploadInfoEntity;
    }


}
