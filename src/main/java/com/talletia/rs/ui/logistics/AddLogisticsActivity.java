/*
 * Records one logistics scan entry: a barcode, material name, quantity, unit, description and up
 * to three photos, saved as a new or updated LgtDnScanEntity. initData reads the task and barcode
 * extras and resolves the control account through checkControl. When the barcode field loses
 * focus, refreshList runs the AddLgtModel lookup on a worker thread. Its outcome comes back as
 * broadcasts that ScanResultReceiver handles, together with photo-capture and photo-delete
 * broadcasts. The photo click listeners and the receiver share the slot arrays and
 * imageViewToShow, and submitEntity joins the slot ids, then inserts or updates the row and links
 * the photos to it.
 */
package com.talletia.rs.ui.logistics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import cn.com.talletia.qrscanner.activity.CaptureActivity;

import com.talletia.rs.R;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.logistics.AddLgtModel;
import com.talletia.rs.business.logistics.LgtDetailModel;
import com.talletia.rs.business.logistics.LgtSelMatModel;
import com.talletia.rs.business.logistics.LgtTaskDetailLgtListModel;
import com.talletia.rs.business.logistics.LogisticsListModel;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.TaskAccountEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.camera.NewSystemPhotoAndVideoActivity;
import com.talletia.rs.ui.camera.SystemPhotoAndVideoActivity;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.ImageLoader;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.ui.picture.PictureDetailActivity;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class AddLogisticsActivity extends BaseActivity
{
    public static final String CAMERA_CRASH_CODE_DEFAULT = "0";
    public static final String CAMERA_CRASH_CODE_NEW = "1";
    private static final String TAG = "AddLogisticsActivity";
    /**
     * 相机是否需要判断地理位置的标识
     */
    public static final String IS_NEED_GPS = "isNeedGps";
    private Button      finishBtn;                                       //完成
    private Button      scanBtn;                                         //扫描
    private EditText    codeTv;                                          //扫描条码
    private EditText    nameEditText;                                    //名称
    private EditText    numberEditText;                                  //数量
    private EditText    desEditText;                                  //描述
    private ImageView   scanImageView;                                   //扫描
    private ImageView   photoImageView;                                  //拍照
    private ImageView   photoImageView2;                                  //拍照
    private ImageView   photoImageView3;                                  //拍照
    private Spinner     unitNameSpinner;                                 // 单位
    /**
     * Existing scan row picked through request code 1 in onActivityResult; the update branch of
     * submitEntity writes into it.
     */
    private LgtDnScanEntity selEntity;
    /**
     * Fresh entity created in initData; only the insert branch of submitEntity fills it and
     * inserts it.
     */
    private LgtDnScanEntity mLgtDnScanEntity;
    /**
     * Name of the picked row; submitEntity inserts when this is empty or differs from the name
     * field, and updates selEntity only when both match.
     */
    private String      matName       = "";
    private boolean     isStation     = false;
    private TaskInfoEntity taskInfoEntity;
    /**
     * Control account id set by checkControl or by results 1 and 101; submitEntity refuses to save
     * while it is empty.
     */
    private String         controlId;
    private KeyValueEntity owner;
    /**
     * How the current barcode arrived; replaced by the intent extra in initData (-1 when absent),
     * then by the Enter key path, the camera result, the focus listener and a REFRESH_6 broadcast.
     */
    private int            scanModel = LgtDnScanEntity.ScanModel.scan_bluetooth;
    /**
     * Last barcode that came from the intent, key events or the camera; the focus listener
     * compares the field with it to detect hand editing.
     */
    private String         barcodeString;
    /**
     * Collects characters from key events while the barcode field has focus; dispatchKeyEvent
     * empties it on each Enter.
     */
    private StringBuffer   mStringBufferResult = new StringBuffer();
    /**
     * True between a shift key down and its key up, so letters read in that window are upper case.
     */
    private boolean        mCaps;
    /**
     * Unit names from a string array resource, indexed by the spinner position when saving.
     */
    private String[] unitNameValues;
    private ScanResultReceiver receiver;
    private DocumentInfoEntity documentInfoEntity;
    private String documentId;
    /**
     * Photo slot (0 to 2) last tapped; the receiver files captured or deleted pictures under this
     * slot, so the tap must come before the broadcast it produces.
     */
    private int imageViewToShow = 0;
    /**
     * Parallel to documentInfoEntityIdArray: slot i holds the document entity and slot i of the
     * other array holds its id.
     */
    private DocumentInfoEntity[] documentInfoEntityArray = new DocumentInfoEntity[3];
    private String [] documentInfoEntityIdArray = new String[3];
    /**
     * Document of the photo last opened for viewing through a tap.
     */
    private DocumentInfoEntity tempentity;
    /**
     * On a long press, opens the detail view for the slot's document when the slot holds one; it
     * returns true in every case, so the press is consumed and no click follows.
     */
    private class PhotoLongClickListener implements OnLongClickListener
    {
        private ImageView imageView;
        private int index;

        public PhotoLongClickListener(int i, ImageView imageView)
        {
            this.imageView = imageView;
            this.index = i;
        }

        @Override
        public boolean onLongClick(View v)
        {
            if (documentInfoEntityArray[index] != null)
            {
                LgtDetailModel.showPicDetail(AddLogisticsActivity.this, imageView, documentInfoEntityArray[index]);
            }
            return true;
        }
    }

    /**
     * On a tap, shows the slot's photo when its document and local file both exist, otherwise
     * opens a camera to take one.
     */
    private class PhotoClickListener implements OnClickListener
    {

        private int index;

        public PhotoClickListener(int i)
        {
            this.index = i;
        }

        @Override
        public void onClick(View v)
        {
            // A slot whose document has no local file counts as empty, so tapping it takes a new
            // photo instead of showing a broken one.
            boolean isPhotoExist = false;
            if (documentInfoEntityArray[index] == null)
            {

            }
            else if (ImageUtils.getLocalFile(AddLogisticsActivity.this, documentInfoEntityArray[index]) == null)
            {

            }
            else
            {
                isPhotoExist = true;
            }
            // Stored before either action so the capture or delete broadcast that follows lands in
            // this slot.
            imageViewToShow = index;
            if (isPhotoExist)
            {
                LgtDetailModel.showPicDetail(AddLogisticsActivity.this, (ImageView) v,
                        documentInfoEntityArray[index]);
                tempentity = documentInfoEntityArray[index];
            }
            else
            {
                goToSystemPhotoActivity();
            }
        }

        /**
         * 跳转至自定义的系统相机
         */
        private void goToSystemPhotoActivity()
        {
            // Device info "0" selects the new camera activity and "1" the older one; any other
            // value leaves the intent null and nothing is started.
            Intent intent = null;
            if (DeviceInfoUtils.getDeviceInfo(AddLogisticsActivity.this).equalsIgnoreCase("0"))
            { // 用新相机
                intent = new Intent(AddLogisticsActivity.this, NewSystemPhotoAndVideoActivity.class);
            }
            else if(DeviceInfoUtils.getDeviceInfo(AddLogisticsActivity.this).equalsIgnoreCase("1")){
                intent = new Intent(AddLogisticsActivity.this, SystemPhotoAndVideoActivity.class);
            }

            if (intent != null)
            {
                // Coordinates are added only when the location service has a fix, and site code
                // and name only when the task and its site record both exist.
                LocationEntity loc = LocationManagerService.getInstance().getLocation();
                if (loc != null)
                {
                    intent.putExtra("LONGITUDE", String.valueOf(loc.lng));
                    intent.putExtra("LATITUDE", String.valueOf(loc.lat));
                    BugLogger.logWithTag(TAG, "lng=" + String.valueOf(loc.lng) + ":lat=" + String.valueOf(loc.lat));
                }

                if(taskInfoEntity != null){
                    SiteInfoEntity siteInfoEntity = DaoProvider.getSiteInfoRepo().findById(taskInfoEntity.getSiteId());
                    if (siteInfoEntity != null) {

                        intent.putExtra("siteCode", siteInfoEntity.getCode());
                        intent.putExtra("siteName", siteInfoEntity.getName());
                        BugLogger.logWithTag(TAG, "Code=" + siteInfoEntity.getCode() + ":Name=" + siteInfoEntity.getName());

                    }
                }
                // Pictures go under today's folder of the other-picture directory with document
                // type 3, matching the type the receiver sets. The camera is started without a
                // result, and its picture comes back as the capture broadcast.
                String basePath = FileUtils2.getOtherPictureDir(ctx);
                String path = FileUtils2.getTodayPath(basePath);
                intent.putExtra(IS_NEED_GPS, true);
                DocumentModel.setIntentWithDocumentInfo(intent, 3, path);
                startActivity(intent);
            }
        }
    }

    /**
     * Resolves controlId in steps. Exactly one account from LgtSelMatModel is used directly and
     * also kept as owner. Otherwise the control account of the first existing scan of the task is
     * used. Failing that, if the repository lists accounts for the task, project and site, the
     * first entry of the selectable list is used, or of the repository list when the selectable
     * list is empty. Example: two selectable accounts and no scans gives the first of the two.
     * When every source is empty, controlId stays unset and submitting prompts for it.
     */
    private void checkControl()
    {
        List<TaskAccountEntity> taskAccountEntityList = LgtSelMatModel.initSelControlDate(taskInfoEntity, isStation);
        if (!(ListUtils.isEmpty(taskAccountEntityList)) && 1 == taskAccountEntityList.size())
        {
            TaskAccountEntity taskAccount = taskAccountEntityList.get(0);
            owner = new KeyValueEntity(taskAccount.getTaskAccountId(), taskAccount.getTaskAccountName(),
                    true);
            controlId = owner.key;
        }
        else
        {
            List<LgtDnScanEntity> allMatList = LogisticsListModel.queryListByPage(taskInfoEntity, isStation,
                    -2, 0, null, null, null, null);
            if (!(ListUtils.isEmpty(allMatList)))
            {
                controlId = allMatList.get(0).getControlAccountId();
            }
            else if(!(ListUtils.isEmpty(DaoProvider.getTaskAccountRepo().listByTaskProjectSite(taskInfoEntity.getTaskId(), taskInfoEntity.getProjectId(), taskInfoEntity.getSiteId()))))
            {
                // Uses the values read from the intent, so initData must read TASK_INFO before
                // calling checkControl.
                controlId = (ListUtils.isEmpty(taskAccountEntityList) ? DaoProvider.getTaskAccountRepo().listByTaskProjectSite(taskInfoEntity.getTaskId(),
                        taskInfoEntity.getProjectId(), taskInfoEntity.getSiteId()) : taskAccountEntityList).get(0).getTaskAccountId();
            }
        }
    }

    /**
     * Only the two shift keys change mCaps: key down sets it and any other action clears it, and
     * all other keys leave it as it is.
     */
    private void checkLetterStatus(KeyEvent event)
    {
        int keyCode = event.getKeyCode();
        if (KeyEvent.KEYCODE_SHIFT_RIGHT == keyCode || KeyEvent.KEYCODE_SHIFT_LEFT == keyCode)
        {
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                mCaps = true;
            }
            else
            {
                mCaps = false;
            }
        }
    }

    /**
     * Shows a progress dialog and runs the barcode lookup off the main thread; the lookup reports
     * through one of the broadcasts registered in registerEvent, and ScanResultReceiver closes the
     * dialog when any of them arrives.
     */
    private void refreshList(final String barcode)
    {
        showProgressDialog(getResources().getString(R.string.issue_list_checking));
        new Thread(new Runnable() {

            @Override
            public void run()
            {
                AddLgtModel.queryLgtScanDetailByBarcode(AddLogisticsActivity.this, barcode, taskInfoEntity, isStation,
                        scanModel);
            }
        }).start();
    }

    /**
     * Text that does not parse yields 0, so submitEntity treats it like a missing quantity; "abc"
     * and "." give 0 and "1.5" gives 1.5.
     */
    private static double parseQuantity(String text)
    {
        try
        {
            return Double.parseDouble(text);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * Saves the form. Filled photo slots are joined in slot order with commas, and the first
     * filled slot's entity is kept as documentInfoEntity. Example: ids [null, "a", "b"] give
     * "a,b", with slot 1 as the first entity. A missing or zero quantity stops with a prompt, and
     * a missing control account stops with another. Otherwise a new row is inserted or the picked
     * row is updated, the photos are linked to its scan GUID and the activity finishes.
     */
    private void submitEntity()
    {
        // rebuilt on every submit so ids are not appended twice
        documentId = null;
        for (int i = 0; i < documentInfoEntityIdArray.length; i++)
        {
            if (documentInfoEntityIdArray[i] !=null)
            {
                // A comma is added only once documentId already holds an id, so a single photo
                // gives a bare id with no comma.
                if (!StringUtils.isEmpty(documentId))
                {
                    documentId = documentId + ",";
                    documentId = documentId + documentInfoEntityIdArray[i];
                }
                else
                {
                    documentId = documentInfoEntityIdArray[i];
                    documentInfoEntity = documentInfoEntityArray[i];
                }
            }
        }
        // Quantities such as "0", "0.000" or unparsable text fail this check and show the
        // content-required prompt.
        if (!StringUtils.isEmpty(numberEditText.getText().toString()) && parseQuantity(numberEditText.getText().toString()) != 0)
        {
            if (TextUtils.isEmpty(controlId))
            {
                promptLong(R.string.account_id_null_prompt);
                BugLogger.logWithTag(TAG, "controlId is null = " + taskInfoEntity.getTaskId());
            }
            else if (StringUtils.isEmpty(matName) || !(matName.equals(nameEditText.getText().toString())))
            {
                // insert
                mLgtDnScanEntity.setScanGuid(UUID.randomUUID().toString());
                // Insert branch: no material was picked, or the name field differs from the picked
                // name, so an edited name creates a new row with a new random GUID instead of
                // changing the picked one.
                mLgtDnScanEntity.setMatBarcode(codeTv.getText().toString());
                mLgtDnScanEntity.setControlAccountId(controlId);
                mLgtDnScanEntity.setMatName(nameEditText.getText().toString());
                mLgtDnScanEntity.setSiteId(taskInfoEntity.getSiteId());
                mLgtDnScanEntity.setStatus(LgtDnScanEntity.ScanStatus.OVERSite);
                mLgtDnScanEntity.setProjId(mCurrentProjectID);
                mLgtDnScanEntity.setCreateUser(mCurrentDomainInfo.getUserId());
                mLgtDnScanEntity.setDeviceDescription(desEditText.getText().toString());
                // The text already parsed in parseQuantity to a non-zero value, so this parse does
                // not throw.
                mLgtDnScanEntity.setActQuantity(Double.parseDouble(numberEditText.getText().toString()));
                mLgtDnScanEntity.setCreateDate(DateUtils.getNowDate());
                mLgtDnScanEntity.setScanDate(DateUtils.getNowTime());
                mLgtDnScanEntity.setQuantity(0);
                // The spinner position indexes the resource array; an empty entry leaves the unit
                // unset.
                String unitName = unitNameValues[unitNameSpinner.getSelectedItemPosition()]; // 得到选择的单位
                if (!TextUtils.isEmpty(unitName))
                {
                    mLgtDnScanEntity.setUnitName(unitName);
                }
                AddLgtModel.setLocationToLgtDnScanEntity(mLgtDnScanEntity);
                mLgtDnScanEntity.setDocumentId(documentId);
                // The business id follows the isStation extra read in initData.
                if (isStation)
                {
                    mLgtDnScanEntity.setBussinessId(LgtDnScanEntity.Bussiness.bussiness_station);
                }
                else
                {
                    mLgtDnScanEntity.setBussinessId(LgtDnScanEntity.Bussiness.bussiness_install);
                }
                mLgtDnScanEntity.setEnableFlag(true);

                mLgtDnScanEntity.setScanMode(scanModel);
                mLgtDnScanEntity.setScanType(LgtDnScanEntity.ScanType.normal);
                mLgtDnScanEntity.setDnType(LgtDnScanEntity.DnType.DEFAULT_DN_TYPE);
                DaoProvider.getLgtDnScanRepo2().insert(mLgtDnScanEntity);
                Log.d("mLgtDnScanEntitId", mLgtDnScanEntity.getScanGuid());
                // documentInfoEntity is set only when at least one slot is filled; each filled
                // slot's document then gets the new scan GUID as its relation id and is saved
                // again.
                if (documentInfoEntity!=null )
                {
                    for (int i = 0; i < documentInfoEntityArray.length; i++)
                    {
                        if (documentInfoEntityArray[i]!=null)
                        {
                            documentInfoEntityArray[i].setRelationTableIdByType(mLgtDnScanEntity.getScanGuid());
                            DaoProvider.getDocumentInfoRepo().insertOrReplace(documentInfoEntityArray[i]);
                        }
                    }
                }
                // Finishes without setting a result.
                finish();
            }
            else
            {
                // update
                selEntity.setActQuantity(Double.parseDouble(numberEditText.getText().toString()));
                String unitName = unitNameValues[unitNameSpinner.getSelectedItemPosition()]; // 得到选择的单位
                if (!TextUtils.isEmpty(unitName))
                {
                    selEntity.setUnitName(unitName);
                }
                // Update branch: the picked row keeps its GUID, name and control account, while
                // quantity, unit, barcode, description, location, photos, scan mode and status are
                // replaced.
                selEntity.setMatBarcode(codeTv.getText().toString());

                selEntity.setStatus(LgtDnScanEntity.ScanStatus.alreadyScan);
                selEntity.setDeviceDescription(desEditText.getText().toString());
                AddLgtModel.setLocationToLgtDnScanEntity(selEntity);
                selEntity.setDocumentId(documentId);
                selEntity.setScanMode(scanModel);
                selEntity.setScanType(LgtDnScanEntity.ScanType.normal);
                selEntity.setDnType(LgtDnScanEntity.DnType.OTHER_THE_DN_TYPE);
                // The row is updated in place, which is why selEntity must come from the request-1
                // result before this branch can run.
                DaoProvider.getLgtDnScanRepo2().update(selEntity);
                if (documentInfoEntity!=null )
                {
                    for (int i = 0; i < documentInfoEntityArray.length; i++)
                    {
                        if (documentInfoEntityArray[i]!=null)
                        {
                            // Photos are linked to the existing row's GUID, not to a new one.
                            documentInfoEntityArray[i].setRelationTableIdByType(selEntity.getScanGuid());
                            DaoProvider.getDocumentInfoRepo().insertOrReplace(documentInfoEntityArray[i]);
                        }
                    }
                }
                finish();
            }
        }
        else
        {
            prompt(R.string.content_required);
        }
    }

    /**
     * Rebuilds barcodes typed as key events while the barcode field has focus. Digits and letters
     * are appended to the buffer and other keys are ignored. Enter finishes a barcode, as the
     * existing comment describes. The event is always passed on, so the field also receives the
     * keys normally.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (codeTv.hasFocus())
        {
            int keyCode = event.getKeyCode();
            // get caps status
            checkLetterStatus(event);
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                char aChar = 0;
                // get number or letter
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
                {
                    // Maps a digit key to its character: KEYCODE_0 + 3 gives '0' + 3 = '3'.
                    aChar = (char) ((keyCode + '0') - KeyEvent.KEYCODE_0);
                }
                else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z)
                {
                    // Letters follow mCaps: KEYCODE_C gives 'C' while shift is held and 'c'
                    // otherwise.
                    aChar = (char) ((mCaps ? 'A' : 'a') + keyCode - KeyEvent.KEYCODE_A);
                }

                if (aChar != 0)
                {
                    mStringBufferResult.append(aChar);
                }

                if (keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    Log.d("lgt", "barcode=" + mStringBufferResult.toString());
                    // The buffered keys are moved into the field only when the field is empty on
                    // Enter, and the buffer is cleared on every Enter; scanModel 0 marks input
                    // that arrived as key events.
                    if (codeTv.getText().length() == 0)
                    {
                        scanModel = LgtDnScanEntity.ScanModel.scan_bluetooth;
                        barcodeString = mStringBufferResult.toString();
                        codeTv.setText(mStringBufferResult.toString());
                    }
                    mStringBufferResult.setLength(0);
                }
            }
        }

        return super.dispatchKeyEvent(event);

    }

    @Override
    public int getContentView()
    {
        return R.layout.activity_add_logistics;
    }

    @Override
    public void initData()
    {
        // A missing scanModel extra gives -1. codeTv, set in initView, is filled from the barcode
        // extra, and checkControl runs before the new entity is created.
        barcodeString = getIntent().getStringExtra("barcode");
        taskInfoEntity = (TaskInfoEntity) getIntent().getSerializableExtra("TASK_INFO");
        isStation = getIntent().getBooleanExtra("isStation", false);
        scanModel = getIntent().getIntExtra("scanModel", -1);
        if (!StringUtils.isEmpty(barcodeString))
        {
            codeTv.setText(barcodeString);
        }
        checkControl();
        mLgtDnScanEntity = new LgtDnScanEntity();
    }

    @Override
    public void initToolBarDatas()
    {
        super.initToolBarDatas();
        setTitle(R.string.lgt_add_new_barcode);
        setLeftText(R.string.common_cancel, new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        setRightText(R.string.submit, new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                submitEntity();
            }
        });
    }

    @Override
    public void initView()
    {
        finishBtn = (Button) findViewById(R.id.btn_addlgt_finish);
        scanBtn = (Button) findViewById(R.id.btn_addlgt_scanning);
        codeTv = (EditText) findViewById(R.id.ltv_addlgt_scancode);
        codeTv.requestFocus();
        scanImageView = (ImageView) findViewById(R.id.img_addlgt_scan);
        photoImageView = (ImageView) findViewById(R.id.img_addlogistics_photo);
        photoImageView2 = (ImageView) findViewById(R.id.img_addlogistics_photo2);
        photoImageView3 = (ImageView) findViewById(R.id.img_addlogistics_photo3);
        nameEditText = (EditText) findViewById(R.id.edt_ltv_addlgt_scanname);
        desEditText = (EditText) findViewById(R.id.et_addlogistics_desc);
        numberEditText = (EditText) findViewById(R.id.ltv_addlgt_number);
        numberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // keep at most three decimal places
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                // A dot at position 0 is not checked, so ".1234" is left as it is.
                if (posDot>0){
                    if (temp.length()-posDot-1>3){
                        // Removes the fourth decimal: "1.2345" has its dot at 1 and 4 decimals, so
                        // delete(5, 6) drops the '5' and leaves "1.234".
                        s.delete(posDot + 3 + 1, posDot + 3 + 2);
                    }
                }
            }
        });
        unitNameSpinner = (Spinner) findViewById(R.id.spinner_lgt_unit);
        unitNameValues = getResources().getStringArray(R.array.lgt_unit_name);

        codeTv.addTextChangedListener(new TextWatcher()
        {
            private String previousText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Any text with an illegal character is replaced by the snapshot taken in
                // beforeTextChanged, and the cursor moves to the end. The snapshot is legal, so
                // the watcher fires again on it without resetting the text a second time.
                if (StringUtils.containsIllegalChar(s.toString()))
                {
                    codeTv.setText(previousText);
                    codeTv.setSelection(codeTv.getText().toString().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                previousText = s.toString();

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    /**
     * Handles three request codes. 1 brings a picked scan row that sets selEntity, matName,
     * controlId and the name field. 101 brings a picked control account. 2 brings a barcode from
     * the scan activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (Activity.RESULT_OK == resultCode)
        {
            switch (requestCode) {
            case 1:
                if (data != null)
                {
                    selEntity = (LgtDnScanEntity) data.getSerializableExtra("scanDetail");
                    matName = selEntity.getMatName();
                    controlId = selEntity.getControlAccountId();
                    // With the name field equal to matName, submitEntity takes the update branch
                    // unless the user edits the name.
                    nameEditText.setText(matName);
                }
                break;
            case 101:
                if (data != null)
                {
                    owner = (KeyValueEntity) data.getSerializableExtra("SELECTED_ITEM");
                    controlId = owner.key;
                }
                break;
            case 2:
                if (data != null)
                {
                    barcodeString = data.getStringExtra(CaptureActivity.RESULT);
                    BugLogger.logWithTag(TAG, "barcodeString=" + barcodeString);
                    // A blank barcode or one with illegal characters shows a toast and returns
                    // before super.onActivityResult is reached.
                    if(StringUtils.isBlank(barcodeString) || StringUtils.containsIllegalChar(barcodeString))
                    {
                        ToastUtil.showToast(this, String.format(getResources().getString(R.string.outputscanactivity_error_1),barcodeString));
                        return ;
                    }

                            codeTv.setText(barcodeString);
                            // barcodeString now equals the field text, so when focus later leaves
                            // the field the focus listener keeps scan_phone and only runs the
                            // lookup.
                            codeTv.requestFocus();
                            scanModel = LgtDnScanEntity.ScanModel.scan_phone;
                }
                break;
            default:
                break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy()
    {
        // The receiver exists only once registerEvent has run.
        if (receiver != null)
        {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Registers the receiver for the AddLgtModel result actions plus photo capture and delete
     * before any lookup can answer. From API 33 it is registered as not exported, so broadcasts
     * from other apps are not delivered. It also binds the buttons, the barcode focus listener and
     * the photo slots.
     */
    @Override
    protected void registerEvent()
    {
        super.registerEvent();
        receiver = new ScanResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AddLgtModel.HANDLER_REFRESH_0);
        filter.addAction(AddLgtModel.HANDLER_REFRESH_2);
        filter.addAction(AddLgtModel.HANDLER_REFRESH_3);
        filter.addAction(AddLgtModel.HANDLER_REFRESH_4);
        filter.addAction(AddLgtModel.HANDLER_REFRESH_5);
        filter.addAction(AddLgtModel.HANDLER_REFRESH_6);
        filter.addAction(AddLgtModel.HANDLER_REFRESH_7);
        filter.addAction(AddLgtModel.HANDLER_REFRESH_8);
        filter.addAction("com.talletia.rs.action.ACTION_CAPTURE_PICTURE");
        filter.addAction(PictureDetailActivity.ACTION_DEL_PICTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(receiver, filter);
        }

        // scanBtn saves the form through submitEntity, the same as the toolbar submit.
        scanBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                submitEntity();
            }
        });
        finishBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // When focus leaves a non-empty barcode field, text that differs from barcodeString is
        // marked as typed input, and the text is then looked up. Example: a scanned "ABC" edited
        // to "ABD" becomes scan_input.
        codeTv.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    if (codeTv.getText().length() > 0)
                    {
                        if (StringUtils.isEmpty(barcodeString)
                                || !(barcodeString.equals(codeTv.getText().toString())))
                        {
                            scanModel = LgtDnScanEntity.ScanModel.scan_input;
                        }

                        refreshList(codeTv.getText().toString());

                    }
                }
            }
        });

        scanImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Opens the scan activity with request code 2; its barcode is handled by case 2 in
                // onActivityResult.
                Intent intent = new Intent(AddLogisticsActivity.this, AddLogisticsScanActivity.class);
                intent.putExtra(CaptureActivity.MODE, 1024);
                intent.putExtra(CaptureActivity.TITLE, "");
                startActivityForResult(intent, 2);
            }
        });

        // Slot indices 0 to 2 match the positions in both photo arrays and the cases in the
        // receiver.
        photoImageView.setOnClickListener(new PhotoClickListener(0));
        photoImageView2.setOnClickListener(new PhotoClickListener(1));
        photoImageView3.setOnClickListener(new PhotoClickListener(2));

        photoImageView.setOnLongClickListener(new PhotoLongClickListener(0, photoImageView));
        photoImageView2.setOnLongClickListener(new PhotoLongClickListener(1, photoImageView2));
        photoImageView3.setOnLongClickListener(new PhotoLongClickListener(2, photoImageView3));
    }

    /**
     * Runs on the main thread and closes the progress dialog first for every action, photo actions
     * included. Most lookup results clear the field, show the scan-success prompt and open a
     * follow-up dialog from LgtTaskDetailLgtListModel with the current scanModel.
     */
    private class ScanResultReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            closeProgressDialog();
            String action = intent.getAction();
            if (action.equals(AddLgtModel.HANDLER_REFRESH_0))
            {
                // REFRESH_0 clears the field and prompts only when arg1 is 1; other values just
                // dismiss the dialog.
                if (intent.getIntExtra("arg1", 0) == 1)
                {
                    codeTv.setText("");
                    prompt(R.string.lgt_scan_success_toast);
                }
            }
            else if (action.equals(AddLgtModel.HANDLER_REFRESH_2))
            {
                codeTv.setText("");
                prompt(R.string.lgt_scan_success_toast);
                LgtDnScanEntity entity = (LgtDnScanEntity) intent.getSerializableExtra("entity");
                String barcode = intent.getStringExtra("barcode");
                LgtTaskDetailLgtListModel.showOccupiedDialog(AddLogisticsActivity.this, taskInfoEntity, entity, barcode,
                        isStation, scanModel, null);
            }
            else if (action.equals(AddLgtModel.HANDLER_REFRESH_3))
            {
                codeTv.setText("");
                prompt(R.string.lgt_scan_success_toast);
                LgtDnScanEntity entity = (LgtDnScanEntity) intent.getSerializableExtra("entity");
                LgtTaskDetailLgtListModel.showAddActQuantity(AddLogisticsActivity.this, R.string.logistic_add_quantity_toast, entity, scanModel);
            }
            else if (action.equals(AddLgtModel.HANDLER_REFRESH_4))
            {
                codeTv.setText("");
                prompt(R.string.lgt_scan_success_toast);
                LgtDnScanEntity entity = (LgtDnScanEntity) intent.getSerializableExtra("entity");
                LgtTaskDetailLgtListModel.showAddActQuantity(AddLogisticsActivity.this, R.string.logistic_add_quantity_toast2, entity, scanModel);
            }
            else if (action.equals(AddLgtModel.HANDLER_REFRESH_5))
            {
                codeTv.setText("");
                prompt(R.string.lgt_scan_success_toast);
                LgtDnScanEntity entity = (LgtDnScanEntity) intent.getSerializableExtra("entity");
                LgtTaskDetailLgtListModel.showActivation(AddLogisticsActivity.this, intent.getStringExtra("barcode"), entity, scanModel);
            }
            else if (action.equals(AddLgtModel.HANDLER_REFRESH_6))
            {
                // REFRESH_6 starts another lookup for the given barcode, switching to scan_input
                // first when arg1 is 1.
                if (intent.getIntExtra("arg1", 0) == 1)
                {
                    scanModel = LgtDnScanEntity.ScanModel.scan_input;
                }
                refreshList(intent.getStringExtra("barcode"));
            }
            else if (action.equals(AddLgtModel.HANDLER_REFRESH_7))
            {
                // REFRESH_7 only fills the field; no lookup runs until focus leaves it.
                codeTv.setText(intent.getStringExtra("barcode"));
            }
            else if (action.equals(AddLgtModel.HANDLER_REFRESH_8))
            {
                Bundle bundle = intent.getExtras();
                String result = bundle.getString("barcode");
                // REFRESH_8 prompts with the barcode followed by the sequence message.
                prompt(result + getResources().getString(R.string.lgt_scan_squence_toast));
            }
            else if (TextUtils.equals(action, "com.talletia.rs.action.ACTION_CAPTURE_PICTURE"))
            {
                // A captured photo is stored with document type 3 first. The slot is filled only
                // when its local file exists, so a missing file leaves the row saved but no slot
                // updated.
                DocumentInfoEntity entity = (DocumentInfoEntity) intent.getSerializableExtra("com.talletia.rs.data");
                if (null != entity)
                {
                    String id = entity.getDocumentId();

                    entity.setDocumentType(3);
                    DaoProvider.getDocumentInfoRepo().insertOrReplace(entity);
                    File file = ImageUtils.getLocalFile(AddLogisticsActivity.this, entity);
                    if (null != file)
                    {
                        ImageUtils.decodeSampledBitmap(file.getAbsolutePath(), 110, 110);

                        // Replacing a slot deletes the previous document row, so each slot keeps
                        // one document.
                        if (documentInfoEntityIdArray[imageViewToShow]!=null)
                        {
                            DaoProvider.getDocumentInfoRepo().deleteByDocumentId(documentInfoEntityIdArray[imageViewToShow]);
                        }

                        documentInfoEntityIdArray[imageViewToShow] = id;
                        documentInfoEntityArray[imageViewToShow] = entity;

                        switch(imageViewToShow)
                        {
                        case 0:
                            ImageLoader.loadDocument(AddLogisticsActivity.this, entity, photoImageView);
                            break;
                        case 1:
                            ImageLoader.loadDocument(AddLogisticsActivity.this, entity, photoImageView2);
                            break;
                        case 2:
                            ImageLoader.loadDocument(AddLogisticsActivity.this, entity, photoImageView3);
                            break;
                        default:
                            // Any index outside 0 to 2 falls back to the first view.
                            ImageLoader.loadDocument(AddLogisticsActivity.this, entity, photoImageView);

                        }

                    }
                }
            }
            else if (TextUtils.equals(action, PictureDetailActivity.ACTION_DEL_PICTURE))
            {
                // Clears the slot of the photo last tapped: deletes its document row, empties both
                // arrays and restores the placeholder image.
                if (documentInfoEntityIdArray[imageViewToShow]!=null )
                {
                    DaoProvider.getDocumentInfoRepo().deleteByDocumentId(documentInfoEntityIdArray[imageViewToShow]);
                }
                // the deleted picture must not be linked again on submit
                documentInfoEntityIdArray[imageViewToShow] = null;
                documentInfoEntityArray[imageViewToShow] = null;

                switch(imageViewToShow)
                {
                case 0:
                    ImageLoader.loadResource(AddLogisticsActivity.this, R.drawable.upload_photo, photoImageView);
                    break;
                case 1:
                    ImageLoader.loadResource(AddLogisticsActivity.this, R.drawable.upload_photo, photoImageView2);
                    break;
                case 2:
                    ImageLoader.loadResource(AddLogisticsActivity.this, R.drawable.upload_photo, photoImageView3);
                    break;
                default:
                    ImageLoader.loadResource(AddLogisticsActivity.this, R.drawable.upload_photo, photoImageView);
                }
            }
        }
    }
}
