/*
 * Shows and edits one logistics scan record that arrives as an intent extra, together with its
 * task, its account and a station flag. initView binds the views, and initData loads the record
 * into them. initData also picks a read-only layout for a completed task or an editable one
 * otherwise. registerEvent wires the buttons, the operation spinner and a broadcast receiver that
 * fills or clears three photo slots. The spinner switches between three modes: normal arrival,
 * no-barcode arrival and cancelled arrival. Each mode reshapes the form and later decides how
 * resetSaveDate fills the record. Saving validates the form, writes the record through
 * DaoProvider, deletes any documents whose photos were replaced, and finishes.
 */
package com.talletia.rs.ui.logistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.logistics.AddLgtModel;
import com.talletia.rs.business.logistics.LgtDetailModel;
import com.talletia.rs.business.logistics.LogisticsTaskListModel;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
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
import com.talletia.rs.util.DecimalFormatUtils;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.ImageLoader;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.LineTextView;
import com.talletia.rs.view.line.LineSpinnerView;
import com.talletia.rs.ui.picture.PictureDetailActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class LgtDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag passed to BugLogger.logWithTag for this screen's log lines.
     */
    private static final String TAG = "LgtDetailActivity";

    /**
     * Extra key that PhotoClickListener always puts as true on the camera intent it starts.
     */
    public static final String IS_NEED_GPS = "isNeedGps";
    /**
     * Compared case-insensitively with DeviceInfoUtils.getDeviceInfo to pick the camera screen:
     * "0" opens NewSystemPhotoAndVideoActivity, "1" opens SystemPhotoAndVideoActivity, and any
     * other value opens nothing.
     */
    public static final String CAMERA_CRASH_CODE_DEFAULT = "0";
    public static final String CAMERA_CRASH_CODE_NEW = "1";


    private LinearLayout expandLinearLayout;
    private LinearLayout descLinearLayout;
    private RelativeLayout stationLinearLayout;
    private ImageView expandImg;
    private ImageView scanImg;
    private ImageView photoImageView;
    private ImageView photoImageView2;
    private ImageView photoImageView3;
    private LineTextView nameTv;
    private LineTextView DNInfoTv;
    private LineTextView outBoundTv;
    private LineTextView stateTv;
    private LineTextView numTv;
    private LineTextView boxNoTv;
    private EditText scanEditText;
    private EditText descEditText;
    private EditText quantityEditText;
    private TextView qualityTextView;
    private TextView qualityActUnitNameTextView;
    private TextView qualityUnitNameTextView;
    private Button saveButton;
    private Button cancleButton;
    private LinearLayout stationExpandLinearLayout;
    private ImageView stationImg;
    private TaskAccountEntity controlAccountEntity;
    private TextView baseTitleTv;
    private TextView stationTitleTv;
    private TextView stationBarcodeTv;
    private TextView operationTitleTv;
    private TextView cancleReasonTitleTv;
    private TextView photoTiTextView;
    private LineSpinnerView operationSpinner;
    private RelativeLayout operationRelativeLayout;
    private TextView cancelSpinnerTv;
    private TextView operationSpinnerTv;
    private LinearLayout photoRelativeLayout;
    private TextView stationNumTitleTv;
    private EditText stationMaterialNameEditText;

    /**
     * The scan record being edited; read from the "detail" extra, mutated by resetSaveDate and
     * written back whole by insertOrReplace on save.
     */
    private LgtDnScanEntity lgtDnScanEntity;
    /**
     * Read from the "isStation" extra; it chooses between the station and the install labels in
     * setViewDate and is passed on to the state text lookup.
     */
    private boolean isStation = false;
    private RelativeLayout stationMaterialNameRelativeLayout;
    private RelativeLayout qualityRelativeLayout;
    private RelativeLayout newQuantityRelativeLayout;
    private ScrollView scrollView;
    private RelativeLayout noScanBarcodeRelativeLayout;
    private LineSpinnerView noScanBarcodeSpinner;

    /**
     * Current operation mode. It starts as normal, is replaced by the record's stored scan type in
     * setViewDate and then by the operation spinner. Validation, the reason spinner selection and
     * resetSaveDate all read it.
     */
    private int scanType = LgtDnScanEntity.ScanType.normal;
    /**
     * Delivery detail row found by the record's DN detail id. It stays null when the record has no
     * such id or the lookup finds nothing, and then every barcode-type rule in this class is
     * skipped.
     */
    private LgtDnDetailEntity detailEntity;

    /**
     * Index, 0 to 2, of the photo slot last tapped or long-pressed. The receiver uses it to decide
     * which slot a captured or deleted picture belongs to, so the click must come before the
     * broadcast.
     */
    private int imageViewToShow = 0;
    /**
     * Slot arrays sharing one index: the document entity, its id and the view that shows it. A
     * null id means the slot is empty.
     */
    private DocumentInfoEntity[] documentInfoEntityArray = new DocumentInfoEntity[3];
    private ImageView[] imageViewArray = new ImageView[3];
    private String[] documentInfoEntityIdArray = new String[3];
    /**
     * Ids of documents pushed out of a slot by a newer capture; both save paths delete them only
     * after the record has been written.
     */
    private List<String> replacedDocumentIds = new ArrayList<String>();
    /**
     * Comma-joined ids of the filled slots, rebuilt from scratch each time resetSaveDate runs.
     */
    private String documentId;
    private ImageView img_del;
    private ImageView img_add;
    private TaskInfoEntity taskInfoEntity;
    private PictureActionReceiver receiver;
    /**
     * Material code from detailEntity; when present it prefixes the material name shown in the
     * name field.
     */
    private String matCode;

    @Override
    public int getContentView() {

        return R.layout.activity_lgt_detail;
    }

    @Override
    public void initData() {
        // This method uses saveButton, the photo views and the spinners, so initView must already
        // have bound them.
        taskInfoEntity = (TaskInfoEntity) getIntent().getSerializableExtra("TASK_INFO");
        lgtDnScanEntity = (LgtDnScanEntity) getIntent().getSerializableExtra("detail");
        controlAccountEntity = (TaskAccountEntity) getIntent().getSerializableExtra("controlAccountEntity");
        isStation = getIntent().getBooleanExtra("isStation", false);//是否是基站
        // A completed task gets a read-only form with no save button. The reason title follows the
        // stored scan type: the no-barcode title for no_barcode, and the cancel title for any
        // other non-normal type.
        if (taskInfoEntity.getStatus() == TaskInfoEntity.TaskStatusCode.COMPLETE) {
            unEnableEditText();
            saveButton.setVisibility(View.GONE);
            if (lgtDnScanEntity.getScanType() != null) {
                if (lgtDnScanEntity.getScanType() == LgtDnScanEntity.ScanType.normal) {
                    noScanBarcodeRelativeLayout.setVisibility(View.GONE);
                } else if (lgtDnScanEntity.getScanType() == LgtDnScanEntity.ScanType.no_barcode) {

                    cancleReasonTitleTv.setText(getResources().getString(R.string
                            .lgt_dialog_unscan_reason));
                } else {
                    cancleReasonTitleTv.setText(getResources().getString(R.string
                            .lgt_dialog_reason_title));
                }
            }
        } else {
            // Editable tasks show upload placeholders in all three slots and fill the operation
            // spinner's three choices.
            photoImageView.setBackgroundResource(R.drawable.upload_photo);
            photoImageView2.setBackgroundResource(R.drawable.upload_photo);
            photoImageView3.setBackgroundResource(R.drawable.upload_photo);
            saveButton.setVisibility(View.VISIBLE);
            initSpinnerDate();
        }
        // Fills the fields in both modes, and also loads scanType, detailEntity and the photo
        // slots.
        setViewDate();

    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.logistics_information);
        // The toolbar Save does the same as saveButton: validate, write the record, drop replaced
        // documents, then close.
        setRightText(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resetSaveDate()) {
                    // The record is written before the replaced documents are deleted. If
                    // validation fails, nothing is written and the replaced ids stay queued for a
                    // later save.
                    DaoProvider.getLgtDnScanRepo2().insertOrReplace(lgtDnScanEntity);
                    for (String id : replacedDocumentIds) {
                        DaoProvider.getDocumentInfoRepo().deleteByDocumentId(id);
                    }
                    finish();
                }
            }
        });
    }

    @Override
    public void initView() {
        expandLinearLayout = (LinearLayout) findViewById(R.id.ll_lgt_detail_first);
        descLinearLayout = (LinearLayout) findViewById(R.id.ly_lgt_detail_desc);
        stationLinearLayout = (RelativeLayout) findViewById(R.id.ly_ltg_detail_station);
        stationExpandLinearLayout = (LinearLayout) findViewById(R.id.ll_lgt_detail_station_first);
        expandImg = (ImageView) findViewById(R.id.img_lgt_detail__expand);
        scanImg = (ImageView) findViewById(R.id.img_lgt_detail_scan);
        photoImageView = (ImageView) findViewById(R.id.img_lgt_detail_photo);
        photoImageView2 = (ImageView) findViewById(R.id.img_lgt_detail_photo2);
        photoImageView3 = (ImageView) findViewById(R.id.img_lgt_detail_photo3);

        imageViewArray[0] = photoImageView;
        imageViewArray[1] = photoImageView2;
        imageViewArray[2] = photoImageView3;

        stationImg = (ImageView) findViewById(R.id.img_lgt_detail_station_expand);
        nameTv = (LineTextView) findViewById(R.id.ltv_lgt_detail_name);
        DNInfoTv = (LineTextView) findViewById(R.id.ltv_lgt_detail_DN);
        outBoundTv = (LineTextView) findViewById(R.id.ltv_lgt_detail_outbound);
        stateTv = (LineTextView) findViewById(R.id.ltv_lgt_detail_state);
        numTv = (LineTextView) findViewById(R.id.ltv_lgt_detail_num);
        boxNoTv = (LineTextView) findViewById(R.id.ltv_lgt_detail_boxno);

        scanEditText = (EditText) findViewById(R.id.tv_lgt_detail_station_barcode);
        descEditText = (EditText) findViewById(R.id.et_lgt_detail_desc);
        qualityTextView = (TextView) findViewById(R.id.edt_lgt_detail_number);
        qualityActUnitNameTextView = (TextView) findViewById(R.id.lgt_detail_act_unit_name);
        quantityEditText = (EditText) findViewById(R.id.edt_lgt_quantity_number);
        // Caps the quantity at three decimal places as the user types.
        quantityEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "1.2345" has its dot at 1, and 6-1-1 = 4 is more than 3, so delete(5,
                // 6) drops the last digit and leaves "1.234". A dot in first position is not
                // checked.
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                int decimalNums = 3;
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > decimalNums) {
                        // Editing the Editable inside afterTextChanged calls the watcher again, so
                        // a longer pasted tail is trimmed one character per pass until three
                        // decimals remain.
                        s.delete(posDot + decimalNums + 1, posDot + decimalNums + 2);
                    }
                }
            }

        });
        qualityUnitNameTextView = (TextView) findViewById(R.id.lgt_detail_unit_name);
        saveButton = (Button) findViewById(R.id.btn_lgt_detail_confirm);
        cancleButton = (Button) findViewById(R.id.btn_lgt_detail_close);

        photoRelativeLayout = (LinearLayout) findViewById(R.id.rl_lgt_detail);
        stationTitleTv = (TextView) findViewById(R.id.tv_lgt_detail_station_first);
        baseTitleTv = (TextView) findViewById(R.id.tv_lgt_detail_first);
        stationBarcodeTv = (TextView) findViewById(R.id.tv_lgt_detail_station_title);
        cancleReasonTitleTv = (TextView) findViewById(R.id.tv_lgt_detail_cancle);
        operationTitleTv = (TextView) findViewById(R.id.tv_lgt_detail_operation_title);
        photoTiTextView = (TextView) findViewById(R.id.tv_lgt_detail_photo);
        operationSpinner = (LineSpinnerView) findViewById(R.id.sp_lgt_detail_operation);
        operationRelativeLayout = (RelativeLayout) findViewById(R.id.rl_lgt_detail_operation);
        cancelSpinnerTv = (TextView) findViewById(R.id.tv_lgt_detail_cancle_spinner);
        operationSpinnerTv = (TextView) findViewById(R.id.tv_lgt_detail_operation_spinner);
        stationNumTitleTv = (TextView) findViewById(R.id.tv_lgt_detail_num_title);
        stationMaterialNameEditText = (EditText) findViewById(R.id.edt_lgt_detail_stationname);
        qualityRelativeLayout = (RelativeLayout) findViewById(R.id.rl_lgt_detail_quality);
        newQuantityRelativeLayout = (RelativeLayout) findViewById(R.id.rl_lgt_detail_quantity);
        stationMaterialNameRelativeLayout = (RelativeLayout) findViewById(R.id.rl_lgt_detail_stationname);
        noScanBarcodeRelativeLayout = (RelativeLayout) findViewById(R.id.rl_lgt_detail_nobarcode);
        noScanBarcodeSpinner = (LineSpinnerView) findViewById(R.id.sp_lgt_detail_nobarcode);

        scrollView = (ScrollView) findViewById(R.id.sw_lgt_detail);
        // Starts the form at its top.
        scrollView.scrollTo(0, 0);

        img_del = (ImageView) findViewById(R.id.edt_lgt_img_del);
        img_add = (ImageView) findViewById(R.id.edt_lgt_img_add);
        // Both step buttons are handled by this activity's onClick.
        img_add.setOnClickListener(this);
        img_del.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // An empty box counts as 0 before stepping. Otherwise the text is parsed as a double, so
        // the box must hold a number.
        String editStr = quantityEditText.getText().toString();
        double quantity = 0;
        if (!editStr.isEmpty()) {
            quantity = Double.parseDouble(editStr);
        }

        switch (v.getId()) {
            case R.id.edt_lgt_img_del:
                // Steps down by one with no lower bound here: 2.5 becomes 1.5 and 0 becomes -1.
                // The result is formatted by DecimalFormatUtils.
                quantityEditText.setText("" + DecimalFormatUtils.formatNumber(quantity - 1));
                // Puts the cursor after the new text so further typing appends.
                quantityEditText.setSelection(quantityEditText.getText().toString().length());
                break;
            case R.id.edt_lgt_img_add:
                try {
                    quantityEditText.setText("" + DecimalFormatUtils.formatNumber(quantity + 1));
                    quantityEditText.setSelection(quantityEditText.getText().toString().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }


    @Override
    protected void onDestroy() {
        // receiver is created in registerEvent; the null check covers an activity destroyed before
        // it ran.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        super.onDestroy();
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // One receiver handles both the capture broadcast and PictureDetailActivity's delete
        // broadcast.
        receiver = new PictureActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talletia.rs.action.ACTION_CAPTURE_PICTURE");
        intentFilter.addAction(PictureDetailActivity.ACTION_DEL_PICTURE);
        // From API 33 the receiver is registered as not exported, so it gets only broadcasts from
        // this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }

        // Same save sequence as the toolbar action; finish() runs only when resetSaveDate accepts
        // the form.
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (resetSaveDate()) {
                    DaoProvider.getLgtDnScanRepo2().insertOrReplace(lgtDnScanEntity);
                    for (String id : replacedDocumentIds) {
                        DaoProvider.getDocumentInfoRepo().deleteByDocumentId(id);
                    }
                    finish();
                }
            }
        });
        cancleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Long press opens the stored picture, if any, and marks that slot as the one a delete
        // broadcast will clear.
        photoImageView.setOnLongClickListener(new PhotoLongClickListener(0, photoImageView));
        photoImageView2.setOnLongClickListener(new PhotoLongClickListener(1, photoImageView2));
        photoImageView3.setOnLongClickListener(new PhotoLongClickListener(2, photoImageView3));

        // Tapping a slot shows its picture when the file exists locally, and opens the camera
        // otherwise.
        photoImageView.setOnClickListener(new PhotoClickListener(0));
        photoImageView2.setOnClickListener(new PhotoClickListener(1));
        photoImageView3.setOnClickListener(new PhotoClickListener(2));
        // Spinner positions follow initSpinnerDate's order: 0 normal, 1 no barcode, 2 cancel. Each
        // sets scanType and then reshapes the form.
        operationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                //选择现场作业
                if (position == 0) {
                    scanType = LgtDnScanEntity.ScanType.normal;
                    initNormalState();
                } else if (position == 1) {
                    scanType = LgtDnScanEntity.ScanType.no_barcode;
                    initNoBarcodeState();
                } else if (position == 2) {//取消到货
                    scanType = LgtDnScanEntity.ScanType.cancel;
                    initCancleState();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Long-press handler bound to one slot index and its view.
     */
    private class PhotoLongClickListener implements View.OnLongClickListener {

        private int index;
        private ImageView imageView;

        public PhotoLongClickListener(int index, ImageView imageView) {
            this.imageView = imageView;
            this.index = index;
        }

        @Override
        public boolean onLongClick(View v) {
            // The slot is recorded even when it is empty, so a later delete broadcast targets this
            // slot.
            imageViewToShow = index;
            if (documentInfoEntityArray[index] != null) {
                LgtDetailModel.showPicDetail(LgtDetailActivity.this, imageView, documentInfoEntityArray[index]);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    /**
     * Tap handler bound to one slot. It either previews the slot's picture or starts a capture
     * whose result returns through PictureActionReceiver.
     */
    private class PhotoClickListener implements View.OnClickListener {

        private int position = 0;

        public PhotoClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // A slot counts as filled only if it has an entity and that entity's local file
            // exists. A stored row whose file is missing is treated as empty and opens the camera.
            boolean isExists = true;
            if (documentInfoEntityArray[position] == null || ImageUtils.getLocalFile(LgtDetailActivity.this,
                    documentInfoEntityArray[position]) == null) {
                isExists = false;
            }

            // Set before the camera starts, so the returning capture broadcast lands in this slot.
            imageViewToShow = position;
            if (isExists) {
                LgtDetailModel.showPicDetail(LgtDetailActivity.this, (ImageView) view,
                        documentInfoEntityArray[position]);
            } else {
                Intent intent = null;
                // The device info code chooses the camera screen. Any code other than "0" or "1"
                // leaves intent null, and the tap does nothing.
                if (DeviceInfoUtils.getDeviceInfo(LgtDetailActivity.this).equalsIgnoreCase
                        (CAMERA_CRASH_CODE_DEFAULT)) {
                    intent = new Intent(LgtDetailActivity.this, NewSystemPhotoAndVideoActivity.class);
                } else if (DeviceInfoUtils.getDeviceInfo(LgtDetailActivity.this).equalsIgnoreCase
                        (CAMERA_CRASH_CODE_NEW)) {
                    intent = new Intent(LgtDetailActivity.this, SystemPhotoAndVideoActivity.class);
                }
                if (intent != null) {
                    // Coordinates are attached only when LocationManagerService has a location;
                    // otherwise the extras are left out.
                    LocationEntity locationEntity = LocationManagerService.getInstance().getLocation();
                    if (locationEntity != null) {
                        intent.putExtra("LONGITUDE", String.valueOf(locationEntity.lng));
                        intent.putExtra("LATITUDE", String.valueOf(locationEntity.lat));
                        BugLogger.logWithTag(TAG, "lng=" + String.valueOf(locationEntity.lng) + ":lat=" + String.valueOf
                                (locationEntity.lat));
                    }
                    String siteCode;
                    String siteName;
                    if (taskInfoEntity != null) {
                        // The site code and name come from the task's site row and are added only
                        // when that row is found.
                        SiteInfoEntity siteInfoEntity = DaoProvider.getSiteInfoRepo().findById(taskInfoEntity.getSiteId());
                        if (siteInfoEntity != null) {
                            siteCode = siteInfoEntity.getCode();
                            siteName = siteInfoEntity.getName();
                            intent.putExtra("siteCode", siteCode);
                            intent.putExtra("siteName", siteName);
                            BugLogger.logWithTag(TAG, "Code=" + siteCode + ":Name=" + siteName);
                        }
                    }
                    // Lists the existing files in the other-pictures directory and passes that
                    // result, with document type 3, to the camera intent.
                    String path = FileUtils2.listAllFiles(FileUtils2.getOtherPictureDir(ctx));
                    intent.putExtra(IS_NEED_GPS, true);
                    DocumentModel.setIntentWithDocumentInfo(intent, 3, path);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Reacts to two broadcasts: a captured picture fills slot imageViewToShow, and a delete clears
     * it.
     */
    private class PictureActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.talletia.rs.action.ACTION_CAPTURE_PICTURE")) {
                // A broadcast without a DocumentInfoEntity extra is ignored.
                DocumentInfoEntity documentInfoEntity = (DocumentInfoEntity) intent.getSerializableExtra("com.talletia.rs.data");
                if (documentInfoEntity != null) {
                    String documentId = documentInfoEntity.getDocumentId();
                    // Type 3 and the scan record's guid as relation id tie the picture to this
                    // record.
                    documentInfoEntity.setDocumentType(3);

                    documentInfoEntity.setRelationTableIdByType(lgtDnScanEntity.getScanGuid());

                    // The picture's row is stored at once, before the record is saved.
                    DaoProvider.getDocumentInfoRepo().insertOrReplace(documentInfoEntity);
                    File file = ImageUtils.getLocalFile(LgtDetailActivity.this, documentInfoEntity);
                    // The slot changes only when the picture's local file resolves. If it doesn't,
                    // the row stays stored, but the slot keeps its old document.
                    if (file != null) {
                        ImageUtils.decodeSampledBitmap(file.getAbsolutePath(), 80, 80);

                        // A replaced photo's row is deleted when the record is saved, so each slot
                        // refers to one stored document and leaving unsaved keeps the stored one.
                        if (documentInfoEntityIdArray[imageViewToShow] != null) {
                            replacedDocumentIds.add(documentInfoEntityIdArray[imageViewToShow]);
                        }
                        // The slot now points at the new document; resetSaveDate builds the
                        // record's document id list from these ids.
                        documentInfoEntityIdArray[imageViewToShow] = documentId;
                        documentInfoEntityArray[imageViewToShow] = documentInfoEntity;
                        // Shows the picture in the view for the slot; an index outside 0 to 2
                        // falls back to the first view.
                        switch (imageViewToShow) {
                            case 0:
                                ImageLoader.loadDocument(LgtDetailActivity.this, documentInfoEntity,
                                        photoImageView);
                                break;
                            case 1:

                                ImageLoader.loadDocument(LgtDetailActivity.this, documentInfoEntity,
                                        photoImageView2);
                                break;
                            case 2:

                                ImageLoader.loadDocument(LgtDetailActivity.this, documentInfoEntity,
                                        photoImageView3);
                                break;
                            default:
                                ImageLoader.loadDocument(LgtDetailActivity.this, documentInfoEntity,
                                        photoImageView);
                                break;
                        }

                    }
                }

            } else if (TextUtils.equals(action, PictureDetailActivity.ACTION_DEL_PICTURE)) {
                // Unlike a replaced photo, a deleted one has its row removed at once, even if the
                // record is never saved.
                if (documentInfoEntityIdArray[imageViewToShow] != null) {
                    DaoProvider.getDocumentInfoRepo().deleteByDocumentId(documentInfoEntityIdArray[imageViewToShow]);
                }
                // Clearing the id leaves the slot out of the next save's document list.
                documentInfoEntityIdArray[imageViewToShow] = null;
                documentInfoEntityArray[imageViewToShow] = null;
                // Puts the upload placeholder back in the cleared slot's view.
                switch (imageViewToShow) {
                    case 0:
                        ImageLoader.loadResource(LgtDetailActivity.this, R.drawable.upload_photo, photoImageView);
                        break;
                    case 1:
                        ImageLoader.loadResource(LgtDetailActivity.this, R.drawable.upload_photo, photoImageView2);
                        break;
                    case 2:
                        ImageLoader.loadResource(LgtDetailActivity.this, R.drawable.upload_photo, photoImageView3);
                        break;
                    default:
                        ImageLoader.loadResource(LgtDetailActivity.this, R.drawable.upload_photo, photoImageView);
                        break;
                }
            }
        }

    }

    //点击到货状态
    private void initNormalState() {
        // Normal arrival: the barcode, the quantity and all photo and description fields become
        // editable, and the reason row is hidden.
        stationMaterialNameRelativeLayout.setVisibility(View.VISIBLE);
        stationMaterialNameEditText.setEnabled(true);
        stationLinearLayout.setVisibility(View.VISIBLE);
        scanEditText.setEnabled(true);
        qualityRelativeLayout.setVisibility(View.VISIBLE);
        newQuantityRelativeLayout.setVisibility(View.VISIBLE);
        quantityEditText.setEnabled(true);
        // Runs after the box is enabled, because the barcode-type rules may lock it again and
        // preset its value.
        changeQuantityEditTextEnabled();

        stateTv.setVisibility(View.VISIBLE);
        photoImageView.setEnabled(true);
        photoImageView2.setEnabled(true);
        photoImageView3.setEnabled(true);
        descLinearLayout.setVisibility(View.VISIBLE);
        descEditText.setEnabled(true);
        noScanBarcodeRelativeLayout.setVisibility(View.GONE);
        // Clears the required-field markers that the no-barcode mode adds.
        stationNumTitleTv.setCompoundDrawables(null, null, null, null);
        photoTiTextView.setCompoundDrawables(null, null, null, null);
    }



    //点击取消到货状态
    private void initCancleState() {
        // Cancelled arrival: the barcode and quantity rows are hidden, and the reason spinner is
        // shown with cancel reasons.
        stationMaterialNameRelativeLayout.setVisibility(View.VISIBLE);
        stationMaterialNameEditText.setEnabled(true);
        stationLinearLayout.setVisibility(View.GONE);
        scanEditText.setEnabled(false);
        qualityRelativeLayout.setVisibility(View.GONE);
        newQuantityRelativeLayout.setVisibility(View.GONE);
        // The quantity is forced to "0", so the cancel path passes the empty check in
        // resetSaveDate and then stores 0 as the actual quantity anyway.
        quantityEditText.setText("0");
        quantityEditText.setEnabled(false);
        stateTv.setVisibility(View.VISIBLE);
        photoImageView.setEnabled(true);
        photoImageView2.setEnabled(true);
        photoImageView3.setEnabled(true);
        descLinearLayout.setVisibility(View.VISIBLE);
        descEditText.setEnabled(true);
        noScanBarcodeRelativeLayout.setVisibility(View.VISIBLE);
        // The same spinner serves both reason lists, so its label and choices are reset on each
        // mode switch.
        noScanBarcodeSpinner.setLeftText(getResources().getString(R.string.lgt_dialog_reason_title));
        noScanBarcodeSpinner.setEnabled(true);
        noScanBarcodeSpinner.refresh();
        photoTiTextView.setCompoundDrawables(null, null, null, null);

        initCancleSpinnerDate();
    }

    //点击无条码到货状态
    private void initNoBarcodeState() {
        // No-barcode arrival: the barcode field is hidden but the quantity stays editable, and the
        // reason spinner lists no-barcode reasons.
        stationMaterialNameRelativeLayout.setVisibility(View.VISIBLE);
        stationMaterialNameEditText.setEnabled(true);
        stationLinearLayout.setVisibility(View.GONE);
        scanEditText.setEnabled(false);
        qualityRelativeLayout.setVisibility(View.VISIBLE);
        newQuantityRelativeLayout.setVisibility(View.VISIBLE);
        quantityEditText.setEnabled(true);
        changeQuantityEditTextEnabled();


        // Marks the quantity and photo titles as required, matching the quantity and photo checks
        // resetSaveDate makes on this path.
        stationNumTitleTv.setCompoundDrawables(null, null, rightDrawable(), null);
        stateTv.setVisibility(View.VISIBLE);
        photoImageView.setEnabled(true);
        photoImageView2.setEnabled(true);
        photoImageView3.setEnabled(true);
        photoTiTextView.setCompoundDrawables(null, null, rightDrawable(), null);
        descLinearLayout.setVisibility(View.VISIBLE);
        descEditText.setEnabled(true);
        noScanBarcodeRelativeLayout.setVisibility(View.VISIBLE);
        noScanBarcodeSpinner.setLeftText(getResources().getString(R.string.lgt_dialog_unscan_reason));
        noScanBarcodeSpinner.setEnabled(true);
        noScanBarcodeSpinner.refresh();
        initNoScanBarcodeSpinnerDate();
    }

    /**
     * Presets and locks the quantity box for barcode type "0" based on the record's quantities.
     * Any other non-empty type only enables the step buttons, and an empty type or a null
     * detailEntity changes nothing.
     */
    private void changeQuantityEditTextEnabled() {
        if (detailEntity != null) {
            String barcodeType = detailEntity.getBarcodeType();
            lgtDnScanEntity.getBarcodeType();
            BugLogger.logWithTag(TAG, "barcodeType: " + barcodeType);
            if (!StringUtils.isEmpty(barcodeType)) {
                if (barcodeType.equals("0")) {
                    if (lgtDnScanEntity != null) {
                        BugLogger.logWithTag(TAG, "lgtDnScanEntity.getQuantity(): " + lgtDnScanEntity.getQuantity() + " lgtDnScanEntity.getActQuantity() = " + lgtDnScanEntity.getActQuantity() + " scanType = " + scanType);
                        // Values within 0.0001 of 1 count as 1. Example: quantity 1 and actual 1
                        // give "0", locked; quantity 1 and actual 0 give "1", locked; any other
                        // actual, such as 0.5, leaves the box as it is.
                        if (Math.abs(lgtDnScanEntity.getQuantity() - 1.0) <= 0.0001) {
                            if (Math.abs(lgtDnScanEntity.getActQuantity() - 1.0) <= 0.0001) {
                                quantityEditText.setText("0");
                                setEditQuantityEnable(false);
                            } else if (Math.abs(lgtDnScanEntity.getActQuantity() - 0) <= 0.0001) {
                                quantityEditText.setText("1");
                                setEditQuantityEnable(false);
                            }
                        } else {
                            // A quantity other than 1 resets the box to "0" and leaves it
                            // editable.
                            quantityEditText.setText("0");
                            setEditQuantityEnable(true);
                        }
                    } else {
                        quantityEditText.setText("0");
                        setEditQuantityEnable(true);
                    }
                } else {
                    img_add.setEnabled(true);
                    img_del.setEnabled(true);
                }
            }

        }
    }

    /**
     * Locks or unlocks the box and both step buttons together; each view is checked for null
     * first.
     */
    private void setEditQuantityEnable(boolean status) {
        if (quantityEditText != null) {
            quantityEditText.setEnabled(status);
        }
        if (img_add != null) {
            img_add.setEnabled(status);
        }
        if (img_del != null) {
            img_del.setEnabled(status);
        }
    }

    /**
     * Fills the reason spinner with the four no-barcode reasons, in this order.
     */
    private void initNoScanBarcodeSpinnerDate() {
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add(getResources().getString(R.string.no_scan_spin_nobarcode));
        spinnerArray.add(getResources().getString(R.string.no_scan_spin_damagebarcode));
        spinnerArray.add(getResources().getString(R.string.no_scan_spin_damagelgt));
        spinnerArray.add(getResources().getString(R.string.no_scan_spin_other));

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        noScanBarcodeSpinner.setSpinnerData(spinnerArray);
        // initReasonDescSpinnerTxt computes the selected index from the record and the current
        // scanType.
        int selectedPosition = LgtDetailModel.initReasonDescSpinnerTxt(this, lgtDnScanEntity, scanType);
        noScanBarcodeSpinner.setSpinnerSelected(selectedPosition);
    }

    /**
     * Fills the same reason spinner with the four cancel reasons, in this order.
     */
    private void initCancleSpinnerDate() {
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add(getResources().getString(R.string.lgt_damage_reason));
        spinnerArray.add(getResources().getString(R.string.lgt_loss_reason));
        spinnerArray.add(getResources().getString(R.string.lgt_dr_or_dm_reason));
        spinnerArray.add(getResources().getString(R.string.lgt_other_reason));

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        noScanBarcodeSpinner.setSpinnerData(spinnerArray);
        int selectedPosition = LgtDetailModel.initReasonDescSpinnerTxt(this, lgtDnScanEntity, scanType);
        noScanBarcodeSpinner.setSpinnerSelected(selectedPosition);
    }

    /**
     * Hides the five read-only detail rows.
     */
    private void hideView() {
        nameTv.setVisibility(View.GONE);
        DNInfoTv.setVisibility(View.GONE);
        outBoundTv.setVisibility(View.GONE);
        numTv.setVisibility(View.GONE);
        boxNoTv.setVisibility(View.GONE);
    }

    /**
     * Shows the five read-only detail rows again.
     */
    private void showView() {
        nameTv.setVisibility(View.VISIBLE);
        DNInfoTv.setVisibility(View.VISIBLE);
        outBoundTv.setVisibility(View.VISIBLE);
        numTv.setVisibility(View.VISIBLE);
        boxNoTv.setVisibility(View.VISIBLE);
    }

    /**
     * The reason row is shown only in the no-barcode and cancel modes; the other rows are shown in
     * every mode.
     */
    private void showStationView() {
        operationRelativeLayout.setVisibility(View.VISIBLE);
        if (scanType == LgtDnScanEntity.ScanType.no_barcode || scanType == LgtDnScanEntity.ScanType.cancel) {
            noScanBarcodeRelativeLayout.setVisibility(View.VISIBLE);
        }
        descLinearLayout.setVisibility(View.VISIBLE);
        stationLinearLayout.setVisibility(View.VISIBLE);
        stationMaterialNameRelativeLayout.setVisibility(View.VISIBLE);
        stateTv.setVisibility(View.VISIBLE);
        qualityRelativeLayout.setVisibility(View.VISIBLE);
        photoRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every station section, including the reason row and the photos.
     */
    private void hideStationView() {
        operationRelativeLayout.setVisibility(View.GONE);
        noScanBarcodeRelativeLayout.setVisibility(View.GONE);
        descLinearLayout.setVisibility(View.GONE);
        stationLinearLayout.setVisibility(View.GONE);
        stationMaterialNameRelativeLayout.setVisibility(View.GONE);
        stateTv.setVisibility(View.GONE);
        qualityRelativeLayout.setVisibility(View.GONE);
        photoRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * The order of these three strings defines the positions 0, 1 and 2 that the spinner listener
     * and resetSaveDate test.
     */
    private void  initSpinnerDate() {
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add(getResources().getString(R.string.lgt_detail_normal));
        spinnerArray.add(getResources().getString(R.string.lgt_detail_no_barcode));
        spinnerArray.add(getResources().getString(R.string.lgt_detail_cancel_mat));

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        operationSpinner.setSpinnerData(spinnerArray);
    }

    /**
     * setCompoundDrawables draws only within a drawable's bounds, so they are set to its minimum
     * size here.
     */
    private Drawable rightDrawable() {
        Drawable requiredDraw = getResources().getDrawable(R.drawable.required);
        requiredDraw.setBounds(0, 0, requiredDraw.getMinimumWidth(), requiredDraw.getMinimumHeight());
        return requiredDraw;
    }

    /**
     * Copies the record, and its detail row when found, into the fields, and loads scanType and
     * the three photo slots.
     */
    private void setViewDate() {
        String unitName = lgtDnScanEntity.getUnitName();
        // Shown first with the record's own unit, in case no detail row is found.
        numTv
                .setRightText(DecimalFormatUtils.formatNumber(lgtDnScanEntity.getQuantity()) + (TextUtils.isEmpty(unitName) ? "" : unitName));
        if (lgtDnScanEntity.getDnDetailId() != null) {

            // The record's DN detail id is used as the key for findByDnNo.
            detailEntity = DaoProvider.getLgtDnScanRepo().findByDnNo(lgtDnScanEntity.getDnDetailId());
            if (detailEntity != null) {
                matCode = detailEntity.getMatCode();
                nameTv.setRightText(detailEntity.getMatCode() + " / " + detailEntity.getMatName());
                DNInfoTv.setRightText(detailEntity.getDnNo());
                outBoundTv.setRightText(detailEntity.getMatBarcode());
                boxNoTv.setRightText(detailEntity.getBoxNo());
                // The record's unit name wins; the detail row's unit is used only when the record
                // has none.
                if (TextUtils.isEmpty(unitName)) {
                    unitName = detailEntity.getUnitName();
                }


                numTv
                .setRightText(DecimalFormatUtils.formatNumber(lgtDnScanEntity.getQuantity()) + (TextUtils.isEmpty(unitName) ? "" : unitName));
                scanEditText.setText(detailEntity.getMatBarcode());
            }
        } else {

            numTv
            .setRightText(DecimalFormatUtils.formatNumber(lgtDnScanEntity.getQuantity()) + (TextUtils.isEmpty(unitName) ? "" : unitName));
            scanEditText.setText(lgtDnScanEntity.getMatBarcode());
        }

        // A stored scan type overrides the default normal mode.
        if(lgtDnScanEntity.getScanType() != null){
            scanType = lgtDnScanEntity.getScanType();
        }


        // Example: code "M1" and name "Cable" are shown as "M1 / Cable"; without a code only the
        // name is shown.
        if (!StringUtils.isEmpty(matCode)) {
            stationMaterialNameEditText.setText(matCode + " / " + lgtDnScanEntity.getMatName());
        } else {
            stationMaterialNameEditText.setText(lgtDnScanEntity.getMatName());
        }

        // Shows the quantity already received. On save, the normal and no-barcode paths add the
        // typed quantity to this value.
        qualityTextView.setText(DecimalFormatUtils.formatNumber(lgtDnScanEntity.getActQuantity()));
        qualityActUnitNameTextView.setText(TextUtils.isEmpty(unitName) ? "" : unitName);
        qualityUnitNameTextView.setText(TextUtils.isEmpty(unitName) ? "" : unitName);
        descEditText.setText(lgtDnScanEntity.getDeviceDescription());

        // The state text depends on the station flag as well as the record's status.
        stateTv.setRightText(LogisticsTaskListModel.getStateString(LgtDetailActivity.this, isStation, lgtDnScanEntity
                .getStatus()));
        //取消到到货的原因
        cancelSpinnerTv.setText(lgtDnScanEntity.getReasonDesc() );

        operationSpinnerTv.setText(LgtDetailModel.getScopeTypeText(LgtDetailActivity.this, lgtDnScanEntity));
        // initOperationSpinnerTxt chooses the preselected operation from the record.
        operationSpinner.setSpinnerSelected(LgtDetailModel.initOperationSpinnerTxt(LgtDetailActivity.this,
                lgtDnScanEntity));
        // 基站或者安装
        if (isStation) {
            //基站详情页
            stationTitleTv.setText(getResources().getString(R.string.logistics_station_info));
            // The station screen and the install screen differ only in their titles and labels
            // here.
            baseTitleTv.setText(getResources().getString(R.string.logistics_base_info));
            outBoundTv.setLeftText(R.string.outbound_barcode);
            stationBarcodeTv.setText(getResources().getString(R.string.station_barcode));
        } else {
            //安装详情页
            stationTitleTv.setText(getResources().getString(R.string.install_info));
            // The install screen's outbound row is labelled as the station barcode and filled from
            // the parent record below.
            baseTitleTv.setText(getResources().getString(R.string.logistics_station_info));
            outBoundTv.setLeftText(R.string.station_barcode);
            stationBarcodeTv.setText(getResources().getString(R.string.install_barcode));

            // When the parent record loads, its barcode and material name replace the values taken
            // from the detail row.
            if(lgtDnScanEntity.getParentId() != null){
                LgtDnScanEntity stationLTG = DaoProvider.getLgtDnScanRepo2().load(lgtDnScanEntity.getParentId());
                if(stationLTG != null){
                    outBoundTv.setRightText(stationLTG.getMatBarcode());
                    nameTv.setRightText(stationLTG.getMatName());
                }
            }

        }

        // Stored ids are comma-separated and fill slots in order. Example: "a,b,c,d" fills slots 0
        // to 2 with a, b and c, and d is ignored.
        if (!StringUtils.isEmpty(lgtDnScanEntity.getDocumentId())) {
            String[] idArray = lgtDnScanEntity.getDocumentId().split(",");
            for (int i = 0; i < idArray.length; i++) {
                if (i < documentInfoEntityIdArray.length) {
                    documentInfoEntityIdArray[i] = idArray[i];

                    // The entity is kept in the slot even when no image is shown for it.
                    documentInfoEntityArray[i] = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(idArray[i]);
                    // An image is loaded only when the document's local file exists; otherwise the
                    // view keeps its current background.
                    if(ImageUtils.getLocalFile(LgtDetailActivity.this,documentInfoEntityArray[i]) != null){
                        ImageLoader.loadDocument(LgtDetailActivity.this, documentInfoEntityArray[i], imageViewArray[i]);
                    }

                }
            }

        }

    }

    /**
     * Read-only mode: both spinners are swapped for plain text views, and every input is disabled.
     */
    private void unEnableEditText() {
        operationSpinner.setVisibility(View.GONE);
        noScanBarcodeSpinner.setVisibility(View.GONE);
        operationSpinnerTv.setVisibility(View.VISIBLE);
        cancelSpinnerTv.setVisibility(View.VISIBLE);
        operationTitleTv.setVisibility(View.VISIBLE);
        cancleReasonTitleTv.setVisibility(View.VISIBLE);

        scanEditText.setEnabled(false);
        descEditText.setEnabled(false);
        quantityEditText.setEnabled(false);
        stationMaterialNameEditText.setEnabled(false);
        operationSpinner.setEnabled(false);
        noScanBarcodeSpinner.setEnabled(false);
    }

    /**
     * Checks the form in a fixed order and stops at the first failure with a prompt. On success it
     * copies the form into lgtDnScanEntity and returns true; the caller does the writing.
     */
    private boolean resetSaveDate() {


        // A material name is always required, and so is some quantity text, even in cancel mode.
        if (StringUtils.isEmpty(stationMaterialNameEditText.getText().toString())) {
            prompt(R.string.lgt_detail_input_name_toast);
            return false;
        } else if (StringUtils.isEmpty(quantityEditText.getText().toString())) {
            prompt(R.string.lgt_detail_input_number_toast);
            return false;
        }
        else if(scanType != LgtDnScanEntity.ScanType.cancel && isQuantityEditZero(Double.parseDouble(quantityEditText.getText().toString()))){
			// Outside cancel mode, a zero entry is refused only under the rule in
			// isQuantityEditZero: barcode type "1" with nothing received yet.
			prompt(R.string.lgt_edit_num_zero);
			return false;
		}else if (isAlertSquenceFull()) {
            // Blocks entering a single unit again for a one-unit item of barcode type "0" that has
            // already arrived.
            prompt(R.string.lgt_scan_squence_toast);
            return false;
        } else{

            // The save branch follows the spinner's position, not scanType, although the spinner
            // listener keeps the two in step.
            int  postion = operationSpinner.getSelectedItemPosition();
            lgtDnScanEntity.setScanType(scanType);
            lgtDnScanEntity.setDeviceDescription(descEditText.getText().toString());

            // rebuilt from the current photos on every save attempt
            documentId = null;
            // Filled slots are joined in slot order. Example: ids {null, "x", "y"} give "x,y"; all
            // slots empty leaves null.
            for (int i = 0; i < documentInfoEntityIdArray.length; i++) {
                if (documentInfoEntityIdArray[i] != null) {
                    if (!StringUtils.isEmpty(documentId)) {
                        documentId = documentId + ",";
                        documentId = documentId + documentInfoEntityIdArray[i];
                    } else {
                        documentId = documentInfoEntityIdArray[i];
                    }

                }
            }
            // The record's document id string always follows the current slots.
            lgtDnScanEntity.setDocumentId(documentId);


            // The status and scan date are set only when the status is not OVERSite; the barcode,
            // name, quantity and location are set in every case.
            if (postion == 0) {//选择现场作业
                if (lgtDnScanEntity.getStatus() != LgtDnScanEntity.ScanStatus.OVERSite){
                    lgtDnScanEntity.setStatus(LgtDnScanEntity.ScanStatus.alreadyScan);//状态 10 现场到货
                    lgtDnScanEntity.setScanDate(DateUtils.getCurrentDateTime());
                }
                lgtDnScanEntity.setMatBarcode(scanEditText.getText().toString());
                lgtDnScanEntity.setReasonDesc("");
                lgtDnScanEntity.setMatName(stationMaterialNameEditText.getText().toString());
                // The typed quantity is added to what was already received. Example: shown 2 and
                // typed 3 store 5.
                lgtDnScanEntity.setActQuantity(Double.parseDouble(qualityTextView.getText().toString())
                        + Double.parseDouble(quantityEditText.getText().toString()));
                // AddLgtModel.setLocationToLgtDnScanEntity sets the record's location on the
                // normal and no-barcode paths; the cancel path doesn't call it.
                AddLgtModel.setLocationToLgtDnScanEntity(lgtDnScanEntity);

            } else if (postion == 1) {//无条码作业
                // A zero quantity is refused unless the item has barcode type "0" with quantity 1
                // and actual 1. In that case changeQuantityEditTextEnabled has already forced the
                // box to 0.
                if (Double.parseDouble(quantityEditText.getText().toString()) == 0 && (!(detailEntity != null
						&& "0".equals(detailEntity.getBarcodeType()) && lgtDnScanEntity != null
						&&Math.abs(lgtDnScanEntity.getQuantity() - 1.0) <= 0.0001
						&& Math.abs(lgtDnScanEntity.getActQuantity() - 1.0) <= 0.0001))) {
                    prompt(R.string.lgt_detail_input_station_quality_toast);
                    return false;
                } else if (StringUtils.isEmpty(documentId)) {
                    // A no-barcode arrival needs at least one photo, judged by the document id
                    // list built above.
                    prompt(R.string.lgt_detail_input_station_photo_toast);
                    return false;
                } else {
					if(lgtDnScanEntity.getStatus() != LgtDnScanEntity.ScanStatus.OVERSite){
						lgtDnScanEntity.setScanDate(DateUtils.getCurrentDateTime());
					}
                    lgtDnScanEntity.setMatName(stationMaterialNameEditText.getText().toString());
                    lgtDnScanEntity.setActQuantity(Double.parseDouble(qualityTextView.getText().toString())
                            + Double.parseDouble(quantityEditText.getText().toString()));

                    // The text of the selected reason is stored as the reason description.
                    lgtDnScanEntity.setReasonDesc(noScanBarcodeSpinner.getSpinnerSelected().toString());
                    lgtDnScanEntity.setStatus(LgtDnScanEntity.ScanStatus.noBarcode);//状态 11 无条码到货
                    AddLgtModel.setLocationToLgtDnScanEntity(lgtDnScanEntity);


                }
            } else if (postion == 2) {//取消到货
				// The cancel path also keeps the existing scan date of an OVERSite record.
				if(lgtDnScanEntity.getStatus() != LgtDnScanEntity.ScanStatus.OVERSite){
					lgtDnScanEntity.setScanDate(DateUtils.getCurrentDateTime());
					}
                lgtDnScanEntity.setMatName(stationMaterialNameEditText.getText().toString());
                lgtDnScanEntity.setReasonDesc(noScanBarcodeSpinner.getSpinnerSelected().toString());
                // A cancelled arrival always stores zero received, whatever was recorded before.
                lgtDnScanEntity.setActQuantity(0);

                lgtDnScanEntity.setStatus(LgtDnScanEntity.ScanStatus.cancel);//状态 30 取消到货

            }
            // Also reached when the spinner's position is none of 0, 1 or 2. The record then keeps
            // only the scan type, description and document ids set above.
            return true;
        }
    }


    /**
     * 同步到货顺序判断：当扫描货物的actQuantity全部到货，
     * 且同步到货时数量编辑框为1的时候，提示必须到货一次。
     */

    private boolean isAlertSquenceFull() {
        if (detailEntity != null) {
            String barcodeType = detailEntity.getBarcodeType();

            if (lgtDnScanEntity != null) {
                BugLogger.logWithTag(TAG, "isAlertSquenceFull scanType = " + scanType + " barcodeType = " + barcodeType + " lgtDnScanEntity.getScanType() = " + lgtDnScanEntity.getScanType() + " lgtDnScanEntity.getQuantity() = " + lgtDnScanEntity.getQuantity() + " lgtDnScanEntity.getActQuantity() = " + lgtDnScanEntity.getActQuantity());
            }

            if (!StringUtils.isEmpty(barcodeType)) {
                if (barcodeType.equals("0")) {
                    // The check compares the box's text, so "1" matches. Example: barcode type
                    // "0", quantity 1, actual 1 and text "1" return true; actual 0 returns false.
                    if (lgtDnScanEntity != null && lgtDnScanEntity.getActQuantity() >= 1 && Math.abs(lgtDnScanEntity.getQuantity() - 1.0) <= 0.0001 && "1".equals(quantityEditText.getText().toString())
                            ) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

	/**
	 * True only for barcode type "1" with both the received and the typed quantity exactly 0. A
	 * null detailEntity or any other type returns false.
	 */
	private boolean isQuantityEditZero(Double editValue) {
		if (detailEntity != null) {
			String barcodeType = detailEntity.getBarcodeType();
			BugLogger.logWithTag(TAG, "barcodeType is: " + barcodeType + " Act:" + lgtDnScanEntity.getActQuantity() + " Edit:" + editValue);
			if (!StringUtils.isEmpty(barcodeType)) {
				if (barcodeType.equals("1")) {
					if (lgtDnScanEntity.getActQuantity() == 0 && editValue == 0) {
						return true;
					}
				}
			}
		}
		return false;
	}

    //排序
    private List<DocumentInfoEntity> sortDocumentList(List<DocumentInfoEntity> documentList) {
        // Sorts the list in place and returns the same list object. The format parses each entry's
        // collection timestamp.
        final SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Collections.sort(documentList, new Comparator() {
            public int compare(Object lhs, Object rhs) {
                DocumentInfoEntity entity0 = (DocumentInfoEntity) lhs;
                DocumentInfoEntity entity1 = (DocumentInfoEntity) rhs;
                // Returns 1 when lhs is earlier, which puts later timestamps first. Equal times
                // return -1.
                int flag = 1;
                try {
                    Date date0 = timeStampFormat.parse(entity0.getTimestampCollection());
                    Date date1 = timeStampFormat.parse(entity1.getTimestampCollection());
                    if (date0.getTime() < date1.getTime()) {
                        flag = 1;
                    } else {
                        flag = -1;
                    }
                } catch (ParseException e) {
                    // If a timestamp fails to parse, flag keeps its initial 1.
                    e.printStackTrace();
                }
                return flag;
            }

        });

        // The caller's list is sorted in place, and the same list is returned.
        return documentList;
    }
}
