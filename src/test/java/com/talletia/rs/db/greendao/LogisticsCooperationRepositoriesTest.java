package com.talletia.rs.db.greendao;

import static org.junit.Assert.assertEquals;

import com.talletia.rs.entity.cooperation.CoPoRecordEntity;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.outputrecords.DeliverySubmitBoxEntity;
import com.talletia.rs.entity.outputrecords.DeliverySubmitEntity;
import com.talletia.rs.entity.task.TaskAccountEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Logistics scans, output records and cooperation records, through their repositories. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsCooperationRepositoriesTest {

    @Before
    public void setUp() throws Exception {
        DbTestSupport.openFreshDatabase();
        DbTestSupport.signIn();
    }

    private static LgtDnScanEntity scan(String id, String account) {
        LgtDnScanEntity scan = new LgtDnScanEntity(id);
        scan.setControlAccountId(account);
        scan.setSiteId("s1");
        scan.setProjId(DbTestSupport.PROJECT);
        scan.setEnableFlag(true);
        scan.setBussinessId(3008);
        scan.setStatus(0);
        return scan;
    }

    @Test
    public void aTaskListsTheScansOfItsControlAccounts() {
        TaskInfoEntity task = new TaskInfoEntity("t1");
        task.setProjectId(DbTestSupport.PROJECT);
        task.setSiteId("s1");
        DaoProvider.getTaskInfoRepo().save(task);
        TaskAccountEntity account = new TaskAccountEntity("ta1");
        account.setTaskId("t1");
        account.setProjId(DbTestSupport.PROJECT);
        account.setSiteId("s1");
        account.setScopetaskAccountId("ACC-1");
        DaoProvider.getTaskAccountRepo().save(account);
        DaoProvider.getLgtDnScanRepo2().saveList(Arrays.asList(scan("scan-1", "ta1"), scan("scan-2", "acc-2")));

        List<LgtDnScanEntity> scans = DaoProvider.getLgtDnScanRepo2().queryByTask(task);

        assertEquals(1, scans.size());
        assertEquals("scan-1", scans.get(0).getScanGuid());
    }

    @Test
    public void aBoxOrBarcodeFilterKeepsTheAccountsScannedOnThatDetail() {
        TaskInfoEntity task = new TaskInfoEntity("t1");
        task.setProjectId(DbTestSupport.PROJECT);
        task.setSiteId("s1");
        for (String id : Arrays.asList("ta1", "ta2")) {
            TaskAccountEntity account = new TaskAccountEntity(id);
            account.setTaskId("t1");
            account.setProjId(DbTestSupport.PROJECT);
            account.setSiteId("s1");
            account.setEnableFlag(true);
            DaoProvider.getTaskAccountRepo().save(account);
        }
        LgtDnDetailEntity detail = new LgtDnDetailEntity();
        detail.setDnDetailId("dn-1");
        detail.setBoxNo("B1");
        detail.setMatBarcode("ANT-0001");
        DaoProvider.getLgtDnDetailRepo().save(detail);
        LgtDnScanEntity scanned = scan("scan-1", "ta1");
        scanned.setDnDetailId("dn-1");
        DaoProvider.getLgtDnScanRepo2().saveList(Arrays.asList(scanned));

        List<TaskAccountEntity> byBox = DaoProvider.getTaskAccountRepo().listByTaskInfoFilters(task, "B1", null);
        List<TaskAccountEntity> byBarcode = DaoProvider.getTaskAccountRepo().listByTaskInfoFilters(task, null, "ANT-0001");

        assertEquals("box filter", 1, byBox.size());
        assertEquals("ta1", byBox.get(0).getTaskAccountId());
        assertEquals("barcode filter", 1, byBarcode.size());
        assertEquals("ta1", byBarcode.get(0).getTaskAccountId());
    }

    @Test
    public void aRefreshedDeliveryDetailIsWrittenOntoTheTasksScans() {
        TaskInfoEntity task = new TaskInfoEntity("t1");
        task.setProjectId(DbTestSupport.PROJECT);
        task.setSiteId("s1");
        LgtDnScanEntity pending = scan("scan-1", "ta1");
        pending.setDnDetailId("dn-1");
        DaoProvider.getLgtDnScanRepo2().saveList(Arrays.asList(pending));
        LgtDnDetailEntity detail = new LgtDnDetailEntity();
        detail.setDnDetailId("dn-1");
        detail.setMatBarcode("ANT-0001");

        DaoProvider.getLgtDnScanRepo2().updateByDnDetail(task, detail);

        assertEquals("ANT-0001", DaoProvider.getLgtDnScanRepo2().load("scan-1").getMatBarcode());
    }

    @Test
    public void outputRecordsArePagedNewestFirstWithTheirBoxes() {
        for (int i = 1; i <= 3; i++) {
            DeliverySubmitEntity submit = new DeliverySubmitEntity("batch-" + i);
            submit.setCreateUser(DbTestSupport.USER);
            submit.setCreateDate("2026-01-0" + i + " 10:00:00");
            DaoProvider.getNoticeRepo().save(submit);
        }
        DeliverySubmitBoxEntity box = new DeliverySubmitBoxEntity("box-1");
        box.setScanBatch("batch-3");
        box.setBoxNo("B1");
        DaoProvider.getDeliverySubmitBoxRepo().save(box);

        List<DeliverySubmitEntity> page = DaoProvider.getNoticeRepo().queryPage(2, 0);

        assertEquals(Arrays.asList("batch-3", "batch-2"), Arrays.asList(page.get(0).getScanBatch(), page.get(1).getScanBatch()));
        assertEquals("B1", DaoProvider.getDeliverySubmitBoxRepo().queryByScanBatch("batch-3").get(0).getBoxNo());
        assertEquals("batch-1", DaoProvider.getNoticeRepo().queryPage(2, 1).get(0).getScanBatch());
    }

    @Test
    public void cooperationRecordsOfTheCurrentProjectAreListed() {
        CoPoRecordEntity here = new CoPoRecordEntity("r1");
        here.setProjId(DbTestSupport.PROJECT);
        here.setRecordUser(DbTestSupport.USER);
        here.setEnabled(true);
        CoPoRecordEntity elsewhere = new CoPoRecordEntity("r2");
        elsewhere.setProjId("proj-2");
        elsewhere.setRecordUser(DbTestSupport.USER);
        elsewhere.setEnabled(true);
        DaoProvider.getCoPoRecordRepo().saveAll(Arrays.asList(here, elsewhere));

        List<CoPoRecordEntity> records = DaoProvider.getCoPoRecordRepo().listActiveByProject(DbTestSupport.USER);

        assertEquals(1, records.size());
        assertEquals("r1", records.get(0).getApplyID());
    }
}
