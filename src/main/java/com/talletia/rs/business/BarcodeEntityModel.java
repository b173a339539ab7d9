/*
 * Builds and validates barcode scan records and queues them for upload. defaultEntity gives a new
 * record a random UUID as its id, the current user as both owner and updater, and the current
 * time. checkEntityData then checks one record or a list, showing a toast for the first rule that
 * fails. saveTaskInfoToUploadTable writes an upload-table row keyed by the record's id, carrying
 * the caller's invoke method.
 */
package com.talletia.rs.business;

import android.content.Context;
import android.text.TextUtils;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.DateUtils;

import java.util.List;
import java.util.UUID;

public class BarcodeEntityModel {

    public static BarcodeEntity defaultEntity() {
        BarcodeEntity barcodeEntity = new BarcodeEntity();
        // A random UUID gives each new record its own id before it is stored; entityIsRepeat later
        // looks that id up.
        barcodeEntity.setBarcodeId(UUID.randomUUID().toString());
        String userID = DaoProvider.getDomainRepo().getCurrentUserId();
        barcodeEntity.setUserId(userID);
        barcodeEntity.setUpdateUserId(userID);
        barcodeEntity.setUpdateDate(DateUtils.getCurrentDateTime());
        return barcodeEntity;
    }

    // True when the entity is already stored under its own id, or when no other record uses its barcode.
    public static boolean entityIsRepeat(BarcodeEntity entity) {
        if (!TextUtils.isEmpty(entity.getBarcodeId())) {
            if (DaoProvider.getBarcodeRepo().findById(entity.getBarcodeId()) != null) {
                return true;
            }
        }
        // Reached for records with no id or not yet stored. The check passes only if findByBarcode
        // finds no record with the same barcode, so a new scan of an already stored barcode fails.
        return DaoProvider.getBarcodeRepo().findByBarcode(entity.getBarcode()) == null;
    }

    public static Boolean checkEntityData(Context context, List<BarcodeEntity> lists) {
        if (!ListUtils.isEmpty(lists)) {
            for (BarcodeEntity barcodeEntity : lists) {
                boolean result = checkEntityData(context, barcodeEntity);
                // Stops at the first record that fails, so only one toast is shown and later
                // records are not checked. An empty or null list passes.
                if (!result) {
                    return result;
                }
            }
        }
        return true;
    }

    public static void saveTaskInfoToUploadTable(BarcodeEntity entity, String invokeMethod) {
        UploadInfoEntity uploadInfo = customEntityToUploadEntity(entity, invokeMethod);
        DaoProvider.getUploadInfoRepo().saveOrUpdate(uploadInfo);
    }

    public static UploadInfoEntity customEntityToUploadEntity(BarcodeEntity entity,String invokeMethod) {
        UploadInfoEntity info = UploadInfoEntity.defaultValue();
        info.setTableIDTag(entity.getBarcodeId());
        info.setInvokeMethod(invokeMethod);
        // The table name and the barcode id together let the upload row point back to this record.
        info.setTableName("barcode_table");

        return info;
    }

    public static Boolean checkEntityData(Context context, BarcodeEntity entity) {
        // The rules run in order and only the first failure shows a toast: empty barcode, then
        // duplicate barcode, then missing latitude or longitude, then scan model 2 without a
        // document id.
        Boolean result = true;
        if (TextUtils.isEmpty(entity.getBarcode())) {
            ToastUtil.showToast(context, R.string.lgt_dialog_barcode_msg);
            result = false;
        } else if (!entityIsRepeat(entity)) {
            ToastUtil.showToast(context, String.format(context.getString(R.string.qrcodescanneractivity_was_already), entity.getBarcode()));
            result = false;
        } else if (entity.getLatitude() == null || entity.getLongitude() == null) {
            ToastUtil.showToast(context, R.string.can_not_get_gps_info);
            result = false;
        } else if (entity.getScanModel().intValue() == 2 && TextUtils.isEmpty(entity.getDocumentID())) {
            ToastUtil.showToast(context, R.string.lgt_detail_input_station_photo_toast);
            result = false;
        }


        return result;
    }
}
