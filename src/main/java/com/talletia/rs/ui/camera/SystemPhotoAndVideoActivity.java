/*
 * Captures a photo for a document record, optionally stamping it with location, site and time
 * text, then stores the record and tells listeners by broadcast. initData reads the launch extras
 * and runs the mock-location, auto-time and GPS checks. It also shows a floating overlay whose
 * text is refreshed from accelerometer events, then posts message 300. Message 300 builds a fresh
 * DocumentInfoEntity and launches either the system camera or NewCameraActivity. onActivityResult
 * then turns the temporary capture into the final file, directly or through EditImageActivity, and
 * saves the entity; it either broadcasts and finishes or loops back to 300 for chronophotography.
 * The titles array, documentInfo, tempFile and mIsProcessPicFlag are shared across these steps.
 */
package com.talletia.rs.ui.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.CrashHandler;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.DeviceUtil2;
import com.talletia.rs.util.ExifUtils;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.SessionUtil;
import com.talletia.rs.util.SettingsPreferences;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Also acts as the SensorEventListener for the magnetic and accelerometer sensors registered in
 * initDatas; those events drive the overlay refresh in getValue.
 */
public class SystemPhotoAndVideoActivity extends BaseActivity implements SensorEventListener {
    public static final String TAG = "SystemPhotoAndVideoActivity";

    public static final String WORK_ITEM_FIELD_ID = "WorkItemFieldID";
    public static final String ACTION_CAPTURE_PICTURE = "com.talletia.rs.action.ACTION_CAPTURE_PICTURE";
    public static final String CAPTURE_PICTURE_DATA = "com.talletia.rs.data";
    public static final String LONGITUDE = "LONGITUDE";

    public static final String LATITUDE = "LATITUDE";
    public static final String CURRENT_DOCUMENT_TYPE = "CURRENT_DOCUMENT_TYPE";
    public static final String CURRENT_DOCUMENT_SAVE_PAHT = "CURRENT_DOCUMENT_SAVEPATH";
    public static final String PIC_WIDTH = "pic_width";
    public static final String PIC_HEIGHT = "pic_height";
    public static final String CHRONO_PHOTOGRAPHY = "IS_NEED_CHRONO_PHOTOGRAPHY";
    public static final String OTHER_DATA_MAP = "other_data_map";


    private SensorManager manager;
    private Sensor magneticSensor;
    private Sensor accelerometerSensor;
    /**
     * Orientation buffers passed to SensorManager.getRotationMatrix and getOrientation; they are
     * allocated in initDatas only after both checks pass.
     */
    private float[] values;
    private float[] gravity;
    private float[] rotationMatrix;
    private float[] geomagnetic;
    private TextView tvLongtitude;
    private TextView tvLatitude;
    private TextView tvCurrentDate;
    private TextView tvangle;
    private int screenHeight;
    private int picture_with = 600;
    private int picture_height = 800;
    WindowManager wm = null;
    private Context mContext;
    /**
     * Fixed capture target in the app's external Pictures directory. Every shot overwrites the
     * same file before it is copied to the document path under the document id.
     */
    private File tempFile;
    private int mCurrentDocumentType;
    private String mCurrentDocumnetPath;
    private DocumentInfoEntity documentInfo;
    /**
     * Watermark lines handed to ImageUtils and EditImageActivity by index: 0 overlay text, 1
     * longitude, 2 latitude, 3 creation time, 4 site code and name, 5 server URL, 6 filled from
     * the subscriber-id check.
     */
    private String[] titles = new String[7];
    private String longtitudeStr = null;
    private String latitudeStr = null;
    private String currentTimeStr = null;
    /**
     * Tri-state guard. It is null when no camera is pending, false once startCamera has launched
     * one, and reset to null in onActivityResult. startCamera only launches while it is null, and
     * onRestoreInstanceState finishes if it comes back as false.
     */
    private Boolean mIsProcessPicFlag;
    private boolean isChronophotography;

    /**
     * Decides whether the overlay is shown and whether titles are drawn on the saved image; it is
     * set from system parameter "11" in setDefaultWindowManagerType.
     */
    private boolean IsWatermark = true;
    /**
     * Countdown for throttling the overlay refresh in getValue; starting at 1 makes the first
     * refresh happen on the second accelerometer event.
     */
    private int count = 1;
    /**
     * Overlay window type; showWatermark may switch it to TYPE_TOAST after createView fails, and
     * it is written to the saved instance state.
     */
    public int WINDOWTYPE = WindowManager.LayoutParams.TYPE_PHONE;
    private LocationEntity mLocation;
    ProgressDialog dialog;
    private String mSiteCode;
    private String mSiteName;
    private HashMap<String, Object> mOtherData;

    /**
     * Serialises the activity's steps onto the main thread: 100 shows and 200 closes the progress
     * dialog, 300 starts a new capture, and 400 finishes the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    showProgressDialog(getString(R.string.addtaskactivity_task_save));
                    break;

                case 200:
                    closeProgressDialog();
                    break;

                // The entity must be built before the camera starts, because onActivityResult
                // reads documentInfo's id and extension to name the output file.
                case 300:
                    wrapDocumentInfoEntity();
                    startCamera();
                    break;

                case 400:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Adds tvangle to the window manager as a non-focusable overlay in the top-right corner, so
     * touches still reach the camera below it. Exceptions are logged and rethrown so that
     * showWatermark can retry with another window type.
     */
    private void createView() {
        wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        /** 窗口的布局样式 **/
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WINDOWTYPE;

        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // The offset depends on screenHeight, which initDatas fills just before calling
        // showWatermark. For example, with a height of 1920 the offset is 1920 / 3 - 40 = 600 px,
        // applied to x in landscape and to y in portrait.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            params.y = 10;
            params.x = screenHeight / 3 - 40;
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            params.x = 10;
            params.y = screenHeight / 3 - 40;
        }
        params.gravity = Gravity.TOP | Gravity.RIGHT;// 调整悬浮窗口至右上角
        // 设置悬浮窗口长宽数据

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.RGBA_8888;
        /** 添加view **/
        try {
            // The isShown check keeps a second add from being attempted while the overlay is
            // already attached.
            if ((wm != null) && (!tvangle.isShown()))
                wm.addView(tvangle, params);
        } catch (Exception e) {
            CrashHandler.saveErrorLog("systemPhotoAndVideoActivity=" + e.toString());
            throw e;
        }
    }

    /**
     * Detaches the overlay at once. It is called when EditImageActivity takes over and again in
     * onDestroy, and the isShown check makes the second call a no-op.
     */
    private void dismissInfoView() {
        if ((wm != null) && (tvangle != null) && (tvangle.isShown()))
            wm.removeViewImmediate(tvangle);
    }

    /**
     * Reads the launch extras. The document type and save path are mandatory: a missing type
     * (default -1) or an empty path throws IllegalArgumentException before any other setup runs.
     */
    private void setDefaultDocPathAndDocType() {
        mCurrentDocumentType = getIntent().getIntExtra(CURRENT_DOCUMENT_TYPE, -1);
        mCurrentDocumnetPath = getIntent().getStringExtra(CURRENT_DOCUMENT_SAVE_PAHT);
        if (mCurrentDocumentType == -1 || TextUtils.isEmpty(mCurrentDocumnetPath)) {
            throw new IllegalArgumentException("参数传递错误：文档类型和文档保存路径必须传入!");
        }
        isChronophotography = getIntent().getBooleanExtra(CHRONO_PHOTOGRAPHY, false);
        mSiteCode = getIntent().getStringExtra("siteCode");
        mSiteName = getIntent().getStringExtra("siteName");
        BugLogger.logWithTag(TAG, "SiteCode=" + mSiteCode + "/SiteName=" + mSiteName);
        // The other-data map is only carried through and attached to the final broadcast,
        // unchanged.
        mOtherData = (HashMap<String, Object>) getIntent().getSerializableExtra(OTHER_DATA_MAP);
    }

    /**
     * Sets IsWatermark from system parameter "11": name "0" disables it, name "1" or a missing
     * parameter enables it, and any other value leaves the field at its current value, which
     * starts as true.
     */
    private void setDefaultWindowManagerType() {
        SystemParamEntity param = DaoProvider.getSystemParamRepo().findParamForProject("11");
        if (param != null) {

            if (param.getName().equals("0")) {
                IsWatermark = false;
                BugLogger.logWithTag(TAG, "web watermark is disable");
            } else if (param.getName().equals("1")) {
                IsWatermark = true;
            }
        } else {
            IsWatermark = true;
        }
    }

    /**
     * Builds the localised coordinate labels used twice: by the overlay (longtitudeStr and
     * latitudeStr) and by the image watermark (titles[1] and titles[2]). A null location leaves
     * both unset.
     */
    private void setLatLng(LocationEntity location) {
        if (location != null) {
            // The pattern always prints six decimals but no required integer digit. For example,
            // 116.4 formats as "116.400000" and 0.5 as ".500000".
            DecimalFormat df = new DecimalFormat("#.000000");

            longtitudeStr = getResources().getString(R.string.photoandvideoactivity_longtitude) + df.format(location.lng);
            latitudeStr = getResources().getString(R.string.photoandvideoactivity_latitude) + df.format(location.lat);

            titles[1] = String.valueOf(getResources().getString(R.string.photoandvideoactivity_longtitude)
                    + df.format(location.lng));
            titles[2] = String.valueOf(getResources().getString(R.string.photoandvideoactivity_latitude)
                    + df.format(location.lat));
            BugLogger.logWithTag(TAG, "lng" + titles[1] + "lat" + titles[2]);
        }
    }

    /**
     * Does nothing when the watermark is disabled, so no overlay appears and the window type is
     * left as it is.
     */
    private void showWatermark() {
        if (IsWatermark) {
            try {
                createView();
            } catch (Exception e) {
                // If createView throws, the overlay type falls back to TYPE_TOAST and the overlay
                // is tried once more.
                CrashHandler.saveErrorLog("SystemPhotoAndVideoActivity.showWatermark=" + e.toString());
                // After the switch the type equals TYPE_TOAST, so the recursive call can retry at
                // most once.
                if (WINDOWTYPE != WindowManager.LayoutParams.TYPE_TOAST) {
                    WINDOWTYPE = WindowManager.LayoutParams.TYPE_TOAST;
                    showWatermark();
                }
            }
        }
    }

    /**
     * Launches the capture with request code 3151, but only while no capture is pending. Otherwise
     * it posts 400 and the activity finishes.
     */
    private void startCamera() {
        if (mIsProcessPicFlag == null) {
            BugLogger.logWithTag(TAG, "startCamera:" + true);
            mIsProcessPicFlag = false;

            // Fixed name in app-private storage, so a previous capture is simply overwritten.
            tempFile = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picture.jpg");

            Intent rsIntent;
            SettingsPreferences settingsPreferences = new SettingsPreferences(this);
            String cameara = settingsPreferences.cameraPlusPref.getValue();
            // Preference value "1" selects the system camera, which writes straight to tempFile
            // through EXTRA_OUTPUT. Any other value opens the in-app NewCameraActivity, which is
            // switched to "1" after it reports an error in onActivityResult.
            if (cameara.equalsIgnoreCase("1")) {
                rsIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri u = Uri.fromFile(tempFile);
                rsIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
            } else {
                rsIntent = new Intent();
                rsIntent.setClass(mContext, NewCameraActivity.class);
            }
            PackageManager pm = mContext.getPackageManager();
            List<ResolveInfo> activities = pm.queryIntentActivities(rsIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // The launch is attempted when any activity resolves the intent or the device reports
            // a camera; ActivityNotFoundException is still caught, and both failure paths only
            // show a toast.
            boolean isIntentSafe = activities.size() > 0 || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
            if (!isIntentSafe) {
                ToastUtil.showToast(mContext, R.string.check_fail);
            } else {
                try {
                    startActivityForResult(rsIntent, 3151);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast(mContext, R.string.check_fail);
                }
            }

        } else {
            BugLogger.logWithTag(TAG, "startCamera:" + false);
            handler.sendEmptyMessage(400);
        }
    }

    /**
     * Starts a new document record and fills the time, site and server lines of titles. It runs
     * once per capture through message 300, so each chronophotography shot gets its own UUID.
     */
    private void wrapDocumentInfoEntity() {
        String createDate = DateUtils.getCurrentDateTime();
        titles[3] = createDate;

        // The site line appears only when both the site name and the site code are present, as in
        // the overlay text built in getValue.
        if (!StringUtils.isBlank(mSiteName)&&!TextUtils.isEmpty(mSiteCode)) {
            titles[4] = getResources().getString(R.string.photoandvideoactivity_sitecode) + mSiteCode;
            titles[4] += "/" + mSiteName;
        }

        String domainName = DaoProvider.getDomainRepo().getServerUrl();
        titles[5] = domainName;

        String telePhoneNumber = DeviceUtil2.getSubscriberId(mContext);

        if (!StringUtils.isBlank(telePhoneNumber)) {
            titles[6] = "";
        }

        documentInfo = new DocumentInfoEntity();
        documentInfo.setDocumentId(UUID.randomUUID().toString());
        documentInfo.setDocumentType(mCurrentDocumentType);
        // The display name uses the epoch milliseconds, while the file on disk is named by the
        // document id plus ".jpg" in onActivityResult.
        documentInfo.setName(new Date().getTime() + ".jpg");
        documentInfo.setCreated(createDate);
        documentInfo.setProjectedID(DaoProvider.getAppSettingRepo().getProjId());
        documentInfo.setExtension(".jpg");
        documentInfo.setTimestampCollection(createDate);
        documentInfo.setUploadFlag(false);
        documentInfo.setEnabled(true);

        // Coordinates are stored with the same six-decimal format as the watermark; without a
        // location both fields stay unset.
        if (mLocation != null) {
            DecimalFormat df = new DecimalFormat("#.000000");
            documentInfo.setLatitudeCollection(df.format(mLocation.lat));
            documentInfo.setLongitudeCollection(df.format(mLocation.lng));
        }
    }

    /**
     * Cancels and drops the dialog so that the next showProgressDialog call creates a new one.
     */
    @Override
    public void closeProgressDialog() {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * 按拍照图片的旋转角度校正图片，oldFile为拍照生成的临时图片， newFile为最终生成的图片
     *
     * @param oldFile
     * @param newFile
     * @throws IOException
     */
    public void copyNewFile(File oldFile, File newFile, int pictrue_width, int picture_height, String[] title)
            throws IOException {
        // A missing or nonexistent source file makes the whole method a no-op, so no output file
        // is written and nothing is scanned.
        if (oldFile != null && oldFile.exists()) {
            long startTime = System.currentTimeMillis();
            Bitmap bitmap = null;
            int degree = 0;
            BugLogger.logWithTag(TAG, "oldFile.getAbsolutePath()=" + oldFile.getAbsolutePath());
            BugLogger.logWithTag(TAG, "newFile.getAbsolutePath()=" + newFile.getAbsolutePath());
            // The decoded bitmap is rotated by the EXIF rotation read from the same file, so the
            // saved image is upright whatever orientation the camera recorded.
            final Bitmap bitmapOffset = ImageUtils.decodeBitmap(oldFile.getAbsolutePath());
            degree = ImageUtils.getRotationDegree(oldFile.getAbsolutePath());
            bitmap = ImageUtils.rotateBitmap(bitmapOffset, degree);

            final int scale_heigth = bitmap.getHeight();
            final int scale_width = bitmap.getWidth();
            // No scaling is needed when either target dimension is 0 or the rotated image already
            // fits. For example, a 3000x4000 shot with a 600x800 target is scaled, while a 500x700
            // shot is kept as it is.
            final boolean isZipBitmap = pictrue_width == 0 || picture_height == 0
                    || (pictrue_width >= scale_width && picture_height >= scale_heigth);
            BugLogger.logWithTag(TAG, "isZipBitmap=" + String.valueOf(isZipBitmap));
            if (!isZipBitmap) {
                bitmap = ImageUtils.scaleBitmap(bitmap, pictrue_width, picture_height);
            }
            if (title != null) {
                bitmap = ImageUtils.addWatermarkWithFont(mContext, bitmap, title);
            }
            // Unscaled images go through saveBitmap. Scaled ones go through saveJpeg with a
            // quality taken from system parameter "2" when it has a non-empty name, and 100
            // otherwise.
            if (isZipBitmap) {
                if (bitmap != null)
                    ImageUtils.saveBitmap(bitmap, newFile);
            } else {
                long jfCompressValue = 100;
                SystemParamEntity systemParamEntity = DaoProvider.getSystemParamRepo().findParamForProject("2");
                if (systemParamEntity != null && !TextUtils.isEmpty(systemParamEntity.getName())) {
                    jfCompressValue = Long.parseLong(systemParamEntity.getName());
                }
                if (bitmap != null)
                    ImageUtils.saveJpeg(bitmap, newFile.getAbsolutePath(), jfCompressValue);
            }
            // Runs after either save path so that the EXIF make tag and the media scan apply to
            // the final file.
            ExifUtils.setMake(newFile.getAbsolutePath());
            ImageUtils.scanMediaFile(RsApplicationLike.getContext(), newFile);
            // The bitmap is recycled right away because a full camera-sized bitmap is large and
            // this activity may run many times in a row.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
                System.gc();
            }
            long endTime = System.currentTimeMillis();
            LogUtil.log(TAG, "endTime:" + endTime);
            LogUtil.log(TAG, "useTime:" + (endTime - startTime));
        }
    }

    @Override
    public int getContentView() {
        return R.layout.system_photo_and_video;
    }

    /**
     * Recomputes the device orientation from the latest gravity and geomagnetic readings. With the
     * throttle, the overlay text is rebuilt once every 31 accelerometer events: count falls from
     * 30 to 0 and is then reset.
     */
    public void getValue() {
        SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
        SensorManager.getOrientation(rotationMatrix, values);
        if (count-- == 0) {
            String show = "";
            titles[0] = String.valueOf(show);
            if (tvangle != null) {

                boolean mIsGEPrj = SharedPrefsUtil.getBoolean3(mContext, "current_is_GE_prj", false);
                BugLogger.logWithTag("", "mIsGEPrj = " + mIsGEPrj);

                // Projects with the stored "current_is_GE_prj" flag set show no coordinates in the
                // overlay; onActivityResult also blanks them in the watermark.
                if (!mIsGEPrj) {

                    show = show + (longtitudeStr == null ? "" : longtitudeStr + "\n");

                    show = show + (latitudeStr == null ? "" : latitudeStr + "\n");

                }
                if (!StringUtils.isBlank(mSiteName)&&!TextUtils.isEmpty(mSiteCode)) {

                    show = show + getResources().getString(R.string.photoandvideoactivity_sitecode) + mSiteCode + "\n";
                    show = show + mSiteName + "\n";

                }
                // currentTimeStr is taken once in initViewFloat, so the overlay shows when the
                // screen was opened rather than a live clock.
                show = show + currentTimeStr;
                tvangle.setText(show);
            }
            count = 30;
        }
    }

    /**
     * Order matters: the document type and path must be validated first, and the watermark flag
     * must be set before initDatas decides whether to show the overlay. The TextViews from
     * initViewFloat must also exist before showWatermark attaches tvangle.
     */
    @Override
    public void initData() {
        setDefaultDocPathAndDocType();
        setDefaultWindowManagerType();
        initViewFloat();

        if (initDatas()) {
            handler.sendEmptyMessage(300);
        }
    }

    /**
     * Returns true only when every check passes. A mock location, disabled automatic time, or a
     * required but missing GPS fix shows a toast, posts 400 and returns false, so no capture is
     * started.
     */
    public boolean initDatas() {
        boolean isPass = false;
        if (SessionUtil.isMockLocationEnabled(mContext)) {
            ToastUtil.showToast(mContext, R.string.can_not_allow_mock_location);
            handler.sendEmptyMessage(400);
        } else if (!(SessionUtil.isAutoTimeEnabled(mContext))) {
            ToastUtil.showToast(mContext, R.string.open_auto_time_and_auto_time_zone);
            handler.sendEmptyMessage(400);
        } else {
            Intent intent = getIntent();
            String lat = intent.getStringExtra(LATITUDE);
            String lng = intent.getStringExtra(LONGITUDE);
            lat = StringUtils.cleanNumber(lat);
            lng = StringUtils.cleanNumber(lng);

            SystemParamEntity systemParamEntity = DaoProvider.getSystemParamRepo().findParamForProject("14");

            // When system parameter "14" has name "0", location is skipped entirely and mLocation
            // stays null. Any other value behaves like a missing parameter: coordinates are
            // required unless the "isNeedGps" extra is false.
            if (systemParamEntity != null) {
                if (systemParamEntity.getName().equals("0")) {
                    BugLogger.logWithTag(TAG, "web GPS is disable");
                } else if (StringUtils.isBlank(lat) || StringUtils.isBlank(lng)) {
                    final boolean isNeedGps = intent.getBooleanExtra("isNeedGps", true);
                    if (!isNeedGps) {
                        BugLogger.logWithTag(TAG, "not need GPS!");
                    } else {
                        ToastUtil.showToast(mContext, R.string.can_not_get_gps_info);
                        handler.sendEmptyMessage(400);
                        return isPass;
                    }
                } else {
                    mLocation = new LocationEntity();
                    mLocation.lat = Double.valueOf(lat);
                    mLocation.lng = Double.valueOf(lng);
                }
            } else {
                if (StringUtils.isBlank(lat) || StringUtils.isBlank(lng)) {
                    final boolean isNeedGps = intent.getBooleanExtra("isNeedGps", true);
                    if (!isNeedGps) {
                        BugLogger.logWithTag(TAG, "not need GPS!");
                    } else {
                        ToastUtil.showToast(mContext, R.string.can_not_get_gps_info);
                        handler.sendEmptyMessage(400);
                        return isPass;
                    }

                } else {
                    mLocation = new LocationEntity();
                    mLocation.lat = Double.valueOf(lat);
                    mLocation.lng = Double.valueOf(lng);
                }

            }
            // The target size falls back to 600x800 when the extras are absent. Passing 0 for
            // either dimension disables scaling in copyNewFile.
            picture_with = intent.getIntExtra(PIC_WIDTH, 600);
            picture_height = intent.getIntExtra(PIC_HEIGHT, 800);

            // Both sensors feed onSensorChanged: magnetic events only update geomagnetic, and
            // accelerometer events also trigger getValue.
            manager = (SensorManager) getSystemService(SENSOR_SERVICE);

            magneticSensor = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

            accelerometerSensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            manager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);

            manager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);

            values = new float[3];

            gravity = new float[3];

            rotationMatrix = new float[9];

            geomagnetic = new float[3];

            DisplayMetrics dm = new DisplayMetrics();

            getWindowManager().getDefaultDisplay().getMetrics(dm);

            int screenWidth = dm.widthPixels;

            screenHeight = dm.heightPixels;

            // setLatLng must run before showWatermark so that the overlay's first text can include
            // the coordinates.
            setLatLng(mLocation);
            showWatermark();
            isPass = true;
        }
        return isPass;
    }

    /**
     * Stores the context used by the dialogs, toasts and TextViews; initData relies on it being
     * set.
     */
    @Override
    public void initView() {

        mContext = this;
        LogUtil.log(TAG, "onRestoreInstanceState(INonCreate): mIsProcessPicFlag:" + mIsProcessPicFlag);
    }

    /**
     * Only tvangle is ever attached to the window. The other three TextViews are created with the
     * same colour but never added.
     */
    public void initViewFloat() {

        tvangle = new TextView(mContext);
        tvangle.setTextColor(Color.argb(255, 255, 97, 0));
        tvangle.setGravity(Gravity.RIGHT);
        tvLongtitude = new TextView(mContext);
        tvLongtitude.setTextColor(Color.argb(255, 255, 97, 0));
        tvLatitude = new TextView(mContext);
        tvLatitude.setTextColor(Color.argb(255, 255, 97, 0));
        tvCurrentDate = new TextView(mContext);
        tvCurrentDate.setTextColor(Color.argb(255, 255, 97, 0));
        currentTimeStr = DateUtils.getCurrentDateTime();


    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Clears the pending-capture guard first so that message 300 can start another capture. It
     * then routes by request code: 3151 is the camera result and 9 is the EditImageActivity
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        mIsProcessPicFlag = null;
        BugLogger.logWithTag(TAG, "requestCode=" + String.valueOf(requestCode));
        BugLogger.logWithTag(TAG, "dir=" + mCurrentDocumnetPath);
        if (resultCode == Activity.RESULT_OK && requestCode == 3151) {

            String dir = mCurrentDocumnetPath;
            if (tempFile != null && tempFile.exists()) {
                // The final file is named by the document id, so its name matches the record saved
                // with it.
                File mNewFile = FileUtils2.createFileAt(dir, documentInfo.getDocumentId() + documentInfo.getExtension());

                if (IsWatermark) {
                    boolean mIsGEPrj = SharedPrefsUtil.getBoolean3(this, "current_is_GE_prj", false);

                    // System parameter "13" with name "0", or the GE project flag, blanks the
                    // coordinate lines so they are left off the image while the entity still keeps
                    // them.
                    SystemParamEntity systemParamEntity = DaoProvider.getSystemParamRepo().findParamForProject("13");
                    if (systemParamEntity != null) {

                        if (mIsGEPrj || systemParamEntity.getName().equals("0")) {

                            titles[1] = "";
                            titles[2] = "";
                            BugLogger.logWithTag(TAG, "web location lng and lat is disable");
                        }

                    } else {
                        if (mIsGEPrj) {

                            titles[1] = "";
                            titles[2] = "";
                            BugLogger.logWithTag(TAG, "web location lng and lat is disable");
                        }
                    }

                    // When the camera result asks for editing, saving is left to
                    // EditImageActivity, which writes mNewFile. The record is saved only when
                    // request code 9 comes back with RESULT_OK.
                    if (data != null && data.getBooleanExtra("Edit", false)) {
                        EditImageActivity.start(SystemPhotoAndVideoActivity.this, tempFile.getAbsolutePath(),
                                mNewFile.getAbsolutePath(), 9, titles,
                                data.getIntExtra("Orientation", 0), picture_with, picture_height);
                        dismissInfoView();
                    } else {
                        try {
                            copyNewFile(tempFile, mNewFile, picture_with, picture_height, titles);
                            DaoProvider.getDocumentInfoRepo().save(documentInfo);
                            // In chronophotography the activity stays open and message 300 starts
                            // the next shot with a new record. Otherwise the record is broadcast
                            // with any other data and the activity finishes.
                            if (isChronophotography) {
                                handler.sendEmptyMessage(300);
                            } else {
                                Intent intent = new Intent(ACTION_CAPTURE_PICTURE);
                                intent.putExtra(CAPTURE_PICTURE_DATA, documentInfo);
                                if (mOtherData != null) {
                                    intent.putExtra(OTHER_DATA_MAP, mOtherData);
                                }
                                sendBroadcast(intent);
                                handler.sendEmptyMessage(400);
                            }

                        } catch (IOException e) {
                            BugLogger.logWithTag(TAG, "IOException=" + e.toString());
                            e.printStackTrace();
                            handler.sendEmptyMessage(400);
                        }

                    }
                } else {
                    if (data != null && data.getBooleanExtra("Edit", false)) {
                        EditImageActivity.start(SystemPhotoAndVideoActivity.this, tempFile.getAbsolutePath(),
                                mNewFile.getAbsolutePath(), 9,
                                data.getIntExtra("Orientation", 0), picture_with, picture_height);
                    } else {

                        try {
                            copyNewFile(tempFile, mNewFile, picture_with, picture_height, null);
                            DaoProvider.getDocumentInfoRepo().save(documentInfo);
                            if (isChronophotography) {
                                handler.sendEmptyMessage(300);
                            } else {
                                Intent intent = new Intent(ACTION_CAPTURE_PICTURE);
                                intent.putExtra(CAPTURE_PICTURE_DATA, documentInfo);
                                if (mOtherData != null) {
                                    intent.putExtra(OTHER_DATA_MAP, mOtherData);
                                }
                                sendBroadcast(intent);
                                handler.sendEmptyMessage(400);
                            }
                        } catch (IOException e) {
                            BugLogger.logWithTag(TAG, "IOException=" + e.toString());
                            e.printStackTrace();
                            handler.sendEmptyMessage(400);
                        }

                    }
                }

            }

        } else if (resultCode == RESULT_OK && requestCode == 9) {

            // Edited images arrive here already written by EditImageActivity, so only the record
            // is saved before the same broadcast-or-continue step as a direct save.
            DaoProvider.getDocumentInfoRepo().save(documentInfo);
            if (isChronophotography) {
                handler.sendEmptyMessage(300);
            } else {
                Intent intent = new Intent(ACTION_CAPTURE_PICTURE);
                intent.putExtra(CAPTURE_PICTURE_DATA, documentInfo);
                if (mOtherData != null) {
                    intent.putExtra(OTHER_DATA_MAP, mOtherData);
                }
                sendBroadcast(intent);
                handler.sendEmptyMessage(400);
            }

        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 3151) {

            // An "ERROR" extra on a cancelled capture permanently switches the camera preference
            // to the system camera and retries at once; startCamera proceeds because the guard was
            // just cleared.
            if (data != null && data.getBooleanExtra("ERROR", false)) {

                SettingsPreferences settingsPreferences = new SettingsPreferences(this);
                settingsPreferences.cameraPlusPref.set("1");
                startCamera();

            } else {
                handler.sendEmptyMessage(400);
            }

        } else {
            handler.sendEmptyMessage(400);
        }

    }

    /**
     * Unregisters both sensor listeners and removes the overlay before the window goes away.
     */
    @Override
    protected void onDestroy() {
        if (manager != null) {
            manager.unregisterListener(this);
            manager = null;
            magneticSensor = null;
            accelerometerSensor = null;
        }
        dismissInfoView();
        mLocation = null;
        super.onDestroy();
        LogUtil.log(TAG, "onDestroy");
    }

    /**
     * Consumes every key event; only Back has an effect, and it finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.log(TAG, "onLowMemory");
    }

    /**
     * A restored false flag means a camera launch was pending when the activity was recreated, so
     * the activity finishes rather than start another capture.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mIsProcessPicFlag = savedInstanceState.getBoolean("mIsProcessPicFlag");
        }
        LogUtil.log(TAG, "onRestoreInstanceState: mIsProcessPicFlag:" + mIsProcessPicFlag);
        if (mIsProcessPicFlag != null && !mIsProcessPicFlag) {
            handler.sendEmptyMessage(400);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log(TAG, "onResume");
    }

    /**
     * Saves the pending-capture flag only when it has been set, so a restore without the key
     * leaves it null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null && mIsProcessPicFlag != null) {
            outState.putBoolean("mIsProcessPicFlag", mIsProcessPicFlag);
        }
        if (outState != null) {
            outState.putInt("windowtype", WINDOWTYPE);
        }

        LogUtil.log(TAG, "onSaveInstanceState: mIsProcessPicFlag:" + mIsProcessPicFlag);
    }

    /**
     * Magnetic readings are only stored. The orientation and overlay refresh run on accelerometer
     * events, which use the latest magnetic values.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values;
        }

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values;
            getValue();
        }
    }

    /**
     * Reuses one dialog instance, shows it only while the activity is not finishing, and updates
     * the message on every call, even when the dialog is not shown.
     */
    @Override
    public void showProgressDialog(String msg) {
        if (dialog == null) {
            dialog = new ProgressDialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if ((!this.isFinishing()) && (!dialog.isShowing())) {
            dialog.show();
        }
        dialog.setMessage(msg);
    }
}
