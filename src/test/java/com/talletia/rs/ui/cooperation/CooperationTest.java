package com.talletia.rs.ui.cooperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckFieldEntity;
import com.talletia.rs.entity.cooperation.CopoListEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckItemAndFormEntity;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.task.cooperation.QueryPoRecordCheckFieldsRequest;
import com.talletia.rs.task.cooperation.QueryPoRecordCheckItemsRequest;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.SyncManager;
import com.talletia.rs.view.LineTextView2;
import com.talletia.rs.ui.logistics.LogisticsTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

/** Cooperation: PO records downloaded from the stand-in, listed, opened, edited, created with a PO line and deleted there. */
@RunWith(RobolectricTestRunner.class)
public class CooperationTest {

    @Rule
    public LogisticsTestSupport app = new LogisticsTestSupport();

    @Test
    public void theModuleOpensRecordsAndPartnerAccounts() {
        app.signIn();
        CopoRecordMainActivity main = LogisticsTestSupport.open(CopoRecordMainActivity.class, new Intent());
        ListView rows = (ListView) main.findViewById(R.id.gv_main_project);
        rows.performItemClick(null, 0, 0);
        assertEquals(MyCoPoRecordListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        rows.performItemClick(null, 1, 1);
        assertEquals(AccountManagListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aListedRecordOpensAndIsDeletedThroughTheStandIn() {
        app.downloadCooperationRecords();
        MyCoPoRecordListActivity list = LogisticsTestSupport.open(MyCoPoRecordListActivity.class, new Intent());
        final ListView records = (ListView) list.findViewById(R.id.lv_coporecord_list);
        assertEquals(1, records.getAdapter().getCount());

        records.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("a-1", open.getStringExtra("applyId"));
        LogisticsTestSupport.open(PoRecordCheckActivity.class, open);

        records.getOnItemLongClickListener().onItemLongClick(records, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return records.getAdapter().getCount() == 0;
            }
        });
        assertEquals(0, app.server.table("coPoRecord").size());
        assertFalse(DaoProvider.getCoPoRecordRepo().load("a-1").getEnabled());
    }

    @Test
    public void aRecordsTwoReviewTypesShowTwoLabels() {
        app.downloadCooperationRecords();
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return DaoProvider.getCoPoRecordReviewRepo().loadAll().size() == 2;
            }
        });
        PoRecordCheckActivity record = LogisticsTestSupport.open(PoRecordCheckActivity.class, new Intent().putExtra("applyId", "a-1"));
        ListView reviews = (ListView) record.findViewById(R.id.lv_review_record);
        HashMap<String, String> types = new HashMap<String, String>();
        for (int i = 0; i < reviews.getAdapter().getCount(); i++) {
            android.view.View row = reviews.getAdapter().getView(i, null, reviews);
            types.put(((LineTextView2) row.findViewById(R.id.ltv_record_review_result)).getRightText().toString(),
                    ((LineTextView2) row.findViewById(R.id.ltv_record_review_type)).getRightText().toString());
        }
        assertEquals(record.getString(R.string.review_type_quality_manager), types.get(record.getString(R.string.pass)));
        assertEquals(record.getString(R.string.state_rejectpm), types.get(record.getString(R.string.no_pass)));
    }

    @Test
    public void anEditedRecordIsSubmittedToTheStandIn() {
        app.downloadCooperationRecords();
        final PoRecordCheckActivity record = LogisticsTestSupport.open(PoRecordCheckActivity.class, new Intent().putExtra("applyId", "a-1"));
        ((EditText) record.findViewById(R.id.fill_applay_information)).setText("Antenna and cables done");
        record.findViewById(R.id.btn_pro_record_submit).performClick();
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return record.isFinishing();
            }
        });
        assertEquals("Antenna and cables done", app.server.table("coPoRecord").getJSONObject(0).getString("applyDescription"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.addsitelogactivity_submitted_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCheckFieldIsFilledAndSaved() {
        app.downloadCooperationRecords();
        // the record's check items and fields, fetched and stored as the app's sync does
        final int[] done = new int[1];
        ResultListener<String> items = new ResultListener<String>() {
            public String parseResponse(String json) {
                DaoProvider.getCoPoRecordCheckItemAndFormRepo().saveAll(JsonUtils.parseList(json, CoPoRecordCheckItemAndFormEntity.class));
                return json;
            }
            public void onSuccess(String result) {
                done[0]++;
            }
            public void onError(Exception e) {
            }
        };
        ResultListener<String> fields = new ResultListener<String>() {
            public String parseResponse(String json) {
                DaoProvider.getCoPoRecordCheckFieldRepo().saveAll(JsonUtils.parseList(json, CoPoRecordCheckFieldEntity.class));
                return json;
            }
            public void onSuccess(String result) {
                done[0]++;
            }
            public void onError(Exception e) {
            }
        };
        new QueryPoRecordCheckItemsRequest(RuntimeEnvironment.getApplication(), LogisticsTestSupport.PROJECT, "1900-01-01 00:00:00", items).execute3();
        new QueryPoRecordCheckFieldsRequest(RuntimeEnvironment.getApplication(), LogisticsTestSupport.PROJECT, "1900-01-01 00:00:00", fields).execute3();
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return done[0] == 2;
            }
        });

        // the record's workload item opens its check fields
        PoRecordCheckActivity record = LogisticsTestSupport.open(PoRecordCheckActivity.class, new Intent().putExtra("applyId", "a-1"));
        ListView workload = (ListView) record.findViewById(R.id.lv_work_count);
        android.view.View item = workload.getAdapter().getView(0, null, workload);
        // two fields that can be filled, "Cable length (m)" required, neither filled
        assertEquals("0/2", ((TextView) item.findViewById(R.id.fieldCount)).getText().toString());
        assertEquals("0/1", ((TextView) item.findViewById(R.id.requiredFieldCount)).getText().toString());
        item.findViewById(R.id.ltv_record).performClick();
        CopoRecordTemplateFieldActivity form = LogisticsTestSupport.open(CopoRecordTemplateFieldActivity.class, shadowOf(record).getNextStartedActivity());
        ListView list = (ListView) form.findViewById(R.id.list_view);
        android.view.View row = list.getAdapter().getView(0, null, list);
        ((EditText) row.findViewWithTag("cf-1")).setText("18.5");
        assertEquals("18.5", DaoProvider.getCoPoRecordCheckFieldRepo().findById("v-1").getTextValue());
        form.findViewById(R.id.btn_common_submit).performClick();
        assertTrue(form.isFinishing());
        record = LogisticsTestSupport.open(PoRecordCheckActivity.class, new Intent().putExtra("applyId", "a-1"));
        workload = (ListView) record.findViewById(R.id.lv_work_count);
        item = workload.getAdapter().getView(0, null, workload);
        // the filled field of the record's round now counts
        assertEquals("1/2", ((TextView) item.findViewById(R.id.fieldCount)).getText().toString());
        assertEquals("1/1", ((TextView) item.findViewById(R.id.requiredFieldCount)).getText().toString());
    }

    @Test
    public void aNewRecordGetsASiteAndAPoLineAndIsSubmitted() {
        app.downloadCooperationRecords();
        MyCoPoRecordListActivity list = LogisticsTestSupport.open(MyCoPoRecordListActivity.class, new Intent());
        list.findViewById(R.id.img_add_record).performClick();
        final PoRecordCheckActivity record = LogisticsTestSupport.open(PoRecordCheckActivity.class, shadowOf(list).getNextStartedActivity());
        record.findViewById(R.id.lcv_choose_site).performClick();
        // a site of the stand-in, as the site list hands a chosen site back
        SiteInfoEntity site = JsonUtils.parseList(app.server.table("site").toJSONString(), SiteInfoEntity.class).get(0);
        shadowOf(record).receiveResult(shadowOf(record).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("siteInfo", site));
        record.findViewById(R.id.tv_add_workcount).performClick();
        Intent toAdd = shadowOf(record).getNextStartedActivityForResult().intent;
        ProAddActivity add = Robolectric.buildActivity(ProAddActivity.class, toAdd).setup().get();

        add.findViewById(R.id.tv_add_dispath).performClick();
        Intent toLines = shadowOf(add).getNextStartedActivityForResult().intent;
        SelectPOLineActivity lines = Robolectric.buildActivity(SelectPOLineActivity.class, toLines).setup().get();
        lines.onHeaderRefresh(null); // pulled down: the PO lines come from the stand-in
        final ExpandableListView poLines = (ExpandableListView) lines.findViewById(R.id.ex_select_poline_list);
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return poLines.getExpandableListAdapter().getGroupCount() == 2;
            }
        });
        int po = "PO-7001".equals(((CopoListEntity) poLines.getExpandableListAdapter().getGroup(0)).getPoNo()) ? 0 : 1;
        poLines.expandGroup(po);
        poLines.performItemClick(poLines.getExpandableListAdapter().getChildView(po, 0, true, null, poLines),
                poLines.getFlatListPosition(ExpandableListView.getPackedPositionForChild(po, 0)), 0);
        lines.findViewById(R.id.btn_select_poline_save).performClick();
        shadowOf(add).receiveResult(toLines, Activity.RESULT_OK, shadowOf(lines).getResultIntent());

        add.findViewById(R.id.rl_select_scope).performClick();
        Intent toScope = shadowOf(add).getNextStartedActivityForResult().intent;
        SelectControlAccActivity scope = Robolectric.buildActivity(SelectControlAccActivity.class, toScope).setup().get();
        final ListView accounts = (ListView) scope.findViewById(R.id.task_log_listView);
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return accounts.getAdapter().getCount() == 1;
            }
        });
        accounts.performItemClick(null, 0, 0);
        shadowOf(add).receiveResult(toScope, Activity.RESULT_OK, shadowOf(scope).getResultIntent());
        add.findViewById(R.id.btn_pro_add_save).performClick();
        shadowOf(record).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());

        record.findViewById(R.id.btn_pro_record_submit).performClick();
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return record.isFinishing();
            }
        });
        assertEquals(2, app.server.table("coPoRecord").size());
        JSONObject created = app.server.table("coPoRecord").getJSONObject(1);
        assertEquals(site.getId(), created.getString("siteId"));
        JSONObject line = app.server.table("coPoRecordItem").getJSONObject(1);
        assertEquals("pl-1", line.getString("poLineId"));
        assertEquals("ca-1", line.getString("controlAccount"));
        assertEquals(created.getString("applyID"), line.getString("applyId"));
    }

    @Test
    public void aCheckedPoLineStaysWithItsGroupWhileASearchMovesTheGroups() {
        app.downloadCooperationRecords();
        MyCoPoRecordListActivity list = LogisticsTestSupport.open(MyCoPoRecordListActivity.class, new Intent());
        list.findViewById(R.id.img_add_record).performClick();
        PoRecordCheckActivity record = LogisticsTestSupport.open(PoRecordCheckActivity.class, shadowOf(list).getNextStartedActivity());
        record.findViewById(R.id.tv_add_workcount).performClick();
        ProAddActivity add = Robolectric.buildActivity(ProAddActivity.class, shadowOf(record).getNextStartedActivityForResult().intent).setup().get();
        add.findViewById(R.id.tv_add_dispath).performClick();
        SelectPOLineActivity lines = Robolectric.buildActivity(SelectPOLineActivity.class, shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
        lines.onHeaderRefresh(null);
        final ExpandableListView poLines = (ExpandableListView) lines.findViewById(R.id.ex_select_poline_list);
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return poLines.getExpandableListAdapter().getGroupCount() == 2;
            }
        });
        // the first group's line is checked, then a search for the second PO shows that one alone
        poLines.expandGroup(0);
        poLines.performItemClick(poLines.getExpandableListAdapter().getChildView(0, 0, true, null, poLines),
                poLines.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        String other = ((CopoListEntity) poLines.getExpandableListAdapter().getGroup(1)).getPoNo();
        ((android.support.v7.widget.SearchView) lines.findViewById(R.id.serarchview_select_poline)).setQuery(other, false);
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                return poLines.getExpandableListAdapter().getGroupCount() == 1;
            }
        });
        android.view.View line = poLines.getExpandableListAdapter().getChildView(0, 0, true, null, poLines);
        assertFalse("the unchecked line shows unchecked", ((android.widget.CheckBox) line.findViewById(R.id.item_select_expandable_child_cb)).isChecked());
    }

    @Test
    public void aCodeScannedIntoAnEmptyScanFieldIsSaved() {
        app.signIn();
        CoPoRecordCheckFieldEntity field = new CoPoRecordCheckFieldEntity();
        field.setValueID("v-9");
        field.setFieldType("edit_scan");
        field.setIsAutoSubmit(false);
        DaoProvider.getCoPoRecordCheckFieldRepo().save(field);
        LogisticsTestSupport.open(CopoRecordTemplateFieldActivity.class, new Intent().putExtra("itemid", "w-9"));
        // the scanner hands its codes to the form field, as QRCodeScannerActivity's submit does
        BarcodeEntity code = new BarcodeEntity();
        code.setBarcode("SN-0042");
        ArrayList<BarcodeEntity> codes = new ArrayList<>();
        codes.add(code);
        HashMap<String, Object> form = new HashMap<>();
        form.put("WorkItemFormFieldID", "v-9");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.talletia.rs.scannerfiner")
                .putExtra("other_data_map", form).putExtra("SCANNER_DATA", codes));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SN-0042", DaoProvider.getCoPoRecordCheckFieldRepo().findById("v-9").getTextValue());
    }

    @Test
    public void aRecordDocumentOlderThanTheCheckFieldsIsSynced() {
        app.signIn();
        // check fields synced after the server's record document last changed
        CoPoRecordCheckFieldEntity field = new CoPoRecordCheckFieldEntity();
        field.setValueID("v-9");
        field.setLastUpdated("2026-12-01 08:00:00");
        DaoProvider.getCoPoRecordCheckFieldRepo().save(field);
        JSONObject doc = new JSONObject();
        doc.put("documentId", "d-po-1");
        doc.put("documentType", 10);
        doc.put("projId", LogisticsTestSupport.PROJECT);
        doc.put("updateDate", "2026-11-15 08:00:00");
        app.server.table("document").add(doc);
        syncPoUpdatesOnly();
        assertTrue("the record document is fetched", DaoProvider.getDocumentInfoRepo().findFirstByDocumentId("d-po-1") != null);
    }

    @Test
    public void anUpdateOnlySyncFetchesARecordChangedAfterTheFirstDownload() {
        app.downloadCooperationRecords();
        // the record changes on the server after the first download
        JSONObject changed = app.server.table("coPoRecord").getJSONObject(0);
        changed.put("applyDescription", "Feeder replaced");
        changed.put("updateDate", "2026-12-05 08:00:00");
        syncPoUpdatesOnly();
        assertEquals("the changed record is fetched", "Feeder replaced", DaoProvider.getCoPoRecordRepo().load("a-1").getApplyDescription());
    }

    /** The PO part of the one-key download, updates only, run to its nine answers. */
    private static void syncPoUpdatesOnly() {
        final android.app.Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).clearBroadcastIntents();
        new SyncManager(context, null).syncPoData(LogisticsTestSupport.PROJECT, false);
        LogisticsTestSupport.await(new LogisticsTestSupport.Condition() {
            public boolean met() {
                int answered = 0;
                for (Intent sent : shadowOf(context).getBroadcastIntents()) {
                    if ("com.talletia.rs.DownloadAllTaskService.ACTION_DOWNLOADING".equals(sent.getAction())) {
                        answered++;
                    }
                }
                return answered == 9;
            }
        });
    }
}
