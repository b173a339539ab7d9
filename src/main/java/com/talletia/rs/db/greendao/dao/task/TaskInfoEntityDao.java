package com.talletia.rs.db.greendao.dao.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.task.TaskInfoEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "task_list".
*/
public class TaskInfoEntityDao extends AbstractDao<TaskInfoEntity, String> {

    public static final String TABLENAME = "task_list";

    /**
     * Other names the callers use for some of the columns below: the same Property objects, kept
     * outside Properties, whose own fields greenDAO reads by reflection, one per column.
     */
    public interface PropertyAliases {
        Property ProjId = Properties.ProjectId;
        Property Title = Properties.Name;
        Property TaskNo = Properties.Code;
        Property PlanDate = Properties.PlanStartDate;
        Property ScopeTaskId = Properties.ScopetaskId;
    }

    /**
     * Properties of entity TaskInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties implements PropertyAliases {
        public final static Property TaskId = new Property(0, String.class, "taskId", true, "TASK_ID");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Status = new Property(3, Integer.class, "status", false, "taskstatus");
        public final static Property Notes = new Property(4, String.class, "notes", false, "NOTES");
        public final static Property PlanStartDate = new Property(5, String.class, "planStartDate", false, "planstarttime");
        public final static Property PlanEndDate = new Property(6, String.class, "planEndDate", false, "PLAN_END_DATE");
        public final static Property ActualStartDate = new Property(7, String.class, "actualStartDate", false, "actualstarttime");
        public final static Property ActualEndDate = new Property(8, String.class, "actualEndDate", false, "actualendtime");
        public final static Property CommitEndDate = new Property(9, String.class, "commitEndDate", false, "COMMIT_END_DATE");
        public final static Property ProcessPercent = new Property(10, String.class, "processPercent", false, "PROCESS_PERCENT");
        public final static Property ProcessReport = new Property(11, String.class, "processReport", false, "PROCESS_REPORT");
        public final static Property DelayReasonID = new Property(12, String.class, "delayReasonID", false, "DELAY_REASON_ID");
        public final static Property DelayReason = new Property(13, String.class, "delayReason", false, "DELAY_REASON");
        public final static Property TaskClassifyId = new Property(14, String.class, "taskClassifyId", false, "TASK_CLASSIFY_ID");
        public final static Property TaskClassifyName = new Property(15, String.class, "taskClassifyName", false, "TASK_CLASSIFY_NAME");
        public final static Property UserId = new Property(16, String.class, "userId", false, "USER_ID");
        public final static Property RsrcId = new Property(17, String.class, "rsrcId", false, "RSRC_ID");
        public final static Property ScopetaskId = new Property(18, String.class, "scopetaskId", false, "SCOPETASK_ID");
        public final static Property ProjectId = new Property(19, String.class, "projectId", false, "PROJ_ID");
        public final static Property ObsId = new Property(20, String.class, "obsId", false, "OBS_ID");
        public final static Property ResponUserId = new Property(21, String.class, "responUserId", false, "RESPON_USER_ID");
        public final static Property IsExtraTask = new Property(22, Integer.class, "isExtraTask", false, "IS_EXTRA_TASK");
        public final static Property ReviewOBS = new Property(23, String.class, "reviewOBS", false, "REVIEW_OBS");
        public final static Property ReviewType = new Property(24, Integer.class, "reviewType", false, "REVIEW_TYPE");
        public final static Property ReviewStatus = new Property(25, Integer.class, "reviewStatus", false, "reviewstatus");
        public final static Property SiteId = new Property(26, String.class, "siteId", false, "SITE_ID");
        public final static Property SiteCode = new Property(27, String.class, "siteCode", false, "SITE_CODE");
        public final static Property SiteName = new Property(28, String.class, "siteName", false, "SITE_NAME");
        public final static Property Address = new Property(29, String.class, "address", false, "ADDRESS");
        public final static Property Longitude = new Property(30, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(31, String.class, "latitude", false, "LATITUDE");
        public final static Property IsAssign = new Property(32, Boolean.class, "isAssign", false, "IS_ASSIGN");
        public final static Property IsAddPrpowork = new Property(33, Boolean.class, "isAddPrpowork", false, "IS_ADD_PRPOWORK");
        public final static Property IsLgtTask = new Property(34, Boolean.class, "isLgtTask", false, "IS_LGT_TASK");
        public final static Property UpdateDate = new Property(35, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property Enabled = new Property(36, Boolean.class, "enabled", false, "ENABLED");
        public final static Property BillId = new Property(37, String.class, "billId", false, "BILL_ID");
        public final static Property OutlineAllNumber = new Property(38, Double.class, "outlineAllNumber", false, "OUTLINE_ALL_NUMBER");
        public final static Property CompleteNumber = new Property(39, Double.class, "completeNumber", false, "COMPLETE_NUMBER");
        public final static Property Unit = new Property(40, String.class, "unit", false, "UNIT");
        public final static Property CreateUser = new Property(41, String.class, "createUser", false, "CREATE_USER");
        public final static Property IsAddPgwPrpowork = new Property(42, Boolean.class, "isAddPgwPrpowork", false, "IS_ADD_PGW_PRPOWORK");
        public final static Property TemplatesReviewStatus = new Property(43, Integer.class, "templatesReviewStatus", false, "TEMPLATES_REVIEW_STATUS");
        public final static Property TaskAlreadyStart = new Property(44, Integer.class, "taskAlreadyStart", false, "TASK_ALREADY_START");
        public final static Property TaskType = new Property(45, Integer.class, "taskType", false, "TASK_TYPE");
        public final static Property Category = new Property(46, Integer.class, "category", false, "CATEGORY");
        public final static Property IsSpecialTask = new Property(47, Boolean.class, "isSpecialTask", false, "IS_SPECIAL_TASK");
        public final static Property ProcessState = new Property(48, Integer.class, "processState", false, "PROCESS_STATE");
        public final static Property SubStatus = new Property(49, Integer.class, "subStatus", false, "SUB_STATUS");
        public final static Property OmtsCode = new Property(50, String.class, "omtsCode", false, "OMTS_CODE");
    };


    public TaskInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public TaskInfoEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"task_list\" (" + //
                "\"TASK_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: taskId
                "\"CODE\" TEXT,"  + // 1: code
                "\"NAME\" TEXT,"  + // 2: name
                "\"taskstatus\" INTEGER,"  + // 3: status
                "\"NOTES\" TEXT,"  + // 4: notes
                "\"planstarttime\" TEXT,"  + // 5: planStartDate
                "\"PLAN_END_DATE\" TEXT,"  + // 6: planEndDate
                "\"actualstarttime\" TEXT,"  + // 7: actualStartDate
                "\"actualendtime\" TEXT,"  + // 8: actualEndDate
                "\"COMMIT_END_DATE\" TEXT,"  + // 9: commitEndDate
                "\"PROCESS_PERCENT\" TEXT,"  + // 10: processPercent
                "\"PROCESS_REPORT\" TEXT,"  + // 11: processReport
                "\"DELAY_REASON_ID\" TEXT,"  + // 12: delayReasonID
                "\"DELAY_REASON\" TEXT,"  + // 13: delayReason
                "\"TASK_CLASSIFY_ID\" TEXT,"  + // 14: taskClassifyId
                "\"TASK_CLASSIFY_NAME\" TEXT,"  + // 15: taskClassifyName
                "\"USER_ID\" TEXT,"  + // 16: userId
                "\"RSRC_ID\" TEXT,"  + // 17: rsrcId
                "\"SCOPETASK_ID\" TEXT,"  + // 18: scopetaskId
                "\"PROJ_ID\" TEXT,"  + // 19: projectId
                "\"OBS_ID\" TEXT,"  + // 20: obsId
                "\"RESPON_USER_ID\" TEXT,"  + // 21: responUserId
                "\"IS_EXTRA_TASK\" INTEGER,"  + // 22: isExtraTask
                "\"REVIEW_OBS\" TEXT,"  + // 23: reviewOBS
                "\"REVIEW_TYPE\" INTEGER,"  + // 24: reviewType
                "\"reviewstatus\" INTEGER,"  + // 25: reviewStatus
                "\"SITE_ID\" TEXT,"  + // 26: siteId
                "\"SITE_CODE\" TEXT,"  + // 27: siteCode
                "\"SITE_NAME\" TEXT,"  + // 28: siteName
                "\"ADDRESS\" TEXT,"  + // 29: address
                "\"LONGITUDE\" TEXT,"  + // 30: longitude
                "\"LATITUDE\" TEXT,"  + // 31: latitude
                "\"IS_ASSIGN\" INTEGER,"  + // 32: isAssign
                "\"IS_ADD_PRPOWORK\" INTEGER,"  + // 33: isAddPrpowork
                "\"IS_LGT_TASK\" INTEGER,"  + // 34: isLgtTask
                "\"UPDATE_DATE\" TEXT,"  + // 35: updateDate
                "\"ENABLED\" INTEGER,"  + // 36: enabled
                "\"BILL_ID\" TEXT,"  + // 37: billId
                "\"OUTLINE_ALL_NUMBER\" REAL,"  + // 38: outlineAllNumber
                "\"COMPLETE_NUMBER\" REAL,"  + // 39: completeNumber
                "\"UNIT\" TEXT,"  + // 40: unit
                "\"CREATE_USER\" TEXT,"  + // 41: createUser
                "\"IS_ADD_PGW_PRPOWORK\" INTEGER,"  + // 42: isAddPgwPrpowork
                "\"TEMPLATES_REVIEW_STATUS\" INTEGER,"  + // 43: templatesReviewStatus
                "\"TASK_ALREADY_START\" INTEGER,"  + // 44: taskAlreadyStart
                "\"TASK_TYPE\" INTEGER,"  + // 45: taskType
                "\"CATEGORY\" INTEGER,"  + // 46: category
                "\"IS_SPECIAL_TASK\" INTEGER,"  + // 47: isSpecialTask
                "\"PROCESS_STATE\" INTEGER,"  + // 48: processState
                "\"SUB_STATUS\" INTEGER,"  + // 49: subStatus
                "\"OMTS_CODE\" TEXT);"); // 50: omtsCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"task_list\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskInfoEntity entity) {
        stmt.clearBindings();
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(1, taskId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(4, status);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(5, notes);
        }
 
        String planStartDate = entity.getPlanStartDate();
        if (planStartDate != null) {
            stmt.bindString(6, planStartDate);
        }
 
        String planEndDate = entity.getPlanEndDate();
        if (planEndDate != null) {
            stmt.bindString(7, planEndDate);
        }
 
        String actualStartDate = entity.getActualStartDate();
        if (actualStartDate != null) {
            stmt.bindString(8, actualStartDate);
        }
 
        String actualEndDate = entity.getActualEndDate();
        if (actualEndDate != null) {
            stmt.bindString(9, actualEndDate);
        }
 
        String commitEndDate = entity.getCommitEndDate();
        if (commitEndDate != null) {
            stmt.bindString(10, commitEndDate);
        }
 
        String processPercent = entity.getProcessPercent();
        if (processPercent != null) {
            stmt.bindString(11, processPercent);
        }
 
        String processReport = entity.getProcessReport();
        if (processReport != null) {
            stmt.bindString(12, processReport);
        }
 
        String delayReasonID = entity.getDelayReasonID();
        if (delayReasonID != null) {
            stmt.bindString(13, delayReasonID);
        }
 
        String delayReason = entity.getDelayReason();
        if (delayReason != null) {
            stmt.bindString(14, delayReason);
        }
 
        String taskClassifyId = entity.getTaskClassifyId();
        if (taskClassifyId != null) {
            stmt.bindString(15, taskClassifyId);
        }
 
        String taskClassifyName = entity.getTaskClassifyName();
        if (taskClassifyName != null) {
            stmt.bindString(16, taskClassifyName);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(17, userId);
        }
 
        String rsrcId = entity.getRsrcId();
        if (rsrcId != null) {
            stmt.bindString(18, rsrcId);
        }
 
        String scopetaskId = entity.getScopetaskId();
        if (scopetaskId != null) {
            stmt.bindString(19, scopetaskId);
        }
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(20, projectId);
        }
 
        String obsId = entity.getObsId();
        if (obsId != null) {
            stmt.bindString(21, obsId);
        }
 
        String responUserId = entity.getResponUserId();
        if (responUserId != null) {
            stmt.bindString(22, responUserId);
        }
 
        Integer isExtraTask = entity.getIsExtraTask();
        if (isExtraTask != null) {
            stmt.bindLong(23, isExtraTask);
        }
 
        String reviewOBS = entity.getReviewOBS();
        if (reviewOBS != null) {
            stmt.bindString(24, reviewOBS);
        }
 
        Integer reviewType = entity.getReviewType();
        if (reviewType != null) {
            stmt.bindLong(25, reviewType);
        }
 
        Integer reviewStatus = entity.getReviewStatus();
        if (reviewStatus != null) {
            stmt.bindLong(26, reviewStatus);
        }
 
        String siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindString(27, siteId);
        }
 
        String siteCode = entity.getSiteCode();
        if (siteCode != null) {
            stmt.bindString(28, siteCode);
        }
 
        String siteName = entity.getSiteName();
        if (siteName != null) {
            stmt.bindString(29, siteName);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(30, address);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(31, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(32, latitude);
        }
 
        Boolean isAssign = entity.getIsAssign();
        if (isAssign != null) {
            stmt.bindLong(33, isAssign ? 1L: 0L);
        }
 
        Boolean isAddPrpowork = entity.getIsAddPrpowork();
        if (isAddPrpowork != null) {
            stmt.bindLong(34, isAddPrpowork ? 1L: 0L);
        }
 
        Boolean isLgtTask = entity.getIsLgtTask();
        if (isLgtTask != null) {
            stmt.bindLong(35, isLgtTask ? 1L: 0L);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(36, updateDate);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(37, enabled ? 1L: 0L);
        }
 
        String billId = entity.getBillId();
        if (billId != null) {
            stmt.bindString(38, billId);
        }
 
        Double outlineAllNumber = entity.getOutlineAllNumber();
        if (outlineAllNumber != null) {
            stmt.bindDouble(39, outlineAllNumber);
        }
 
        Double completeNumber = entity.getCompleteNumber();
        if (completeNumber != null) {
            stmt.bindDouble(40, completeNumber);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(41, unit);
        }
 
        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(42, createUser);
        }
 
        Boolean isAddPgwPrpowork = entity.getIsAddPgwPrpowork();
        if (isAddPgwPrpowork != null) {
            stmt.bindLong(43, isAddPgwPrpowork ? 1L: 0L);
        }
 
        Integer templatesReviewStatus = entity.getTemplatesReviewStatus();
        if (templatesReviewStatus != null) {
            stmt.bindLong(44, templatesReviewStatus);
        }
 
        Integer taskAlreadyStart = entity.getTaskAlreadyStart();
        if (taskAlreadyStart != null) {
            stmt.bindLong(45, taskAlreadyStart);
        }
 
        Integer taskType = entity.getTaskType();
        if (taskType != null) {
            stmt.bindLong(46, taskType);
        }
 
        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(47, category);
        }
 
        Boolean isSpecialTask = entity.getIsSpecialTask();
        if (isSpecialTask != null) {
            stmt.bindLong(48, isSpecialTask ? 1L: 0L);
        }
 
        Integer processState = entity.getProcessState();
        if (processState != null) {
            stmt.bindLong(49, processState);
        }
 
        Integer subStatus = entity.getSubStatus();
        if (subStatus != null) {
            stmt.bindLong(50, subStatus);
        }
 
        String omtsCode = entity.getOmtsCode();
        if (omtsCode != null) {
            stmt.bindString(51, omtsCode);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TaskInfoEntity readEntity(Cursor cursor, int offset) {
        TaskInfoEntity entity = new TaskInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // taskId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // notes
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // planStartDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // planEndDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // actualStartDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // actualEndDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // commitEndDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // processPercent
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // processReport
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // delayReasonID
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // delayReason
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // taskClassifyId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // taskClassifyName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // userId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // rsrcId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // scopetaskId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // projectId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // obsId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // responUserId
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // isExtraTask
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // reviewOBS
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // reviewType
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // reviewStatus
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // siteId
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // siteCode
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // siteName
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // address
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // longitude
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // latitude
            cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0, // isAssign
            cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0, // isAddPrpowork
            cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0, // isLgtTask
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // updateDate
            cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0, // enabled
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // billId
            cursor.isNull(offset + 38) ? null : cursor.getDouble(offset + 38), // outlineAllNumber
            cursor.isNull(offset + 39) ? null : cursor.getDouble(offset + 39), // completeNumber
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // unit
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // createUser
            cursor.isNull(offset + 42) ? null : cursor.getShort(offset + 42) != 0, // isAddPgwPrpowork
            cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43), // templatesReviewStatus
            cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44) // taskAlreadyStart
        );
        entity.setTaskType(cursor.isNull(offset + 45) ? null : cursor.getInt(offset + 45));
        entity.setCategory(cursor.isNull(offset + 46) ? null : cursor.getInt(offset + 46));
        entity.setIsSpecialTask(cursor.isNull(offset + 47) ? null : cursor.getShort(offset + 47) != 0);
        entity.setProcessState(cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48));
        entity.setSubStatus(cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49));
        entity.setOmtsCode(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskInfoEntity entity, int offset) {
        entity.setTaskId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setNotes(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlanStartDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPlanEndDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setActualStartDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setActualEndDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCommitEndDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProcessPercent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setProcessReport(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDelayReasonID(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDelayReason(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTaskClassifyId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTaskClassifyName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUserId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRsrcId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setScopetaskId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setProjectId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setObsId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setResponUserId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setIsExtraTask(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setReviewOBS(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setReviewType(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setReviewStatus(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setSiteId(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSiteCode(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSiteName(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setAddress(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setLongitude(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setLatitude(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setIsAssign(cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0);
        entity.setIsAddPrpowork(cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0);
        entity.setIsLgtTask(cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0);
        entity.setUpdateDate(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setEnabled(cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0);
        entity.setBillId(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setOutlineAllNumber(cursor.isNull(offset + 38) ? null : cursor.getDouble(offset + 38));
        entity.setCompleteNumber(cursor.isNull(offset + 39) ? null : cursor.getDouble(offset + 39));
        entity.setUnit(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setCreateUser(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setIsAddPgwPrpowork(cursor.isNull(offset + 42) ? null : cursor.getShort(offset + 42) != 0);
        entity.setTemplatesReviewStatus(cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43));
        entity.setTaskAlreadyStart(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
        entity.setTaskType(cursor.isNull(offset + 45) ? null : cursor.getInt(offset + 45));
        entity.setCategory(cursor.isNull(offset + 46) ? null : cursor.getInt(offset + 46));
        entity.setIsSpecialTask(cursor.isNull(offset + 47) ? null : cursor.getShort(offset + 47) != 0);
        entity.setProcessState(cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48));
        entity.setSubStatus(cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49));
        entity.setOmtsCode(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TaskInfoEntity entity, long rowId) {
        return entity.getTaskId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TaskInfoEntity entity) {
        if(entity != null) {
            return entity.getTaskId();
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
