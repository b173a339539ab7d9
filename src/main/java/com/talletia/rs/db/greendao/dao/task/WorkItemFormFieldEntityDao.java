package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "task_work_item_form_field".
*/
public class WorkItemFormFieldEntityDao extends AbstractDao<WorkItemFormFieldEntity, String> {

    public static final String TABLENAME = "task_work_item_form_field";

    /**
     * Properties of entity WorkItemFormFieldEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property IdProperty = new Property(0, String.class, "id", true, "id");
        public final static Property NameProperty = new Property(1, String.class, "name", false, "name");
        public final static Property FormIdProperty = new Property(2, String.class, "formId", false, "form_id");
        public final static Property DescriptionProperty = new Property(3, String.class, "description", false, "description");
        public final static Property VpRegexProperty = new Property(4, String.class, "vpRegex", false, "vp_regex");
        public final static Property IsRequiredProperty = new Property(5, Boolean.class, "isRequired", false, "is_required");
        public final static Property FeatureCodeProperty = new Property(6, String.class, "featureCode", false, "feature_code");
        public final static Property LpColorProperty = new Property(7, String.class, "lpColor", false, "lp_color");
        public final static Property LpFontSizeProperty = new Property(8, Integer.class, "lpFontSize", false, "lp_font_size");
        public final static Property LpDocExtensionProperty = new Property(9, String.class, "lpDocExtension", false, "lp_doc_extension");
        public final static Property LpDocumentIdProperty = new Property(10, String.class, "lpDocumentId", false, "lp_document_id");
        public final static Property LpOptionsEnumIdProperty = new Property(11, String.class, "lpOptionsEnumId", false, "lp_options_enum_id");
        public final static Property LpImageWidthProperty = new Property(12, Integer.class, "lpImageWidth", false, "lp_image_width");
        public final static Property LpImageHeightProperty = new Property(13, Integer.class, "lpImageHeight", false, "lp_image_height");
        public final static Property LpImageQualityProperty = new Property(14, Integer.class, "lpImageQuality", false, "lp_image_quality");
        public final static Property LpimageCountProperty = new Property(15, Integer.class, "lpimageCount", false, "lpimage_count");
        public final static Property SeqNumberProperty = new Property(16, Integer.class, "seqNumber", false, "seq_number");
        public final static Property LastUpdatedProperty = new Property(17, String.class, "lastUpdated", false, "last_updated");
        public final static Property AutoSubmitProperty = new Property(18, Boolean.class, "autoSubmit", false, "auto_submit");
        public final static Property ReadOnlyProperty = new Property(19, Boolean.class, "readOnly", false, "readonly");
        public final static Property CorrectiveProperty = new Property(20, Boolean.class, "corrective", false, "corrective");
        public final static Property RectifyCountProperty = new Property(21, Integer.class, "rectifyCount", false, "rectify_count");
        public final static Property HideProperty = new Property(22, Boolean.class, "hide", false, "hide");
        public final static Property EnabledProperty = new Property(23, Boolean.class, "enabled", false, "enabled");
    };


    public WorkItemFormFieldEntityDao(DaoConfig config) {
        super(config);
    }

    public WorkItemFormFieldEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"task_work_item_form_field\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL,"  + // 0: id
                "\"name\" TEXT,"  + // 1: name
                "\"form_id\" TEXT,"  + // 2: formId
                "\"description\" TEXT,"  + // 3: description
                "\"vp_regex\" TEXT,"  + // 4: vpRegex
                "\"is_required\" INTEGER,"  + // 5: isRequired
                "\"feature_code\" TEXT,"  + // 6: featureCode
                "\"lp_color\" TEXT,"  + // 7: lpColor
                "\"lp_font_size\" INTEGER,"  + // 8: lpFontSize
                "\"lp_doc_extension\" TEXT,"  + // 9: lpDocExtension
                "\"lp_document_id\" TEXT,"  + // 10: lpDocumentId
                "\"lp_options_enum_id\" TEXT,"  + // 11: lpOptionsEnumId
                "\"lp_image_width\" INTEGER,"  + // 12: lpImageWidth
                "\"lp_image_height\" INTEGER,"  + // 13: lpImageHeight
                "\"lp_image_quality\" INTEGER,"  + // 14: lpImageQuality
                "\"lpimage_count\" INTEGER,"  + // 15: lpimageCount
                "\"seq_number\" INTEGER,"  + // 16: seqNumber
                "\"last_updated\" TEXT,"  + // 17: lastUpdated
                "\"auto_submit\" INTEGER,"  + // 18: autoSubmit
                "\"readonly\" INTEGER,"  + // 19: readOnly
                "\"corrective\" INTEGER,"  + // 20: corrective
                "\"rectify_count\" INTEGER,"  + // 21: rectifyCount
                "\"hide\" INTEGER,"  + // 22: hide
                "\"enabled\" INTEGER);"); // 23: enabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"task_work_item_form_field\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WorkItemFormFieldEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String formId = entity.getFormId();
        if (formId != null) {
            stmt.bindString(3, formId);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String vpRegex = entity.getVpRegex();
        if (vpRegex != null) {
            stmt.bindString(5, vpRegex);
        }
 
        Boolean isRequired = entity.getIsRequired();
        if (isRequired != null) {
            stmt.bindLong(6, isRequired ? 1L: 0L);
        }
 
        String featureCode = entity.getFeatureCode();
        if (featureCode != null) {
            stmt.bindString(7, featureCode);
        }
 
        String lpColor = entity.getLpColor();
        if (lpColor != null) {
            stmt.bindString(8, lpColor);
        }
 
        Integer lpFontSize = entity.getLpFontSize();
        if (lpFontSize != null) {
            stmt.bindLong(9, lpFontSize);
        }
 
        String lpDocExtension = entity.getLpDocExtension();
        if (lpDocExtension != null) {
            stmt.bindString(10, lpDocExtension);
        }
 
        String lpDocumentId = entity.getLpDocumentId();
        if (lpDocumentId != null) {
            stmt.bindString(11, lpDocumentId);
        }
 
        String lpOptionsEnumId = entity.getLpOptionsEnumId();
        if (lpOptionsEnumId != null) {
            stmt.bindString(12, lpOptionsEnumId);
        }
 
        Integer lpImageWidth = entity.getLpImageWidth();
        if (lpImageWidth != null) {
            stmt.bindLong(13, lpImageWidth);
        }
 
        Integer lpImageHeight = entity.getLpImageHeight();
        if (lpImageHeight != null) {
            stmt.bindLong(14, lpImageHeight);
        }
 
        Integer lpImageQuality = entity.getLpImageQuality();
        if (lpImageQuality != null) {
            stmt.bindLong(15, lpImageQuality);
        }
 
        Integer lpimageCount = entity.getLpimageCount();
        if (lpimageCount != null) {
            stmt.bindLong(16, lpimageCount);
        }
 
        Integer seqNumber = entity.getSeqNumber();
        if (seqNumber != null) {
            stmt.bindLong(17, seqNumber);
        }
 
        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindString(18, lastUpdated);
        }
 
        Boolean autoSubmit = entity.getAutoSubmit();
        if (autoSubmit != null) {
            stmt.bindLong(19, autoSubmit ? 1L: 0L);
        }
 
        Boolean readOnly = entity.getReadOnly();
        if (readOnly != null) {
            stmt.bindLong(20, readOnly ? 1L: 0L);
        }
 
        Boolean corrective = entity.getCorrective();
        if (corrective != null) {
            stmt.bindLong(21, corrective ? 1L: 0L);
        }
 
        Integer rectifyCount = entity.getRectifyCount();
        if (rectifyCount != null) {
            stmt.bindLong(22, rectifyCount);
        }
 
        Boolean hide = entity.getHide();
        if (hide != null) {
            stmt.bindLong(23, hide ? 1L: 0L);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(24, enabled ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public WorkItemFormFieldEntity readEntity(Cursor cursor, int offset) {
        WorkItemFormFieldEntity entity = new WorkItemFormFieldEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // formId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // vpRegex
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isRequired
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // featureCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lpColor
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // lpFontSize
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lpDocExtension
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lpDocumentId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lpOptionsEnumId
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // lpImageWidth
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // lpImageHeight
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // lpImageQuality
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // lpimageCount
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // seqNumber
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // lastUpdated
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // autoSubmit
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // readOnly
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // corrective
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // rectifyCount
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // hide
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0 // enabled
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkItemFormFieldEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFormId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVpRegex(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsRequired(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setFeatureCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLpColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLpFontSize(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setLpDocExtension(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLpDocumentId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLpOptionsEnumId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLpImageWidth(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setLpImageHeight(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setLpImageQuality(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setLpimageCount(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setSeqNumber(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setLastUpdated(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAutoSubmit(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setReadOnly(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setCorrective(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setRectifyCount(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setHide(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setEnabled(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(WorkItemFormFieldEntity entity, long rowId) {
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(WorkItemFormFieldEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
