/*
 * Shows one site's details, passed in as the "siteInfo" extra, with an optional map and entries
 * that open related lists for that site. initView decides whether a map fragment is created and
 * wires the entry rows. initData then fills the detail fields, hides rows with blank values, and
 * shows the issue entry only with the matching permission. On each onResume the site's stored
 * coordinates go onto the map through addMapOverflay, and setLisener can feed a live fix through
 * the same path.
 */
package com.talletia.rs.ui.site;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.business.menu.UserPermissionUtil;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.map.LocationCallback;
import com.talletia.rs.map.LocationConfig;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.project.ChangeProjectActivity;
import com.talletia.rs.ui.site.issues.SiteIssueListActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.BugLogger;

/***
 * 新建站点信息界面
 *
 */
public class NewSiteInfoActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * Set in initData and again on every resume, and forwarded by onClick to each screen opened
     * from here.
     */
    private SiteInfoEntity siteInfoEntity;
    private String currentBillName;
    private ImageView siteinfoOtherSwitchIcon;
    private LinearLayout siteinfoOtherSwitch, siteinfoOther;
    /**
     * Only the fragment matching mCurrentMapMode is created; the other stays null, and both stay
     * null when initView skips the map.
     */
    BaiduMapFragment baiduMapFragment;//百度地图
    GoogleMapFragment googleMapFragment;//谷歌地图
    private RelativeLayout rl_new_site_info_problem;

    /**
     * Coordinates kept as strings, written both from the stored site in isLoadGPSInfo and from a
     * live fix in setLisener.
     */
    private String signlongitude = null;//经度
    private String signlatitude = null;//纬度

    @Override
    public int getContentView() {
        return R.layout.activity_new_site_info;
    }

    /**
     * Set only in initMap, so it stays 0 when the map is skipped and addMapOverflay then matches
     * neither branch.
     */
    private int mCurrentMapMode;

    /**
     * Initialize the map
     */
    private void initMap() {
        BugLogger.logWithTag(getClass().getSimpleName(), "initMap");
        mCurrentMapMode = LocationManagerService.getInstance().getCurrentMapMode();
        //在activity中添加fragment
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Mode 2 installs the Baidu fragment and mode 1 the Google one into fl_site_info_content;
        // any other mode commits an empty transaction and leaves the frame empty.
        if (mCurrentMapMode == 2) {
            baiduMapFragment = new BaiduMapFragment(this);
            ft.replace(R.id.fl_site_info_content, baiduMapFragment);
        } else if (mCurrentMapMode == 1) {
            googleMapFragment = new GoogleMapFragment(this);
            ft.replace(R.id.fl_site_info_content, googleMapFragment);
        }
        ft.commit();
    }

    /**
     * Marks and centres the map on a coordinate; the null checks matter because the fragment for
     * the current mode may never have been created.
     */
    public void addMapOverflay(double lat, double lng) {
        if (mCurrentMapMode == 2) {
            if (baiduMapFragment != null) {
                // The Baidu path calls remoMapToLocation before addOverlay, while the Google path
                // adds a marker with no such step first.
                baiduMapFragment.remoMapToLocation();
                baiduMapFragment.addOverlay(lat, lng);
                baiduMapFragment.moveMapToLocation(lat, lng);

            }

        } else if (mCurrentMapMode == 1) {
            if (googleMapFragment != null) {
                googleMapFragment.addMapMarker(lat, lng);
                googleMapFragment.moveMapToLocation(lat, lng);
            }

        }
    }

    @Override
    public void initData() {
        siteInfoEntity = (SiteInfoEntity) getIntent().getSerializableExtra("siteInfo");
        // The bill name comes from the current user, not the site, and fills the sub-contractor
        // row further down.
        currentBillName = CurrentUser.getInstance().getBillName();

        // Without a site extra every detail field keeps its layout default, and only the issue
        // entry below is still decided.
        if (siteInfoEntity != null) {

            setText(R.id.tv_new_site_info_site_code, siteInfoEntity.getCode());
            setText(R.id.tv_new_site_info_site_name, siteInfoEntity.getName());
            setText(R.id.tv_new_site_info_address, siteInfoEntity.getAddress());
            setText(R.id.tv_new_site_info_model, siteInfoEntity.getScopeName());

            setText(R.id.tv_new_site_info_city, siteInfoEntity.getCity());
            setText(R.id.tv_new_site_info_area, siteInfoEntity.getArea());
            // Latitude then longitude, joined by a space with a null side shown as empty; for
            // example latitude 1.5 and longitude null gives "1.5 ".
            setText(R.id.tv_new_site_info_lat_lng, ((siteInfoEntity.getLatitude() == null) ? "" : siteInfoEntity.getLatitude()) + " " + ((siteInfoEntity.getLongitude() == null) ? "" : siteInfoEntity.getLongitude()));

            setText(R.id.tv_new_site_info_code, siteInfoEntity.getCode());
            // Each optional row ll_site_info_N is hidden when its value is blank, otherwise its
            // text view is filled.
            if (StringUtils.isBlank(siteInfoEntity.getOperateSiteCode())) {
                this.findViewById(R.id.ll_site_info_0).setVisibility(View.GONE);
            } else {
                setText(R.id.tv_new_site_info_customer_code, siteInfoEntity.getOperateSiteCode());
            }

            if (StringUtils.isBlank(siteInfoEntity.getCluster())) {
                this.findViewById(R.id.ll_site_info_1).setVisibility(View.GONE);
            } else {
                setText(R.id.tv_new_site_info_cluster, siteInfoEntity.getCluster());
            }

            if (StringUtils.isBlank(siteInfoEntity.getMiniCluster())) {
                this.findViewById(R.id.ll_site_info_2).setVisibility(View.GONE);
            } else {
                setText(R.id.tv_new_site_info_sub_cluster, siteInfoEntity.getMiniCluster());
            }

            if (StringUtils.isBlank(currentBillName)) {
                this.findViewById(R.id.ll_site_info_3).setVisibility(View.GONE);
            } else {
                setText(R.id.tv_new_site_info_sub_contractor, currentBillName);
            }

            if (StringUtils.isBlank(siteInfoEntity.getMainDevice())) {
                this.findViewById(R.id.ll_site_info_4).setVisibility(View.GONE);
            } else {
                setText(R.id.tv_new_site_info_equiment_type, siteInfoEntity.getMainDevice());
            }

            if (StringUtils.isBlank(siteInfoEntity.getSiteType())) {
                this.findViewById(R.id.ll_site_info_5).setVisibility(View.GONE);
            } else {
                setText(R.id.tv_new_site_info_site_type, siteInfoEntity.getSiteType());
            }
            if (StringUtils.isBlank(siteInfoEntity.getSubRegion())) {
                this.findViewById(R.id.ll_site_info_6).setVisibility(View.GONE);
            } else {
                setText(R.id.tv_new_site_info_sub_region, siteInfoEntity.getSubRegion());
            }

            if (StringUtils.isBlank(siteInfoEntity.getRegionalManager())) {
                this.findViewById(R.id.ll_site_info_7).setVisibility(View.GONE);
            } else {
                setText(R.id.tv_new_site_info_regional_manager, siteInfoEntity.getRegionalManager());
            }

            if (StringUtils.isBlank(siteInfoEntity.getProjectCoordinator())) {
                this.findViewById(R.id.ll_site_info_8).setVisibility(View.GONE);
            } else {
                setText(R.id.tv_new_site_info_project_coordinator, siteInfoEntity.getProjectCoordinator());
            }

            if (StringUtils.isBlank(siteInfoEntity.getSiteOwner())) {
                this.findViewById(R.id.ll_site_info_9).setVisibility(View.GONE);
            } else {
                setText(R.id.tv_new_site_info_site_owner, siteInfoEntity.getSiteOwner());
            }

            if (StringUtils.isBlank(siteInfoEntity.getSiteOwnerPhone())) {
                this.findViewById(R.id.ll_site_info_10).setVisibility(View.GONE);
            } else {
                setText(R.id.tv_new_site_info_contact_no, siteInfoEntity.getSiteOwnerPhone());
            }

            // Reads as yes only for a non-empty value equal to "true" ignoring case, such as
            // "TRUE". The date is then filled only if present, and row ll_site_info_12 stays
            // visible even when the date is blank. Any other value shows no and hides that row.
            if (!StringUtils.isEmpty(siteInfoEntity.getSiteAppointment()) && (siteInfoEntity.getSiteAppointment().toLowerCase().equals("true"))) {
                setText(R.id.tv_new_site_info_appointment, ctx.getResources().getString(R.string.static_yes));
                if (!StringUtils.isBlank(siteInfoEntity.getSiteAppointmentDate())) {
                    setText(R.id.tv_new_site_info_appointment_date, DateUtils.toDateOnly(siteInfoEntity.getSiteAppointmentDate()));
                }
            } else {
                setText(R.id.tv_new_site_info_appointment, ctx.getResources().getString(R.string.static_no));
                this.findViewById(R.id.ll_site_info_12).setVisibility(View.GONE);
            }

            if (StringUtils.isBlank(siteInfoEntity.getAccessComments())) {
                this.findViewById(R.id.ll_site_info_13).setVisibility(View.GONE);
            } else {
                setText(R.id.tv_new_site_info_access_comments, siteInfoEntity.getAccessComments());
            }

            if (StringUtils.isBlank(siteInfoEntity.getAccessInfo())) {
                this.findViewById(R.id.ll_site_info_14).setVisibility(View.GONE);
            } else {
                setText(R.id.tv_new_site_info_access_info, siteInfoEntity.getAccessInfo());
            }
        }

        // rl_new_site_info_problem is looked up in initView, so initView has to run before this.
        if (DaoProvider.getUserPermissionRepo().isPermitted(UserPermissionUtil.ISSUE)) {
            rl_new_site_info_problem.setVisibility(View.VISIBLE);
        } else {
            rl_new_site_info_problem.setVisibility(View.GONE);
        }
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.sign_site);
    }

    @Override
    public void initView() {
        mContext = this;

        // The map is skipped when the shared preference flags the current project, or when the
        // project parameter found with key "14" exists and its name is "0". A missing parameter
        // still lets the map be created.
        SystemParamEntity systemParamEntity = DaoProvider.getSystemParamRepo().findParamForProject("14");
        boolean isGePrj = SharedPrefsUtil.getBoolean3(mContext, ChangeProjectActivity.PREF_CURRENT_IS_GE_PRJ, false);
        if (isGePrj || (systemParamEntity != null && "0".equals(systemParamEntity.getName()))) {
            FrameLayout fl_site_info_content = (FrameLayout) findViewById(R.id.fl_site_info_content);
            // The frame is squashed to a height of 1 pixel rather than hidden, and no fragment is
            // created, so later map calls have nothing to act on.
            fl_site_info_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        } else {
            initMap();
        }


        siteinfoOther = (LinearLayout) findViewById(R.id.ll_new_siteinfo_other);
        siteinfoOtherSwitch = (LinearLayout) findViewById(R.id.ll_new_siteinfo_other_switch);
        siteinfoOtherSwitchIcon = (ImageView) findViewById(R.id.iv_new_siteinfo_other_switch_icon);


        findViewById(R.id.rl_new_site_info_task).setOnClickListener(this);
        findViewById(R.id.rl_new_site_info_log).setOnClickListener(this);
        findViewById(R.id.rl_new_site_info_visit).setOnClickListener(this);
        findViewById(R.id.rl_new_site_info_po).setOnClickListener(this);
        findViewById(R.id.rl_new_site_info_document).setOnClickListener(this);
        rl_new_site_info_problem = (RelativeLayout) findViewById(R.id.rl_new_site_info_problem);
        rl_new_site_info_problem.setOnClickListener(this);
        // In the flagged project the address and coordinate rows are hidden as well.
        if(isGePrj){
        	findViewById(R.id.tv_new_site_info_address_layout).setVisibility(View.GONE);
        	findViewById(R.id.tv_new_site_info_lat_lng_layout).setVisibility(View.GONE);
		}
	}

    public void isLoadGPSInfo() {
        // Re-reads the site from the intent; without the "siteInfo" extra the map is hidden.
        siteInfoEntity = (SiteInfoEntity) getIntent().getSerializableExtra("siteInfo");

        // INVISIBLE keeps the frame's space in the layout. Otherwise the stored values, once
        // turned into strings, must parse as doubles or parseDouble throws.
        if (siteInfoEntity == null || siteInfoEntity.getLatitude() == null || siteInfoEntity.getLongitude() == null) {
            this.findViewById(R.id.fl_site_info_content).setVisibility(View.INVISIBLE);
        } else {
            signlongitude = siteInfoEntity.getLongitude() + "";
            signlatitude = siteInfoEntity.getLatitude() + "";
            addMapOverflay(Double.parseDouble(signlatitude), Double.parseDouble(signlongitude));
        }
    }

    @Override
    public void onClick(View v) {
        // Every entry receives the site entity under "siteInfo", which is null when the screen was
        // opened without one.
        Intent intent = new Intent();
        intent.putExtra("siteInfo", siteInfoEntity);
        switch (v.getId()) {
            case R.id.rl_new_site_info_task://任务单
                intent.setClass(mContext, NewSiteTaskListActivity.class);
                break;
            case R.id.rl_new_site_info_problem://问题单
                intent.setClass(mContext, SiteIssueListActivity.class);
                break;
            case R.id.rl_new_site_info_log:
                // Only the logs and visit entries record a page-view event before navigating.
                DaoProvider.getPVInfoRepo().startEvent(this, "NewSiteLogsActivity");
                intent.setClass(mContext, NewSiteLogsActivity.class);
                break;
            case R.id.rl_new_site_info_visit://计划拜访
                DaoProvider.getPVInfoRepo().startEvent(this, "NewSiteVisitListActivity");
                intent.setClass(mContext, NewSiteVisitListActivity.class);
                break;
            case R.id.rl_new_site_info_po://po 单
                intent.setClass(mContext, PoListActivity.class);
                // The PO list gets the site code only when a site exists, plus the current user's
                // project code, bill name and user type.
                if (siteInfoEntity != null) {
                    intent.putExtra("siteCode", siteInfoEntity.getCode());
                }
                intent.putExtra("projectCode", CurrentUser.getInstance().getProjectCode());
                intent.putExtra("enterpriseName", CurrentUser.getInstance().getBillName());
                intent.putExtra("userType", CurrentUser.getInstance().getUserType());
                break;
            case R.id.rl_new_site_info_document://工程档案
                intent.setClass(mContext, SiteDocumentListActivity.class);
                break;
        }
        startActivity(intent);
    }


    /**
     * Assumes the id names a TextView in this layout; any other view type fails on the cast.
     */
    public void setText(int id, String value) {
        ((TextView) findViewById(id)).setText(value);
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume and re-reads the site each time, so the map overlay is placed
        // again on every return to this screen.
        isLoadGPSInfo();
        super.onResume();
    }

    /**
     * 注册监听事件 Register listening event
     */
    @Override
    protected void registerEvent() {
        super.registerEvent();


        // Toggles the extra-details block, with the icon pointing up while it is shown and down
        // while it is hidden. Any state other than GONE, INVISIBLE included, counts as shown and
        // is hidden on tap.
        siteinfoOtherSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (siteinfoOther.getVisibility() == View.GONE) {
                    siteinfoOther.setVisibility(View.VISIBLE);
                    siteinfoOtherSwitchIcon.setBackgroundResource(R.drawable.icon_arrow_up);
                } else {
                    siteinfoOther.setVisibility(View.GONE);
                    siteinfoOtherSwitchIcon.setBackgroundResource(R.drawable.icon_arrow_down);
                }
            }
        });
    }

    /**
     * Takes one live location fix. It toasts that locating has begun, then starts a callback set
     * to start at once, not stay alive, not persist, and give up after 30000 ms.
     */
    @SuppressLint("MissingPermission")
    public void setLisener() {
        if (this != null) {
            ToastUtil.showToast(this, R.string.location_get);
        }
        LocationConfig config = new LocationConfig();
        config.setAutoStart(true).setKeepAlive(false).setPersistent(false).setTimeoutMillis(30000);


        if (this != null) {

            new LocationCallback(this, config) {

                @Override
                public void onLocation(Location location) {
                    // A null location is ignored. A real fix replaces the stored coordinates and
                    // goes through addMapOverflay, so it appears only when a map fragment exists.
                    if (location != null) {
                        signlongitude = location.getLongitude() + "";
                        signlatitude = location.getLatitude() + "";
                        addMapOverflay(location.getLatitude(), location.getLongitude());
                        Log.i("map", "经纬度：" + location.getLongitude() + "," + location.getLatitude());
                    }
                }

                @Override
                public void onTimeout() {
                    if (NewSiteInfoActivity.this != null) {
                        ToastUtil.showToast(NewSiteInfoActivity.this, R.string.can_not_get_gps_info);
                    }
                    Log.i("map", "定位超时");
                }
            }.start();

        }


    }
}
