package com.talletia.rs.db.greendao.dao.site;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.site.SiteLogEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "site_log".
*/
public class SiteLogEntityDao extends AbstractDao<SiteLogEntity, String> {

    public static final String TABLENAME = "site_log";

    /**
     * Properties of entity SiteLogEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property SiteId = new Property(1, String.class, "siteId", false, "SITE_ID");
        public final static Property SiteName = new Property(2, String.class, "siteName", false, "SITE_NAME");
        public final static Property IsExtraVisit = new Property(3, Boolean.class, "isExtraVisit", false, "IS_EXTRA_VISIT");
        public final static Property VisitReasonCategory = new Property(4, String.class, "visitReasonCategory", false, "VISIT_REASON_CATEGORY");
        public final static Property VisitReasonSubCategory = new Property(5, String.class, "visitReasonSubCategory", false, "VISIT_REASON_SUB_CATEGORY");
        public final static Property ResponsibleParty = new Property(6, String.class, "responsibleParty", false, "RESPONSIBLE_PARTY");
        public final static Property VisitDescription = new Property(7, String.class, "visitDescription", false, "VISIT_DESCRIPTION");
        public final static Property ExtraVisitRootCause = new Property(8, String.class, "extraVisitRootCause", false, "EXTRA_VISIT_ROOT_CAUSE");
        public final static Property VisitTime = new Property(9, String.class, "visitTime", false, "VISIT_TIME");
        public final static Property ResolveTime = new Property(10, String.class, "resolveTime", false, "RESOLVE_TIME");
        public final static Property ReviewStatus = new Property(11, String.class, "reviewStatus", false, "REVIEW_STATUS");
        public final static Property CreatedBy = new Property(12, String.class, "createdBy", false, "CREATED_BY");
        public final static Property CreatedUserId = new Property(13, String.class, "createdUserId", false, "CREATED_USER_ID");
        public final static Property SubmitNotes = new Property(14, String.class, "submitNotes", false, "SUBMIT_NOTES");
        public final static Property VisitReasonOthers = new Property(15, String.class, "visitReasonOthers", false, "VISIT_REASON_OTHERS");
        public final static Property ProjectStage = new Property(16, String.class, "projectStage", false, "PROJECT_STAGE");
        public final static Property ProjectStageId = new Property(17, String.class, "projectStageId", false, "PROJECT_STAGE_ID");
        public final static Property SubContractor = new Property(18, String.class, "subContractor", false, "SUB_CONTRACTOR");
        public final static Property UpdateDate = new Property(19, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property IsEdit = new Property(20, Boolean.class, "isEdit", false, "IS_EDIT");
    };


    public SiteLogEntityDao(DaoConfig config) {
        super(config);
    }

    public SiteLogEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"site_log\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: id
                "\"SITE_ID\" TEXT,"  + // 1: siteId
                "\"SITE_NAME\" TEXT,"  + // 2: siteName
                "\"IS_EXTRA_VISIT\" INTEGER,"  + // 3: isExtraVisit
                "\"VISIT_REASON_CATEGORY\" TEXT,"  + // 4: visitReasonCategory
                "\"VISIT_REASON_SUB_CATEGORY\" TEXT,"  + // 5: visitReasonSubCategory
                "\"RESPONSIBLE_PARTY\" TEXT,"  + // 6: responsibleParty
                "\"VISIT_DESCRIPTION\" TEXT,"  + // 7: visitDescription
                "\"EXTRA_VISIT_ROOT_CAUSE\" TEXT,"  + // 8: extraVisitRootCause
                "\"VISIT_TIME\" TEXT,"  + // 9: visitTime
                "\"RESOLVE_TIME\" TEXT,"  + // 10: resolveTime
                "\"REVIEW_STATUS\" TEXT,"  + // 11: reviewStatus
                "\"CREATED_BY\" TEXT,"  + // 12: createdBy
                "\"CREATED_USER_ID\" TEXT,"  + // 13: createdUserId
                "\"SUBMIT_NOTES\" TEXT,"  + // 14: submitNotes
                "\"VISIT_REASON_OTHERS\" TEXT,"  + // 15: visitReasonOthers
                "\"PROJECT_STAGE\" TEXT,"  + // 16: projectStage
                "\"PROJECT_STAGE_ID\" TEXT,"  + // 17: projectStageId
                "\"SUB_CONTRACTOR\" TEXT,"  + // 18: subContractor
                "\"UPDATE_DATE\" TEXT,"  + // 19: updateDate
                "\"IS_EDIT\" INTEGER);"); // 20: isEdit
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"site_log\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SiteLogEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindString(2, siteId);
        }
 
        String siteName = entity.getSiteName();
        if (siteName != null) {
            stmt.bindString(3, siteName);
        }
 
        Boolean isExtraVisit = entity.getIsExtraVisit();
        if (isExtraVisit != null) {
            stmt.bindLong(4, isExtraVisit ? 1L: 0L);
        }
 
        String visitReasonCategory = entity.getVisitReasonCategory();
        if (visitReasonCategory != null) {
            stmt.bindString(5, visitReasonCategory);
        }
 
        String visitReasonSubCategory = entity.getVisitReasonSubCategory();
        if (visitReasonSubCategory != null) {
            stmt.bindString(6, visitReasonSubCategory);
        }
 
        String responsibleParty = entity.getResponsibleParty();
        if (responsibleParty != null) {
            stmt.bindString(7, responsibleParty);
        }
 
        String visitDescription = entity.getVisitDescription();
        if (visitDescription != null) {
            stmt.bindString(8, visitDescription);
        }
 
        String extraVisitRootCause = entity.getExtraVisitRootCause();
        if (extraVisitRootCause != null) {
            stmt.bindString(9, extraVisitRootCause);
        }
 
        String visitTime = entity.getVisitTime();
        if (visitTime != null) {
            stmt.bindString(10, visitTime);
        }
 
        String resolveTime = entity.getResolveTime();
        if (resolveTime != null) {
            stmt.bindString(11, resolveTime);
        }
 
        String reviewStatus = entity.getReviewStatus();
        if (reviewStatus != null) {
            stmt.bindString(12, reviewStatus);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(13, createdBy);
        }
 
        String createdUserId = entity.getCreatedUserId();
        if (createdUserId != null) {
            stmt.bindString(14, createdUserId);
        }
 
        String submitNotes = entity.getSubmitNotes();
        if (submitNotes != null) {
            stmt.bindString(15, submitNotes);
        }
 
        String visitReasonOthers = entity.getVisitReasonOthers();
        if (visitReasonOthers != null) {
            stmt.bindString(16, visitReasonOthers);
        }
 
        String projectStage = entity.getProjectStage();
        if (projectStage != null) {
            stmt.bindString(17, projectStage);
        }
 
        String projectStageId = entity.getProjectStageId();
        if (projectStageId != null) {
            stmt.bindString(18, projectStageId);
        }
 
        String subContractor = entity.getSubContractor();
        if (subContractor != null) {
            stmt.bindString(19, subContractor);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(20, updateDate);
        }
 
        Boolean isEdit = entity.getIsEdit();
        if (isEdit != null) {
            stmt.bindLong(21, isEdit ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SiteLogEntity readEntity(Cursor cursor, int offset) {
        SiteLogEntity entity = new SiteLogEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // siteId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // siteName
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isExtraVisit
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // visitReasonCategory
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // visitReasonSubCategory
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // responsibleParty
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // visitDescription
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // extraVisitRootCause
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // visitTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // resolveTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // reviewStatus
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // createdBy
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // createdUserId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // submitNotes
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // visitReasonOthers
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // projectStage
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // projectStageId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // subContractor
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // updateDate
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0 // isEdit
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SiteLogEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSiteId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSiteName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsExtraVisit(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setVisitReasonCategory(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVisitReasonSubCategory(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setResponsibleParty(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVisitDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExtraVisitRootCause(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVisitTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setResolveTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReviewStatus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreatedBy(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreatedUserId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSubmitNotes(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setVisitReasonOthers(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setProjectStage(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setProjectStageId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSubContractor(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUpdateDate(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIsEdit(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(SiteLogEntity entity, long rowId) {
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(SiteLogEntity entity) {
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
