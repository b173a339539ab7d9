/*
 * Builds UploadInfoEntity rows that queue barcode and scanner data for upload, and saves them
 * through the upload-info repository. Each save method first calls its matching converter
 * overload, then writes the result with insertOrUpdate.
 */
package com.talletia.rs.business.site;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.me.BarcodeEntity;

public class SiteAssetListModel {
    /**
     * 释义: 把 BarcodeEntity 对象转 UploadInfoEntity
     * @param barcodeEntity
     */
    public static UploadInfoEntity customEntityToUploadEntity(BarcodeEntity barcodeEntity) {
        UploadInfoEntity result = UploadInfoEntity.defaultValue();
        result.setTableIDTag(barcodeEntity.getBarcodeId());
        result.setTableName("barcode_table");
        // The invoke method marks this queued barcode row as a delete-barcode request; the scanner
        // overload below sets no invoke method.
        result.setInvokeMethod(UploadInfoEntity.METHOD.DELETE_BARCODE);
        return result;
    }

    /**
     * 释义: 把 BarcodeEntity 保存到 UploadInfoEntity 中，等待上传
     * @param barcodeEntity
     */
    public static void saveBarcodeToUploadTable(BarcodeEntity barcodeEntity) {
        UploadInfoEntity entity = customEntityToUploadEntity(barcodeEntity);
        DaoProvider.getUploadInfoRepo().insertOrUpdate(entity);
    }

    public static UploadInfoEntity customEntityToUploadEntity(String scanner, String guid) {
        UploadInfoEntity result = UploadInfoEntity.defaultValue();
        result.setTableIDTag(guid);
        // The scanned string is stored both as the scan codes and as the display title, while the
        // guid becomes the row tag.
        result.setScanneCodes(scanner);
        result.setTableName("scanner");
        result.setTitle(scanner);
        return result;
    }

    public static void saveScannerToUploadTable(String scanner, String guid) {
        UploadInfoEntity entity = customEntityToUploadEntity(scanner, guid);
        DaoProvider.getUploadInfoRepo().insertOrUpdate(entity);
    }
}
