/*
 * Records a sign-in or sign-out as a TaskSignEntity built from a location fix, an optional photo,
 * the chosen site or task, a memo and the sign type. signlongitude, signlatitude and gpsTime are
 * shared by several location sources: the map fragment listener, LocationManagerService reads in
 * isLoadGPSInfo and creatEntity, and the one-shot LocationCallback in setListener. Whichever
 * source reports last wins. The photo arrives through a broadcast receiver and is kept in static
 * fields that other classes can reach. onAttach must run first to store the host activity, and
 * onCreateView runs initView before initDate because initDate uses the views initView binds.
 * onDetach unregisters the receiver and clears the static view references.
 */
package com.talletia.rs.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.rs.R;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.TaskSignEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.map.LocationConfig;
import com.talletia.rs.ui.base.BaseLogFragment;
import com.talletia.rs.ui.camera.NewSystemPhotoAndVideoActivity;
import com.talletia.rs.ui.camera.SystemPhotoAndVideoActivity;
import com.talletia.rs.ui.picture.PictureDetailActivity;
import com.talletia.rs.ui.site.SiteListActivity;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.DeviceUtil2;
import com.talletia.rs.util.ImageLoader;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.view.BaiduMapFragment;
import com.talletia.rs.view.CommonUIPicLookDeleteDialog;
import com.talletia.rs.view.GoogleMapFragment;
import com.talletia.rs.view.LineTextView;
import com.talletia.rs.view.LineTextViewBySite;

import java.io.File;
import java.util.UUID;

import rx.Subscription;

public class SignInorOutFragment extends BaseLogFragment {
    public static final String TAG = "SignInorOutFragment";
    public static final String SITE_ID = "SITE_ID";
    /**
     * Absolute path of the captured photo. While it is non-null, tapping the photo row opens an
     * editable preview instead of the camera. It is reset in onDestroyView and deletePicIntent.
     */
    public static String photopath = null;
    /**
     * Static so that the static ChangeView can reach it without an instance; onDetach sets it to
     * null so ChangeView then does nothing.
     */
    private static ImageView imageView;
    /**
     * Generated in initDate and attached to the captured photo's document by the receiver, then
     * reused as the TaskSignEntity id, so the photo and the sign record carry the same key.
     */
    private String signIdString;
    /**
     * Coordinates are stored as strings made by concatenating a double with "", and stay null
     * until some location source reports.
     */
    private String signlongitude = null;
    private String signlatitude = null;
    private String phoneImsi;
    /**
     * Time of the last fix in milliseconds. 0 means no fix, and creatEntity then stamps the sign
     * date with the current time.
     */
    private long gpsTime;
    private EditText memoET;

    private RadioGroup rdType;
    /**
     * 0 for sign in, 1 for sign out, taken from the checked RadioButton's tag; it starts as 0.
     */
    private int selectType = 0;

    private SignInOrOutActivity signinoroutactivity;

    private SiteInfoEntity siteInfo;

    private RadioButton sing_in_out_radioSignIn;
    private RadioButton sing_in_out_radioSignOut;
    private LineTextViewBySite mLine2;
    private LineTextView mLine3;
    private LineTextView mLine4;
    private TaskInfoEntity taskInfoEntity;
    private ImageView img_right;

    /**
     * Read from LocationManagerService in initMap. When the map container is hidden, initMap never
     * runs and the field keeps its default.
     */
    private int mCurrentMapMode;

    private Subscription rxbaidumap;

    /**
     * Document of the last captured photo; null means no photo, which lookPicIntent and
     * deletePicIntent answer with a "file does not exist" toast.
     */
    public static DocumentInfoEntity signDocumentInfoEntity;
    private static Context context;

    private View view;

    public static DocumentInfoEntity getSignDocumentInfoEntity() {
        return signDocumentInfoEntity;
    }

    public static void setSignDocumentInfoEntity(
            DocumentInfoEntity signDocumentInfoEntity) {
        SignInorOutFragment.signDocumentInfoEntity = signDocumentInfoEntity;
    }

    /**
     * Returns false and shows a dialog only when GPS prompting is required by needPromptGPS and
     * the device's GPS is off. The dialog's button opens the system location settings, and callers
     * abandon their action on false.
     */
    public boolean isGPSEnable() {
        if (needPromptGPS() && !LocationManagerService.getInstance().isGpsEnable()) {
            UiHelper.showOkDialog(getActivity(), R.string.alert_title,
                    R.string.splash_dialog_hint, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                        }
                    }, true);
            return false;
        }
        return true;
    }

    /**
     * Passed to the map fragment in initMap so that every map fix updates the shared coordinates
     * and gpsTime; a null location is ignored.
     */
    LocationManagerService.LocationChangedListener locationChangedListener = new LocationManagerService.LocationChangedListener() {
        @Override
        public void onLocationChanged(LocationEntity location) {
            if (location != null) {
                LogUtil.logMessage("map location ontime: " + location.toString());
                signlongitude = location.lng + "";
                signlatitude = location.lat + "";
                gpsTime = location.systemTime;
            }
        }
    };

    @Override
    public void onAttach(Context activity) {
        // The host must be a SignInOrOutActivity, otherwise this cast throws ClassCastException;
        // the stored reference is the fallback in addMapOverflay when getActivity() is null.
        signinoroutactivity = (SignInOrOutActivity) activity;
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view = (ViewGroup) inflater.inflate(R.layout.sign_inout, container, false);


        // Must precede initDate, which writes into mLine2, mLine3 and img_right, fields that are
        // only bound here.
        initView(view);

        initDate(view);


        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing the path means a recreated view starts by opening the camera rather than a
        // preview of the old photo.
        photopath = null;

        super.onDestroyView();
    }

    private void initDate(View view) {
        context = getActivity();
        // A new sign id is generated on every view creation, so a photo captured before recreation
        // carries a different relation id.
        signIdString = UUID.randomUUID().toString();
        phoneImsi = DeviceUtil2.getSubscriberId(getActivity()) ;

        taskInfoEntity = (TaskInfoEntity) getActivity().getIntent().getSerializableExtra("TASK_INFO");
        // Without a TASK_INFO extra the task row is hidden, and creatEntity falls back to the app
        // setting's project id.
        if (taskInfoEntity != null) {
            setTaskView();
        } else {
            mLine3.setVisibility(View.GONE);
        }
        String siteId = getActivity().getIntent().getStringExtra(SITE_ID);
        // With a SITE_ID extra the site is fixed: the arrow is hidden and the row shows
        // "code/name". With none, tapping the row starts SiteListActivity for a result with
        // request code 100.
        if (!StringUtils.isEmpty(siteId)) {
            siteInfo = DaoProvider.getSiteInfoRepo().findById(siteId);
            if (siteInfo != null) {
                img_right.setVisibility(View.GONE);
                String site_name = siteInfo.getCode() + "/" + siteInfo.getName();
                mLine2.setRightText(site_name);
            }
        } else {
            mLine2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SiteListActivity.class);
                    intent.putExtra("ActivityName", "SignInOrOutActivity");
                    startActivityForResult(intent, 100);

                }
            });
        }
        View line5 = view.findViewById(R.id.line5);
        // Photo row tap: both checks must pass. isLoadGPSInfo also refreshes the coordinates that
        // are then written into the camera intent, so the photo is tagged with a current fix.
        line5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isGPSEnable() || !isLoadGPSInfo(getActivity())) {
                    return;
                }
                if (photopath != null) {
                    Intent intent = new Intent(getActivity(), PictureDetailActivity.class);
                    intent.putExtra("READONLY", false);
                    intent.putExtra("from", "signinoroutfragment");
                    intent.putExtra("FILE_PATH", photopath);
                    startActivity(intent);

                } else {
                    Intent intent = null;

                    // Device info "0" selects NewSystemPhotoAndVideoActivity and "1" selects
                    // SystemPhotoAndVideoActivity. Any other value leaves intent null, so no
                    // camera starts.
                    if (DeviceInfoUtils.getDeviceInfo(getActivity()).equalsIgnoreCase("0")) {

                        intent = new Intent(getActivity(),
                                NewSystemPhotoAndVideoActivity.class);
                    } else if (DeviceInfoUtils.getDeviceInfo(getActivity()).equalsIgnoreCase("1")) {

                        intent = new Intent(getActivity(),
                                SystemPhotoAndVideoActivity.class);
                    }
                    String fileFullPath = DocumentModel.picPathSingInOut(getActivity());
                    if (intent != null) {
                        // Puts the current coordinates, the sign document type and the target file
                        // path into the intent, and requests a 600 by 800 picture.
                        DocumentModel.setIntentWithDocumentInfo(intent, signlongitude, signlatitude, DocumentInfoEntity.DOCUMENT_TYPE.TYPE_SIGN_DOCUMENT, fileFullPath);
                        intent.putExtra("pic_width", 600);
                        intent.putExtra("pic_height", 800);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        // A long press offers a look-or-delete dialog, which routes to lookPicIntent or
        // deletePicIntent; returning true consumes the event so the plain click does not also
        // fire.
        line5.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {


                CommonUIPicLookDeleteDialog newDialog = CommonUIPicLookDeleteDialog.newInstance();
                newDialog.setOnButtonClickListener(new CommonUIPicLookDeleteDialog.PicLookDeleteListener() {
                    @Override
                    public void onLook() {
                        lookPicIntent();
                    }

                    @Override
                    public void onDelete() {
                        deletePicIntent();
                    }
                });
                CommonUIPicLookDeleteDialog.showLookPicDialog((AppCompatActivity) getActivity(), newDialog);
                return true;
            }
        });


    }

    private void initView(View view) {
        // Android 13 (TIRAMISU) and later require an export flag at registration;
        // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app. The receiver is registered
        // on each view creation and unregistered in onDetach.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, new IntentFilter("com.talletia.rs.action.ACTION_CAPTURE_PICTURE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, new IntentFilter("com.talletia.rs.action.ACTION_CAPTURE_PICTURE"));
        }

        rdType = (RadioGroup) view.findViewById(R.id.sing_in_out_radioGroup);
        rdType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            int type = 0;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                // The tag must hold an integer string or parseInt throws. Values 0 and 1 swap the
                // highlight between the two buttons, and any other value is only stored in
                // selectType.
                type = Integer.parseInt(rb.getTag().toString());                // 获取Tag中保存的数据放入type

                selectType = type;
                if (type == 0) {
                    sing_in_out_radioSignIn.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_btn_select));
                    sing_in_out_radioSignOut.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_btn_cancel_signorout));


                    sing_in_out_radioSignIn.setTextColor(getResources().getColor(R.color.white));
                    sing_in_out_radioSignOut.setTextColor(getResources().getColor(R.color.common_text_aaa));
                } else if (type == 1) {
                    sing_in_out_radioSignIn.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_btn_cancel_signorout));
                    sing_in_out_radioSignOut.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_btn_select));

                    sing_in_out_radioSignIn.setTextColor(getResources().getColor(R.color.common_text_aaa));
                    sing_in_out_radioSignOut.setTextColor(getResources().getColor(R.color.white));
                }
            }

        });

        sing_in_out_radioSignIn = (RadioButton) view.findViewById(R.id.sing_in_out_radioSignIn);
        sing_in_out_radioSignOut = (RadioButton) view.findViewById(R.id.sing_in_out_radioSignOut);
        memoET = (EditText) view.findViewById(R.id.sign_in_out__et_memo);
        mLine2 = (LineTextViewBySite) view.findViewById(R.id.line2);
        mLine3 = (LineTextView) view.findViewById(R.id.line3);
        mLine4 = (LineTextView) view.findViewById(R.id.line4);
        img_right = (ImageView) view.findViewById(R.id.img_right);

        imageView = (ImageView) view.findViewById(R.id.sign_in_out_photo);
        // Applies when the SIGN_IN_OUT argument equals the sign-in string. It relabels both
        // buttons, shows the site as "name/code" (the reverse of initDate's "code/name", which
        // later overwrites it when the intent also carries SITE_ID) and strips the photo label's
        // drawables.
        if (getArguments() != null && getString(R.string.signinoroutactivity_sign_in).equals(getArguments().getString("SIGN_IN_OUT"))) {

            sing_in_out_radioSignIn.setText(R.string.sign_in_new);
            sing_in_out_radioSignOut.setText(R.string.sign_out_new);
            mLine2.setLeftText(R.string.sign_position);


            String siteID = getArguments().getString("SITE_ID");
            if (!StringUtils.isEmpty(siteID)) {
                siteInfo = DaoProvider.getSiteInfoRepo().findById(siteID);
                if (siteInfo != null) {
                    if (siteID != null) {
                        mLine2.setRightText(siteInfo.getName() + "/" + siteInfo.getCode());
                    }
                }
            }

            TextView tv_photo = (TextView) view.findViewById(R.id.sign_in_out_photo_left);
            tv_photo.setCompoundDrawables(null, null, null, null);
        }

        boolean isGEPrj = SharedPrefsUtil.getBoolean3(getActivity(), "current_is_GE_prj", false);
        SystemParamEntity and_gps_switch = DaoProvider.getSystemParamRepo().findParamForProject("14");        //Android GPS强制开启
        // The map is shown only outside a GE project and when the "14" parameter is absent or
        // named "1". A "0" or any other name hides the container and skips initMap.
        if (!isGEPrj && (and_gps_switch == null || and_gps_switch.getName().equals("1"))) {        //默认启用GPS
            view.findViewById(R.id.content).setVisibility(View.VISIBLE);
            initMap();
        } else {
            view.findViewById(R.id.content).setVisibility(View.GONE);
        }
    }

    /**
     * Puts a Baidu or Google map fragment into R.id.content according to the current map mode and
     * hands it the location listener. Any other mode commits an empty transaction and leaves the
     * container empty.
     */
    public void initMap() {
        mCurrentMapMode = LocationManagerService.getInstance().getCurrentMapMode();
        FragmentManager fragmentManager2 = getActivity().getSupportFragmentManager();
        FragmentTransaction bt2 = fragmentManager2.beginTransaction();
        if (mCurrentMapMode == Constants.MAP_MODE.BAIDU_MAP) {
            BaiduMapFragment mapView = new BaiduMapFragment(this);
            mapView.setLocationChangedListener(locationChangedListener);
            bt2.replace(R.id.content, mapView);
        } else if (mCurrentMapMode == Constants.MAP_MODE.GOOGLE_MAP) {
            GoogleMapFragment mapView = new GoogleMapFragment(this);
            mapView.setLocationChangedListener(locationChangedListener);
            bt2.replace(R.id.content, mapView);
        }
        bt2.commit();
    }

    /**
     * Resets the photo to the placeholder drawable; it does nothing when no view is attached,
     * because onDetach nulls both statics.
     */
    public static void ChangeView() {
        if (context == null || imageView == null) {
            return;
        }
        ImageLoader.loadResource(context, R.drawable.sign_photo,
                imageView);
    }

    /**
     * Looks up the map fragment in R.id.content through the current activity, or through the
     * stored host when detached. It clears the old marker, adds one at lat/lon and centres the
     * map. The cast assumes the fragment matches mCurrentMapMode, and a null lookup skips drawing.
     */
    public void addMapOverflay(double lat, double lon) {

        if (mCurrentMapMode == Constants.MAP_MODE.BAIDU_MAP) {
            BaiduMapFragment mapView = null;
            if (getActivity() != null) {
                mapView = (BaiduMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.content);
            } else if (signinoroutactivity != null) {
                mapView = (BaiduMapFragment) signinoroutactivity.getSupportFragmentManager().findFragmentById(R.id.content);
            }

            if (mapView != null) {
                mapView.remoMapToLocation();
                mapView.addOverlay(lat, lon);
                mapView.moveMapToLocation(lat, lon);
            }
        } else if (mCurrentMapMode == Constants.MAP_MODE.GOOGLE_MAP) {
            GoogleMapFragment mapView = null;
            if (getActivity() != null) {
                mapView = (GoogleMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.content);
            } else if (signinoroutactivity != null) {
                mapView = (GoogleMapFragment) signinoroutactivity.getSupportFragmentManager().findFragmentById(R.id.content);
            }

            if (mapView != null) {
                mapView.remoMapToLocation();
                mapView.addMapMarker(lat, lon);
                mapView.moveMapToLocation(lat, lon);
            }
        }

    }


    /**
     * Opens a read-only preview of the photo's local file. If the file can't be resolved nothing
     * opens, and with no document a toast is shown.
     */
    public void lookPicIntent() {
        if (signDocumentInfoEntity != null) {
            File file = ImageUtils.getLocalFile(getActivity(), signDocumentInfoEntity);
            if (file != null) {
                Intent intent = new Intent(getActivity(), PictureDetailActivity.class);
                intent.putExtra("FILE_PATH", file.getAbsolutePath());
                intent.putExtra("READONLY", true);
                getActivity().startActivity(intent);
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.dataasylistadapter_file_does_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the path, the thumbnail and the stored document, so the next tap on the photo row
     * opens the camera again; this code does not remove the image file.
     */
    public void deletePicIntent() {
        if (signDocumentInfoEntity != null) {
            photopath = null;
            ImageLoader.loadResource(getActivity(), R.drawable.sign_photo,
                    imageView);
            signDocumentInfoEntity = null;
        } else {
            Toast.makeText(getActivity(), getString(R.string.dataasylistadapter_file_does_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On the capture broadcast, the received document is tied to this sign via signIdString and
     * its thumbnail is shown. The document and its absolute path are then stored for the preview
     * and the look-or-delete actions. A missing document extra is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.talletia.rs.action.ACTION_CAPTURE_PICTURE")) {
                DocumentInfoEntity documentInfoEntity = (DocumentInfoEntity) intent.getSerializableExtra("com.talletia.rs.data");
                if (documentInfoEntity != null) {
                    documentInfoEntity.setRelationTableIdByType(signIdString);
                    ImageLoader.loadDocument(getActivity(), documentInfoEntity, imageView);
                    signDocumentInfoEntity = documentInfoEntity;
                    File file = ImageUtils.getLocalFile(context, documentInfoEntity);
                    if (file != null) {
                        photopath = file.getAbsolutePath();
                    }

                }
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // Balances the registration in initView; the static nulls let ChangeView and the garbage
        // collector drop this fragment's views.
        getActivity().unregisterReceiver(receiver);
        context = null;
        imageView = null;

    }

    public String getLine2() {
        return mLine2.getRightText().toString();
    }

    /**
     * Used when a site is picked elsewhere. It hides the arrow and changes only the displayed
     * text, not siteInfo.
     */
    public void setLine2(String siteName) {
        img_right.setVisibility(View.GONE);
        mLine2.setRightText(siteName);
    }


    /**
     * Returns null when isLoadGPSInfo fails, or when GPS is forced ("14" named "1") and the fix is
     * more than three minutes from the submit time. Otherwise it fills coordinates, id, user,
     * memo, project, task and site ids, IMSI values, timestamps and the sign type.
     */
    public TaskSignEntity creatEntity(Context context) {
        TaskSignEntity entity = new TaskSignEntity();

        if (!isLoadGPSInfo(context)) {
            BugLogger.logWarning(TAG, "not load GPS info");
            return null;
        } else {
            // Needed mainly when isLoadGPSInfo returned true early because the "14" parameter is
            // "0", since that path reads no location; if this read also fails the coordinates stay
            // null.
            if (signlatitude == null || signlongitude == null) {             //没有获取到位置时，直接获取一次。
                LocationEntity location2 = LocationManagerService.getInstance().getLocation();
                if (location2 != null) {
                    signlongitude = location2.lng + "";
                    signlatitude = location2.lat + "";
                    gpsTime = location2.systemTime;
                }
            }
            entity.setLatitude(signlatitude);
            entity.setLongitude(signlongitude);

            // Reuses the id already attached to the captured photo; a fresh UUID is made only if
            // none exists.
            if (signIdString == null) {
                signIdString = UUID.randomUUID().toString();
            }
            entity.setId(signIdString);
            entity.setSignUserId(DaoProvider.getDomainRepo().getCurrentUserId());

            if (memoET != null) {
                entity.setMemo(memoET.getText().toString().trim());
            } else {
                entity.setMemo("");
            }

            // A task supplies the task, project and site ids; without one, the project id comes
            // from the app settings.
            if (taskInfoEntity != null) {
                entity.setTaskId(taskInfoEntity.getTaskId());
                entity.setProjectId(taskInfoEntity.getProjectId());
                entity.setSiteId(taskInfoEntity.getSiteId());
            } else {
                entity.setProjectId(DaoProvider.getAppSettingRepo().getProjId());
            }


            // The device IMSI is read once in initDate; the bound IMSI comes from shared
            // preferences under "IMSI", or "" when no host activity is stored.
            if (phoneImsi != null) {
                entity.setImsi(phoneImsi);
            }
            if (signinoroutactivity != null) {
                entity.setImsiBound(SharedPrefsUtil.getString3(signinoroutactivity, "IMSI"));
            } else {
                entity.setImsiBound("");
            }

            String phoneSumitTime = DateUtils.getCurrentDateTime();
            entity.setPhoneSumitTime(phoneSumitTime);
            // The sign date prefers the fix time, so a fix taken a minute ago dates the sign a
            // minute back; with no fix (0) the current time is used.
            if (gpsTime != 0) {
                entity.setSignDate(DateUtils.formatDateTimeMillis(gpsTime));
            } else {
                entity.setSignDate(DateUtils.formatDateTimeMillis(System.currentTimeMillis()));
            }

            SystemParamEntity and_gps_switch = DaoProvider.getSystemParamRepo().findParamForProject("14");        //Android GPS强制开启
            if (and_gps_switch != null && and_gps_switch.getName().equals("1")) {    //GPS强制开启
                if (DateUtils.isOverThreeMinutesApart(gpsTime, phoneSumitTime)) {        //gps有效时效
                    BugLogger.logWarning(TAG, "GPS has expired.");
                    Toast.makeText(context, R.string.sign_gps_fail_toast, Toast.LENGTH_SHORT).show();
                    return null;
                }
            }


            // A site from the intent or arguments overrides the site id the task supplied.
            if (siteInfo != null) {
                entity.setSiteId(siteInfo.getId());
            }
            // Only 0 and 1 set a sign type; any other selectType leaves it at the entity's
            // default.
            switch (selectType) {
                case 0:
                    entity.setSignType(0);
                    break;
                case 1:
                    entity.setSignType(1);
                    break;
                default:
                    break;
            }
        }

        return entity;
    }

    /**
     * @return 是否加载成功
     */
    public boolean isLoadGPSInfo(Context context) {
        // Parameter "14" named "0" returns true without reading any location. Otherwise the last
        // known fix is stored into the shared fields and drawn on the map; with no fix it logs,
        // shows a toast when a context is given and returns false.
        SystemParamEntity and_gps_switch = DaoProvider.getSystemParamRepo().findParamForProject("14");        //Android GPS强制开启
        if (and_gps_switch != null && and_gps_switch.getName().equals("0")) {                //GPS强制定位禁用时跳过提示
            return true;
        }

        LocationEntity location = LocationManagerService.getInstance().getLocation();
        if (location != null) {
            signlongitude = location.lng + "";
            signlatitude = location.lat + "";
            gpsTime = location.systemTime;
            addMapOverflay(location.lat, location.lng);
        } else {
            BugLogger.logWithTag(TAG, "location is null");
            if (context != null) {
                ToastUtil.showToast(context, R.string.can_not_get_gps_info);
            }
            return false;
        }
        return true;
    }

    /**
     * Prompting is skipped only when the "14" parameter exists and its name is exactly "0". For
     * example, a missing parameter gives true, "1" gives true and "0" gives false.
     */
    private boolean needPromptGPS() {                //是否提示开启GPS
        SystemParamEntity and_gps_switch = DaoProvider.getSystemParamRepo().findParamForProject("14");        //Android GPS强制开启
        if (and_gps_switch == null || !and_gps_switch.getName().equals("0")) {                //不为0则提示开启GPS
            return true;
        }
        return false;
    }


    /**
     * Requires taskInfoEntity to be non-null, which initDate checks before calling. A blank task
     * id hides the row; otherwise it shows "code/name", or just the name when the code is blank.
     */
    public void setTaskView() {
        if (!StringUtils.isBlank(taskInfoEntity.getTaskId())) {
            String code = taskInfoEntity.getCode();
            String name = taskInfoEntity.getName();
            if (!StringUtils.isBlank(code)) {
                mLine3.setRightText(code + "/" + name);
            } else {
                mLine3.setRightText(name);
            }
            mLine3.setVisibility(View.VISIBLE);
        } else {
            mLine3.setVisibility(View.GONE);
        }
    }

    public String getCurrentSignLatitude() {
        return signlatitude;
    }

    public String getCurrentSignLongitude() {
        return signlongitude;
    }

    @Override
    public void onResume() {
        super.onResume();


        // Reads the location at once and again 350 ms later, giving the location service a moment
        // to deliver a fix that the first read may miss; the Handler posts to the main thread's
        // looper.
        isLoadGPSInfo(getActivity());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadGPSInfo(getActivity());
            }
        }, 350);


    }

    /**
     * Requests a single fix with a 30000 ms timeout, starting automatically and not kept alive or
     * persistent. A fix updates the shared coordinates and gpsTime and marks the map; a timeout
     * only shows a toast, so the old values remain.
     */
    @SuppressLint("MissingPermission")
    public void setListener() {

        if (getActivity() != null) {
            ToastUtil.showToast(getActivity(), R.string.location_get);
        }

        LocationConfig config = new LocationConfig();
        config.setAutoStart(true)
                .setKeepAlive(false)
                .setPersistent(false)
                .setTimeoutMillis(30 * 1000);

        new com.talletia.rs.map.LocationCallback(signinoroutactivity, config) {

            @Override
            public void onLocation(Location location) {
                if (location != null) {
                    signlongitude = location.getLongitude() + "";
                    signlatitude = location.getLatitude() + "";
                    gpsTime = location.getTime();
                    // 地图打点
                    addMapOverflay(location.getLatitude(), location.getLongitude());

                    Log.i("map", "经纬度：" + location.getLongitude() + "," + location.getLatitude());
                }
            }

            @Override
            public void onTimeout() {
                if (getActivity() != null) {
                    ToastUtil.showToast(getActivity(), R.string.can_not_get_gps_info);
                }

                Log.i("map", "定位超时");
            }
        }.start();


    }


}
