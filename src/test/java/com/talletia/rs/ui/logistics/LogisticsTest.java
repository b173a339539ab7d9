package com.talletia.rs.ui.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.common.DataDownloadModel;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.logistics.LgtExpandListEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.service.download.SiteDataDownload;
import com.talletia.rs.ui.picture.PictureDetailActivity;
import com.talletia.rs.view.LineTextView;
import com.talletia.rs.zxing.PrintedCode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import java.io.File;
import java.io.FileOutputStream;

import standin.camera.CameraStandIn;

/** Logistics: the module's entries, scanning box and material codes, the material screens and temporary logistics, on the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {

    @Rule
    public LogisticsTestSupport app = new LogisticsTestSupport();

    @Test
    public void theModuleOpensSiteArrivalAndTemporaryLogistics() {
        app.signIn();
        LgtMainActivity main = LogisticsTestSupport.open(LgtMainActivity.class, new Intent());
        ListView rows = (ListView) main.findViewById(R.id.gv_main_project);
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        Intent arrival = shadowOf(main).getNextStartedActivity();
        assertEquals(NewLogisticsListActivity.class.getName(), arrival.getComponent().getClassName());
        assertTrue(arrival.getBooleanExtra("isStationType", false));
        rows.performItemClick(null, 1, 1);
        assertEquals(AddTempLogisticsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCodeScannerFillsTheNewMaterialForm() throws Exception {
        TaskInfoEntity task = app.download();
        AddLogisticsActivity form = LogisticsTestSupport.open(AddLogisticsActivity.class, new Intent().putExtra("TASK_INFO", task).putExtra("isStation", true));
        form.findViewById(R.id.img_addlgt_scan).performClick();
        final Intent scan = shadowOf(form).getNextStartedActivityForResult().intent;
        final AddLogisticsScanActivity scanner = Robolectric.buildActivity(AddLogisticsScanActivity.class, scan).setup().get();
        CameraStandIn.showPixels(scanner, PrintedCode.picture("ANT65-0042", 200), 200, 200);
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return scanner.isFinishing();
            }
        });
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals("ANT65-0042", ((TextView) form.findViewById(R.id.ltv_addlgt_scancode)).getText().toString());
    }

    @Test
    public void theDetailScreensShowTheScannedMaterial() {
        TaskInfoEntity task = app.download();
        LgtDnScanEntity scan = DaoProvider.getLgtDnScanRepo2().loadAll().get(0);
        LgtDetailActivity detail = LogisticsTestSupport.open(LgtDetailActivity.class, new Intent().putExtra("TASK_INFO", task).putExtra("detail", scan));
        assertTrue(((LineTextView) detail.findViewById(R.id.ltv_lgt_detail_name)).getRightText().toString().contains("Antenna 65 deg"));
        LogisticsTestSupport.open(NewLgtDetailActivity.class, new Intent().putExtra("taskInfo", task).putExtra("detail", scan));
    }

    @Test
    public void theTaskScreensOpenOnTheTask() {
        TaskInfoEntity task = app.download();
        // the task detail's BOM row hands on the task's id
        LogisticsListActivity logistics = LogisticsTestSupport.open(LogisticsListActivity.class, new Intent().putExtra("taskId", "t-1"));
        assertEquals(1, ((ListView) logistics.findViewById(R.id.lv_lgt_list)).getAdapter().getCount());
        assertEquals("0/1", ((TextView) logistics.findViewById(R.id.tv_lgt_list_number)).getText().toString());
        // the toolbar's add icon: a record added on the task is listed on it (status 12, the spinner's fifth entry)
        logistics.findViewById(R.id.menu1).performClick();
        AddLogisticsActivity form = LogisticsTestSupport.open(AddLogisticsActivity.class, LogisticsTestSupport.started(logistics));
        ((EditText) form.findViewById(R.id.edt_ltv_addlgt_scanname)).setText("Feeder clamp");
        ((EditText) form.findViewById(R.id.ltv_addlgt_number)).setText("4");
        form.findViewById(R.id.btn_addlgt_scanning).performClick();
        ((android.widget.Spinner) logistics.findViewById(R.id.sp_lgt_scan)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Feeder clamp", ((LgtDnScanEntity) ((ListView) logistics.findViewById(R.id.lv_lgt_list)).getAdapter().getItem(0)).getMatName());
        LgtTaskDetailMainActivity detail = LogisticsTestSupport.open(LgtTaskDetailMainActivity.class, new Intent().putExtra("taskId", "t-1").putExtra("TASK_INFO", task));
        assertEquals("Install antenna at Hill Top", ((TextView) detail.findViewById(R.id.tv_lgttask_detail_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_lgttask_detail_plan_solve_date)).getText().toString().contains("2026-12-10"));
        android.support.v4.app.FragmentTabHost tabs = (android.support.v4.app.FragmentTabHost) detail.findViewById(android.R.id.tabhost);
        // the logistics tab lists the task's install scan under the account related to its scope task
        tabs.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        final ExpandableListView installs = (ExpandableListView) detail.findViewById(R.id.ex_lgt_list);
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return installs.getExpandableListAdapter().getGroupCount() == 1;
            }
        });
        assertEquals("scan-3", ((LgtExpandListEntity) installs.getExpandableListAdapter().getGroup(0)).getChildList().get(0).getScanGuid());
        for (int tab = 1; tab < 4; tab++) {
            tabs.setCurrentTab(tab);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, tabs.getCurrentTab());
        }
    }

    @Test
    public void aProgressReplyFromTheTaskReachesTheStandIn() {
        TaskInfoEntity task = app.download();
        LgtTaskDetailMainActivity detail = LogisticsTestSupport.open(LgtTaskDetailMainActivity.class, new Intent().putExtra("taskId", "t-1").putExtra("TASK_INFO", task));
        detail.findViewById(R.id.btn_lgttask_process).performClick();
        final TaskProgressReplyActivity reply = LogisticsTestSupport.open(TaskProgressReplyActivity.class, LogisticsTestSupport.started(detail));
        ((EditText) reply.findViewById(R.id.et_task_reply_progress)).setText("60");
        reply.findViewById(R.id.btn_task_progress_confirm).performClick();
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return reply.isFinishing();
            }
        });
        assertEquals("60", app.server.table("taskSubmit").getJSONObject(0).getJSONObject("task").getString("processPercent"));
    }

    @Test
    public void aPickedMaterialFillsTheNewMaterialForm() {
        TaskInfoEntity task = app.download();
        AddLogisticsActivity form = LogisticsTestSupport.open(AddLogisticsActivity.class, new Intent().putExtra("TASK_INFO", task));
        // the form takes a material picked here as its request 1 (nothing in the app starts the picker)
        Intent pick = new Intent().putExtra("TASK_INFO", task);
        SelectMaterialActivity materials = LogisticsTestSupport.open(SelectMaterialActivity.class, pick);
        ListView list = (ListView) materials.findViewById(R.id.lv_selmat_list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        shadowOf(form).callOnActivityResult(1, Activity.RESULT_OK, shadowOf(materials).getResultIntent());
        assertEquals("Radio unit", ((EditText) form.findViewById(R.id.edt_ltv_addlgt_scanname)).getText().toString());
        // a barcode typed in, then submitted: the picked material's record is updated with it
        ((EditText) form.findViewById(R.id.ltv_addlgt_scancode)).setText("RRU8-0777");
        ((EditText) form.findViewById(R.id.ltv_addlgt_number)).setText("1");
        form.findViewById(R.id.btn_addlgt_scanning).performClick();
        assertEquals("RRU8-0777", DaoProvider.getLgtDnScanRepo2().findById(((LgtDnScanEntity) shadowOf(materials).getResultIntent().getSerializableExtra("scanDetail")).getScanGuid()).getMatBarcode());
    }

    @Test
    public void aBoxShowsItsScansAndOpensOne() {
        app.download();
        LgtBoxDetailActivity box = LogisticsTestSupport.open(LgtBoxDetailActivity.class, new Intent().putExtra("barcode", "BX-2").putExtra("taskId", "t-1"));
        ListView list = (ListView) box.findViewById(R.id.lv_lgt_box);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1 / 1", ((TextView) box.findViewById(R.id.tv_lgt_boxdetail_count)).getText().toString());
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(box).getNextStartedActivity();
        assertEquals(LgtDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("scan-3", ((LgtDnScanEntity) detail.getSerializableExtra("detail")).getScanGuid());
    }

    @Test
    public void anInstalledScanShowsItsQuantitiesUnderItsStationScan() {
        app.download();
        LgtDnScanEntity installed = DaoProvider.getLgtDnScanRepo2().findById("scan-3");
        installed.setParentId("scan-2");
        DaoProvider.getLgtDnScanRepo2().insertOrReplace(installed);
        LgtBoxDetailActivity box = LogisticsTestSupport.open(LgtBoxDetailActivity.class, new Intent().putExtra("barcode", "BX-2").putExtra("taskId", "t-1"));
        ListView list = (ListView) box.findViewById(R.id.lv_lgt_box);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1.0pcs", ((LineTextView) row.findViewById(R.id.ltv_lgt_box_detail_quantity)).getRightText().toString());
        assertEquals("0.0", ((EditText) row.findViewById(R.id.edt_box_detail_actquality)).getText().toString());
    }

    @Test
    public void aCodeTypedIntoTheNewLogisticsListIsScannedAndOpensTheNewForm() {
        app.download();
        final NewLogisticsListActivity list = LogisticsTestSupport.open(NewLogisticsListActivity.class,
                new Intent().putExtra("taskId", "t-1").putExtra("isStationType", true));
        EditText input = (EditText) list.findViewById(R.id.et_new_logisticslist_input_barcode);
        input.setText("RRU8-0001");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        final Intent[] next = new Intent[1];
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return (next[0] = shadowOf(list).getNextStartedActivity()) != null;
            }
        });
        assertEquals(Integer.valueOf(10), DaoProvider.getLgtDnScanRepo2().load("scan-2").getStatus());
        NewAddLogisticsActivity form = LogisticsTestSupport.open(NewAddLogisticsActivity.class, next[0]);
        assertEquals("RRU8-0001", ((TextView) form.findViewById(R.id.tv_add_lgt_new_name)).getText().toString());
        // a photo taken on the camera screen, then submit: the new scan is stored with it
        DocumentInfoEntity photo = new DocumentInfoEntity();
        photo.setDocumentId("doc-9");
        form.sendBroadcast(new Intent("com.talletia.rs.action.ACTION_CAPTURE_PICTURE").putExtra("com.talletia.rs.data", photo));
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.menu1).performClick();
        assertEquals("doc-9", DaoProvider.getLgtDnScanRepo2().loadAll().get(3).getDocumentId());
    }

    @Test
    public void aCodeTypedIntoTheScanBoxAfterAScanIsNotTakenForTheScan() {
        app.download();
        LogisticsListActivity logistics = LogisticsTestSupport.open(LogisticsListActivity.class, new Intent().putExtra("taskId", "t-1"));
        // a Bluetooth scanner sends 123 and Enter: the list looks the code up
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_ENTER}) {
            logistics.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        ((EditText) logistics.findViewById(R.id.edit_lgt_scan)).setText("9");
        assertEquals(logistics.getString(R.string.lgt_scan_error_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMaterialModuleListsASitesBom() {
        app.signIn();
        // the sites and their BOMs come with the app's site download
        DownloadRequest request = BackendRule.fullDownload();
        new SiteDataDownload().execute(request);
        DataDownloadModel.queryMaterialClassifyInfo();
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return DaoProvider.getSiteBomInfoRepo().loadAll().size() == 1 && DaoProvider.getMaterialsClassificationRepo().loadAll().size() == 2;
            }
        });
        MaterialManageDetailsActivity materials = LogisticsTestSupport.open(MaterialManageDetailsActivity.class, new Intent());
        materials.findViewById(R.id.material_manage_bom).performClick();
        BomSiteListActivity sites = LogisticsTestSupport.open(BomSiteListActivity.class, shadowOf(materials).getNextStartedActivity());
        ListView siteList = (ListView) sites.findViewById(R.id.bom_lv_new_site_task_list);
        siteList.performItemClick(null, 0, 0);
        SiteBomDetailInfoActivity bom = LogisticsTestSupport.open(SiteBomDetailInfoActivity.class, shadowOf(sites).getNextStartedActivity());
        assertEquals(1, ((ListView) bom.findViewById(R.id.bom_detail_lv_list)).getAdapter().getCount());
        // picking the type "Antennas" lists the site's antenna
        bom.findViewById(R.id.ll_bom_detail_filter_type).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_task_list_popup_new)).performItemClick(null, 1, 1);
        assertEquals(1, ((ListView) bom.findViewById(R.id.bom_detail_lv_list)).getAdapter().getCount());
    }

    @Test
    public void aTasksLogisticsListOffersTheFinishedStatus() {
        app.download();
        LogisticsListActivity logistics = LogisticsTestSupport.open(LogisticsListActivity.class, new Intent().putExtra("taskId", "t-1"));
        android.widget.Spinner statuses = (android.widget.Spinner) logistics.findViewById(R.id.sp_lgt_scan);
        assertTrue(statuses.getAdapter().getItem(5).toString().startsWith(logistics.getString(R.string.lgt_state_finish_station)));
    }

    @Test
    public void theNewDetailScreenShowsTheRecordItOpensOn() {
        TaskInfoEntity task = app.download();
        LgtDnScanEntity scan = DaoProvider.getLgtDnScanRepo2().loadAll().get(0);
        NewLgtDetailActivity detail = LogisticsTestSupport.open(NewLgtDetailActivity.class, new Intent().putExtra("taskInfo", task).putExtra("detail", scan));
        assertEquals(scan.getActQuantity().toString(), ((EditText) detail.findViewById(R.id.edt_lgt_detail_new_number)).getText().toString());
    }

    @Test
    public void aPhotoDeletedInTheViewerIsNotSavedWithTheRecord() {
        TaskInfoEntity task = app.download();
        LgtDnScanEntity scan = DaoProvider.getLgtDnScanRepo2().loadAll().get(0);
        scan.setDocumentId("doc-1");
        LgtDetailActivity detail = LogisticsTestSupport.open(LgtDetailActivity.class, new Intent().putExtra("TASK_INFO", task).putExtra("detail", scan));
        detail.findViewById(R.id.img_lgt_detail_photo).performLongClick();
        detail.sendBroadcast(new Intent(PictureDetailActivity.ACTION_DEL_PICTURE));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) detail.findViewById(R.id.edt_lgt_detail_stationname)).setText("Antenna 65 deg");
        ((EditText) detail.findViewById(R.id.edt_lgt_quantity_number)).setText("2");
        detail.findViewById(R.id.btn_lgt_detail_confirm).performClick();
        assertNull(DaoProvider.getLgtDnScanRepo2().findById(scan.getScanGuid()).getDocumentId());
    }

    @Test
    public void completingATaskWithStoredProgressStoresAFullPercentage() {
        TaskInfoEntity task = app.download();
        task.setProcessPercent("60");
        TaskProgressReplyActivity reply = LogisticsTestSupport.open(TaskProgressReplyActivity.class,
                new Intent().putExtra("TASK_INFO", task).putExtra("isCompleteTask", true));
        reply.findViewById(R.id.btn_task_progress_confirm).performClick();
        assertEquals("100", DaoProvider.getTaskInfoRepo().getTaskById("t-1").getProcessPercent());
    }

    @Test
    public void aQuantitySavedAgainAfterAFailedSaveIsCountedOnce() {
        TaskInfoEntity task = app.download();
        task.setCompleteNumber(10.0);
        final TaskProgressReplyActivity reply = LogisticsTestSupport.open(TaskProgressReplyActivity.class,
                new Intent().putExtra("TASK_INFO", task).putExtra("taskType", 4));
        ((EditText) reply.findViewById(R.id.et_task_reply_base_progress)).setText("2");
        app.server.expireSessions();
        reply.findViewById(R.id.btn_task_progress_confirm).performClick();
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return reply.getString(R.string.taskdetailsactivity_task_save_fail).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        reply.findViewById(R.id.btn_task_progress_confirm).performClick();
        assertEquals(12.0, DaoProvider.getTaskInfoRepo().getTaskById("t-1").getCompleteNumber(), 0.001);
    }

    @Test
    public void aCodeTypedIntoTheNewLogisticsListOfAnUnknownTaskStartsNothing() {
        app.signIn();
        NewLogisticsListActivity list = LogisticsTestSupport.open(NewLogisticsListActivity.class,
                new Intent().putExtra("taskId", "t-unknown").putExtra("isStationType", true));
        EditText input = (EditText) list.findViewById(R.id.et_new_logisticslist_input_barcode);
        input.setText("RRU8-0001");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aQuantityOfOnlyADotIsRefusedWithAPrompt() {
        TaskInfoEntity task = app.download();
        AddLogisticsActivity form = LogisticsTestSupport.open(AddLogisticsActivity.class, new Intent().putExtra("TASK_INFO", task).putExtra("isStation", true));
        ((EditText) form.findViewById(R.id.edt_ltv_addlgt_scanname)).setText("Feeder clamp");
        ((EditText) form.findViewById(R.id.ltv_addlgt_number)).setText(".");
        form.findViewById(R.id.btn_addlgt_scanning).performClick();
        assertEquals(form.getString(R.string.content_required), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNewLogisticsListShowsTheTasksScansWhenAFilterIsPicked() {
        app.download();
        NewLogisticsListActivity list = LogisticsTestSupport.open(NewLogisticsListActivity.class,
                new Intent().putExtra("taskId", "t-1").putExtra("isStationType", true));
        list.findViewById(R.id.ly_new_logisticslist_filter_type).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_task_list_popup_new)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = (ListView) list.findViewById(R.id.lv_new_logistic_list);
        assertEquals("the task's station scan is listed", 1, rows.getAdapter().getCount());
        assertEquals("scan-2", ((LgtDnScanEntity) rows.getAdapter().getItem(0)).getScanGuid());
    }

    @Test
    public void aRetakenPhotoLeftUnsavedKeepsTheRecordsPhoto() throws Exception {
        TaskInfoEntity task = app.download();
        // the record's photo is known on the phone, but its file is not there
        DocumentInfoEntity old = new DocumentInfoEntity();
        old.setDocumentId("doc-old");
        old.setExtension(".jpg");
        DaoProvider.getDocumentInfoRepo().insertOrReplace(old);
        LgtDnScanEntity scan = DaoProvider.getLgtDnScanRepo2().loadAll().get(0);
        scan.setDocumentId("doc-old");
        LgtDetailActivity detail = LogisticsTestSupport.open(LgtDetailActivity.class, new Intent().putExtra("TASK_INFO", task).putExtra("detail", scan));
        detail.findViewById(R.id.img_lgt_detail_photo).performClick();
        File dir = new File(detail.getFilesDir(), "lgt");
        dir.mkdirs();
        DocumentInfoEntity photo = DocumentModel.createByFile(new File(dir, "retake.jpg"));
        photo.setPath(dir.getAbsolutePath());
        FileOutputStream out = new FileOutputStream(new File(dir, photo.getDocumentId() + photo.getExtension()));
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        detail.sendBroadcast(new Intent("com.talletia.rs.action.ACTION_CAPTURE_PICTURE").putExtra("com.talletia.rs.data", photo));
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.btn_lgt_detail_close).performClick();
        assertNotNull("the record's photo is still stored", DaoProvider.getDocumentInfoRepo().findFirstByDocumentId("doc-old"));
    }
}
