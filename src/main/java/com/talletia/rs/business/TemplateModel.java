/*
 * Static helpers for templates and their field values. Templates are soft-deleted or saved through
 * the template repository, and their user relations are then updated from the same list. Field
 * values are packed into and out of semicolon-separated strings; formStringValue, valueToArray and
 * notCertainPicArrayToValue each treat blank entries differently, so pick the one whose edge cases
 * fit. The check methods fetch work item, form or field rows whose flag or status is false and
 * pass them to that repository's repair call.
 */
package com.talletia.rs.business;

import android.text.TextUtils;

import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.task.TemplateEntity;
import com.talletia.rs.entity.task.WorkItemEntity;
import com.talletia.rs.entity.task.WorkItemFormEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TemplateModel {
    /**
     * Soft delete: each id is loaded and ids with no row are skipped. The found templates are
     * saved with enabled false in one batch, then their user relations are disabled from that same
     * list.
     */
    public static void deleteTemplate(List<String> listIds) {
        List<TemplateEntity> listData = new ArrayList<>();
        for (String strId : listIds) {
            TemplateEntity itemEntity = DaoProvider.getTemplateRepo().load(strId);
            if (itemEntity != null) {
                itemEntity.setEnabled(false);
                listData.add(itemEntity);
            }
        }
        DaoProvider.getTemplateRepo().updateList(listData);
        DaoProvider.getTemplateUserRelationRepo().disableRelations(listData);
    }

    /**
     * Saves the templates first, then their user relations, both from the same list.
     */
    public static void insertOrUpdateTemplate(List<TemplateEntity> listRedTick) {
        DaoProvider.getTemplateRepo().saveAll(listRedTick);
        DaoProvider.getTemplateUserRelationRepo().saveRelations(listRedTick);
    }

    /**
     * True only for photo, video and draw, and false for any other type. A null type throws
     * NullPointerException from the string switch.
     */
    public static boolean isHasDocument(String strType) {
        boolean isHasDocument;

        switch (strType) {
            case "photo":
                isHasDocument = true;
                break;
            case "video":
                isHasDocument = true;
                break;
            case "draw":
                isHasDocument = true;
                break;
            default:
                isHasDocument = false;
                break;
        }

        return isHasDocument;
    }

    /**
     * 返回样例图片
     *
     * @param strItemId 模版ID
     * @return 样例图片
     */
    public static File queryTemplateItemFieldSampleImg(String strItemId) {
        // Only builds the path <getProjectDir>/<id>_field_sample.jpg. The returned File may not
        // exist, so check exists() before reading it.
        String strFilePath = FileUtils2.getProjectDir(RsApplicationLike.getContext()) + File.separator + strItemId + "_field_sample" + ".jpg";
        return new File(strFilePath);
    }

    /**
     * 数组字符串
     */

    public static String[] formStringValue(String[] strArrayValue) {
        // Drops blank entries and keeps the rest untrimmed, and an entry that itself holds ';' is
        // split apart. Example: {"a", " ", "b;c"} builds "a;b;c;", which is cut to "a;b;c" and
        // then split to {"a","b","c"}. Null or all-blank input gives an empty array.
        if (strArrayValue == null) {
            return new String[0];
        }

        StringBuffer strBuffer = new StringBuffer();

        for (int index = 0; index < strArrayValue.length; index++) {
            if (strArrayValue[index].trim().length() > 0) {
                strBuffer.append(strArrayValue[index]).append(";");
            }
        }

        if (strBuffer.length() == 0) {
            return new String[0];
        }
        return strBuffer.toString().substring(0, strBuffer.toString().length() - 1).split(";");
    }

    public static String arrayToValue(final String[] strArrayValue) {
        return TextUtils.join(";", strArrayValue);
    }

    public static String[] valueToArray(String strValue) {
        String[] strArrayValue = null;

        if (!TextUtils.isEmpty(strValue)) {
            // String.split drops trailing empty strings, so a space is appended to keep the last
            // slot: "a;" gives {"a", " "} instead of {"a"}. Null or empty input returns null, not
            // an empty array.
            if (strValue.endsWith(";")) {
                strValue = strValue + " ";
            }

            if (strValue.contains(";")) {
                strArrayValue = strValue.split(";");
            } else {
                strArrayValue = new String[1];

                strArrayValue[0] = strValue;
            }
        }

        return strArrayValue;
    }

    public static String notCertainPicArrayToValue(String[] strArrayValue) {
        if (strArrayValue == null) {
            return "";
        }

        // A single entry is returned as it is, even if blank. With more entries, blank ones are
        // skipped and the rest are joined, so {"a", " ", "b"} gives "a;b".
        if (strArrayValue.length == 1) {
            return strArrayValue[0];
        }

        StringBuilder strBuilder = new StringBuilder();

        boolean first = true;

        for (String item : strArrayValue) {
            if (!TextUtils.isEmpty(item.trim())) {
                if (first) {
                    first = false;
                } else {
                    strBuilder.append(";");
                }

                strBuilder.append(item);
            }
        }

        return strBuilder.toString();
    }

    public static void checkWorkItemDatas() {
        List<WorkItemEntity> listAbnormalData = DaoProvider.getWorkItemRepo().listByFlag(false);
        if (!ListUtils.isEmpty(listAbnormalData)) {
            DaoProvider.getWorkItemRepo().repairWorkItems(listAbnormalData);
        }
    }

    public static void checkWorkItemFormDatas() {
        List<WorkItemFormEntity> listAbnormalData = DaoProvider.getWorkItemFormRepo().listByStatus(false);
        if (!ListUtils.isEmpty(listAbnormalData)) {
            DaoProvider.getWorkItemFormRepo().repairWorkItemForms(listAbnormalData);
        }
    }

    public static void checkWorkItemFormFieldDatas() {
        List<WorkItemFormFieldEntity> listAbnormalData = DaoProvider.getWorkItemFormFieldRepo().listByFlag(false);
        if (!ListUtils.isEmpty(listAbnormalData)) {
            DaoProvider.getWorkItemFormFieldRepo().repairWorkItemFormFields(listAbnormalData);
        }
    }


}
