package com.talletia.rs.db.greendao.dao.project;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.project.IssueInfoEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ISSUE_INFO_ENTITY".
*/
public class IssueInfoEntityDao extends AbstractDao<IssueInfoEntity, String> {

    public static final String TABLENAME = "ISSUE_INFO_ENTITY";

    /**
     * Properties of entity IssueInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property IssueID = new Property(0, String.class, "issueID", true, "ISSUE_ID");
        public final static Property ProjID = new Property(1, String.class, "projID", false, "PROJ_ID");
        public final static Property IssueTitle = new Property(2, String.class, "issueTitle", false, "ISSUE_TITLE");
        public final static Property ObsID = new Property(3, String.class, "obsID", false, "OBS_ID");
        public final static Property Owner = new Property(4, String.class, "owner", false, "OWNER");
        public final static Property PlanSolveDate = new Property(5, String.class, "planSolveDate", false, "PLAN_SOLVE_DATE");
        public final static Property IdentifyMan = new Property(6, String.class, "identifyMan", false, "IDENTIFY_MAN");
        public final static Property IdentifyDate = new Property(7, String.class, "identifyDate", false, "IDENTIFY_DATE");
        public final static Property IssueLevel = new Property(8, String.class, "issueLevel", false, "ISSUE_LEVEL");
        public final static Property IssueType = new Property(9, String.class, "issueType", false, "ISSUE_TYPE");
        public final static Property IssueDesc = new Property(10, String.class, "issueDesc", false, "ISSUE_DESC");
        public final static Property IssueState = new Property(11, String.class, "issueState", false, "ISSUE_STATE");
        public final static Property UpdateDate = new Property(12, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property FactSolveDate = new Property(13, String.class, "factSolveDate", false, "FACT_SOLVE_DATE");
        public final static Property IsSolved = new Property(14, Boolean.class, "isSolved", false, "IS_SOLVED");
        public final static Property CreateMan = new Property(15, String.class, "createMan", false, "CREATE_MAN");
        public final static Property CreateDate = new Property(16, String.class, "createDate", false, "CREATE_DATE");
        public final static Property TaskId = new Property(17, String.class, "taskId", false, "TASK_ID");
        public final static Property IssueRelationType = new Property(18, Integer.class, "issueRelationType", false, "ISSUE_RELATION_TYPE");
        public final static Property ScopeId = new Property(19, String.class, "scopeId", false, "SCOPE_ID");
        public final static Property SiteId = new Property(20, String.class, "siteId", false, "SITE_ID");
        public final static Property Enabled = new Property(21, Boolean.class, "enabled", false, "ENABLED");
    };


    public IssueInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public IssueInfoEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ISSUE_INFO_ENTITY\" (" + //
                "\"ISSUE_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: issueID
                "\"PROJ_ID\" TEXT,"  + // 1: projID
                "\"ISSUE_TITLE\" TEXT,"  + // 2: issueTitle
                "\"OBS_ID\" TEXT,"  + // 3: obsID
                "\"OWNER\" TEXT,"  + // 4: owner
                "\"PLAN_SOLVE_DATE\" TEXT,"  + // 5: planSolveDate
                "\"IDENTIFY_MAN\" TEXT,"  + // 6: identifyMan
                "\"IDENTIFY_DATE\" TEXT,"  + // 7: identifyDate
                "\"ISSUE_LEVEL\" TEXT,"  + // 8: issueLevel
                "\"ISSUE_TYPE\" TEXT,"  + // 9: issueType
                "\"ISSUE_DESC\" TEXT,"  + // 10: issueDesc
                "\"ISSUE_STATE\" TEXT,"  + // 11: issueState
                "\"UPDATE_DATE\" TEXT,"  + // 12: updateDate
                "\"FACT_SOLVE_DATE\" TEXT,"  + // 13: factSolveDate
                "\"IS_SOLVED\" INTEGER,"  + // 14: isSolved
                "\"CREATE_MAN\" TEXT,"  + // 15: createMan
                "\"CREATE_DATE\" TEXT,"  + // 16: createDate
                "\"TASK_ID\" TEXT,"  + // 17: taskId
                "\"ISSUE_RELATION_TYPE\" INTEGER,"  + // 18: issueRelationType
                "\"SCOPE_ID\" TEXT,"  + // 19: scopeId
                "\"SITE_ID\" TEXT,"  + // 20: siteId
                "\"ENABLED\" INTEGER);"); // 21: enabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ISSUE_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, IssueInfoEntity entity) {
        stmt.clearBindings();
 
        String issueID = entity.getIssueID();
        if (issueID != null) {
            stmt.bindString(1, issueID);
        }
 
        String projID = entity.getProjID();
        if (projID != null) {
            stmt.bindString(2, projID);
        }
 
        String issueTitle = entity.getIssueTitle();
        if (issueTitle != null) {
            stmt.bindString(3, issueTitle);
        }
 
        String obsID = entity.getObsID();
        if (obsID != null) {
            stmt.bindString(4, obsID);
        }
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(5, owner);
        }
 
        String planSolveDate = entity.getPlanSolveDate();
        if (planSolveDate != null) {
            stmt.bindString(6, planSolveDate);
        }
 
        String identifyMan = entity.getIdentifyMan();
        if (identifyMan != null) {
            stmt.bindString(7, identifyMan);
        }
 
        String identifyDate = entity.getIdentifyDate();
        if (identifyDate != null) {
            stmt.bindString(8, identifyDate);
        }
 
        String issueLevel = entity.getIssueLevel();
        if (issueLevel != null) {
            stmt.bindString(9, issueLevel);
        }
 
        String issueType = entity.getIssueType();
        if (issueType != null) {
            stmt.bindString(10, issueType);
        }
 
        String issueDesc = entity.getIssueDesc();
        if (issueDesc != null) {
            stmt.bindString(11, issueDesc);
        }
 
        String issueState = entity.getIssueState();
        if (issueState != null) {
            stmt.bindString(12, issueState);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(13, updateDate);
        }
 
        String factSolveDate = entity.getFactSolveDate();
        if (factSolveDate != null) {
            stmt.bindString(14, factSolveDate);
        }
 
        Boolean isSolved = entity.getIsSolved();
        if (isSolved != null) {
            stmt.bindLong(15, isSolved ? 1L: 0L);
        }
 
        String createMan = entity.getCreateMan();
        if (createMan != null) {
            stmt.bindString(16, createMan);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(17, createDate);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(18, taskId);
        }
 
        Integer issueRelationType = entity.getIssueRelationType();
        if (issueRelationType != null) {
            stmt.bindLong(19, issueRelationType);
        }
 
        String scopeId = entity.getScopeId();
        if (scopeId != null) {
            stmt.bindString(20, scopeId);
        }
 
        String siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindString(21, siteId);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(22, enabled ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public IssueInfoEntity readEntity(Cursor cursor, int offset) {
        IssueInfoEntity entity = new IssueInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // issueID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // issueTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // obsID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // owner
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // planSolveDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // identifyMan
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // identifyDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // issueLevel
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // issueType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // issueDesc
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // issueState
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // updateDate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // factSolveDate
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isSolved
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // createMan
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // createDate
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // taskId
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // issueRelationType
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // scopeId
        );
        entity.setSiteId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setEnabled(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IssueInfoEntity entity, int offset) {
        entity.setIssueID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProjID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIssueTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setObsID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOwner(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlanSolveDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIdentifyMan(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIdentifyDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIssueLevel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIssueType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIssueDesc(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIssueState(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdateDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFactSolveDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsSolved(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setCreateMan(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreateDate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTaskId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIssueRelationType(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setScopeId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSiteId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setEnabled(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(IssueInfoEntity entity, long rowId) {
        return entity.getIssueID();
    }

    /** @inheritdoc */
    @Override
    public String getKey(IssueInfoEntity entity) {
        if(entity != null) {
            return entity.getIssueID();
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
