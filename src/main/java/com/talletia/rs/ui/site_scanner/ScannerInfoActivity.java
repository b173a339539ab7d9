/*
 * Lets the user choose a site and see the current address before scanning starts. If the project
 * parameter under key "14" exists and its name is "0", the address area is hidden and no geocoding
 * runs. Otherwise, in Baidu map mode, a Baidu geocoder is created and a timer reverse-geocodes the
 * current location every minute into `tv_city`. A geocoding failure posts message 100 to the
 * UI-thread handler, which offers to close the page. Choosing a site through SiteListActivity
 * fills the site label and may launch ScanActivity at once; the toolbar button launches it too
 * once location, address and site are all set. `onDestroy` stops both the timer and the geocoder.
 */
package com.talletia.rs.ui.site_scanner;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.qrscanner.activity.CaptureActivity;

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
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.site.SiteListActivity;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.ConfirmDialog;
import com.talletia.rs.entity.Constants;

import java.util.Timer;
import java.util.TimerTask;

public class ScannerInfoActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Holds the site returned by SiteListActivity and stays null until one is chosen. The toolbar
     * button checks the label text rather than this field before reading it.
     */
    SiteInfoEntity newSiteInfo = null;
    private RelativeLayout rel_choise;
    private TextView tv_site_name;
    private GeoCoder mSearch;
    private TextView tv_city;
    /**
     * Timer period in milliseconds: 60000 is one lookup per minute. The first lookup runs
     * immediately, with a delay of 0.
     */
    private static final int INTERVAL_TIME = 60000;  //定时器刷新时间

    private Timer mTimer;

    @Override
    public int getContentView() {
        return R.layout.activity_scanner_info;
    }

    /**
     * Set in onBackPressed and onDestroy so that a pending failure message does not open a dialog
     * on a closing page.
     */
    private boolean isdead = false;
    /**
     * Created on the main thread when the activity is built, so message 100 is handled on the UI
     * thread even though the geocoder callback posts it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Confirming cancels the timer and finishes the page. Cancelling leaves the timer
                // running, so the next failed lookup shows the dialog again.
                case 100:
                    if (!isdead) {
                        ConfirmDialog.showWithActions(ScannerInfoActivity.this,
                                R.string.outputscanactivity_dialog_title,
                                R.string.outputscanactivity_dialog_detail,
                                new ConfirmDialog.ConfirmCallback() {
                                    @Override
                                    public void doConfirm() {
                                        if (mTimer != null) {
                                            mTimer.cancel();
                                        }
                                        finish();
                                    }
                                }, new ConfirmDialog.CancelListener() {
                                    @Override
                                    public void doCancel() {
                                    }
                                });
                    }
                    break;
            }

        }
    };

    //解析位置
    private void locationParseAddress() {
        // The geocoder is created only in Baidu map mode. In any other mode mSearch stays null,
        // and the timer skips the lookup because it checks the same mode.
        if (Constants.MAP_MODE.BAIDU_MAP ==LocationManagerService.getInstance().getCurrentMapMode()) {
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        String address;
                        ReverseGeoCodeResult.AddressComponent addressComponent = reverseGeoCodeResult.getAddressDetail();
                        // Province, city and district are joined with no separator; for example,
                        // "A", "B" and "C" become "ABC".
                        address = addressComponent.province + addressComponent.city + addressComponent.district;
                        tv_city.setText(address);   //刷新数据
                    } else {
                        // A null result or any error code posts message 100 instead of updating
                        // the address.
                        handler.sendEmptyMessage(100);
                    }

                }
            });
        }
    }


    // 打开定时器定时解析当前位置的地址
    private void setTimerLocation() {
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer runs every task on its one thread, so the looper is prepared on the
                // first run only. Looper.prepare throws if the thread already has a looper.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                Log.d("ScannerInfoActivity", "TimerTask run");
                LocationEntity location = LocationManagerService.getInstance().getLocation();
                // With no location yet, nothing is looked up and tv_city stays empty, which blocks
                // the toolbar launch.
                if (location != null && LocationManagerService.getInstance().getCurrentMapMode()==Constants.MAP_MODE.BAIDU_MAP) {
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(location.lat, location.lng)));
                }
            }
        }, 0, INTERVAL_TIME);
    }


    @Override
    public void initData() {
        // The project parameter under key "14" controls the address area. A name of "0" hides it.
        // Any other value, or no parameter at all, starts geocoding and the timer.
        SystemParamEntity systemParamEntity = DaoProvider.getSystemParamRepo().findParamForProject("14");
        if (systemParamEntity != null) {
            if (systemParamEntity.getName().equals("0")) {//不需要的时候隐藏定位部分
                findViewById(R.id.rel_address).setVisibility(View.GONE);
            } else {
                locationParseAddress();  //定位开启
                setTimerLocation();
            }
        } else {
            locationParseAddress();
            setTimerLocation();
        }

    }
    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.scanner_info);
        // Launching requires a non-null location, a non-empty address and a non-empty site label,
        // checked in that order, and each failure shows its own toast. On success it passes the
        // site's id and name and finishes this page.
        setRightText(R.string.outputscanactivity_right_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationEntity locationEntity = LocationManagerService.getInstance().getLocation();
                if (locationEntity != null) {
                    if (tv_city.getText().toString().equals("")) {
                        ToastUtil.showToast(ctx,R.string.can_not_get_gps_info);
                    } else if (tv_site_name.getText().toString().equals("")) {
                        ToastUtil.showToast(ctx,R.string.work_count_site_info);
                    } else {
                        Intent intent = new Intent(ctx, ScanActivity.class);
                        intent.putExtra(CaptureActivity.MODE, 1024);
                        intent.putExtra(CaptureActivity.MULTISCAN, true);
                        intent.putExtra(CaptureActivity.TITLE, "");
                        intent.putExtra("siteid", newSiteInfo.getId())
                                .putExtra("sitename", newSiteInfo.getName());
                        startActivity(intent);
                        finish();
                    }
                } else {
                    ToastUtil.showToast(ctx,R.string.can_not_get_gps_info);
                }

            }
        });
    }
    @Override
    public void initView() {  //选择地点的栏目
        rel_choise = (RelativeLayout) findViewById(R.id.rel_choise);
        rel_choise.setOnClickListener(this);
        tv_site_name = (TextView) findViewById(R.id.tv_site_name);//站点名称显示的控件
        tv_city = (TextView) findViewById(R.id.tv_city);

    }

    //主要就是进入选择界面选择数据，然后根据选择数据接收进行相关界面的跳转
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 选择站点返回
        // Only a RESULT_OK reply to request code 100 with non-null data is handled; every other
        // result is ignored.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 100 && data != null) {
                    // If the extra is not a SiteInfoEntity the cast fails, and newSiteInfo is
                    // reset to null so nothing below runs.
                    try {
                        newSiteInfo = (SiteInfoEntity) data.getSerializableExtra("siteInfo");
                    } catch (Exception e) {
                        newSiteInfo = null;
                        e.printStackTrace();
                    }
                    if (newSiteInfo != null) {
                        // The label shows "name/code" when a code exists and just the name
                        // otherwise. A blank name leaves the label unchanged.
                        if (!StringUtils.isBlank(newSiteInfo.getName())) {
                            if (!StringUtils.isBlank(newSiteInfo.getCode())) {
                                tv_site_name.setText(newSiteInfo.getName() + "/" + newSiteInfo.getCode());
                            } else {
                                tv_site_name.setText(newSiteInfo.getName());
                            }
                        }

                        /**
                         * 是否自动拉起
                         */
                        SystemParamEntity systemParamEntity = DaoProvider.getSystemParamRepo().findParamForProject("14");
                        // Decides whether to launch at once. With parameter name "0" it launches
                        // immediately, since the address is hidden. Otherwise it launches only if
                        // the address is already resolved; if not, the user must wait and use the
                        // toolbar button.
                        if (systemParamEntity != null) {
                            if (systemParamEntity.getName().equals("0")) {
                                Intent intent = new Intent(ctx, ScanActivity.class);
                                intent.putExtra(CaptureActivity.MODE, 1024);
                                intent.putExtra(CaptureActivity.MULTISCAN, true);
                                intent.putExtra(CaptureActivity.TITLE, "");
                                intent.putExtra("siteid", newSiteInfo.getId()).putExtra("sitename", newSiteInfo.getName());
                                startActivity(intent);
                                finish();
                            } else if (!tv_city.getText().toString().equals("")){
                                Intent intent = new Intent(ctx, ScanActivity.class);
                                intent.putExtra(CaptureActivity.MODE, 1024);
                                intent.putExtra(CaptureActivity.MULTISCAN, true);
                                intent.putExtra(CaptureActivity.TITLE, "");
                                intent.putExtra("siteid", newSiteInfo.getId()).putExtra("sitename", newSiteInfo.getName());
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            if (!tv_city.getText().toString().equals("")){
                                Intent intent = new Intent(ctx, ScanActivity.class);
                                intent.putExtra(CaptureActivity.MODE, 1024);
                                intent.putExtra(CaptureActivity.MULTISCAN, true);
                                intent.putExtra(CaptureActivity.TITLE, "");
                                intent.putExtra("siteid", newSiteInfo.getId()).putExtra("sitename", newSiteInfo.getName());
                                startActivity(intent);
                                finish();
                            }
                        }

                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Marked before super so a failure message still queued is ignored while the page closes.
        isdead = true;
        super.onBackPressed();
    }

    //选择界面跳转
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_choise:
                // Request code 100 matches the check in onActivityResult.
                Intent intent = new Intent(this, SiteListActivity.class);
                intent.putExtra("ActivityName", "ScannerInfoActivity");
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        isdead = true;
        // The geocoder and timer live as long as the page; no lookup runs after it is gone.
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
