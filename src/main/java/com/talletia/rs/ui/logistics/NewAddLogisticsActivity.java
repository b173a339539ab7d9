/*
 * Lets the user register a new logistics barcode with a photo and store it as a scan record.
 * initData reads the barcode, scan mode and task from the intent and gives the pending
 * LgtDnScanEntity a fresh random scan GUID. Tapping the photo area opens a camera screen, and the
 * finished capture comes back as a broadcast. CapturePictureReceiver saves that DocumentInfoEntity
 * and shows the image. Submit writes the scan record only after such a document exists, and the
 * receiver lives from registerEvent until onDestroy.
 */
package com.talletia.rs.ui.logistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.logistics.LgtDetailModel;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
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
import com.talletia.rs.util.StringUtils;

import java.io.File;
import java.util.UUID;

public class NewAddLogisticsActivity extends BaseActivity {

	private static final String TAG = "NewAddLogisticsActivity";

	private ImageView photoImg;
	private TextView barcodeTv;
	/**
	 * Taken from the "barcode" extra and only displayed; submit checks the text view, not this
	 * field.
	 */
	private String barcodeString;
	/**
	 * Defaults to 1 when the caller sets no "scanModel" extra, and is copied unchanged into the
	 * record's scan mode on submit.
	 */
	private int scanModel;
	private CapturePictureReceiver receiver;

	/**
	 * Null until a capture broadcast arrives; it decides both whether submit saves and whether
	 * tapping the photo area opens the viewer or the camera.
	 */
	private DocumentInfoEntity documentInfoEntity;
	/**
	 * Created once in initData, so its GUID is fixed for the screen's lifetime; submit fills the
	 * remaining fields just before inserting it.
	 */
	private LgtDnScanEntity dnScanEntity;
	private String controlId;
	private TaskInfoEntity taskInfoEntity;

	private void initControlId() {
	}

	@Override
	public int getContentView() {
		return R.layout.activity_add_logistics_new;
	}

	@Override
	public void initData() {
		// barcodeTv is written below, so initView must already have run when this is called.
		barcodeString = this.getIntent().getStringExtra("barcode");
		scanModel = this.getIntent().getIntExtra("scanModel", 1);
		taskInfoEntity = (TaskInfoEntity) this.getIntent().getSerializableExtra("taskInfo");

		initControlId();
		barcodeTv.setText(barcodeString);

		dnScanEntity = new LgtDnScanEntity();

		// 初始化返单id
		dnScanEntity.setScanGuid(UUID.randomUUID().toString());
	}

	@Override
	public void initToolBarDatas() {
		super.initToolBarDatas();

		setTitle(R.string.lgt_add_new_barcode);
		this.setLeftText(R.string.common_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewAddLogisticsActivity.this.finish();
			}
		});

		this.setRightText(R.string.submit, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty barcode text, including a missing "barcode" extra, blocks submission
				// with a prompt.
				if (StringUtils.isEmpty(barcodeTv.getText().toString())) {
					prompt(R.string.lgt_dialog_barcode_msg);
					return;
				}

				// Without a captured photo the tap does nothing: no prompt, no save, and the
				// screen stays open.
				if (documentInfoEntity != null) {
					dnScanEntity.setMatBarcode(barcodeTv.getText().toString());
					dnScanEntity.setDocumentId(documentInfoEntity.getDocumentId());
					// Each new barcode is stored as a single unit, with the site from the task and
					// the project and user from the base activity's current state.
					dnScanEntity.setActQuantity(1);
					dnScanEntity.setControlAccountId(controlId);
					dnScanEntity.setSiteId(taskInfoEntity.getSiteId());
					dnScanEntity.setProjId(mCurrentProjectID);
					dnScanEntity.setCreateUser(mCurrentDomainInfo.getUserId());
					dnScanEntity.setCreateDate(DateUtils.getTodayDate());
					dnScanEntity.setBussinessId(LgtDnScanEntity.Bussiness.bussiness_station);
					dnScanEntity.setEnableFlag(true);
					dnScanEntity.setScanMode(scanModel);
					dnScanEntity.setScanType(LgtDnScanEntity.ScanType.normal);
					dnScanEntity.setBarcodeType("0");
					dnScanEntity.setDnType(LgtDnScanEntity.DnType.OTHER_THE_DN_TYPE);
					DaoProvider.getLgtDnScanRepo2().insert(dnScanEntity);

					finish();
				}

			}
		});
	}

	@Override
	public void initView() {

		photoImg = (ImageView) findViewById(R.id.img_add_lgt_new_photo);
		barcodeTv = (TextView) findViewById(R.id.tv_add_lgt_new_name);
		addPhotoRelativeLayout = (RelativeLayout) findViewById(R.id.rl_add_lgt_new_photo);
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	private RelativeLayout addPhotoRelativeLayout;

	@Override
	protected void registerEvent() {
		super.registerEvent();
		receiver = new CapturePictureReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talletia.rs.action.ACTION_CAPTURE_PICTURE");
		registerCaptureReceiver(filter);

		addPhotoRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A photo counts as present only when a document was captured and its file can
				// still be found locally; otherwise the tap starts a new capture.
				boolean isPhotoExist = documentInfoEntity != null
						&& ImageUtils.getLocalFile(NewAddLogisticsActivity.this, documentInfoEntity) != null;
				if (isPhotoExist) {
					LgtDetailModel.showPicDetail(NewAddLogisticsActivity.this, photoImg, documentInfoEntity);
				} else {
					Intent addOtherIntent = null;
					// The device info value chooses between two camera screens; any value other
					// than "0" or "1" builds no intent, and the tap is ignored.
					if (DeviceInfoUtils.getDeviceInfo(NewAddLogisticsActivity.this).equalsIgnoreCase("0")) {
						addOtherIntent = new Intent(NewAddLogisticsActivity.this, NewSystemPhotoAndVideoActivity.class);
					} else if (DeviceInfoUtils.getDeviceInfo(NewAddLogisticsActivity.this).equalsIgnoreCase("1")) {
						addOtherIntent = new Intent(NewAddLogisticsActivity.this, SystemPhotoAndVideoActivity.class);
					}
					if (addOtherIntent != null) {
						// Location and site extras are added only when they are available, so the
						// camera screen may receive neither.
						LocationEntity locationEntity = LocationManagerService.getInstance().getLocation();
						if (locationEntity != null) {
							addOtherIntent.putExtra("LONGITUDE", String.valueOf(locationEntity.lng));
							addOtherIntent.putExtra("LATITUDE", String.valueOf(locationEntity.lat));
							BugLogger.log(TAG, "lng=" + String.valueOf(locationEntity.lng) + ":lat=" + String.valueOf(locationEntity.lat));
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

						// The string from listing the other-picture directory goes to
						// DocumentModel as the document id, together with type 3. The receiver
						// later stamps that same type on the returned document.
						String documentId = FileUtils2.listAllFiles(FileUtils2.getOtherPictureDir(ctx));
						addOtherIntent.putExtra("isNeedGps", true);
						DocumentModel.setIntentWithDocumentInfo(addOtherIntent, 3, documentId);
						startActivity(addOtherIntent);
					}
				}
			}
		});

		// A long press only opens the picture viewer and does nothing before a photo has been
		// captured.
		photoImg.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (documentInfoEntity != null) {
					LgtDetailModel.showPicDetail(NewAddLogisticsActivity.this, photoImg, documentInfoEntity);
				}
				return true;
			}
		});
	}

	/**
	 * From Android 13 a runtime receiver registration takes an export flag; RECEIVER_NOT_EXPORTED
	 * keeps broadcasts from other apps from reaching it. Older versions use the plain overload.
	 */
	private void registerCaptureReceiver(IntentFilter filter) {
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
				documentInfoEntity = (DocumentInfoEntity) intent.getSerializableExtra("com.talletia.rs.data");
				if (documentInfoEntity != null) {
					// Type 3 is set before insert-or-replace, so the stored row carries it
					// whatever the camera screen sent.
					documentInfoEntity.setDocumentType(3);
					DaoProvider.getDocumentInfoRepo().insertOrReplace(documentInfoEntity);
					File localFile = ImageUtils.getLocalFile(NewAddLogisticsActivity.this, documentInfoEntity);
					// The preview swaps in only when the file resolves locally. Otherwise the
					// document is still saved and submit works, but the add-photo area stays
					// visible.
					if (localFile != null) {
						photoImg.setVisibility(View.VISIBLE);
						addPhotoRelativeLayout.setVisibility(View.GONE);
						ImageLoader.loadFile(NewAddLogisticsActivity.this, localFile, photoImg);
					}
				}
			}
		}
	}
}
