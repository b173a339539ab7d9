/*
 * Lets the user create or edit one barcode record. The form is filled from an entity passed in the
 * intent, or from a new one. A site is picked on a list screen, and a photo is taken on a camera
 * screen whose result comes back by broadcast. On submit the form values are copied into the
 * entity, checked and stored locally. The entity is then either sent to the server when workModel
 * is set or queued in the upload table for a background service. The receiver registered in
 * initData stays registered until onDestroy removes it.
 */
package com.talletia.rs.ui.logistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talletia.rs.R;
import com.talletia.rs.business.BarcodeEntityModel;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.logistics.LgtDetailModel;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.task.site.SubmitSiteBarcodesTask;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.camera.NewSystemPhotoAndVideoActivity;
import com.talletia.rs.ui.camera.SystemPhotoAndVideoActivity;
import com.talletia.rs.ui.site.SiteListActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.ImageLoader;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.LineTextChooseView;
import com.talletia.rs.view.line.LineEditTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AddTempLogisticsEditDetailsActivity extends BaseActivity {

    /**
     * Shows the chosen site as "name/code"; clicking it opens the site list with request code 100.
     */
    private LineTextChooseView mChooseSite;

    private LineEditTextView mLine1;

    private EditText mLine3;

    private EditText mLine4;

    private ImageView photoImageView;

    /**
     * Last photo document received or loaded; on save its document id is copied into the entity.
     */
    private DocumentInfoEntity documentInfoEntity;

    private Button scanBtn;

    private Button finishBtn;

    private SiteInfoEntity mSiteInfoEntity;

    // 照片的经纬度
    private Double signlongitude;

    private Double signlatitude;

    /**
     * The record being edited: setViewData reads it into the form and setEntityDatas writes the
     * form back into it.
     */
    private BarcodeEntity mEntity;

    private LineEditTextView mLine5;

    /**
     * Handles the capture broadcast from the camera screen; the "com.talletia.rs.data" extra is
     * cast to a document, and a null one is ignored by setDocumentInfo.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.talletia.rs.action.ACTION_CAPTURE_PICTURE")) {
                DocumentInfoEntity entity = (DocumentInfoEntity) intent.getSerializableExtra("com.talletia.rs.data");

                setDocumentInfo(entity);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initData, so the receiver does not outlive the activity.
        ctx.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_add_temp_logistics_edit_details;
    }

    @Override
    public void initData() {
        // 注册广播接收器。用于监听回传数据
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app;
            // older versions take no flag.
            registerReceiver(receiver, new IntentFilter("com.talletia.rs.action.ACTION_CAPTURE_PICTURE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter("com.talletia.rs.action.ACTION_CAPTURE_PICTURE"));
        }

        // With no "item" extra, a fresh entity is built and filled with the site and title extras
        // before the form is shown.
        BarcodeEntity item = (BarcodeEntity) getIntent().getSerializableExtra("item");
        if (item == null) {
            item = initEntityData();
            addHandScanner(item);
        }
        mEntity = item;
        setViewData(mEntity);

        // isEdit defaults to true; when false the form becomes read-only and both buttons are
        // hidden, so the screen only displays the record.
        boolean isEdit = getIntent().getBooleanExtra("isEdit", true);
        if (!isEdit) {
            mLine1.setEnabled(false);
            photoImageView.setEnabled(false);
            mLine3.setEnabled(false);
            mLine4.setEnabled(false);
            mLine5.setEnabled(false);
            mLine5.setFocusable(false);
            finishBtn.setVisibility(View.GONE);
            scanBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the position only when GPS is on, and returns true when both coordinates are set, even
     * if they come from an earlier call; otherwise it shows a toast and returns false.
     */
    private boolean getLocations() {
        if (isGPSEnable()) {
            LocationEntity locationEntity = LocationManagerService.getInstance().getLocation();
            if (locationEntity != null) {
                signlongitude = locationEntity.lng;
                signlatitude = locationEntity.lat;
            }
        }
        if (signlatitude == null || signlongitude == null) {
            ToastUtil.showToast(ctx, R.string.can_not_get_gps_info);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a new record with a random UUID id and a number of 1, the current user as both owner
     * and updater, and the current time as update date.
     */
    public static BarcodeEntity initEntityData() {
        BarcodeEntity barcodeEntity = new BarcodeEntity();
        barcodeEntity.setBarcodeId(UUID.randomUUID().toString());
        String userId = DaoProvider.getDomainRepo().getCurrentUserId();
        barcodeEntity.setUserId(userId);
        barcodeEntity.setNumber(1);
        barcodeEntity.setUpdateUserId(userId);
        barcodeEntity.setUpdateDate(DateUtils.getCurrentDateTime());
        return barcodeEntity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the site picker; its "siteInfo" extra replaces the shown site, and a
        // cancelled pick changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    if (data != null) {
                        setSiteInfo((SiteInfoEntity) data.getSerializableExtra("siteInfo"));
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The form is copied into mEntity first so the check sees the current values; nothing is saved
     * when the check fails.
     */
    private void saveTask() {
        setEntityDatas();
        if (BarcodeEntityModel.checkEntityData(ctx, mEntity)) {
            saveToServer(mEntity);
        }

    }

    /**
     * Queues the entity under "update_barcode" in the upload table, then starts the upload service
     * to send it.
     */
    private void saveToServerOffLine(BarcodeEntity entity) {
        BarcodeEntityModel.saveTaskInfoToUploadTable(entity, "update_barcode");
        ctx.startService(IntentFactory.uploadIntent(ctx));
    }

    private void setDocumentInfo(DocumentInfoEntity entity) {
        if (entity != null) {
            documentInfoEntity = entity;
            ImageLoader.loadDocument(ctx, entity, photoImageView);
        }

    }

    /**
     * For example, name "Depot" and code "D01" show "Depot/D01"; a null site leaves the previous
     * choice in place.
     */
    private void setSiteInfo(SiteInfoEntity entity) {
        if (entity != null) {
            mSiteInfoEntity = entity;
            StringBuffer sb = new StringBuffer();
            sb.append(entity.getName()).append("/");
            sb.append(entity.getCode());
            mChooseSite.setRightText(sb.toString());
        }

    }

    private void setViewData(BarcodeEntity entity) {
        mLine1.setRightText(entity.getBarcode());
        mLine5.setRightText(entity.getTitle());
        // A null number shows an empty field rather than "null".
        mLine3.setText(entity.getNumber() != null ? (entity.getNumber() + "") : "");
        mLine4.setText(entity.getBarcodeDesc());
        // The site and the photo are looked up by the ids stored on the entity.
        setSiteInfo(DaoProvider.getSiteInfoRepo().findById(entity.getSiteId()));
        setDocumentInfo(DaoProvider.getDocumentInfoRepo().findById(entity.getDocumentID()));
    }

    /**
     * Sets scan model 2, and copies the site id and title from the launching intent; a missing
     * title extra makes the title null.
     */
    public void addHandScanner(BarcodeEntity mEntity) {

        mEntity.setScanModel(2);

        SiteInfoEntity entity = (SiteInfoEntity) getIntent().getSerializableExtra("siteInfo");
        if (entity != null) {
            mEntity.setSiteId(entity.getId());
        }

        mEntity.setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.menu_qrcode_scan_title);
    }

    @Override
    public void initView() {
        finishBtn = (Button) findViewById(R.id.bt1);
        scanBtn = (Button) findViewById(R.id.bt2);
        mChooseSite = (LineTextChooseView) findViewById(R.id.line2);
        mLine1 = (LineEditTextView) findViewById(R.id.line1);
        photoImageView = (ImageView) findViewById(R.id.line3_img);
        mLine3 = (EditText) findViewById(R.id.line3);
        mLine5 = (LineEditTextView) findViewById(R.id.line5);
        mLine4 = (EditText) findViewById(R.id.line4);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        mChooseSite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ctx, SiteListActivity.class);
                intent.putExtra("ActivityName", "AddTaskActivity");
                startActivityForResult(intent, 100);
            }
        });
        // scanBtn submits the form, while finishBtn closes the screen without saving.
        scanBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                saveTask();
            }
        });

        finishBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        photoImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The camera opens only once a position is known. Device info "0" or "1" picks the
                // camera screen, and any other value opens nothing.
                if (getLocations()) {
                    Intent intent = null;
                    if (DeviceInfoUtils.getDeviceInfo(AddTempLogisticsEditDetailsActivity.this).equalsIgnoreCase(
                            "0")) {
                        intent = new Intent(AddTempLogisticsEditDetailsActivity.this,
                                NewSystemPhotoAndVideoActivity.class);
                    } else if (DeviceInfoUtils.getDeviceInfo(AddTempLogisticsEditDetailsActivity.this)
                            .equalsIgnoreCase("1")) {
                        intent = new Intent(AddTempLogisticsEditDetailsActivity.this,
                                SystemPhotoAndVideoActivity.class);
                    }

                    if (intent != null) {
                        // Photos go into today's folder under the other-picture directory. The
                        // coordinates are passed as strings, and the result comes back through the
                        // broadcast receiver, not onActivityResult.
                        String path = FileUtils2.getTodayPath(FileUtils2
                                .getOtherPictureDir(AddTempLogisticsEditDetailsActivity.this.ctx));
                        DocumentModel.setIntentWithDocumentInfo(intent, signlongitude + "", signlatitude + "", 11,
                                path);
                        startActivity(intent);
                    }
                }
            }
        });

        photoImageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Shows the full picture only when a photo exists; returning true consumes the
                // press so no click follows.
                if (documentInfoEntity != null)
                    LgtDetailModel.showPicDetail(AddTempLogisticsEditDetailsActivity.this, photoImageView, documentInfoEntity);
                return true;
            }
        });
    }

    /**
     * Stores the record locally first, so it is kept even if the upload fails. In work mode it
     * sends a one-item list for the entity's site; otherwise it queues the record and closes.
     */
    public void saveToServer(final BarcodeEntity entity) {
        if (entity != null) {

            DaoProvider.getBarcodeRepo().save(mEntity);
            if (workModel) {
                List<BarcodeEntity> barcodeEntityList = new ArrayList<BarcodeEntity>();
                barcodeEntityList.add(entity);
                String siteId = entity.getSiteId();
                new SubmitSiteBarcodesTask(ctx, barcodeEntityList, siteId, new ResultListener() {
                    public String parseResult(String result) {
                        return null;
                    }

                    public void onResult(String result) {
                        closeProgressDialog();
                        ToastUtil.showToast(ctx, R.string.addsitelogactivity_submitted_successfully);
                        finish();
                    }

                    @Override
                    public void onBefore() {
                        // The progress dialog opened here is closed in both onResult and onError.
                        showProgressDialog(ctx.getString(R.string.on_loading));
                        super.onBefore();
                    }

                    @Override
                    public void onError(Exception e) {
                        // On failure the record is queued for later upload and the screen stays
                        // open, so the user can retry.
                        closeProgressDialog();
                        saveToServerOffLine(entity);
                        ToastUtil.showToast(ctx, R.string.addsitelogactivity_submitted_false);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // parseResponse always yields null here, so onResult receives a null
                        // string; it is used only to close the dialog, show a toast and finish.
                        onResult((String) o);
                    }

                    @Override
                    public Object parseResponse(String s) {
                        return parseResult(s);
                    }
                }).execute();
            } else {
                saveToServerOffLine(entity);
                finish();
            }
        }
    }

    /**
     * Copies the form into mEntity without validating; BarcodeEntityModel.checkEntityData does
     * that afterwards.
     */
    public void setEntityDatas() {
        mEntity.setBarcode(mLine1.getRightText().toString().trim());

        String title = mLine5.getRightText().toString().trim();
        mEntity.setTitle(title);

        String number = mLine3.getText().toString();
        // An empty field keeps the existing number. "5" gives 5, while "abc" or " 5" (the text is
        // not trimmed) fails to parse and gives 1.
        if (!TextUtils.isEmpty(number)) {
            Integer num = 1;
            try {
                num = Integer.parseInt(number);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            mEntity.setNumber(num);
        }

        mEntity.setBarcodeDesc(mLine4.getText().toString().trim());

        // Coordinates are filled only once; if no location is available they stay null on the
        // entity.
        if (mEntity.getLatitude() == null || mEntity.getLongitude() == null) {
            getLocations();
            mEntity.setLatitude(signlatitude);
            mEntity.setLongitude(signlongitude);
        }

        // Site and photo ids are overwritten only when one was chosen or loaded, so an existing
        // value survives otherwise.
        if (mSiteInfoEntity != null)
            mEntity.setSiteId(mSiteInfoEntity.getId());

        if (documentInfoEntity != null)
            mEntity.setDocumentID(documentInfoEntity.getDocumentId());
    }
}
