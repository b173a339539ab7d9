/*
 * Lists a task's work-load document rows and lets the user attach a file to a row, either by
 * scanning a code or by uploading a photo or file. Tapping a row stores it in selectItem and opens
 * a popup menu. Scanning returns through onActivityResult with request code 1, while camera
 * capture and gallery choice return as broadcasts caught by mBroadcastReceiver. Each path loads
 * the row again from the repository, sets its file id, saves it and refreshes the adapter.
 * initData relies on listView having been set in initView.
 */
package com.talletia.rs.ui.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.task.TaskWorkDocAdapter;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.task.LocalDocumentInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskWorkLoadDocEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.camera.NewSystemPhotoAndVideoActivity;
import com.talletia.rs.ui.camera.SystemPhotoAndVideoActivity;
import com.talletia.rs.ui.logistics.LgtQRCodeScannerActivity;
import com.talletia.rs.ui.picture.LocalImageLibraryByFileNameActivity;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.CommonPopupWindow;
import com.talletia.rs.view.CommonUIAddPicDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskWorkDocActivity extends BaseActivity {
    private TaskWorkDocAdapter adapter;
    private ListView listView;
    private TaskInfoEntity taskInfoEntity;

    /**
     * Row last tapped in the list; the scan result and broadcast handlers read its work-doc id to
     * know which row to update, so it must be set before those screens return.
     */
    private TaskWorkLoadDocEntity selectItem;

    /**
     * Today's folder under the other-picture directory; it is handed to the camera and gallery
     * screens and stored as the saved document's path.
     */
    private String srcAddDataPath;

    @Override
    public int getContentView() {
        return R.layout.fragment_task_work_doc;
    }

    /**
     * Appends to the adapter's list without clearing it, so it is only safe to call once per
     * adapter; a second call would show every row twice.
     */
    private void initDataList() {
        List<TaskWorkLoadDocEntity> orders = DaoProvider.getTaskWorkLoadDocRepo().listByTask(taskInfoEntity.getTaskId());
        adapter.getItems().addAll(orders);
    }

    @Override
    public void initData() {
        // The launching intent must carry a "taskInfo" extra, otherwise taskInfoEntity stays null
        // and initDataList fails on getTaskId.
        taskInfoEntity = (TaskInfoEntity) getIntent().getSerializableExtra("taskInfo");
        adapter = new TaskWorkDocAdapter(this);
        listView.setAdapter(adapter);
        initDataList();

        srcAddDataPath = FileUtils2.getTodayPath(FileUtils2.getOtherPictureDir(ctx));
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.lv_task_workdoc_list);
        setTitle(R.string.task_output_document);
    }

    /**
     * Document delivered by the last capture or choose broadcast; saveTaskWorkDoc reads it, and it
     * stays null until a broadcast arrives.
     */
    private DocumentInfoEntity documentInfo = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (null != data) {
                        String id = data.getStringExtra("scanCode");
                        // a valid scanned file id is a 36-character UUID
                        if (StringUtils.isEmpty(id) || id.length() != 36) {
                            prompt(R.string.task_work_doc_toast);
                        } else {
                            // The row is reloaded by id from the repository; if it no longer
                            // exists the scanned id is dropped without a message.
                            TaskWorkLoadDocEntity entity = DaoProvider.getTaskWorkLoadDocRepo().load(selectItem.getWorkDocId());
                            if (entity != null) {
                                entity.setFileId(id.trim());
                                DaoProvider.getTaskWorkLoadDocRepo().save(entity);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Links documentInfo to the selected row; it does nothing while documentInfo is null, for
     * example when the chosen document was not found in the repository.
     */
    private void saveTaskWorkDoc() {
        if (documentInfo != null) {
            // The folder computed in initData, which the camera and gallery screens wrote to.
            documentInfo.setPath(srcAddDataPath);
            documentInfo.setAutoDownload(false);
            DaoProvider.getDocumentInfoRepo().save(documentInfo);
            TaskWorkLoadDocEntity entity = DaoProvider.getTaskWorkLoadDocRepo().load(selectItem.getWorkDocId());
            entity.setFileId(documentInfo.getDocumentId());
            DaoProvider.getTaskWorkLoadDocRepo().save(entity);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the two results of the upload dialog: a photo taken by a camera screen and a file
     * picked from the local library.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (TextUtils.equals(action, "com.talletia.rs.action.ACTION_CAPTURE_PICTURE")) {
                // The capture broadcast carries a single DocumentInfoEntity under the
                // "com.talletia.rs.data" key.
                documentInfo = (DocumentInfoEntity) intent.getExtras().getSerializable("com.talletia.rs.data");
                saveTaskWorkDoc();
            } else if (TextUtils.equals(action, "com.talletia.rs.action.ACTION_CHOOSE_PICTURE")) {
                // The choose broadcast carries a list under the same key; the code assumes it
                // holds at least one entry, because get(0) throws on an empty list.
                List<LocalDocumentInfoEntity> localDocumentInfoList = (List<LocalDocumentInfoEntity>) intent
                        .getSerializableExtra("com.talletia.rs.data");
                List<DocumentInfoEntity> docInfoList = new ArrayList<DocumentInfoEntity>();
                LocalDocumentInfoEntity selectedLocalDocumentInfo = localDocumentInfoList.get(0);
                // Only the first entry is used, matching the count of 1 requested in
                // onPickFromGallery; the full document is then looked up by its id.
                documentInfo = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(selectedLocalDocumentInfo.id);
                saveTaskWorkDoc();
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both actions share one filter, so one receiver serves capture and choose results alike.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talletia.rs.action.ACTION_CAPTURE_PICTURE");
        intentFilter.addAction("com.talletia.rs.action.ACTION_CHOOSE_PICTURE");
        // From Android 13 on, the receiver is registered as not exported, so only broadcasts sent
        // from within this app reach it; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with the registration in onAttachedToWindow; broadcasts sent after the window
        // detaches no longer update any row.
        unregisterReceiver(mBroadcastReceiver);
    }

  @Override
    protected void registerEvent() {
       super.registerEvent();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes the adapter's own list, the same list filled by
                // initDataList.
                final TaskWorkLoadDocEntity workDoc = adapter.getItems().get(position);
                selectItem = workDoc;
                CommonPopupWindow pop= CommonPopupWindow.newInstance();

                pop.setOnButtonClickListener(new CommonPopupWindow.MenuClickListener() {
                    @Override
                    public void onMenuBtn1Click() {
                        // The first menu button opens the add-picture dialog whose callbacks cover
                        // camera, file and gallery sources.
                        CommonUIAddPicDialog dialog = CommonUIAddPicDialog.newInstance(true);
                        dialog.setOnButtonClickListener(new CommonUIAddPicDialog.PicChooseListener() {

                            @Override
                            public void onTakePhoto() {
                                Intent intent = null;
                                // The device info value picks the camera screen: "0" opens the new
                                // screen and "1" the older one; any other value leaves intent null
                                // and nothing starts.
                                if (DeviceInfoUtils.getDeviceInfo(TaskWorkDocActivity.this).equalsIgnoreCase("0")) {
                                    intent = new Intent(TaskWorkDocActivity.this, NewSystemPhotoAndVideoActivity.class);
                                } else if (DeviceInfoUtils.getDeviceInfo(TaskWorkDocActivity.this).equalsIgnoreCase("1")) {
                                    intent = new Intent(TaskWorkDocActivity.this, SystemPhotoAndVideoActivity.class);
                                }
                                if (intent != null) {
                                    intent.putExtra("isNeedGps", false);
                                    // Document type 2 and srcAddDataPath are passed along; the row
                                    // is updated later only when the capture broadcast reaches
                                    // mBroadcastReceiver.
                                    DocumentModel.setIntentWithDocumentInfo(intent, 2,
                                            srcAddDataPath);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onFileChosen(DocumentInfoEntity doc) {
                                doc.setDocumentType(2);
                                doc.setAutoDownload(false);
                                DaoProvider.getDocumentInfoRepo().save(doc);
                                TaskWorkLoadDocEntity entity = DaoProvider.getTaskWorkLoadDocRepo().load(workDoc.getWorkDocId());
                                entity.setFileId(doc.getDocumentId());
                                DaoProvider.getTaskWorkLoadDocRepo().save(entity);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onSetNotApplicable() {
                            }

                            @Override
                            public void onPickFromGallery() {
                                // The library opens in check mode limited to one picture, at
                                // sequence 0, and its choice comes back through the choose
                                // broadcast.
                                Intent intent = new Intent(TaskWorkDocActivity.this, LocalImageLibraryByFileNameActivity.class);

                                DocumentModel.setIntentWithDocumentInfo(intent, 2, srcAddDataPath);
                                intent.putExtra("check_mode", true);
                                HashMap<String, Object> otherDataMap = new HashMap<>();
                                otherDataMap.put("count", 1);
                                otherDataMap.put("sequence", 0);
                                intent.putExtra("other_data_map_library", otherDataMap);

                                startActivity(intent);
                            }
                        });
                        // The not-applicable button is hidden, which is why onSetNotApplicable is
                        // left empty.
                        dialog.setHideSetNAButton();
                        CommonUIAddPicDialog.showPicChooseDialog(dialog, TaskWorkDocActivity.this);
                    }

                    @Override
                    public void onMenuBtn2Click() {

                        // Request code 1 here is the code onActivityResult checks for; the scanner
                        // also receives the row's work-doc id.
                        final Intent intent = new Intent(TaskWorkDocActivity.this, LgtQRCodeScannerActivity.class);
                        intent.putExtra("selectId", workDoc.getWorkDocId());
                        startActivityForResult(intent, 1);
                    }

                    // Buttons 3 and 4 have no handlers; only buttons 1 and 2 are given labels
                    // below.
                    @Override
                    public void onMenuBtn3Click() {

                    }

                    @Override
                    public void onMenuBtn4Click() {

                    }
                });
                // A row that already has a file id is offered "relate again" instead of the scan
                // label, but both start the same scanner.
                if (!StringUtils.isEmpty(adapter.getItems().get(position).getFileId())) {
                    pop.setshowMenuBtn2(getResources().getString(R.string.relate_again));

                } else {
                    pop.setshowMenuBtn2(getResources().getString(R.string.task_work_doc_scan_btn));
                }
                pop.setshowMenuBtn1(getResources().getString(R.string.upload_files));
                CommonPopupWindow.showPicChooseDialog(pop, TaskWorkDocActivity.this);
            }

        });
    }
}
