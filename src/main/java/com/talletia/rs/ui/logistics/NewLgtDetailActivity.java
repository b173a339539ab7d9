/*
 * Shows one existing logistics scan record and lets the user attach a photo to it. The record
 * shows its material, DN, box, control account, quantities, state and photo. initData reads the
 * task, the scan record ("detail") and the control account from the intent. setViewDate then fills
 * the fields from the scan record, its DN detail row and its stored document. Tapping the photo
 * opens the viewer when a local image exists and a camera screen otherwise. The capture returns as
 * a broadcast that CapturePictureReceiver saves, links to the scan record's GUID and shows as a
 * thumbnail.
 */
package com.talletia.rs.ui.logistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.common.DocumentModel;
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
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.ImageLoader;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.StringUtils;

import java.io.File;

public class NewLgtDetailActivity extends BaseActivity {
    private static final String TAG = "NewLgtDetailActivity";

    /**
     * DN detail row for the scan; stays null when the scan has no detail id or no row matches.
     */
    private LgtDnDetailEntity detailEntity;
    private LgtDnScanEntity lgtDnScanEntity;
    /**
     * Material code of the detail row, set only when that row is found.
     */
    private String matCode;
    private TaskInfoEntity taskInfoEntity;
    private TaskAccountEntity controlAccountEntity;
    private CapturePictureReceiver receiver;
    private ImageView photoImageView;
    private TextView scanTypeTv;
    private TextView stateTv;
    private TextView outBoundTv;
    private TextView boxNoTv;
    private TextView CATv;
    private TextView DNInfoTv;
    private TextView numTv;
    private TextView nameTv;
    private EditText scanEditText;
    private EditText qualityEditText;
    /**
     * Loaded from the scan's document id in setViewDate or replaced by a newly captured one in the
     * receiver; it decides whether tapping the photo views or captures.
     */
    private DocumentInfoEntity documentInfoEntity;
    /**
     * The scan's current document id, overwritten by each capture that carries a document.
     */
    private String documentId;

    /**
     * Expects lgtDnScanEntity with a non-null quantity and actual quantity. These are dereferenced
     * without checks. Without a controlAccountEntity the CA field keeps its layout value.
     */
    private void setViewDate() {
        // The plain quantity goes in first, so the field is filled even without a detail row; it
        // is replaced below, with the unit appended, when a row is found.
        numTv.setText(lgtDnScanEntity.getQuantity().toString());
        if (lgtDnScanEntity.getDnDetailId() != null) {
            // Looked up with the scan's DN detail id; when nothing matches, only the scan's own
            // barcode is shown in the material field.
            detailEntity = DaoProvider.getLgtDnDetailRepo().findByDnNo(lgtDnScanEntity.getDnDetailId());
            if (detailEntity != null) {
                matCode = detailEntity.getMatCode();
                // Material is shown as code and name joined by " / ": code M01 and name Cable give
                // "M01 / Cable".
                nameTv.setText(detailEntity.getMatCode() + " / " + detailEntity.getMatName());
                scanEditText.setText(detailEntity.getMatCode() + " / " + detailEntity.getMatName());
                DNInfoTv.setText(detailEntity.getDnNo());
                outBoundTv.setText(detailEntity.getMatBarcode());
                boxNoTv.setText(detailEntity.getBoxNo());
                // The unit is appended with no separator, so quantity 5 and unit name pcs show as
                // "5pcs".
                numTv.setText(lgtDnScanEntity.getQuantity().toString() + detailEntity.getUnitName());

            } else {
                scanEditText.setText(lgtDnScanEntity.getMatBarcode());
            }

        }
        if (controlAccountEntity != null) {
            CATv.setText(controlAccountEntity.getTaskAccountName());
        }
        qualityEditText.setText(lgtDnScanEntity.getActQuantity().toString());
        stateTv.setText(LogisticsTaskListModel.getStateString(this, true, lgtDnScanEntity.getStatus()));

        // The photo loads only when the scan has a non-empty document id, the document row exists
        // and its file is found locally; otherwise the image view keeps its layout content.
        if (!StringUtils.isEmpty(lgtDnScanEntity.getDocumentId())) {
            documentId = lgtDnScanEntity.getDocumentId();
            documentInfoEntity = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(lgtDnScanEntity.getDocumentId());
            if (documentInfoEntity != null) {
                File localFile = ImageUtils.getLocalFile(this, documentInfoEntity);
                if (localFile != null) {
                    ImageLoader.loadPath(this, localFile.getAbsolutePath(), photoImageView);
                }

            }
        }
    }

    @Override
    public int getContentView() {

        return R.layout.activity_lgt_detail_new;
    }

    @Override
    public void initData() {
        // Any of the three extras may be absent; without "detail", setViewDate is skipped and
        // every field keeps its layout value.
        taskInfoEntity = (TaskInfoEntity) this.getIntent().getSerializableExtra("taskInfo");
        lgtDnScanEntity = (LgtDnScanEntity) this.getIntent().getSerializableExtra("detail");
        controlAccountEntity = (TaskAccountEntity) this.getIntent().getSerializableExtra("controlAccountEntity");
        // initData runs after initView and registerEvent, so the views and listeners are ready.
        if (lgtDnScanEntity != null) {
            setViewDate();
        }
    }

    @Override
    public void initView() {
        nameTv = (TextView) this.findViewById(R.id.tv_lgt_detail_new_name);
        boxNoTv = (TextView) this.findViewById(R.id.tv_lgt_detail_box_no);
        CATv = (TextView) this.findViewById(R.id.tv_lgt_detail_new_ca);
        DNInfoTv = (TextView) this.findViewById(R.id.tv_lgt_detail_new_dn);
        outBoundTv = (TextView) this.findViewById(R.id.tv_lgt_detail_new_outbarcode);
        numTv = (TextView) this.findViewById(R.id.tv_lgt_detail_new_num);
        scanEditText = (EditText) this.findViewById(R.id.edt_lgt_detail_new_stationname);
        qualityEditText = (EditText) this.findViewById(R.id.edt_lgt_detail_new_number);
        stateTv = (TextView) this.findViewById(R.id.tv_lgt_detail_new_status);
        scanTypeTv = (TextView) this.findViewById(R.id.tv_lgt_detail_new_operation);
        photoImageView = (ImageView) this.findViewById(R.id.img_lgt_detail_new_photo);
        photoRelativeLayout = (RelativeLayout) this.findViewById(R.id.rl_lgt_detail_new_photo);
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private RelativeLayout photoRelativeLayout;

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // Created right before registration, and onDestroy unregisters only when this field is
        // set, so registration and unregistration stay paired.
        receiver = new CapturePictureReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talletia.rs.action.ACTION_CAPTURE_PICTURE");
        registerCaptureReceiver(filter);

        scanTypeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        photoImageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (documentInfoEntity != null) {
                    LgtDetailModel.showPicDetail(NewLgtDetailActivity.this, photoImageView, documentInfoEntity);
                }
                // Returning true consumes the long press, so lifting the finger does not also
                // fire the click listener below.
                return true;
            }
        });

        photoImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Here the check is on the image view itself: a photo counts as present only when
                // a document is known and its file still resolves locally.
                boolean isPhotoExist = (documentInfoEntity != null && ImageUtils.getLocalFile(NewLgtDetailActivity.this, documentInfoEntity) != null);

                if (isPhotoExist) {
                    LgtDetailModel.showPicDetail(NewLgtDetailActivity.this, photoImageView, documentInfoEntity);
                } else {
                    Intent addOtherIntent = null;
                    // Device info "0" or "1" picks one of two camera screens; any other value
                    // builds no intent, and the tap does nothing.
                    if (DeviceInfoUtils.getDeviceInfo(NewLgtDetailActivity.this).equalsIgnoreCase("0")) {
                        addOtherIntent = new Intent(NewLgtDetailActivity.this, NewSystemPhotoAndVideoActivity.class);
                    } else if (DeviceInfoUtils.getDeviceInfo(NewLgtDetailActivity.this).equalsIgnoreCase("1")) {
                        addOtherIntent = new Intent(NewLgtDetailActivity.this, SystemPhotoAndVideoActivity.class);
                    }
                    if (addOtherIntent != null) {
                        // Location and site extras are optional; each is added only when its
                        // lookup returns a value.
                        LocationEntity locationEntity = LocationManagerService.getInstance().getLocation();
                        if (locationEntity != null) {
                            addOtherIntent.putExtra("LONGITUDE", String.valueOf(locationEntity.lng));
                            addOtherIntent.putExtra("LATITUDE", String.valueOf(locationEntity.lat));
                            BugLogger.log(TAG, "lng=" + String.valueOf(locationEntity.lng) + ":lat="
                                    + String.valueOf(locationEntity.lat));
                        }

                        if (taskInfoEntity != null) {
                            SiteInfoEntity siteInfoEntity = DaoProvider.getSiteInfoRepo()
                                    .findById(taskInfoEntity.getSiteId());
                            if (siteInfoEntity != null) {

                                addOtherIntent.putExtra("siteCode", siteInfoEntity.getCode());
                                addOtherIntent.putExtra("siteName", siteInfoEntity.getName());
                                BugLogger.log(TAG, "Code=" + siteInfoEntity.getCode() + ":Name=" + siteInfoEntity.getName());
                            }
                        }

                        // This local documentId shadows the field. The value from listing the
                        // other-picture directory goes to DocumentModel with type 3 and leaves the
                        // field unchanged.
                        String documentId = FileUtils2.listAllFiles(FileUtils2.getOtherPictureDir(ctx));
                        addOtherIntent.putExtra("isNeedGps", true);
                        DocumentModel.setIntentWithDocumentInfo(addOtherIntent, 3, documentId);
                        startActivity(addOtherIntent);
                    }
                }
            }

        });

    }

    private void registerCaptureReceiver(IntentFilter filter) {
        // From Android 13 registration needs an export flag; RECEIVER_NOT_EXPORTED keeps other
        // apps' broadcasts out, while older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private class CapturePictureReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.talletia.rs.action.ACTION_CAPTURE_PICTURE")) {
                // A broadcast without the data extra still sets documentInfoEntity to null. After
                // that, tapping the photo starts a new capture instead of opening the viewer.
                documentInfoEntity = (DocumentInfoEntity) intent.getSerializableExtra("com.talletia.rs.data");
                if (documentInfoEntity != null) {
                    documentId = documentInfoEntity.getDocumentId();
                    documentInfoEntity.setDocumentType(3);
                    // Links the document to this scan record through its scan GUID, so the
                    // "detail" extra must have been supplied before a capture comes back.
                    documentInfoEntity.setRelationTableIdByType(lgtDnScanEntity.getScanGuid());
                    DaoProvider.getDocumentInfoRepo().insertOrReplace(documentInfoEntity);
                    File localFile = ImageUtils.getLocalFile(NewLgtDetailActivity.this, documentInfoEntity);
                    if (localFile != null) {
                        // Requested at 80 by 80 and set directly on the view, unlike setViewDate,
                        // which loads the full path through ImageLoader.
                        Bitmap bitmap = ImageUtils
                                .decodeSampledBitmap(localFile.getAbsolutePath(), 80, 80);
                        photoImageView.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

}
