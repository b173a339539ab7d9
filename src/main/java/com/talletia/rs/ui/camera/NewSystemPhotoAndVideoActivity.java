/*
 * Runs a photo capture screen on the legacy android.hardware.Camera API. A floating window shows
 * compass azimuth, coordinates, time and site code over the preview. On confirm, the shot is
 * rotated, scaled and optionally watermarked into the document folder, a DocumentInfoEntity is
 * saved, and the entity is broadcast. initData checks the camera, intent extras, location and time
 * settings, then posts message 300, which builds the entity and opens the camera. After that, the
 * Handler message codes drive every state change: an automatic warm-up shot on resume (900),
 * preview restart (1000), reopening (500) and finishing (400). mCamera, tempFile, titles,
 * documentInfo and handler are shared between the UI thread, the picture callback and the save
 * thread.
 */
package com.talletia.rs.ui.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.CrashHandler;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.DeviceUtil2;
import com.talletia.rs.util.ExifUtils;
import com.talletia.rs.util.FileUtils;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.SessionUtil;
import com.talletia.rs.util.SettingsPreferences;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class NewSystemPhotoAndVideoActivity extends BaseActivity implements SensorEventListener, View.OnClickListener {

	public static final String TAG = "NewSystemPhotoAndVideoActivity";

    /**
     * Static so that the static copyNewFile can read the orientation bucket recorded at shutter
     * time by onPictureTaken; every instance of the activity shares it.
     */
    private static int takePicOrientation = 0;
	private Context mContext;
	private View titleView;
	private LinearLayout cameraBack;

	/**
	 * Intent extra keys; the document type and save path extras are required, and
	 * setDefaultDocPathAndDocType throws when either is absent.
	 */
	public static final String CURRENT_DOCUMENT_TYPE = "CURRENT_DOCUMENT_TYPE";
	public static final String CHRONO_PHOTOGRAPHY = "IS_NEED_CHRONO_PHOTOGRAPHY";
	public static final String CURRENT_DOCUMENT_SAVE_PAHT = "CURRENT_DOCUMENT_SAVEPATH";
	public static final String PIC_WIDTH = "pic_width";
	public static final String PIC_HEIGHT = "pic_height";
	/**
	 * Action of the broadcast sent after a confirmed save; the entity travels under
	 * CAPTURE_PICTURE_DATA and the optional caller map under OTHER_DATA_MAP.
	 */
	public static final String ACTION_CAPTURE_PICTURE = "com.talletia.rs.action.ACTION_CAPTURE_PICTURE";
	public static final String CAPTURE_PICTURE_DATA = "com.talletia.rs.data";
	public static final String OTHER_DATA_MAP = "other_data_map";
	public static final String WORK_ITEM_FIELD_ID = "WorkItemFieldID";
	public static final String LONGITUDE = "LONGITUDE";//经度
	public static final String LATITUDE = "LATITUDE";//纬度

	private String mCurrentDocumnetPath;
	private int mCurrentDocumentType;
	private boolean isChronophotography;
    private String mSiteName;
    private String mSiteCode;
    private HashMap<String, Object> mOtherData;
	private DocumentInfoEntity documentInfo;
	private LocationEntity mLocation;
    /**
     * Latest device orientation as one of 0, 90, 180 or 270, written by the orientation listener
     * and copied into takePicOrientation when a picture arrives.
     */
    private int mCurrentOrientation;
    /**
     * Three-state flag: null means the camera has not been started, so startCamera proceeds;
     * startCamera sets it to false; button_ok resets it to null. It is only ever assigned null or
     * false.
     */
    private Boolean mIsProcessPicFlag;
    OrientationEventListener mOrEventListener;
    /**
     * Buckets the raw angle into four values: 30 gives 0, 100 gives 90, 200 gives 180, 300 gives
     * 270. A reported value of -1 matches none of the first three ranges and gives 270.
     */
    private final void startOrientationChangeListener() {
        mOrEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if(((orientation >= 0) && (orientation <= 45)) || (orientation >= 315)) {
                    mCurrentOrientation = 0;//竖拍
                } else {
                    if((orientation > 45) && (orientation < 135)) {
                        mCurrentOrientation = 90;//	横拍
                    } else {
                        if ((orientation >= 135) && (orientation <= 225)) {
                            mCurrentOrientation = 180;//反竖拍
                        } else {
                            mCurrentOrientation = 270;//反横拍
                        }
                    }
                }
            }
        };
        mOrEventListener.enable();
    }

	/**
	 * Index of the camera passed to getCameraInstance; button_switch flips it between 0 and 1.
	 */
	int id = 0;
	String path = null;
	private CameraPreview mPreview;
	private Camera mCamera;
	private boolean hasFrontFacingCamera = false;
	ImageButton captureButton, button_cancel, button_ok, button_switch,
			button_light;
	FrameLayout preview;

	/**
	 * Upper bounds for the saved image, replaced by the PIC_WIDTH and PIC_HEIGHT extras in
	 * initDatas; a value of 0 turns scaling off in copyNewFile.
	 */
	private int picture_with = 600;
	private int picture_height = 800;

	ProgressDialog dialog;

	Context ctx;

	WindowManager wm = null;
	WindowManager.LayoutParams wmAngleParams = null;

	/**
	 * Watermark lines written into the saved picture: 0 azimuth, 1 longitude, 2 latitude, 3 time,
	 * 4 site code and name, 5 server URL, 6 IMSI. An entry stays null when its data is absent.
	 */
	private String[] titles = new String[7];
	private String longtitudeStr = null;
	private String latitudeStr = null;
	private String currentTimeStr = null;
	private int Code = 191;

	private boolean isWatermark = true;

	//获取角度信息
	private SensorManager manager;
	private Sensor magneticSensor;
	private Sensor accelerometerSensor;
	private float[] values;
	private float[] gravity;
	private float[] rotationMatrix;
	private float[] geomagnetic;
	private int screenHeight;
	private TextView tvangle;
	/**
	 * Throttle for getValue: the overlay is redrawn only when the counter reaches zero, on the
	 * second accelerometer event and then once every 31 events after the reset to 30.
	 */
	private int count = 1;
	/**
	 * Azimuth frozen while ischange is true, so the overlay keeps the heading from the moment of
	 * the shot.
	 */
	float overazimuthAngle;//拍完照后的方位角
    private SettingsPreferences settings;
    /**
     * The capture button does nothing until message 1000, posted after the automatic first shot,
     * sets this to true.
     */
    private boolean isclick = false;

	public static int getSdkVersion(){
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Calls AppOpsManager.checkOp through reflection with op code 24, the calling uid and this
	 * package. It returns true only when the result is 0; a missing service or any exception gives
	 * false.
	 */
	public static boolean getAppOps(Context context) {
		boolean value = false;
		try {
			Object systemService = context.getSystemService("appops");
			if (systemService != null) {
				Method checkOp = systemService.getClass().getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
				if (checkOp != null) {
					value = (Integer) checkOp.invoke(systemService, 24, Binder.getCallingUid(), context.getPackageName()) == 0;
				}
			}
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Shows the info text as a system overlay window: TYPE_PHONE from N on, TYPE_TOAST below. It
	 * is anchored top-right and offset along one axis by a third of the screen height minus 40, so
	 * a 1920-pixel screen gives 600. With neither landscape nor portrait requested, both offsets
	 * stay 0.
	 */
	private void createWatermarkView() {
//		创建第一个显示图形
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (isWatermark){
				if (!getAppOps(this)) {
					ToastUtil.showToast(this,getString(R.string.check_windowmanager));
				}
			}
		}
		wm = (WindowManager)getApplicationContext().getSystemService("window");
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
		}else{
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
		}
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			params.y = 10;
			params.x = screenHeight/3 -40;
		} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			params.x = 10;
			params.y = screenHeight/3 -40;
		}
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.RGBA_8888;

		// The isShown check stops the same view from being added twice; tvangle must already exist
		// from initViewFloat.
		if (wm != null && !tvangle.isShown()) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
					if (!getAppOps(this)) {
						ToastUtil.showToast(this,getString(R.string.check_windowmanager));
					}else{
						wm.addView(tvangle, params);
					}
				}else{
					wm.addView(tvangle, params);
				}
			}catch (Exception e){
				// When adding the window fails, the activity finishes only if the overlay
				// permission check fails; otherwise the error is just logged.
				if (!getAppOps(this)) {
					ToastUtil.showToast(this,getString(R.string.check_windowmanager));
					finish();
				}else{
					CrashHandler.saveErrorLog("NewSystemPhotoAndVideoActivity.createWatermarkView: " + e.toString());
				}
			}
		}
	}
    /**
     * System parameter "11" set to "0" turns the watermark off and "1" turns it on. A missing
     * parameter turns it on, and any other value leaves the current setting, which starts as true.
     */
    private void SetNeedWatermark(){
        SystemParamEntity watermark = DaoProvider.getSystemParamRepo().getByKey("11");
        if (watermark != null){
            if (watermark.getName().equals("0")){
                isWatermark = false;
            }else if (watermark.getName().equals("1")){
                isWatermark = true;
            }
        }else{
            isWatermark = true;
        }
    }
    private void ShowWatermark(){
        if (isWatermark){
            createWatermarkView();
        }
    }

	/**
	 * Removes the overlay only while it is attached, so repeated pause, stop and destroy calls are
	 * harmless.
	 */
	private void dismissInfoView() {
		if (wm != null && tvangle != null && tvangle.isShown()){
			wm.removeViewImmediate(tvangle);

		}
	}

	@Override
	public int getContentView() {

		return R.layout.activity_camera;

	}

    /**
     * Throws IllegalArgumentException when the type extra is missing (-1) or the path is empty;
     * the optional site and map extras may be null.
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
        mOtherData = (HashMap<String, Object>) getIntent().getSerializableExtra(OTHER_DATA_MAP);
    }


    /**************************************************************************************************/

	@Override
	public void initView() {
        // initDatas and initViewFloat use mContext, so this must run before initData.
        startOrientationChangeListener();
		ctx = getApplicationContext();
		mContext = this;

	}

	@Override
	public void initData() {
		// Order matters here. The camera probe comes first, then the required extras. The
		// watermark flag is read before initDatas calls ShowWatermark, and initViewFloat creates
		// tvangle before the overlay is attached. Message 300 is posted only when all checks pass.
		checkPermission();
		setDefaultDocPathAndDocType();
		SetNeedWatermark();
		initViewFloat();
		if (initDatas()){
			handler.sendEmptyMessage(300);
		}
	}

	/**
	 * Rejects mock locations and disabled automatic time by finishing through message 400. Unless
	 * parameter "14" is "0", coordinates come from the extras. When they are blank and isNeedGps
	 * (default true) is set, the repeated lookup always lands in one of its two failing branches,
	 * so the screen finishes. When "14" is "0", mLocation stays null.
	 */
	public boolean initDatas() {
		if (SessionUtil.isMockLocationEnabled(mContext)) {
			ToastUtil.showToast(mContext, R.string.can_not_allow_mock_location);
			handler.sendEmptyMessage(400);
			return false;
		}
		if (!SessionUtil.isAutoTimeEnabled(mContext)) {
			ToastUtil.showToast(mContext, R.string.open_auto_time_and_auto_time_zone);
			handler.sendEmptyMessage(400);
			return false;
		}

		Intent intent = getIntent();
		String latitude = StringUtils.cleanNumber(intent.getStringExtra(LATITUDE));
		String longitude = StringUtils.cleanNumber(intent.getStringExtra(LONGITUDE));
        SystemParamEntity watermark;

        watermark = DaoProvider.getSystemParamRepo().findParamForProject("14");
        if (watermark == null || !watermark.getName().equals("0")) {
            if (!StringUtils.isBlank(latitude) && !StringUtils.isBlank(longitude)) {
                mLocation = new LocationEntity();
                mLocation.lat = Double.valueOf(latitude);
                mLocation.lng = Double.valueOf(longitude);
            } else if (intent.getBooleanExtra("isNeedGps", true)) {
                watermark = DaoProvider.getSystemParamRepo().findParamForProject("14");
                if (watermark == null){
                    ToastUtil.showToast(mContext, R.string.can_not_get_gps_info);
                    handler.sendEmptyMessage(400);
                    return false;
                }else if (watermark != null && !watermark.getName().equals("0")) {
                    ToastUtil.showToast(mContext, R.string.can_not_get_gps_info);
                    handler.sendEmptyMessage(400);
                    return false;
                }
            }
        }

		// Requested output bounds, defaulting to 600 by 800.
		picture_with = intent.getIntExtra(PIC_WIDTH, 600);
		picture_height = intent.getIntExtra(PIC_HEIGHT, 800);
//		位置传感器管理器
		manager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		magneticSensor = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		accelerometerSensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// 注册Sensor listener
		manager.registerListener(this,magneticSensor,SensorManager.SENSOR_DELAY_NORMAL);
		manager.registerListener(this, accelerometerSensor,SensorManager.SENSOR_DELAY_NORMAL);
		// Scratch buffers for getRotationMatrix and getOrientation; onSensorChanged later replaces
		// gravity and geomagnetic with the event arrays.
		values = new float[3]; // 用来保存最终的结果
		gravity = new float[3]; // 用来保存加速度传感器的值
		rotationMatrix = new float[9]; // 用来保存magnetic和accelerometer的数据
		geomagnetic = new float[3]; // 用来保存magnetic传感器的值
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Attaches the overlay, then fills the coordinate strings; both need tvangle and
		// isWatermark set earlier in initData.
		ShowWatermark();
		setLatLng(mLocation);
		return true;
	}

	/**
	 * Formats with six decimals, so 116.4 becomes "116.400000"; with the "#" integer pattern, 0.5
	 * becomes ".500000". The strings go to the overlay and to titles[1] and titles[2].
	 */
	private void setLatLng(LocationEntity mLocation){
		if (mLocation != null) {
			DecimalFormat df = new DecimalFormat("#.000000");
			longtitudeStr = getResources().getString(R.string.photoandvideoactivity_longtitude)+df.format(mLocation.lng);
			latitudeStr = getResources().getString(R.string.photoandvideoactivity_latitude)+df.format(mLocation.lat);
			titles[1] = String.valueOf(getResources().getString(R.string.photoandvideoactivity_longtitude)+df.format(mLocation.lng));
			titles[2] = String.valueOf(getResources().getString(R.string.photoandvideoactivity_latitude)+df.format(mLocation.lat));
		}
	}
	/**
	 * Creates the orange overlay text. The time is captured once here, so the overlay shows the
	 * moment the screen opened and does not advance.
	 */
	public void initViewFloat(){
		tvangle = new TextView(mContext);
		tvangle.setTextColor(Color.argb(0xff, 0xff, 0x61, 0));
		tvangle.setGravity(Gravity.RIGHT);
		currentTimeStr = DateUtils.getCurrentDateTime();
	}

	/**
	 * Keeps the latest magnetic and accelerometer readings; the heading is recomputed only on
	 * accelerometer events.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// 判断event的类型
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
			geomagnetic = event.values;
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			gravity = event.values;

			// 绘图
			getValue();
		}
	}

	/**
	 * Rebuilds the overlay text. Parameter "13" is read from the repository on every accelerometer
	 * event. The azimuth comes from values[0] in radians, converted to degrees and shifted into 0
	 * to 360, so -90 becomes 270.
	 */
	public void getValue(){
		SystemParamEntity close_quaternio = DaoProvider.getSystemParamRepo().getByKey("13");
		SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
		SensorManager.getOrientation(rotationMatrix, values);
		float azimuthAngle = (float)Math.toDegrees(values[0]); // 弧度转换为度
		if (azimuthAngle < 0)
			azimuthAngle = azimuthAngle + 360;

		// The post-decrement compares the old value, so a counter of 1 skips this call and fires
		// on the next.
		if (count-- == 0){
			if (tvangle != null && tvangle!= null){
				// During a capture the frozen overazimuthAngle is shown instead of the live
				// heading.
				if (ischange) {
					String length;
					length = getResources().getString(R.string.photoandvideoactivity_azimuth)+overazimuthAngle;
					// Parameter "13" absent or "1" shows the coordinates. Any other value leaves
					// two blank lines in their place, so the time and site stay on the same rows.
					if (close_quaternio == null || close_quaternio.getName().equals("1")) {
						titles[0] = String.valueOf(length);
						length += "\n";
						length += longtitudeStr + "\n";
						length += latitudeStr + "\n";
						length += currentTimeStr + "\n";
						if (!TextUtils.isEmpty(mSiteCode) && !StringUtils.isBlank(mSiteName)) {
							length += getResources().getString(R.string.photoandvideoactivity_sitecode) + mSiteCode;
							length += "/" + mSiteName;
						}
						tvangle.setText(length);
					} else {
						titles[0] = String.valueOf(length);
						length += "\n";
						length += "\n";
						length += "\n";
						length += currentTimeStr + "\n";
						if (!TextUtils.isEmpty(mSiteCode) && !StringUtils.isBlank(mSiteName)) {
							length += getResources().getString(R.string.photoandvideoactivity_sitecode) + mSiteCode;
							length += "/" + mSiteName;
						}
						tvangle.setText(length);
					}
				} else {
				String length;
				// Outside a capture, the live heading is also stored so it can be frozen at the
				// next shot.
				overazimuthAngle = azimuthAngle;
				length = getResources().getString(R.string.photoandvideoactivity_azimuth)+azimuthAngle;
				titles[0] = String.valueOf(length);
				if (close_quaternio == null || close_quaternio.getName().equals("1")) {
					length += "\n";
					length += longtitudeStr + "\n";
					length += latitudeStr + "\n";
					length += currentTimeStr + "\n";
					if (!TextUtils.isEmpty(mSiteCode) && !StringUtils.isBlank(mSiteName)) {
						length += getResources().getString(R.string.photoandvideoactivity_sitecode) + mSiteCode;
						length += "/" + mSiteName;
					}
					tvangle.setText(length);
				} else {
					length += "\n";
					length += "\n";
					length += "\n";
					length += currentTimeStr + "\n";
					if (!TextUtils.isEmpty(mSiteCode) && !StringUtils.isBlank(mSiteName)) {
						length += getResources().getString(R.string.photoandvideoactivity_sitecode) + mSiteCode;
						length += "/" + mSiteName;
					}
					tvangle.setText(length);
				}
			}
			}
			count = 30;
		}

	}

	@Override
	public void showProgressDialog(String info) {
		if (dialog == null) {
			dialog = new ProgressDialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		}
		if (!isFinishing() && !dialog.isShowing()) {
			dialog.show();
		}
		dialog.setMessage(info);

	}

	@Override
	public void closeProgressDialog() {
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
	}

	/**
	 * Euclidean distance between pointers 0 and 1; callers reach it only when at least two
	 * pointers are down.
	 */
	private static float getFingerSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private float oldDist = 1f;

	/**
	 * Converts a tap into a metering area of weight 800 sized 1.5 times the base 300 units,
	 * measured against the camera preview size rather than the view size.
	 */
	private static void handleFocusMetering(MotionEvent event, Camera camera) {
		Camera.Parameters params = camera.getParameters();
		Camera.Size previewSize = params.getPreviewSize();
		Rect focusRect = calculateTapArea(event.getX(), event.getY(), 1f, previewSize);
		Rect meteringRect = calculateTapArea(event.getX(), event.getY(), 1.5f, previewSize);
		if (params.getMaxNumMeteringAreas() > 0) {
			List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
			meteringAreas.add(new Camera.Area(meteringRect, 800));
			params.setMeteringAreas(meteringAreas);
		}
		camera.setParameters(params);
	}

	/**
	 * Maps view coordinates onto the camera's -1000 to 1000 grid and clamps a square inside it.
	 * With coefficient 1.5 the side is 450. A tap at the centre of a 1280x720 preview gives centre
	 * 0,0 and rect (-225,-225,225,225). A tap at the right edge gives centreX 1000, clamped to
	 * left 550.
	 */
	private static Rect calculateTapArea(float x, float y, float coefficient, Camera.Size mCiCameraViewSize) {
		float focusAreaSize = Float.valueOf(300 * (coefficient));
		int areaSize = Float.valueOf(focusAreaSize).intValue();
		int centerX = (int) (x / mCiCameraViewSize.width * 2000 - 1000);
		int centerY = (int) (y / mCiCameraViewSize.height * 2000 - 1000);
		int left = clamp(centerX - areaSize / 2, -1000, 1000 - areaSize);
		int top = clamp(centerY - areaSize / 2, -1000, 1000 - areaSize);
		RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);
		return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
	}

	private static int clamp(int x, int min, int max) {
		if (x > max) {
			return max;
		} else if (x < min) {
			return min;
		} else {
			return x;
		}
	}

	/**
	 * Moves zoom by a single step per call and keeps it within 0 to getMaxZoom; cameras without
	 * zoom support are left alone.
	 */
	private void handleZoom(boolean isZoomIn, Camera camera) {
		if (camera == null || camera.getParameters() == null) {
			return;
		}
		Camera.Parameters params = camera.getParameters();
		if (params.isZoomSupported()) {
			int maxZoom = params.getMaxZoom();
			int zoom = params.getZoom();
			if (isZoomIn && zoom < maxZoom) {
				zoom++;
			} else if (!isZoomIn && zoom > 0) {
				zoom--;
			}
			params.setZoom(zoom);
			camera.setParameters(params);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getPointerCount() == 1) {
			try {
				handleFocusMetering(event, mCamera);
			} catch (Exception e) {
				CrashHandler.saveErrorLog("Camera handleFocusMetering error: " + e.getMessage());
			}
		} else {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = getFingerSpacing(event);
					break;
				case MotionEvent.ACTION_MOVE:
					float newDist = getFingerSpacing(event);
					if (newDist > oldDist) {
						handleZoom(true, mCamera);
					} else if (newDist < oldDist) {
						handleZoom(false, mCamera);
					}
					oldDist = newDist;
					break;
			}
		}
		return true;
	}

	/**
	 * The values 0 and 1 match Camera.CameraInfo.CAMERA_FACING_BACK and CAMERA_FACING_FRONT.
	 */
	public static boolean hasBackFacingCamera() {
		final int CAMERA_FACING_BACK = 0;
		return checkCameraFacing(CAMERA_FACING_BACK);
	}
	public static boolean hasFrontFacingCamera() {
		final int CAMERA_FACING_FRONT = 1;
		return checkCameraFacing(CAMERA_FACING_FRONT);
	}

	/**
	 * Scans every camera's CameraInfo for the requested facing; it returns false before
	 * Gingerbread, where per-camera info is unavailable.
	 */
	private static boolean checkCameraFacing(final int facing) {
		if (getSdkVersion() < Build.VERSION_CODES.GINGERBREAD) {
			return false;
		}
		final int cameraCount = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < cameraCount; i++) {
			Camera.getCameraInfo(i, info);
			if (facing == info.facing) {
				return true;
			}
		}
		return false;
	}

	// 判断是否支持相机功能

	private boolean checkCameraHardware(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}


/*******************************************************以下是Camera的操作****************************************************/

	/** A safe way to get an instance of the Camera object. */
	public Camera getCameraInstance(int i) {
		Camera c = null;
		int numberOfCameras = Camera.getNumberOfCameras(); // find out how many cameras on the phone
		try {
			if (numberOfCameras > 1) { // if there is more than one camera
				c = Camera.open(i);
			} else {
				c = Camera.open();
			}
			c.startPreview();
			mParams = c.getParameters();  // get the parameters that the camera takes...always
			Camera.Parameters parameters = c.getParameters();
			if (parameters.getSupportedFocusModes().contains(
					Camera.Parameters.FOCUS_MODE_AUTO)) {
				mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
			List<Camera.Size> sizes=parameters.getSupportedPictureSizes();
			int pictureSize = getPictureSize(sizes);
			int width = sizes.get(pictureSize).width;
			int height = sizes.get(pictureSize).height;

			mParams.setPictureSize(width,height);


			List<Camera.Size> sizes1=parameters.getSupportedPreviewSizes();
			// If the first preview size is already wider than the limit, no later entry can
			// replace it and it is used as is.
			Camera.Size size = sizes1.get(0);
			for(int j = 0 ; j < sizes1.size(); j++ )
			{
				if(sizes1.get(j).width > size.width && sizes1.get(j).width <= ScreenSize.getScreenHeight(this)) {
					size = sizes1.get(j);
				}
			}
			mParams.setPreviewSize(size.width, size.height);
			mParams.setPictureFormat(ImageFormat.JPEG);
			//設定旋轉角度
			if (i == 1) {
				mParams.setRotation(270);
			} else {
				mParams.setRotation(90);
			}
			c.setParameters(mParams);
			mParams = null;
			// Callers overwrite this fixed 90 with setCameraDisplayOrientation right after
			// opening.
			c.setDisplayOrientation(90);

		} catch (RuntimeException e) {
			e.printStackTrace();
			if (c != null) {
				c.release();
			}
			c = null;
		}

		return c; // returns null if camera is unavailable
	}

	/**
	 * Runs the full setup only while mIsProcessPicFlag is null. If no camera opens, the handler is
	 * cleared so no queued message touches it, and the screen finishes. Otherwise it builds the
	 * preview, wires the buttons and posts 218 to focus on the screen centre after two seconds. A
	 * non-null flag finishes through 400.
	 */
	private void startCamera(){
		LogUtil.log(TAG, "startCamera");
		if (mIsProcessPicFlag == null) {
			LogUtil.log(TAG, "startCamera:true");
			mIsProcessPicFlag = false;
			//				检查硬件
			if (checkCameraHardware(this)) {
				mCamera = getCameraInstance(id);


				if (mCamera == null) {
					if (handler != null) {
						handler.removeCallbacksAndMessages(null);
						handler = null;
					}
					ToastUtil.showToast(this, getString(R.string.check_fail));
					finish();
				} else {
					if (mCamera == null) {
						ToastHelper.showCenterToast(ctx, "camera not permission");
					} else {
						mPreview = new CameraPreview(this, mCamera);
						setCameraDisplayOrientation(this,id,mCamera);
						preview = (FrameLayout) findViewById(R.id.camera_preview);

						preview.addView(mPreview);

						preview.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// Returning false leaves the event unconsumed by this listener
								// after the tap focus is set.
								focusOnTouch((int) event.getX(),(int) event.getY());
								return false;
							}
						});
						// 拍照按钮
						captureButton = (ImageButton) findViewById(R.id.button_capture);
						captureButton.setOnClickListener(this);
						//切换摄像头按钮
						button_switch = (ImageButton) findViewById(R.id.button_switch);
						//切换闪光灯
						button_light = (ImageButton) findViewById(R.id.button_light);
						// The switch button is shown only when a front-facing camera exists.
						if (hasFrontFacingCamera()){
							button_switch.setVisibility(View.VISIBLE);
						}else{
							button_switch.setVisibility(View.GONE);
						}
						button_switch.setOnClickListener(this);
						button_light.setOnClickListener(this);
						button_cancel = (ImageButton) findViewById(R.id.button_cancel);
						button_cancel.setOnClickListener(this);
						button_ok = (ImageButton) findViewById(R.id.button_ok);
						button_ok.setOnClickListener(this);
						handler.sendEmptyMessageDelayed(218, 2000);
					}

				}
			}
		}else {
			LogUtil.log(TAG, "startCamera:false");
			handler.sendEmptyMessage(400);
		}
	}

	/**
	 * Static, shared across instances: true after the automatic shot from message 900, false after
	 * a manual capture. onPictureTaken shows cancel and ok only when it is false.
	 */
	private static boolean isinit = false;
	/**
	 * Builds a 200-pixel square around the touch and scales it to the -1000 to 1000 grid using the
	 * preview view size. On a 1080x1920 preview, a tap at 540,960 gives (-186,-105,185,104). Only
	 * the outer edges are clamped, and a zero-size preview would divide by zero.
	 */
	private void focusOnTouch(int focus_x, int focus_y) {
		int x = focus_x;
		int y = focus_y;
		Rect focusRect = new Rect(x - 100, y - 100, x + 100, y + 100);
		int left = focusRect.left * 2000 / preview.getWidth() - 1000;
		int top = focusRect.top * 2000 / preview.getHeight() - 1000;
		int right = focusRect.right * 2000 / preview.getWidth() - 1000;
		int bottom = focusRect.bottom * 2000 / preview.getHeight() - 1000;

		// 限制在(-1000,-1000)到(1000,1000)的范围内
		left = left < -1000 ? -1000 : left;
		top = top < -1000 ? -1000 : top;
		right = right > 1000 ? 1000 : right;
		bottom = bottom > 1000 ? 1000 : bottom;
		try {

			focusOnRect(new Rect(left, top, right, bottom));
		}catch (Exception e){
			e.printStackTrace();
			CrashHandler.saveErrorLog("Camera focus fail");
		}
	}

	/**
	 * Cancels any running autofocus before applying the new parameters, then starts autofocus on a
	 * single area of weight 1000; the callback ignores the result.
	 */
	protected void focusOnRect(Rect rect) {
		if (mCamera != null) {
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			if (parameters.getMaxNumFocusAreas() > 0) {
				List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
				focusAreas.add(new Camera.Area(rect, 1000));
				parameters.setFocusAreas(focusAreas);
			}
			mCamera.cancelAutoFocus();

			mCamera.setParameters(parameters);
			mCamera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {

				}
			});
		}
	}

    /**
     * Picks the first supported picture size whose width equals the screen width in pixels.
     * Without a match it takes the middle index, so 7 sizes give 3. An empty list yields 0, and
     * the later get(0) throws inside getCameraInstance's RuntimeException handler.
     */
    private int getPictureSize(List<Camera.Size> sizes) {
        int index = -1;
        int width = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < sizes.size(); i++) {
            if (Math.abs(width - sizes.get(i).width) == 0) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            index = sizes.size()/2;
        }
        return index;
    }

	/**
	 * Working parameters, used only inside getCameraInstance and cleared there once applied.
	 */
	private Camera.Parameters mParams;

	/**
	 * Combines the sensor mount angle with the display rotation, mirroring for front cameras. A
	 * back camera at 90 with rotation 0 gives 90; a front camera at 270 with rotation 0 gives
	 * (360-270)%360 = 90. Any failure shows a toast and finishes.
	 */
	public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
		try {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			int degree = getDisplayRotation(activity);

			int result;
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				result = (info.orientation + degree) % 360;
				result = (360 - result) % 360;
			} else {
				result = (info.orientation - degree + 360) % 360;
			}
			camera.setDisplayOrientation(result);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(getApplicationContext(),getApplicationContext().getResources().getString(R.string.check_fail));
			finish();
		}
	}

	/**
	 * 判断当前屏幕朝向
	 *
	 * @param activity
	 *            Activity
	 * @return 屏幕旋转角度（0、90、180、270）
	 */
	public static int getDisplayRotation(Activity activity) {
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		switch (rotation) {
		case Surface.ROTATION_0:
			return 0;
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return 270;
		}
		return 0;
	}

	private static boolean ispermission;
    /**
     * Probes the default camera by opening it and writing its parameters back. Any exception means
     * the camera is unusable; the probe camera is released whenever it was opened.
     */
    public static boolean isCameraCanUse(){
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters;
            mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e){
            canUse = false;
        }

        if (mCamera != null){
            mCamera.release();
        }
        return canUse;
    }

    /**
     * releaseCamera acts on mCamera, not on the probe camera, which isCameraCanUse has already
     * released.
     */
    private void checkPermission(){
        if (!isCameraCanUse()) {
            ToastUtil.showToast(this,getResources().getString(R.string.check_fail));
            finish();
        } else {
            releaseCamera();
        }
    }

	//释放相机
	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.lock();
			mCamera.release();
			mCamera = null;
		}
	}

	//拍摄照片，返回数据
	private boolean mIsSafeToTakePicture = true;
	private File tempFile;
	/**
	 * Writes the JPEG bytes to a single temp.jpg in the app's external temp folder, overwriting
	 * the previous shot. It also stores the orientation and stops the preview so the shot stays on
	 * screen. Write failures are only logged, which leaves path and the buttons unchanged.
	 */
	private Camera.PictureCallback mPicture = new Camera.PictureCallback() {
		@SuppressLint("LongLogTag")
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			mIsSafeToTakePicture = true;
            takePicOrientation = mCurrentOrientation;
			tempFile = new File(getExternalFilesDir("/temp"), "temp.jpg");
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(tempFile);
				fos.write(data);
				fos.close();

				path = tempFile.getPath();
				if (!isinit){
					button_cancel.setVisibility(View.VISIBLE);
					button_ok.setVisibility(View.VISIBLE);
				}
				if (mCamera != null){
					mCamera.stopPreview();
				}

				Log.i("NewSystemPhotoAndVideoActivity",
						"onPictureTaken - wrote bytes: " + data.length
								+ " to " + tempFile.getAbsolutePath());

			} catch (FileNotFoundException e) {
				Log.d("NewSystemPhotoAndVideoActivity",
						"File not found: " + e.getMessage());
			} catch (IOException e) {
				Log.d("NewSystemPhotoAndVideoActivity",
						"Error accessing file: " + e.getMessage());
			}finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
	};

	/**
	 * True from the shutter until the preview restarts; getValue uses it to freeze the azimuth
	 * shown in the overlay.
	 */
	private boolean ischange = false;

	/**
	 * Message codes: 100 shows and 200 closes the progress dialog; 218 focuses the screen centre;
	 * 300 builds the entity and starts the camera; 400 finishes. 500 reopens the camera; 900 takes
	 * the automatic shot; 1000 restarts the preview and enables the capture button.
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
				case 218:
					focusOnTouch(getResources().getDisplayMetrics().widthPixels / 2,
							getResources().getDisplayMetrics().heightPixels / 2);
					break;
				case 300:{
					wrapDocumentInfoEntity();
					startCamera();
				}break;
				case 400:{
					finish();
				}break;
				// Reopens the current camera after a chronophotography save or a failed save. It
				// rebuilds the preview and restores the capture controls; if the camera cannot
				// open, the handler is dropped and the screen finishes.
				case 500: {
					ischange = false;
					releaseCamera();
					preview.removeAllViews();

					mCamera = getCameraInstance(id);
					if (mCamera == null) {
						if (handler != null) {
							handler.removeCallbacksAndMessages(null);
							handler = null;
						}
						ToastUtil.showToast(NewSystemPhotoAndVideoActivity.this, getString(R.string.check_fail));
						finish();
					} else {
						mCamera.startPreview();
						try {
							mCamera.autoFocus(new Camera.AutoFocusCallback() {
								@Override
								public void onAutoFocus(boolean success, Camera camera) {

								}

							});
						} catch (Exception e) {
						}
						mPreview = new CameraPreview(NewSystemPhotoAndVideoActivity.this, mCamera);
						setCameraDisplayOrientation(NewSystemPhotoAndVideoActivity.this, id, mCamera);
						preview.addView(mPreview);
						captureButton.setVisibility(View.VISIBLE);
						if (hasFrontFacingCamera) {
							button_switch.setVisibility(View.VISIBLE);
						}
						button_light.setVisibility(View.VISIBLE);
						button_cancel.setVisibility(View.GONE);
						button_ok.setVisibility(View.GONE);
					}
				}break;
				// Automatic shot posted one second after each resume. Any RuntimeException from
				// takePicture, including a missing camera, is only logged, and message 1000
				// follows one second later.
				case 900: {
					ischange = true;
					isinit = true;
					if (mIsSafeToTakePicture) {
						try {
							mCamera.takePicture(null, null, mPicture);
						}catch (RuntimeException e){
							Log.d(TAG, "handler mCamera.takePicture fail");
						}
						mIsSafeToTakePicture = false;
						if (handler != null) {
							handler.sendEmptyMessageDelayed(1000, 1000);
						}
					}
				}break;
				// Restarts the preview after the automatic shot and unlocks the capture button. If
				// the restart fails, the activity finishes and the break leaves the switch.
				case 1000: {
					ischange = false;
					if (mCamera == null) {
						finish();
					} else {
						try {
							mCamera.startPreview();
							mCamera.autoFocus(new Camera.AutoFocusCallback() {
								@Override
								public void onAutoFocus(boolean success, Camera camera) {
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							finish();
							break;
						}
						captureButton.setVisibility(View.VISIBLE);
						if (hasFrontFacingCamera) {
							button_switch.setVisibility(View.VISIBLE);
						}
						button_light.setVisibility(View.VISIBLE);
						button_cancel.setVisibility(View.GONE);
						button_ok.setVisibility(View.GONE);
						isclick = true;
					}
				}break;
			}
		}
	};
	/**
	 *  以下是完成的所有layout line 对按钮的触发事件
	 * */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_capture:
				// Ignored until message 1000 has run; clearing isinit makes the picture callback
				// show cancel and ok for this manual shot.
				if (this.isclick) {
					this.ischange = true;
					isinit = false;
					try {
						mCamera.takePicture(null, null, mPicture);
					}catch (RuntimeException e){
						Log.d(TAG, "onClick button_capture mCamera.takePicture fail");
					}
					captureButton.setVisibility(View.GONE);
					button_switch.setVisibility(View.GONE);
					button_light.setVisibility(View.GONE);

					button_cancel.setVisibility(View.VISIBLE);
					button_ok.setVisibility(View.VISIBLE);
				}
				break;
			// Discards the shot by reopening the camera from scratch; the new camera starts with
			// the torch off, so the light icon is reset to match.
			case R.id.button_cancel:
				button_light.setBackgroundResource(R.drawable.btn_open_light);
				ischange = false;
				releaseCamera();
				preview.removeAllViews();

				mCamera = getCameraInstance(id);
				if (mCamera == null) {
					if (handler != null) {
						handler.removeCallbacksAndMessages(null);
						handler = null;
					}

					ToastUtil.showToast(this, getString(R.string.check_fail));
					finish();
				} else {
					mCamera.startPreview();
					try {
						mCamera.autoFocus(new Camera.AutoFocusCallback() {
							@Override
							public void onAutoFocus(boolean success, Camera camera) {

							}

						});
					} catch (Exception e) {
					}
					mPreview = new CameraPreview(this, mCamera);
					setCameraDisplayOrientation(this,id,mCamera);
					preview.addView(mPreview);
					captureButton.setVisibility(View.VISIBLE);
					if (hasFrontFacingCamera) {
						button_switch.setVisibility(View.VISIBLE);
					}
					button_light.setVisibility(View.VISIBLE);

					button_cancel.setVisibility(View.GONE);
					button_ok.setVisibility(View.GONE);
				}
				break;
			// Saves on a worker thread and reaches the UI only through sendMessageIfAlive. The
			// temp file is always deleted afterwards. With no temp file, nothing is written, but
			// saveFailed stays false, so the unsaved entity is still broadcast.
			case R.id.button_ok:
				mIsProcessPicFlag = null;
				button_light.setBackgroundResource(R.drawable.btn_open_light);
				new Thread(new Runnable() {
					@Override
					public void run() {
						sendMessageIfAlive(100);
						String docPath = mCurrentDocumnetPath;
						File srcFile = tempFile;
						boolean saveFailed = false;

						if (srcFile != null && srcFile.exists()) {
							try {
								// Each chronophotography shot gets a fresh id, so its file and
								// database row do not replace the previous one; the other entity
								// fields are reused.
								if (isChronophotography) {
									documentInfo.setDocumentId(UUID.randomUUID().toString());
								}
								// The file on disk is named by document id plus ".jpg", not by the
								// entity's timestamp name.
								File photo2File = FileUtils2
										.createFileAt(
												docPath,
												documentInfo.getDocumentId() + documentInfo.getExtension());
								if (isWatermark) {
									NewSystemPhotoAndVideoActivity.copyNewFile(srcFile, photo2File, picture_with, picture_height, titles);
								}else{
									NewSystemPhotoAndVideoActivity.copyNewFile(srcFile, photo2File, picture_with, picture_height, null);
								}
								documentInfo.setSize(photo2File.length());
								DaoProvider.getDocumentInfoRepo().save(documentInfo);
							} catch (IOException e) {
								e.printStackTrace();
								CrashHandler.saveThrowable(e);
								saveFailed = true;
							} finally {
								srcFile.delete();
							}
						}

						sendMessageIfAlive(200);

						// Chronophotography, or a failed save, reopens the camera through message
						// 500 for the next shot. Otherwise the document is broadcast with
						// ACTION_CAPTURE_PICTURE and the activity finishes.
						if (isChronophotography || saveFailed) {
							sendMessageIfAlive(500);
						} else {
							Intent intent = new Intent(ACTION_CAPTURE_PICTURE);
							intent.putExtra(CAPTURE_PICTURE_DATA, documentInfo);
							if (mOtherData != null) {
								intent.putExtra(OTHER_DATA_MAP, mOtherData);
							}
							sendBroadcast(intent);
							sendMessageIfAlive(400);

						}
					}
				}).start();
				break;
			// Flips between camera indices 0 and 1 and rebuilds the preview; the capture controls
			// keep their current visibility.
			case R.id.button_switch:
				if (id == 1) {
					id = 0;
				} else {
					id = 1;
				}
				releaseCamera();
				preview.removeAllViews();

				mCamera = getCameraInstance(id);
				if (mCamera == null) {
					if (handler != null) {
						handler.removeCallbacksAndMessages(null);
						handler = null;
					}
					ToastUtil.showToast(NewSystemPhotoAndVideoActivity.this, getString(R.string.check_fail));
					finish();
				} else {
					mCamera.startPreview();
					try {
						mCamera.autoFocus(new Camera.AutoFocusCallback() {
							@Override
							public void onAutoFocus(boolean success, Camera camera) {

							}

						});
					} catch (Exception e) {
					}
					mPreview = new CameraPreview(NewSystemPhotoAndVideoActivity.this, mCamera);
					setCameraDisplayOrientation(NewSystemPhotoAndVideoActivity.this,id,mCamera);
					preview.addView(mPreview);
				}
				break;
			// Toggles torch mode on the open camera and swaps the icon to match.
			case R.id.button_light:
                Camera.Parameters parameters = mCamera.getParameters();
                //闪光灯
                if (!isFlashlightOn()){
                    //打开闪光灯
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    mCamera.setParameters(parameters);
                    button_light.setBackgroundResource(R.drawable.btn_close_light);
                }else {
                    //关闭闪光灯
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mCamera.setParameters(parameters);
                    button_light.setBackgroundResource(R.drawable.btn_open_light);
                }
				break;
			default:
				break;
		}
	}

	/**
	 * Copies the field to a local first: the main thread may null handler between the check and
	 * the send, which would otherwise throw on the worker thread.
	 */
	private void sendMessageIfAlive(int what) {
		Handler h = handler;
		if (h != null) {
			h.sendEmptyMessage(what);
		}
	}

    /**
     * A camera without flash returns a null flash mode; the resulting exception is caught and
     * reported as off.
     */
    public boolean isFlashlightOn(){
        try{
            Camera.Parameters params = mCamera.getParameters();

            if (params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)){
                return true;
            }else{
                return false;
            }
        }catch(Exception e){

        }
        return false;

    }

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Any returning activity result closes this screen, whatever the code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("onActivityResult","onActivityResult");
		finish();
	}


	/*******************************************************以下是初始化数据信息****************************************************/

	private void wrapDocumentInfoEntity() {
		String currentTime = DateUtils.getCurrentDateTime();
		titles[3] = currentTime;
		if (!StringUtils.isBlank(mSiteName) && !TextUtils.isEmpty(mSiteCode)){
			titles[4] = getResources().getString(R.string.photoandvideoactivity_sitecode) + mSiteCode;
			titles[4] += "/" + mSiteName;
		}
		String domainName = DaoProvider.getDomainRepo().getServerUrl();
		titles[5] = domainName;
		String mImsi = DeviceUtil2.getSubscriberId(mContext);
		if (!StringUtils.isBlank(mImsi)) {
			titles[6] = "IMSI:" + mImsi;
		}
		documentInfo = new DocumentInfoEntity();
		documentInfo.setDocumentId(UUID.randomUUID().toString());
		documentInfo.setDocumentType(mCurrentDocumentType);
		documentInfo.setName(new Date().getTime() + ".jpg");
		documentInfo.setCreated(currentTime);
		documentInfo.setProjectedID(DaoProvider.getAppSettingRepo().getProjId());
		documentInfo.setExtension(".jpg");
		documentInfo.setTimestampCollection(currentTime);
		documentInfo.setUploadFlag(false);
		documentInfo.setEnabled(true);
		if (mLocation != null) {
			DecimalFormat df = new DecimalFormat("#.000000");
			documentInfo.setLatitudeCollection(df.format(mLocation.lat));
			documentInfo.setLongitudeCollection(df.format(mLocation.lng));
		}
	}


	/***************************************************图像处理*************************************************/
	public static void copyNewFile(File srcFile, File newFile, int picture_with, int picture_height, String[] titles) throws IOException {
		if (srcFile == null || !srcFile.exists()) {
			return;
		}
		long startTime = System.currentTimeMillis();
		LogUtil.log(TAG, "startTime " + startTime);
		Bitmap bmp;
		boolean enoughMemory;
		// Trial allocation sized from the directory of srcFile. The path is cut by its last 8
		// characters, which for temp.jpg leaves its folder. If sizing or allocating throws an
		// Exception or runs out of memory, the image is decoded with inSampleSize 2, halving each side: a 4000x3000 shot
		// decodes as 2000x1500.
		try {
			// 试分配大块内存，失败时按缩小比例解码
			byte[] ss = new byte[Integer.parseInt(String.valueOf(FileUtils.getDirSize(new File(srcFile.getAbsolutePath().substring(0, srcFile.getAbsolutePath().length() - 8)))))];
			// Writing the last byte touches the buffer. A zero-size folder gives length 0, so this
			// index throws and the sampled decode is used; a size above the int range fails in
			// parseInt the same way.
			ss[ss.length -1] = 0b00000001;
			enoughMemory = true;
		} catch (Exception e) {
			e.printStackTrace();
			enoughMemory = false;
		} catch (OutOfMemoryError oom) {
			enoughMemory = false;
		} catch (Throwable t) {
			ImageUtils.decodeBitmap(srcFile.getAbsolutePath());
			throw t;
		}
		if (enoughMemory) {
			bmp = ImageUtils.decodeBitmap(srcFile.getAbsolutePath());
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			bmp = ImageUtils.decodeBitmapWithOptions(srcFile.getAbsolutePath(), options);
		}

		if (bmp != null) {
			bmp = ImageUtils.rotateBitmap(bmp, takePicOrientation);
		}
		if (bmp != null) {
			int origHeight = bmp.getHeight();
			int origWidth = bmp.getWidth();

			// Scaling is skipped when either bound is 0 or the image already fits. A 600x800 bound
			// with a 2000x1500 image scales; the same bound with a 480x640 image does not.
			boolean isScaleBitmapUnNecessary = picture_with == 0 || picture_height == 0 || (picture_with >= origWidth && picture_height >= origHeight);

			if (!isScaleBitmapUnNecessary) {
				bmp = ImageUtils.scaleBitmap(bmp, picture_with, picture_height);
			}

			if (titles != null) {
				bmp = ImageUtils.addWatermark(bmp, titles);
			}

			// The original bytes are copied untouched only when nothing changed: no scaling, no
			// watermark and orientation 0. Otherwise the bitmap is re-encoded at the quality in
			// parameter "2", default 100, and a non-numeric value throws NumberFormatException.
			if (isScaleBitmapUnNecessary && titles == null && takePicOrientation == 0) {
				ImageUtils.copyFile(srcFile, newFile);
			} else {
				//获取保存图片压缩质量
				SystemParamEntity savePicQuality = DaoProvider.getSystemParamRepo().getByKey("2");
				long quality = 100;
				if (savePicQuality != null && !TextUtils.isEmpty(savePicQuality.getName())) {
					quality = Long.parseLong(savePicQuality.getName());
				}

				if (bmp != null) {
					ImageUtils.saveJpeg(bmp, newFile.getAbsolutePath(), quality);
				}
			}

			ExifUtils.setMake(newFile.getAbsolutePath());

			ImageUtils.scanMediaFile(RsApplicationLike.getContext(), newFile);

			// Frees the bitmap pixels at once instead of waiting for garbage collection.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
				System.gc();
			}
			long endTime = System.currentTimeMillis();
			LogUtil.log(TAG, "endTime:" + endTime);
			LogUtil.log(TAG, "useTime:" + (endTime - startTime));
		}

	}

    /**
     * onStop removed the overlay and released the camera, so both are restored when the screen
     * comes back.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        ShowWatermark();
        restart();
    }

    /**
     * Reopens the camera only if it was released and hands it to the existing preview; a failed
     * open finishes the screen. It always resets the buttons to the ready-to-shoot state.
     */
    private void restart() {
        if (mCamera == null) {
            if (checkCameraHardware(this)) {
                mCamera = getCameraInstance(id);
            }
            if (mCamera == null) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
                ToastUtil.showToast(this, getString(R.string.check_fail));
                finish();
                return;
            }
            mPreview.setCamera(mCamera);
            // After a pause alone the preview's surface is still there and gets no new
            // surfaceCreated, so the camera is bound to it here.
            if (mPreview.getHolder().getSurface() != null && mPreview.getHolder().getSurface().isValid()) {
                mPreview.surfaceCreated(mPreview.getHolder());
            } else {
                mCamera.startPreview();
            }
        }
        captureButton.setVisibility(View.VISIBLE);
        if (hasFrontFacingCamera) {
            button_switch.setVisibility(View.VISIBLE);
        }
        button_light.setVisibility(View.VISIBLE);
        button_cancel.setVisibility(View.GONE);
        button_ok.setVisibility(View.GONE);
    }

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
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        if (tempFile != null){
            tempFile = null;
        }
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        if (mOrEventListener != null){
            mOrEventListener.disable();
            mOrEventListener = null;
        }
        LogUtil.log(TAG, "onDestroy");
    }


    /**
     * Releases the camera on pause so other apps can open it; onResume reacquires it.
     */
    @Override
	protected void onPause() {
		super.onPause();
        // The overlay is removed only when a camera was open at pause.
        if (mCamera != null) {
            // 关闭预览并释放资源
        	releaseCamera();
            dismissInfoView();
			Log.e("onPause","onPause");
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.sendEmptyMessageDelayed(900,1000);
		if (mPreview != null) {
			ShowWatermark();
			restart();
		}
		if (!hasFrontFacingCamera()) {
			hasFrontFacingCamera = false;
		} else {
			hasFrontFacingCamera = true;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!hasFrontFacingCamera()) {
			hasFrontFacingCamera = false;
		} else {
			hasFrontFacingCamera = true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mCamera != null) {
            // 关闭预览并释放资源
        	releaseCamera();
            dismissInfoView();
        }
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null){
			mIsProcessPicFlag = savedInstanceState.getBoolean("mIsProcessPicFlag", false);
		}
		LogUtil.log(TAG, "onRestoreInstanceState: mIsProcessPicFlag:" + mIsProcessPicFlag);
		if (mIsProcessPicFlag != null && !mIsProcessPicFlag){
			handler.sendEmptyMessage(400);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mIsProcessPicFlag == null){
			mIsProcessPicFlag = false;
		}
		outState.putBoolean("mIsProcessPicFlag", mIsProcessPicFlag);
		LogUtil.log(TAG, "onSaveInstanceState: mIsProcessPicFlag:" + mIsProcessPicFlag);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		LogUtil.log(TAG, "onLowMemory");
	}

}
