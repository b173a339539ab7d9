/*
 * Gathers every greenDAO DAO class of the app's local SQLite store into one master object.
 * createAllTables runs each DAO's static createTable against a given database, and
 * SchemaOpenHelper calls it once, when Android creates a new database file. The DaoMaster
 * constructor registers each DAO class, which fills the inherited daoConfigMap with one
 * configuration per DAO. newDefaultSession and newScopedSession then hand that map and the
 * master's database handle to each RsDaoSession they build. The usual call order is: open a
 * database through a concrete SchemaOpenHelper subclass, wrap it in a DaoMaster, then ask the
 * master for sessions.
 */
package com.talletia.rs.db.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talletia.rs.db.greendao.dao.common.AppSettingEntityDao;
import com.talletia.rs.db.greendao.dao.common.DepartmentEntityDao;
import com.talletia.rs.db.greendao.dao.common.DocumentInfoEntityDao;
import com.talletia.rs.db.greendao.dao.common.DomainEntityDao;
import com.talletia.rs.db.greendao.dao.common.DownloadInfoEntityDao;
import com.talletia.rs.db.greendao.dao.common.EquipmentTypeEntityDao;
import com.talletia.rs.db.greendao.dao.common.ErrorLogEntityDao;
import com.talletia.rs.db.greendao.dao.common.ProjectObsEntityDao;
import com.talletia.rs.db.greendao.dao.common.ProjectUserEntityDao;
import com.talletia.rs.db.greendao.dao.common.SessionEntityDao;
import com.talletia.rs.db.greendao.dao.common.SubContractorEntityDao;
import com.talletia.rs.db.greendao.dao.common.SystemEnumEntityDao;
import com.talletia.rs.db.greendao.dao.common.SystemParamEntityDao;
import com.talletia.rs.db.greendao.dao.common.TrackGPSEntityDao;
import com.talletia.rs.db.greendao.dao.common.TrackOrderEntityDao;
import com.talletia.rs.db.greendao.dao.common.UploadDocumentEntityDao;
import com.talletia.rs.db.greendao.dao.common.UploadInfoEntityDao;
import com.talletia.rs.db.greendao.dao.common.UserPositionEntityDao;
import com.talletia.rs.db.greendao.dao.common.WorkSpaceEntityDao;
import com.talletia.rs.db.greendao.dao.common.WorkSpaceUserRelationEntityDao;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoEntityDao;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoRecordCheckFieldEntityDao;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoRecordCheckItemAndFormEntityDao;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoRecordEntityDao;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoRecordItemEntityDao;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoRecordReviewEntityDao;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoUserEntityDao;
import com.talletia.rs.db.greendao.dao.cooperation.ControlAccountEntityDao;
import com.talletia.rs.db.greendao.dao.cooperation.PrpoCheckFieldEntityDao;
import com.talletia.rs.db.greendao.dao.cooperation.PrpoCheckItemAndFormEntityDao;
import com.talletia.rs.db.greendao.dao.group.MyObsEntityDao;
import com.talletia.rs.db.greendao.dao.group.ObsUsersEntityDao;
import com.talletia.rs.db.greendao.dao.logistics.LgtDnDetailEntityDao;
import com.talletia.rs.db.greendao.dao.logistics.LgtDnScanEntityDao;
import com.talletia.rs.db.greendao.dao.logistics.ScopeTaskAccountRelatedEntityDao;
import com.talletia.rs.db.greendao.dao.me.BarcodeEntityDao;
import com.talletia.rs.db.greendao.dao.me.FeedBackEntityDao;
import com.talletia.rs.db.greendao.dao.me.MessageConfigEntityDao;
import com.talletia.rs.db.greendao.dao.notice.NoticeEntityDao;
import com.talletia.rs.db.greendao.dao.outputrecords.DeliverySubmitBoxEntityDao;
import com.talletia.rs.db.greendao.dao.outputrecords.DeliverySubmitEntityDao;
import com.talletia.rs.db.greendao.dao.project.IssueInfoEntityDao;
import com.talletia.rs.db.greendao.dao.project.IssueLevelStaticsDao;
import com.talletia.rs.db.greendao.dao.project.IssueProcessEntityDao;
import com.talletia.rs.db.greendao.dao.project.IssueRelateUserEntityDao;
import com.talletia.rs.db.greendao.dao.project.IssueTypeStaticsDao;
import com.talletia.rs.db.greendao.dao.project.ProjectEntityDao;
import com.talletia.rs.db.greendao.dao.project.ProjectReportEntityDao;
import com.talletia.rs.db.greendao.dao.project.ProjectReportUserRelateEntityDao;
import com.talletia.rs.db.greendao.dao.project.ProjectUserRelateEntityDao;
import com.talletia.rs.db.greendao.dao.project.ScopeListEntityDao;
import com.talletia.rs.db.greendao.dao.project.ScopeTaskEntityDao;
import com.talletia.rs.db.greendao.dao.scannercolle.ScanerSubmitBoxEntityDao;
import com.talletia.rs.db.greendao.dao.scannercolle.ScannerSubmitEntityDao;
import com.talletia.rs.db.greendao.dao.site.MaterialsClassificationModelEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteBomInfoEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteColDefineEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteInfoEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteLogEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteLogTaskEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteScopeEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteUserRelateEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteVisitEntityDao;
import com.talletia.rs.db.greendao.dao.site.TaskSignEntityDao;
import com.talletia.rs.db.greendao.dao.statistics.PVInfoEntityDao;
import com.talletia.rs.db.greendao.dao.statistics.StatisticsEntityDao;
import com.talletia.rs.db.greendao.dao.task.FormLinkageEntityDao;
import com.talletia.rs.db.greendao.dao.task.MessageRelateTaskEntityDao;
import com.talletia.rs.db.greendao.dao.task.QualityFormEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskAccountEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskClassifyEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskDelayEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskDelayReasonEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskInfoExtraEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskLogEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskMessageEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskOutputInfoEnumEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskOutputInfoFieldEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskOutputInfoValueEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskProcessEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskStepTemplateEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskStepValueEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskTemplateLinkEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskViewEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskWorkLoadDocEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskWorkLoadEntityDao;
import com.talletia.rs.db.greendao.dao.task.TemplateEntityDao;
import com.talletia.rs.db.greendao.dao.task.TemplateEnumEntityDao;
import com.talletia.rs.db.greendao.dao.task.TemplateUserRelationEntityDao;
import com.talletia.rs.db.greendao.dao.task.WorkItemEntityDao;
import com.talletia.rs.db.greendao.dao.task.WorkItemFormEntityDao;
import com.talletia.rs.db.greendao.dao.task.WorkItemFormFieldEntityDao;
import com.talletia.rs.db.greendao.dao.task.WorkItemFormFieldValueEntityDao;
import com.talletia.rs.db.greendao.dao.task.WorkItemModelPhotosEntityDao;
import com.talletia.rs.db.greendao.dao.userpermission.UserPermissionEntityDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 140): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The helper passes this value to SQLiteOpenHelper, and the constructor passes it to
     * AbstractDaoMaster. When an installed database holds a different stored version, Android
     * calls the subclass's onUpgrade or onDowngrade instead of onCreate. Raising this number after
     * a table change therefore sends existing installs to that upgrade path, while createAllTables
     * only runs for new files.
     */
    public static final int SCHEMA_VERSION = 140;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each createTable call issues one CREATE TABLE statement on db, one after another. If
        // ifNotExists is true, the generated SQL adds IF NOT EXISTS, so tables already present are
        // skipped. If it is false, any existing table makes SQLite throw, and the calls after it
        // never run. The method opens no transaction of its own. When it runs from onCreate,
        // SQLiteOpenHelper's own transaction covers the whole list.
        FeedBackEntityDao.createTable(db, ifNotExists);
        ProjectObsEntityDao.createTable(db, ifNotExists);
        ProjectUserEntityDao.createTable(db, ifNotExists);
        ProjectEntityDao.createTable(db, ifNotExists);
        ProjectUserRelateEntityDao.createTable(db, ifNotExists);
        DomainEntityDao.createTable(db, ifNotExists);
        IssueInfoEntityDao.createTable(db, ifNotExists);
        IssueProcessEntityDao.createTable(db, ifNotExists);
        IssueRelateUserEntityDao.createTable(db, ifNotExists);
        ScopeListEntityDao.createTable(db, ifNotExists);
        ScopeTaskEntityDao.createTable(db, ifNotExists);
        IssueLevelStaticsDao.createTable(db, ifNotExists);
        IssueTypeStaticsDao.createTable(db, ifNotExists);
        TrackOrderEntityDao.createTable(db, ifNotExists);
        TrackGPSEntityDao.createTable(db, ifNotExists);
        ProjectReportEntityDao.createTable(db, ifNotExists);
        ProjectReportUserRelateEntityDao.createTable(db, ifNotExists);
        TaskClassifyEntityDao.createTable(db, ifNotExists);
        FormLinkageEntityDao.createTable(db, ifNotExists);
        MessageConfigEntityDao.createTable(db, ifNotExists);
        WorkSpaceEntityDao.createTable(db, ifNotExists);
        WorkSpaceUserRelationEntityDao.createTable(db, ifNotExists);
        TemplateUserRelationEntityDao.createTable(db, ifNotExists);
        TemplateEntityDao.createTable(db, ifNotExists);
        WorkItemEntityDao.createTable(db, ifNotExists);
        WorkItemFormEntityDao.createTable(db, ifNotExists);
        WorkItemFormFieldEntityDao.createTable(db, ifNotExists);
        WorkItemFormFieldValueEntityDao.createTable(db, ifNotExists);
        WorkItemModelPhotosEntityDao.createTable(db, ifNotExists);
        SiteBomInfoEntityDao.createTable(db, ifNotExists);
        MaterialsClassificationModelEntityDao.createTable(db, ifNotExists);
        MyObsEntityDao.createTable(db, ifNotExists);
        ObsUsersEntityDao.createTable(db, ifNotExists);
        AppSettingEntityDao.createTable(db, ifNotExists);
        BarcodeEntityDao.createTable(db, ifNotExists);
        SystemParamEntityDao.createTable(db, ifNotExists);
        ErrorLogEntityDao.createTable(db, ifNotExists);
        TaskSignEntityDao.createTable(db, ifNotExists);
        TaskStepTemplateEntityDao.createTable(db, ifNotExists);
        TaskStepValueEntityDao.createTable(db, ifNotExists);
        TemplateEnumEntityDao.createTable(db, ifNotExists);
        DepartmentEntityDao.createTable(db, ifNotExists);
        SiteScopeEntityDao.createTable(db, ifNotExists);
        SiteInfoEntityDao.createTable(db, ifNotExists);
        PrpoCheckItemAndFormEntityDao.createTable(db, ifNotExists);
        PrpoCheckFieldEntityDao.createTable(db, ifNotExists);
        CoPoEntityDao.createTable(db, ifNotExists);
        CoPoUserEntityDao.createTable(db, ifNotExists);
        ControlAccountEntityDao.createTable(db, ifNotExists);
        CoPoRecordEntityDao.createTable(db, ifNotExists);
        CoPoRecordItemEntityDao.createTable(db, ifNotExists);
        CoPoRecordReviewEntityDao.createTable(db, ifNotExists);
        CoPoRecordCheckItemAndFormEntityDao.createTable(db, ifNotExists);
        CoPoRecordCheckFieldEntityDao.createTable(db, ifNotExists);
        SiteUserRelateEntityDao.createTable(db, ifNotExists);
        TaskInfoEntityDao.createTable(db, ifNotExists);
        TaskInfoExtraEntityDao.createTable(db, ifNotExists);
        TaskDelayReasonEntityDao.createTable(db, ifNotExists);
        UploadInfoEntityDao.createTable(db, ifNotExists);
        DocumentInfoEntityDao.createTable(db, ifNotExists);
        TaskLogEntityDao.createTable(db, ifNotExists);
        TaskMessageEntityDao.createTable(db, ifNotExists);
        MessageRelateTaskEntityDao.createTable(db, ifNotExists);
        TaskTemplateLinkEntityDao.createTable(db, ifNotExists);
        SiteLogEntityDao.createTable(db, ifNotExists);
        SiteVisitEntityDao.createTable(db, ifNotExists);
        SiteLogTaskEntityDao.createTable(db, ifNotExists);
        SystemEnumEntityDao.createTable(db, ifNotExists);
        SessionEntityDao.createTable(db, ifNotExists);
        DownloadInfoEntityDao.createTable(db, ifNotExists);
        LgtDnDetailEntityDao.createTable(db, ifNotExists);
        LgtDnScanEntityDao.createTable(db, ifNotExists);
        ScopeTaskAccountRelatedEntityDao.createTable(db, ifNotExists);
        TaskAccountEntityDao.createTable(db, ifNotExists);
        UserPermissionEntityDao.createTable(db, ifNotExists);
        UploadDocumentEntityDao.createTable(db, ifNotExists);
        QualityFormEntityDao.createTable(db, ifNotExists);
        SiteColDefineEntityDao.createTable(db, ifNotExists);
        TaskProcessEntityDao.createTable(db, ifNotExists);
        TaskDelayEntityDao.createTable(db, ifNotExists);
        TaskWorkLoadDocEntityDao.createTable(db, ifNotExists);
        TaskWorkLoadEntityDao.createTable(db, ifNotExists);
        SubContractorEntityDao.createTable(db, ifNotExists);
        DeliverySubmitEntityDao.createTable(db, ifNotExists);
        DeliverySubmitBoxEntityDao.createTable(db, ifNotExists);
        ScannerSubmitEntityDao.createTable(db, ifNotExists);
        ScanerSubmitBoxEntityDao.createTable(db, ifNotExists);
        NoticeEntityDao.createTable(db, ifNotExists);
        TaskViewEntityDao.createTable(db, ifNotExists);
        TaskOutputInfoEnumEntityDao.createTable(db, ifNotExists);
        TaskOutputInfoValueEntityDao.createTable(db, ifNotExists);
        TaskOutputInfoFieldEntityDao.createTable(db, ifNotExists);
        StatisticsEntityDao.createTable(db, ifNotExists);
        // Writes a debug-level log line before the PVInfo table is created. It has no effect on
        // the schema or on later calls.
        Log.d("devtest","create table PVInfoEntityDao");
        // Takes the same ifNotExists flag as every other call, so this table follows the same
        // skip-or-throw rule.
        PVInfoEntityDao.createTable(db,ifNotExists);
        EquipmentTypeEntityDao.createTable(db, ifNotExists);
        // A new entity needs a createTable call in this list and a matching registerDaoClass call
        // in the constructor. Without the first, new installs have no table for it. Without the
        // second, daoConfigMap holds no configuration for its DAO.
        UserPositionEntityDao.createTable(db, ifNotExists);
    }

    /**
     * Declared abstract because SQLiteOpenHelper leaves onUpgrade abstract, and this class does
     * not define it. Each concrete subclass must decide what happens to existing data when
     * SCHEMA_VERSION differs from the stored version.
     */
    public static abstract class SchemaOpenHelper extends SQLiteOpenHelper {

        /**
         * name is the database file name; SQLiteOpenHelper treats null as an in-memory database.
         * factory may be null to use the default cursor factory. The file is not opened here. That
         * happens on the first getWritableDatabase or getReadableDatabase call.
         */
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // The version is fixed to SCHEMA_VERSION, so subclasses cannot open the file at
            // another version through this constructor.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because a new file holds no tables. Any table that already existed
            // would raise an exception rather than being silently kept.
            createAllTables(db, false);
        }
    }

    /**
     * db should already be open, for example from a SchemaOpenHelper. The constructor creates no
     * tables; the caller must make sure they exist first. The super call stores db and the schema
     * version and prepares an empty daoConfigMap. Each registerDaoClass call then builds a
     * DaoConfig for that DAO class and stores it in the map under the class as key. Registering a
     * class twice replaces its earlier entry.
     */
    public DaoMaster(SQLiteDatabase db) {
        // Must come first, because registerDaoClass writes into the map that the superclass
        // constructor sets up.
        super(db, SCHEMA_VERSION);
        registerDaoClass(FeedBackEntityDao.class);
        registerDaoClass(ProjectObsEntityDao.class);
        registerDaoClass(ProjectUserEntityDao.class);
        registerDaoClass(ProjectEntityDao.class);
        registerDaoClass(ProjectUserRelateEntityDao.class);
        registerDaoClass(DomainEntityDao.class);
        registerDaoClass(IssueInfoEntityDao.class);
        registerDaoClass(IssueProcessEntityDao.class);
        registerDaoClass(IssueRelateUserEntityDao.class);
        registerDaoClass(ScopeListEntityDao.class);
        registerDaoClass(ScopeTaskEntityDao.class);
        registerDaoClass(IssueLevelStaticsDao.class);
        registerDaoClass(IssueTypeStaticsDao.class);
        registerDaoClass(TrackOrderEntityDao.class);
        registerDaoClass(TrackGPSEntityDao.class);
        registerDaoClass(ProjectReportEntityDao.class);
        registerDaoClass(ProjectReportUserRelateEntityDao.class);
        registerDaoClass(TaskClassifyEntityDao.class);
        registerDaoClass(FormLinkageEntityDao.class);
        registerDaoClass(MessageConfigEntityDao.class);
        registerDaoClass(WorkSpaceEntityDao.class);
        registerDaoClass(WorkSpaceUserRelationEntityDao.class);
        registerDaoClass(TemplateUserRelationEntityDao.class);
        registerDaoClass(TemplateEntityDao.class);
        registerDaoClass(WorkItemEntityDao.class);
        registerDaoClass(WorkItemFormEntityDao.class);
        registerDaoClass(WorkItemFormFieldEntityDao.class);
        registerDaoClass(WorkItemFormFieldValueEntityDao.class);
        registerDaoClass(WorkItemModelPhotosEntityDao.class);
        registerDaoClass(SiteBomInfoEntityDao.class);
        registerDaoClass(MaterialsClassificationModelEntityDao.class);
        registerDaoClass(MyObsEntityDao.class);
        registerDaoClass(ObsUsersEntityDao.class);
        registerDaoClass(AppSettingEntityDao.class);
        registerDaoClass(BarcodeEntityDao.class);
        registerDaoClass(SystemParamEntityDao.class);
        registerDaoClass(ErrorLogEntityDao.class);
        registerDaoClass(TaskSignEntityDao.class);
        registerDaoClass(TaskStepTemplateEntityDao.class);
        registerDaoClass(TaskStepValueEntityDao.class);
        registerDaoClass(TemplateEnumEntityDao.class);
        registerDaoClass(DepartmentEntityDao.class);
        registerDaoClass(SiteScopeEntityDao.class);
        registerDaoClass(SiteInfoEntityDao.class);
        registerDaoClass(PrpoCheckItemAndFormEntityDao.class);
        registerDaoClass(PrpoCheckFieldEntityDao.class);
        registerDaoClass(CoPoEntityDao.class);
        registerDaoClass(CoPoUserEntityDao.class);
        registerDaoClass(ControlAccountEntityDao.class);
        registerDaoClass(CoPoRecordEntityDao.class);
        registerDaoClass(CoPoRecordItemEntityDao.class);
        registerDaoClass(CoPoRecordReviewEntityDao.class);
        registerDaoClass(CoPoRecordCheckItemAndFormEntityDao.class);
        registerDaoClass(CoPoRecordCheckFieldEntityDao.class);
        registerDaoClass(SiteUserRelateEntityDao.class);
        registerDaoClass(TaskInfoEntityDao.class);
        registerDaoClass(TaskInfoExtraEntityDao.class);
        registerDaoClass(TaskDelayReasonEntityDao.class);
        registerDaoClass(UploadInfoEntityDao.class);
        registerDaoClass(DocumentInfoEntityDao.class);
        registerDaoClass(TaskLogEntityDao.class);
        registerDaoClass(TaskMessageEntityDao.class);
        registerDaoClass(MessageRelateTaskEntityDao.class);
        registerDaoClass(TaskTemplateLinkEntityDao.class);
        registerDaoClass(SiteLogEntityDao.class);
        registerDaoClass(SiteVisitEntityDao.class);
        registerDaoClass(SiteLogTaskEntityDao.class);
        registerDaoClass(SystemEnumEntityDao.class);
        registerDaoClass(SessionEntityDao.class);
        registerDaoClass(DownloadInfoEntityDao.class);
        registerDaoClass(LgtDnDetailEntityDao.class);
        registerDaoClass(LgtDnScanEntityDao.class);
        registerDaoClass(ScopeTaskAccountRelatedEntityDao.class);
        registerDaoClass(TaskAccountEntityDao.class);
        registerDaoClass(UserPermissionEntityDao.class);
        registerDaoClass(UploadDocumentEntityDao.class);
        registerDaoClass(QualityFormEntityDao.class);
        registerDaoClass(SiteColDefineEntityDao.class);
        registerDaoClass(TaskProcessEntityDao.class);
        registerDaoClass(TaskDelayEntityDao.class);
        registerDaoClass(TaskWorkLoadDocEntityDao.class);
        registerDaoClass(TaskWorkLoadEntityDao.class);
        registerDaoClass(SubContractorEntityDao.class);
        registerDaoClass(DeliverySubmitEntityDao.class);
        registerDaoClass(DeliverySubmitBoxEntityDao.class);
        registerDaoClass(ScannerSubmitEntityDao.class);
        registerDaoClass(ScanerSubmitBoxEntityDao.class);
        registerDaoClass(NoticeEntityDao.class);
        registerDaoClass(TaskViewEntityDao.class);
        registerDaoClass(TaskOutputInfoEnumEntityDao.class);
        registerDaoClass(TaskOutputInfoValueEntityDao.class);
        registerDaoClass(TaskOutputInfoFieldEntityDao.class);
        registerDaoClass(StatisticsEntityDao.class);
        registerDaoClass(PVInfoEntityDao.class);
        registerDaoClass(EquipmentTypeEntityDao.class);
        // The registration order mirrors createAllTables but carries no meaning, because the map
        // is looked up by DAO class.
        registerDaoClass(UserPositionEntityDao.class);
    }

    /**
     * Builds a new RsDaoSession on each call, giving it the master's database handle and the
     * shared daoConfigMap. It requests the Session identity scope, which in greenDAO keeps a
     * per-session cache so that loading the same key again returns the same entity object.
     */
    public RsDaoSession newDefaultSession() {
        // Because every session receives the same daoConfigMap, classes registered in the
        // constructor are the only DAOs any session can be configured for.
        return new RsDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Same as newDefaultSession, except the caller picks the identity scope. For example,
     * IdentityScopeType.None asks for a session without the entity cache, so each load builds
     * fresh objects.
     */
    public RsDaoSession newScopedSession(IdentityScopeType type) {
        return new RsDaoSession(db, type, daoConfigMap);
    }

    /**
     * Sends the library's generic newSession entry point to newDefaultSession, so code working
     * through AbstractDaoMaster also receives RsDaoSession objects. The declared return type is
     * the base class, so callers needing RsDaoSession members should call newDefaultSession
     * directly rather than cast.
     */
    @Override
    public AbstractDaoSession newSession(){
        return newDefaultSession();
    }

    /**
     * Sends the scoped library entry point to newScopedSession with the same scope argument, so
     * both ways of asking for a scoped session build the same kind of object.
     */
    @Override
    public AbstractDaoSession newSession(IdentityScopeType type){
        return newScopedSession(type);
    }

}
