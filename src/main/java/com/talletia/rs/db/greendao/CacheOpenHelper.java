/*
 * Manages the on-device SQLite cache file "rs_cache.db" and brings an older schema up to the
 * current one. Fresh installs get the full schema from the generated parent helper in onCreate.
 * Existing installs go through onUpgrade, a chain of independent "oldVersion < N" blocks run top
 * to bottom, so every block above the stored version runs in ascending order. Those blocks create
 * new tables, call MigrationHelper for changed entities, or run raw SQL through execSql.
 */
package com.talletia.rs.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talletia.rs.db.greendao.dao.DaoMaster;
import com.talletia.rs.db.greendao.dao.common.DomainEntityDao;
import com.talletia.rs.db.greendao.dao.common.DownloadInfoEntityDao;
import com.talletia.rs.db.greendao.dao.common.EquipmentTypeEntityDao;
import com.talletia.rs.db.greendao.dao.common.UserPositionEntityDao;
import com.talletia.rs.db.greendao.dao.logistics.LgtDnDetailEntityDao;
import com.talletia.rs.db.greendao.dao.logistics.LgtDnScanEntityDao;
import com.talletia.rs.db.greendao.dao.notice.NoticeEntityDao;
import com.talletia.rs.db.greendao.dao.outputrecords.DeliverySubmitBoxEntityDao;
import com.talletia.rs.db.greendao.dao.outputrecords.DeliverySubmitEntityDao;
import com.talletia.rs.db.greendao.dao.project.IssueInfoEntityDao;
import com.talletia.rs.db.greendao.dao.project.ProjectEntityDao;
import com.talletia.rs.db.greendao.dao.scannercolle.ScanerSubmitBoxEntityDao;
import com.talletia.rs.db.greendao.dao.scannercolle.ScannerSubmitEntityDao;
import com.talletia.rs.db.greendao.dao.site.MaterialsClassificationModelEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteBomInfoEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteLogEntityDao;
import com.talletia.rs.db.greendao.dao.statistics.PVInfoEntityDao;
import com.talletia.rs.db.greendao.dao.statistics.StatisticsEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskDelayEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskInfoExtraEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskLogEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskOutputInfoEnumEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskOutputInfoFieldEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskOutputInfoValueEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskViewEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskWorkLoadDocEntityDao;
import com.talletia.rs.db.greendao.dao.task.TemplateEntityDao;
import com.talletia.rs.db.greendao.dao.task.WorkItemModelPhotosEntityDao;

public class CacheOpenHelper extends DaoMaster.SchemaOpenHelper {


    /**
     * Android opens or creates the database lazily, so onCreate or onUpgrade only runs on the
     * first getWritableDatabase or getReadableDatabase call.
     */
    public CacheOpenHelper(Context context){
        super(context, "rs_cache.db", null);
    }

    /**
     * Any SQLException from execSQL is not caught here, so it propagates out of onUpgrade and the
     * framework's upgrade transaction rolls back.
     */
    public void execSql(SQLiteDatabase db, String sql)
    {
        db.execSQL(sql);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Android calls onCreate only when the file does not exist, and then skips onUpgrade, so
        // new tables must be part of the generated schema as well as added in an upgrade block.
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Blocks are cumulative: with oldVersion 128, every block from "< 129" onward runs, in
        // file order.
        Log.d("onUpgrade","newVersion:" +newVersion + ",oldVersion:"+oldVersion);
        if(oldVersion < 101){
            MigrationHelper.getInstance().migrate(
                    db ,TaskInfoEntityDao.class, TaskDelayEntityDao.class);
        }
        // Remaps old task status codes to the new scale. No update produces 1, 2 or 4, so each row
        // is changed at most once. For example, status 1 with reviewstatus 1 becomes 60, and
        // status 4 with reviewstatus 0 becomes 40.
        if(oldVersion < 102){
            execSql(db, " update task_list set taskstatus = 0 where taskstatus = 0");
            execSql(db, " update task_list set taskstatus = 70 where taskstatus = 2");
            execSql(db, " update task_list set taskstatus = 60 where taskstatus = 1 and reviewstatus = 1");
            // Rows with reviewstatus 1 or 3 are left alone. The rest split on whether the actual
            // start is before or after the current local time. A NULL actualstarttime makes both
            // comparisons not true, so such rows stay at 1; the backfill from planstarttime runs
            // only afterwards.
            execSql(db, " update task_list set taskstatus = 40 where taskstatus = 1 and reviewstatus not in(1,3) and actualstarttime <= datetime('now','localtime') and actualendtime is null ");
            execSql(db, " update task_list set taskstatus = 20 where taskstatus = 1 and reviewstatus not in(1,3) and actualstarttime > datetime('now','localtime') and actualendtime is null ");
            execSql(db, " update task_list set taskstatus = 40 where taskstatus = 4 and reviewstatus = 0");
            execSql(db, " update task_list set taskstatus = 60 where taskstatus = 4 and reviewstatus <> 0");
            execSql(db, " update task_list set actualstarttime = planstarttime where actualstarttime is null");
        }

        if(oldVersion < 103){
            // Passing false emits CREATE TABLE without IF NOT EXISTS, so this fails if the table
            // is already present. Later blocks pass true.
            DeliverySubmitBoxEntityDao.createTable(db, false);
            DeliverySubmitEntityDao.createTable(db,false);
        }

        if (oldVersion < 104) {
            NoticeEntityDao.createTable(db, false);
        }

        if(oldVersion < 105) {
            MigrationHelper.getInstance().migrate(db, TaskInfoEntityDao.class);
        }

        if (oldVersion < 106) {
            MigrationHelper.getInstance().migrate(db, TaskInfoEntityDao.class);
        }

        if (oldVersion < 107) {
            MigrationHelper.getInstance().migrate(db, ProjectEntityDao.class, TaskInfoEntityDao.class);
        }

        if (oldVersion < 108) {
            MigrationHelper.getInstance().migrate(db, SiteLogEntityDao.class);
        }

        if (oldVersion < 120) {
            TaskViewEntityDao.createTable(db, false);
            TaskOutputInfoEnumEntityDao.createTable(db, false);
            TaskOutputInfoValueEntityDao.createTable(db, false);
            TaskOutputInfoFieldEntityDao.createTable(db, false);
            MigrationHelper.getInstance().migrate(db, TaskInfoEntityDao.class, TaskDelayEntityDao.class, IssueInfoEntityDao.class, TaskLogEntityDao.class);
            StatisticsEntityDao.createTable(db, false);
        }

        if (oldVersion < 121) {
            MigrationHelper.getInstance().migrate(db, ProjectEntityDao.class);
        }

        if (oldVersion < 122) {
            MigrationHelper.getInstance().migrate(db, DomainEntityDao.class);
        }

        if (oldVersion < 123) {
            ScannerSubmitEntityDao.createTable(db, true);
            ScanerSubmitBoxEntityDao.createTable(db, true);
        }

        if (oldVersion < 124)
        {
            MigrationHelper.getInstance().migrate(db, DomainEntityDao.class);
        }

        if (oldVersion < 126)
        {
            MigrationHelper.getInstance().migrate(db, TemplateEntityDao.class);
        }

        if (oldVersion < 127) {
            String sql = "CREATE INDEX 'idx_task_id' ON task_work_item_form_field_value ('task_id', 'id')";
            execSql(db, sql);
        }

        if (oldVersion < 128) {
            WorkItemModelPhotosEntityDao.createTable(db, true);
        }

        if (oldVersion < 129) {
            MaterialsClassificationModelEntityDao.createTable(db, true);
        }

        if (oldVersion < 130) {
            PVInfoEntityDao.createTable(db, true);
        }

        if (oldVersion < 131) {
            MigrationHelper.getInstance().migrate(db, LgtDnScanEntityDao.class);
        }

        if (oldVersion < 132) {
            SiteBomInfoEntityDao.createTable(db, true);
        }

        if (oldVersion < 133) {
            MigrationHelper.getInstance().migrate(db, TaskWorkLoadDocEntityDao.class);
        }

        if (oldVersion < 134) {
            MigrationHelper.getInstance().migrate(db, LgtDnScanEntityDao.class);
        }
        // Runs on every upgrade, whatever oldVersion is, unlike the guarded blocks around it.
        MigrationHelper.getInstance().migrate(db, ProjectEntityDao.class, TaskInfoEntityDao.class);

        if (oldVersion < 134)
        {
            EquipmentTypeEntityDao.createTable(db, true);
        }

        if (oldVersion < 135){
            MigrationHelper.getInstance().migrate(db, DownloadInfoEntityDao.class);
        }

        // Rebuild by rename, recreate, copy and drop. INSERT ... SELECT * copies columns by
        // position, so the new table must have the same number of columns in the same order as the
        // old one, or the insert fails.
        if (oldVersion < 137){
            //重建表并复制旧数据
            execSql(db, " ALTER TABLE LGT_DN_SCAN_ENTITY RENAME TO OLD_LGT_DN_SCAN_ENTITY");
            LgtDnScanEntityDao.createTable(db,true);
            execSql(db, " INSERT INTO LGT_DN_SCAN_ENTITY SELECT * FROM  OLD_LGT_DN_SCAN_ENTITY");
            execSql(db, " DROP TABLE OLD_LGT_DN_SCAN_ENTITY");

            execSql(db, " ALTER TABLE LGT_DN_DETAIL_ENTITY RENAME TO OLD_LGT_DN_DETAIL_ENTITY");
            LgtDnDetailEntityDao.createTable(db,true);
            execSql(db, " INSERT INTO LGT_DN_DETAIL_ENTITY SELECT * FROM  OLD_LGT_DN_DETAIL_ENTITY");
            execSql(db, " DROP TABLE OLD_LGT_DN_DETAIL_ENTITY");
        }

        if (oldVersion < 138)
        {
            MigrationHelper.getInstance().migrate(db, TaskInfoEntityDao.class);
            TaskInfoExtraEntityDao.createTable(db, true);
        }

        if (oldVersion < 139){
            UserPositionEntityDao.createTable(db,true);
        }

        if (oldVersion < 140){
            // Runs before the ScanerSubmitBox migration, and rewrites every non-null photo_value
            // to the literal '1'.
            String sql = " update task_work_item_model_photos set photo_value = '1' where photo_value is not null";
            execSql(db, sql);
            MigrationHelper.getInstance().migrate(db, ScanerSubmitBoxEntityDao.class);

        }
    }
}
