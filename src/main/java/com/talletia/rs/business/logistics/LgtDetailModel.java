/*
 * Turns a logistics scan record into display values for the detail screen: a short material name,
 * the label for its scan type, and the positions to preselect in the operation and reason
 * spinners. The reason positions come from comparing the stored reason text with the current
 * string resources, and initReasonDescSpinnerTxt picks the no-barcode or cancel list by the scan
 * type the user selected. It also opens a document's local photo in PictureDetailActivity.
 */
package com.talletia.rs.business.logistics;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.talletia.rs.R;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.ui.picture.PictureDetailActivity;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.StringUtils;

import java.io.File;

public class LgtDetailModel {

    /**
     * Returns the last "/"-separated segment, trimmed; split drops trailing empty parts, so
     * "X-01/Power cable " gives "Power cable" and "abc/" gives "abc". Null, empty text or text
     * without "/" comes back unchanged.
     */
    public static String getMatNameString(String matCode) {
        String matName = matCode;
        if (StringUtils.isEmpty(matCode) ) {
            return matName;
        }
        if (matCode.contains("/")) {
            int len = matCode.split("/").length;
            matName = matCode.split("/")[len - 1].trim().toString();
        }
        return matName;
    }

    //标签类型:0:物流明细，10：无标签添加；20：销毁旧料
    public static String getScopeTypeText(Context context, LgtDnScanEntity lgtDnScanEntity) {
        // Returns an empty string for a null record, a null scan type or any type other than
        // normal, no_barcode or cancel.
        String strScanType = "";
        if (lgtDnScanEntity != null && lgtDnScanEntity.getScanType() != null) {
            switch (lgtDnScanEntity.getScanType()) {
                case LgtDnScanEntity.ScanType.normal:
                    strScanType = context.getResources().getString(R.string.lgt_detail_normal);
                    break;
                case LgtDnScanEntity.ScanType.no_barcode:
                    strScanType = context.getResources().getString(R.string.lgt_detail_no_barcode);
                    break;
                case LgtDnScanEntity.ScanType.cancel:
                    strScanType = context.getResources().getString(R.string.lgt_detail_cancel_mat);
                    break;
                default:
                    break;
            }
        }
        return strScanType;
    }

    public static int initCancleSpinnnerTxt(Context context,LgtDnScanEntity entity) {

        // Maps the stored reason text to positions 0 to 3 by exact match against the localized
        // strings; a null or unmatched reason, including one saved under another language, also
        // gives 0, the first item.
        int cancleSpinnnerType = 0;

        if (entity != null && entity.getReasonDesc() != null) {
            String reasonString = entity.getReasonDesc();
            if (reasonString.equals(context.getResources().getString(R.string.lgt_damage_reason))) {
                cancleSpinnnerType = 0;
            } else if (reasonString.equals(context.getResources().getString(R.string.lgt_loss_reason))) {
                cancleSpinnnerType = 1;
            } else if (reasonString.equals(context.getResources().getString(R.string.lgt_dr_or_dm_reason))) {
                cancleSpinnnerType = 2;
            } else if (reasonString.equals(context.getResources().getString(R.string.lgt_other_reason))) {
                cancleSpinnnerType = 3;
            }
        }

        return cancleSpinnnerType;

    }

    public static int initNoBarcodeSpinnnerTxt(Context context,LgtDnScanEntity entity) {

        // Same scheme as initCancleSpinnnerTxt for the no-barcode reasons, with 0 as the fallback
        // for null or unmatched text.
        int noBarcodeSpinnnerType = 0;

        if (entity != null && entity.getReasonDesc() != null) {
            String reasonString = entity.getReasonDesc();
            if (reasonString.equals(context.getResources().getString(R.string.no_scan_spin_nobarcode))) {
                noBarcodeSpinnnerType = 0;
            } else if (reasonString.equals(context.getResources().getString(R.string.no_scan_spin_damagebarcode))) {
                noBarcodeSpinnnerType = 1;
            } else if (reasonString.equals(context.getResources().getString(R.string.no_scan_spin_damagelgt))) {
                noBarcodeSpinnnerType = 2;
            } else if (reasonString.equals(context.getResources().getString(R.string.no_scan_spin_other))) {
                noBarcodeSpinnnerType = 3;
            }
        }

        return noBarcodeSpinnnerType;

    }


    public static int initOperationSpinnerTxt(Context context,LgtDnScanEntity entity) {
        // normal, no_barcode and cancel give 0, 1 and 2; a null record or type, or any other type,
        // gives 0.
        int operationSpinnerType = 0;

        if (entity != null && entity.getScanType() != null) {
            switch (entity.getScanType()) {
                case LgtDnScanEntity.ScanType.normal:
                    operationSpinnerType = 0;
                    break;
                case LgtDnScanEntity.ScanType.no_barcode:
                    operationSpinnerType = 1;
                    break;
                case LgtDnScanEntity.ScanType.cancel:
                    operationSpinnerType = 2;
                    break;
            }
        }
        return operationSpinnerType;
    }

    public static void seePhoto(Context context, File f) {
        // Opens the file by absolute path with READONLY false; f must be non-null.
        Intent intent = new Intent(context, PictureDetailActivity.class);
        intent.putExtra("READONLY", false);
        intent.putExtra("FILE_PATH", f.getAbsolutePath());
        context.startActivity(intent);
    }

    public static int initReasonDescSpinnerTxt(Context context, LgtDnScanEntity dnScanEntity, int selectedScanType) {
        // Uses the scan type passed in rather than the one stored on the record, so a change in
        // the operation spinner re-derives the reason position; a normal type or a null record
        // gives 0.
        int reasonDescSpinnerType = 0;
        if (dnScanEntity != null) {
            int scanType = selectedScanType;
            if (scanType == LgtDnScanEntity.ScanType.no_barcode) {
                reasonDescSpinnerType = initNoBarcodeSpinnnerTxt(context,dnScanEntity);
            } else if (scanType == LgtDnScanEntity.ScanType.cancel) {
                reasonDescSpinnerType = initCancleSpinnnerTxt(context,dnScanEntity);
            }
        }
        return reasonDescSpinnerType;
    }

    public static void showPicDetail(Context context,ImageView iv, final DocumentInfoEntity entity) {
        // Does nothing when the document has no local file.
        File f = ImageUtils.getLocalFile(context, entity);
        if (f != null) {
            seePhoto(context, f);
        } 
    }
}
