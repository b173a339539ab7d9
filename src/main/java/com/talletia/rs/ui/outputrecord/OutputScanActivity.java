/*
 * Runs the screen that collects 13-character box codes into one outbound delivery batch, from the
 * camera or from a custom on-screen keyboard. At start it resumes the batch header passed in the
 * intent or creates and saves a new one with a random scanBatch key. It then loads that batch's
 * boxes and starts a timer that records the device position every minute and, in Baidu map mode,
 * reverse-geocodes it. Each code goes through scanResult, which validates it, rejects duplicates
 * and saves it under the batch key. On leaving, a batch with boxes triggers a refresh broadcast,
 * while an empty batch has its header deleted.
 */
package com.talletia.rs.ui.outputrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.talletia.rs.R;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.outputrecords.DeliverySubmitBoxEntity;
import com.talletia.rs.entity.outputrecords.DeliverySubmitEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.ProjectCodeValidator;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.view.PasswordInputView;
import com.talletia.rs.view.ConfirmDialog;
import com.talletia.rs.view.KeyboardHelper;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;
import com.talletia.rs.zxing.CaptureFragment;
import com.talletia.rs.entity.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class OutputScanActivity extends BaseActivity {

    /**
     * Broadcast on exit only when at least one box is listed, so listeners see the kept batch.
     */
    public final static String ACTION_OUTPUT_SCAN_REFRESH = "com.talletia.rs.ui.outputrecord.action.ScanActivity";
    /**
     * Set in initView and cleared in onDestroy only while it still points at the same instance.
     */
    public static Activity instance = null;

    private LinearLayout llOutputLocationAddress;
    private TextView tvOutputLocationAddress;
    private ImageView ivOutputAddressDelete;
    private RelativeLayout rlOutputScanAuto;
    private LinearLayout llScanHand;
    private LinearLayout llOutputScanHand;
    private LinearLayout llScanAuto;
    private PasswordInputView pivOutputScanHand;
    private KeyboardHelper pivKeyboardUtil;
    private TextView tvScanNum;
    private ListView lvScanResult;
    private ScanBoxAdapter adapter;

    //百度地图
    private GeoCoder mSearch;
    //定时任务
    private Timer mTimer;
    //时间间隔
    private static final int INTERVAL_TIME = 60 * 1000;

    /**
     * Batch header; its scanBatch value is the key that every box row saved here carries.
     */
    private DeliverySubmitEntity deliverySubmitEntity;

    private DomainEntity domainEntity;

    private CaptureFragment mCaptureFragment;

    @Override
    public int getContentView() {
        return R.layout.activity_output_scan;
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.outputscanactivity_title1);
        // Replaces the in-memory header with the record loaded by its scanBatch key before handing
        // it on, and forwards the incoming UNSUBMIT extra unchanged.
        setRightText(R.string.outputscanactivity_right_text, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ListUtils.isEmpty(adapter.getItems())) {
                    deliverySubmitEntity = DaoProvider.getNoticeRepo().load(deliverySubmitEntity.getScanBatch());
                    String canShip = getIntent().getStringExtra("UNSUBMIT");
                    startActivity(new Intent(ctx, OutputInfoActivity.class).putExtra("deliverySubmitEntity", deliverySubmitEntity).
                            putExtra("UNSUBMIT", canShip));
                } else {
                    ToastUtil.showToast(ctx, ctx.getResources().getString(R.string.outputscanactivity_box_null));
                }
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        // Same exit rule as the hardware back key and the geocode-failure dialog: keep the batch
        // and broadcast if it has boxes, otherwise delete the empty header so no box-less batch is
        // stored.
        toolbar.findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ListUtils.isEmpty(adapter.getItems())) {
                    sendBroadcast(new Intent().setAction(ACTION_OUTPUT_SCAN_REFRESH));
                } else {
                    DaoProvider.getNoticeRepo().delete(deliverySubmitEntity);
                }
                finish();
            }
        });
    }

    @Override
    public void initView() {
        OutputScanActivity.instance = this;

        domainEntity = DaoProvider.getDomainRepo().getCurrentDomain();

        llOutputLocationAddress = (LinearLayout) findViewById(R.id.ll_output_location_address);
        tvOutputLocationAddress = (TextView) findViewById(R.id.tv_output_location_address);
        ivOutputAddressDelete = (ImageView) findViewById(R.id.iv_output_scan_address_delete);
        rlOutputScanAuto = (RelativeLayout) findViewById(R.id.rl_output_scan_auto);
        llScanHand = (LinearLayout) findViewById(R.id.ll_scan_hand);

        llOutputScanHand = (LinearLayout) findViewById(R.id.ll_output_scan_hand);
        llScanAuto = (LinearLayout) findViewById(R.id.ll_scan_auto);
        pivOutputScanHand = (PasswordInputView) findViewById(R.id.piv_output_scan_hand);
        // TYPE_NULL keeps the system soft keyboard from opening, so input comes only through
        // KeyboardHelper.
        pivOutputScanHand.setInputType(InputType.TYPE_NULL);
        pivKeyboardUtil = new KeyboardHelper(ctx, pivOutputScanHand);
        tvScanNum = (TextView) findViewById(R.id.tv_scan_num);
        lvScanResult = (ListView) findViewById(R.id.lv_scan_result);

        adapter = new ScanBoxAdapter(this);
        lvScanResult.setAdapter(adapter);

        // Order matters: getIntentOrInitDate reads domainEntity for createUser, and
        // locationParseAddress must assign mSearch before the timer's first run at delay 0 calls
        // reverseGeoCode.
        initScanBarcode();
        getIntentOrInitDate();
        locationParseAddress();
        setTimerLocation();
    }

    @Override
    public void initData() {
        // Needs deliverySubmitEntity already set by getIntentOrInitDate; a resumed batch shows its
        // earlier boxes, while a new batch lists none.
        adapter.replaceAll(DaoProvider.getDeliverySubmitBoxRepo().queryByScanBatch(deliverySubmitEntity.getScanBatch()));
        tvScanNum.setText(String.format(ctx.getResources().getString(R.string.outputscanactivity_scan_num), adapter.getItems().size() + ""));
    }

    /**
     * 相机扫描的结果
     **/
    private void initScanBarcode() {
        mCaptureFragment = new CaptureFragment();
        // The flag is set through a static method on CaptureFragment, not on this fragment
        // instance.
        CaptureFragment.setScanEnabled(true);
        mCaptureFragment.setScanResultListener(new CaptureFragment.ScanResultListener() {

            @Override
            public void onScanResult(Bitmap bitmap, String result, String inputImagePath) {
                scanResult(result);
            }
        });
        getFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, mCaptureFragment).commit();
    }

    private void getIntentOrInitDate() {
        // A header passed in is resumed as it is and not saved again here.
        DeliverySubmitEntity deliverySubmitEnt = (DeliverySubmitEntity) getIntent().getSerializableExtra("ScannerSubmitEntity");
        if (deliverySubmitEnt != null) {
            deliverySubmitEntity = deliverySubmitEnt;
        } else {
            deliverySubmitEntity = new DeliverySubmitEntity();
            String language = SharedPrefsUtil.getString3(this, "selectLanguage");
            // Maps "zh" to "2052" and "en" to "1033"; any other language leaves lang unset.
            if (language.equals("zh")) {
                deliverySubmitEntity.setLang("2052");
            } else if (language.equals("en")) {
                deliverySubmitEntity.setLang("1033");
            }
            deliverySubmitEntity.setEnableFlag(1);
            deliverySubmitEntity.setScanBatch(UUID.randomUUID().toString());
            deliverySubmitEntity.setCreateDate(DateUtils.getCurrentDateTime());
            deliverySubmitEntity.setCreateUser(domainEntity.getUserId());
            // A new header starts as UNSUBMIT with enableFlag 1 and is saved at once, so later
            // saves and deletes act on a stored record.
            deliverySubmitEntity.setStatus(DeliverySubmitEntity.OutputStatusCode.UNSUBMIT);
            DaoProvider.getNoticeRepo().save(deliverySubmitEntity);
        }
    }

    /**
     * 坐标经纬度换地址
     **/
    private void locationParseAddress() {
        //百度地图
        if (Constants.MAP_MODE.BAIDU_MAP == LocationManagerService.getInstance().getCurrentMapMode()) {
            // mSearch is created only in Baidu mode; setTimerLocation calls it only under the same
            // check.
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // A null result or any error code goes to the exit dialog below instead of
                    // updating the address.
                    if (result!=null && result.error == SearchResult.ERRORNO.NO_ERROR) {  //获取反地理编码结果
                        llOutputLocationAddress.setVisibility(View.VISIBLE);
                        ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
                        String cityName = addressDetail.province + addressDetail.city + addressDetail.district;
                        tvOutputLocationAddress.setText(cityName);
                        // The first good result records the city string; later ones are compared
                        // to it as a whole, so a change of district alone already counts as a
                        // mismatch.
                        if (StringUtils.isBlank(deliverySubmitEntity.getCityName())) {
                            deliverySubmitEntity.setCityName(cityName);
                            DaoProvider.getNoticeRepo().save(deliverySubmitEntity);
                        } else {
                            if (!cityName.equals(deliverySubmitEntity.getCityName())) {
                                // On a mismatch the address bar turns green and the dialog
                                // finishes the screen on confirm; cancel leaves it open.
                                llOutputLocationAddress.setBackgroundColor(getResources().getColor(R.color.green));

                                ConfirmDialog.showWithActions(ctx,
                                        R.string.outputscanactivity_scan_dialog_title,
                                        R.string.outputscanactivity_scan_dialog_message, new ConfirmDialog.ConfirmCallback() {

                                            @Override
                                            public void doConfirm() {
                                                finish();
                                            }
                                        }, new ConfirmDialog.CancelListener() {

                                            @Override
                                            public void doCancel() {

                                            }
                                        });
                            }
                        }
                    } else {
                        // Stops the camera before asking, since no address was resolved.
                        if (mCaptureFragment != null) {
                            mCaptureFragment.stopCamera();
                        }
                        ConfirmDialog.showWithActions(OutputScanActivity.this, R.string.outputscanactivity_dialog_title,
                                R.string.outputscanactivity_dialog_detail, new ConfirmDialog.ConfirmCallback() {

                                    @Override
                                    public void doConfirm() {
                                        // Cancelling the timer stops further location ticks before
                                        // the keep-or-delete rule is applied and the screen
                                        // finishes.
                                        if (mTimer != null) {
                                            mTimer.cancel();
                                        }
                                        if (!ListUtils.isEmpty(adapter.getItems())) {
                                            sendBroadcast(new Intent().setAction(ACTION_OUTPUT_SCAN_REFRESH));
                                        } else {
                                            DaoProvider.getNoticeRepo().delete(deliverySubmitEntity);
                                        }
                                        finish();
                                    }
                                }, new ConfirmDialog.CancelListener() {

                                    @Override
                                    public void doCancel() {

                                    }
                                });
                    }
                }

                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {

                }
            });
        }
    }

    /**
     * 扫描箱子结果
     **/
    private void scanResult(String param) {
        // Checks run in order: blank, length not exactly 13, then ProjectCodeValidator; each
        // failure shows error_1 with the value.
        if (StringUtils.isBlank(param)) {
            ToastUtil.showToast(ctx, String.format(ctx.getResources().getString(R.string.outputscanactivity_error_1), param));
        } else if (param.length() != 13) {
            ToastUtil.showToast(ctx, String.format(ctx.getResources().getString(R.string.outputscanactivity_error_1), param));
        } else {
            if (ProjectCodeValidator.isValidProjectCode(param)) {
                List<DeliverySubmitBoxEntity> results = adapter.getItems();
                // Linear scan over the listed boxes; a code already present shows the prompt and
                // nothing is added or saved.
                for (DeliverySubmitBoxEntity boxEntity : results) {
                    if (boxEntity.getBoxNo().equals(param)) {
                        ToastUtil.showToast(ctx, String.format(ctx.getResources().getString(R.string.outputscanactivity_prompt), param));
                        return;
                    }
                }
                DeliverySubmitBoxEntity deliverySubmitBoxEntity = new DeliverySubmitBoxEntity();
                // Each box gets its own random id but shares the header's scanBatch, which
                // initData and the delete path rely on.
                deliverySubmitBoxEntity.setBoxId(UUID.randomUUID().toString());
                deliverySubmitBoxEntity.setScanBatch(deliverySubmitEntity.getScanBatch());
                deliverySubmitBoxEntity.setBoxNo(param);
                deliverySubmitBoxEntity.setEnableFlag(1);
                deliverySubmitBoxEntity.setCreateUser(domainEntity.getUserId());
                deliverySubmitBoxEntity.setCreateDate(DateUtils.getCurrentDateTime());
                // Added to the adapter before saving, so the count below includes it: with 4 boxes
                // listed, a new valid code shows 5; replaceAll with the adapter's own list
                // refreshes the rows.
                adapter.add2(deliverySubmitBoxEntity);
                DaoProvider.getDeliverySubmitBoxRepo().save(deliverySubmitBoxEntity);
                List<DeliverySubmitBoxEntity> resultBoxs = adapter.getItems();
                tvScanNum.setText(String.format(ctx.getResources().getString(R.string.outputscanactivity_scan_num), resultBoxs.size() + ""));
                adapter.replaceAll(resultBoxs);
            } else {
                ToastUtil.showToast(ctx, String.format(ctx.getResources().getString(R.string.outputscanactivity_error_1), param));
            }
        }
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        ivOutputAddressDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llOutputLocationAddress.setVisibility(View.GONE);
            }
        });

        // Switches to manual entry: hides the camera area and stops the camera.
        llScanHand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTitle(R.string.outputscanactivity_title2);
                rlOutputScanAuto.setVisibility(View.GONE);
                llOutputScanHand.setVisibility(View.VISIBLE);
                //相机停止
                mCaptureFragment.stopCamera();
            }
        });
        // Switches back to the camera, restarts it and hides the custom keyboard if open.
        llScanAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTitle(R.string.outputscanactivity_title1);
                rlOutputScanAuto.setVisibility(View.VISIBLE);
                llOutputScanHand.setVisibility(View.GONE);
                //相机启动
                mCaptureFragment.startCamera();
                if (pivKeyboardUtil.isShowing())
                    pivKeyboardUtil.hide();
            }
        });

        // Each touch-up shows the keyboard and installs a new done listener, consuming the event;
        // other touch actions return false.
        pivOutputScanHand.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    pivKeyboardUtil.show();
                    pivKeyboardUtil.setOnDoneListener(new KeyboardHelper.OnDoneListener() {
                        @Override
                        public void onDone(KeyboardView pView, EditText pPIEditText) {
                            String param = pPIEditText.getText().toString();
                            // Empty input or a length other than 13 shows error_0 and keeps the
                            // text; otherwise the field is cleared, the keyboard hidden and the
                            // code passed on for the remaining checks.
                            if (StringUtils.isEmpty(param) || param.length() != 13) {
                                ToastUtil.showToast(ctx, ctx.getResources().getString(R.string.outputscanactivity_error_0));
                            } else {
                                pPIEditText.setText("");
                                pivKeyboardUtil.hide();
                                //扫描箱子结果
                                scanResult(param);
                            }
                        }
                    });
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the keyboard open, back only hides it and is consumed; otherwise the keep-or-delete
        // rule runs and super still handles the key. Other keys go straight to super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (pivKeyboardUtil.isShowing()) {
                pivKeyboardUtil.hide();
                return true;
            } else {
                if (!ListUtils.isEmpty(adapter.getItems())) {
                    sendBroadcast(new Intent().setAction(ACTION_OUTPUT_SCAN_REFRESH));
                } else {
                    DaoProvider.getNoticeRepo().delete(deliverySubmitEntity);
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    private void setTimerLocation() {
        mTimer = new Timer();
        // Runs on the timer thread at once and then every INTERVAL_TIME (60000 ms).
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Prepares a Looper on this Timer thread, once, before the location and geocoding
                // calls are made from it.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                LocationEntity locationEntity = LocationManagerService.getInstance().getLocation();
                // A null location skips that tick; nothing is saved or looked up.
                if (locationEntity != null) {
                    // Stored longitude first: lng 116.4 and lat 39.9 give "116.4,39.9", while
                    // LatLng below takes latitude first.
                    deliverySubmitEntity.setCoordinateId(locationEntity.lng + "," + locationEntity.lat);
                    DaoProvider.getNoticeRepo().save(deliverySubmitEntity);

                    if (Constants.MAP_MODE.BAIDU_MAP == LocationManagerService.getInstance().getCurrentMapMode()) {
                        LatLng point = new LatLng(locationEntity.lat, locationEntity.lng);
                        // The result arrives at the listener set up in locationParseAddress.
                        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
                    }
                }
            }
        }, 0, INTERVAL_TIME);
    }

    /**
     * Starts with an empty list; each row shows a box number and a delete icon.
     */
    private class ScanBoxAdapter extends FilterableListAdapter<DeliverySubmitBoxEntity> {

        public ScanBoxAdapter(Context context) {
            super(context, R.layout.item_output_scan_list, new ArrayList<DeliverySubmitBoxEntity>());
        }

        @Override
        public void convert(ViewHolder holder, final DeliverySubmitBoxEntity entity) {

            holder.setText2(R.id.tv_item_output_scan_content, entity.getBoxNo());
            holder.findView(R.id.iv_item_output_scan_del).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removes the row and its stored record, then recounts; the header stays even
                    // if the list becomes empty.
                    ScanBoxAdapter.this.remove(entity);
                    DaoProvider.getDeliverySubmitBoxRepo().delete(entity);

                    tvScanNum.setText(String.format(ctx.getResources().getString(R.string.outputscanactivity_scan_num), adapter.getItems().size() + ""));
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the geocoder and cancelling the timer stop further ticks and lookups after
        // the screen is gone.
        if (mSearch != null)
            mSearch.destroy();

        if (mTimer != null)
            mTimer.cancel();

        // Cleared only if it still refers to this instance, so a newer instance's reference is not
        // wiped.
        if (OutputScanActivity.instance == this)
            OutputScanActivity.instance = null;

        super.onDestroy();
    }
}
