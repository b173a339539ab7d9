package com.talletia.rs.db.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.project.ProjectEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The database the app opens: its tables, its upgrade and the clean-up at sign-out. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Before
    public void setUp() throws Exception {
        DbTestSupport.openFreshDatabase();
    }

    @Test
    public void everyRegisteredTableIsCreatedWithItsColumns() {
        RsDaoSession session = DaoManager.getDaoSession();
        assertTrue(session.getAllDaos().size() >= 90);
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            // Selecting every column fails on a missing table or column.
            assertEquals(dao.getTablename(), 0, dao.loadAll().size());
        }
    }

    @Test
    public void upgradeKeepsTheRowsOfTheMigratedTables() {
        TaskInfoEntity task = new TaskInfoEntity("task-1");
        task.setName("Install");
        task.setStatus(40);
        DaoManager.getDaoSession().getTaskInfoEntityDao().insert(task);
        ProjectEntity project = new ProjectEntity("proj-1");
        project.setName("North");
        DaoManager.getDaoSession().getProjectEntityDao().insert(project);

        CacheOpenHelper helper = DaoManager.getCacheHelper();
        SQLiteDatabase db = helper.getWritableDatabase();
        helper.onUpgrade(db, 139, 140);

        // A session without an entity cache reads the rows back from the rebuilt tables.
        RsDaoSession fresh = DaoManager.getDaoMaster().newScopedSession(IdentityScopeType.None);
        assertEquals("Install", fresh.getTaskInfoEntityDao().load("task-1").getName());
        assertEquals("North", fresh.getProjectEntityDao().load("proj-1").getName());
    }

    @Test
    public void clearingLocalDataKeepsTheSignInTables() {
        DbTestSupport.signIn();
        DaoManager.getDaoSession().getTaskInfoEntityDao().insert(new TaskInfoEntity("task-1"));

        DaoManager.clearNonEssentialData();

        assertNull(DaoManager.getDaoSession().getTaskInfoEntityDao().load("task-1"));
        assertNotNull(DaoProvider.getDomainRepo().findCurrent());
    }
}
