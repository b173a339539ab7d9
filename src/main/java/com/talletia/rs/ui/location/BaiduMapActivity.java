/*
 * Shows a Baidu map of project sites, follows the device location and lets the user search sites
 * by keyword. initData draws markers from a list passed in the starting intent. initView wires the
 * map fragment, a GPS location client and the marker, location and list buttons. A submitted
 * search queries the site DAO, clears the map and redraws it through wrapLocationInfoEntity and
 * addMarker, then opens SearchResultActivity, whose pick recentres the map in onActivityResult.
 * The methods share markerLocationInfoEntityMap, which links drawn label markers to their
 * entities, and isFirstLoc, which decides whether a location fix may move the camera.
 */
package com.talletia.rs.ui.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.impl.site.SiteInfoDaoImpl;
import com.talletia.rs.entity.me.LocationInfoEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.site.NewSiteInfoActivity;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.StringUtils;

import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiduMapActivity extends BaseActivity {

    /**
     * Fetched once from the map fragment in initView; addMarker, animateToMyLocation,
     * startCalcRoute and the location listener do nothing, or only prompt, while it is still null.
     */
    private BaiduMap mBaiduMap = null;
    public SearchView mSearchView;

    /**
     * Registered with mLocClient in initView, so it receives every periodic fix.
     */
    public MyLocationListener myListener = new MyLocationListener();
    /**
     * Keys are only the label markers that addMarker creates, not the icon markers beside them, so
     * a click on an icon marker finds no entity here. The map is cleared at the start of each
     * addMarker call that has entities to draw.
     */
    private Map<Marker, LocationInfoEntity> markerLocationInfoEntityMap = new HashMap<>();

    private List<SiteInfoEntity> siteInfoEntityList = new ArrayList<>();
    private LocationClient mLocClient;
    private InfoWindow mInfoWindow;
    /**
     * Stays true until the camera has been placed once; addMarker and animateToMyLocation also set
     * it false, so later fixes never pull the view away from drawn markers.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private boolean mIsEngineInitSuccess = false;

    public RelativeLayout rel_search;
    public TextView tv_cancel;
    /**
     * Holds the results of the last submitted search; the list button reopens the results screen
     * only while this is non-empty.
     */
    private List<SiteInfoEntity> searchResultList;
    private SiteInfoDaoImpl siteInfoDao;

    /**
     * Trimmed query text, passed to SearchResultActivity as the "KeyWord" extra.
     */
    private String keyword;
    private String  projectId, userId;
    private RelativeLayout top_menu;

    @Override
    public int getContentView() {
        return R.layout.activity_baidumap;
    }

    @Override
    public void initData() {

        // Any failure while reading the extra is swallowed, so a missing or wrongly typed list
        // simply leaves no markers drawn.
        if(getIntent()!=null){

            List<LocationInfoEntity> list = null;

            try {
                list = (List<LocationInfoEntity>) getIntent().getSerializableExtra("LocationActivity.DATA");
            } catch (Exception e) {
            }

            if (list != null) {
                // needLoadingDialog is false here, so an empty list shows no prompt.
                addMarker(list, false);
            }
        }
    }

    @Override
    public void initToolBarDatas() {
        setTitle(R.string.toolsfragment_navigation_tools);
        setLogo(R.drawable.ic_navigation);

        // The search icon swaps the toolbar menu for the search bar; tv_cancel in initNewSearch
        // swaps them back.
        setRightIcon(R.drawable.search_icon, new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                rel_search.setVisibility(View.VISIBLE);
                top_menu.setVisibility(View.GONE);


            }
        });

        super.initToolBarDatas();
    }

    @Override
    public void initView() {

        // Project and user ids scope every keyword search made in onQueryTextSubmit.
        projectId = DaoProvider.getAppSettingRepo().getProjId();
        userId = DaoProvider.getDomainRepo().getCurrentUserId();

        if (mBaiduMap == null) {
            SupportMapFragment mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapview_layout);
            mBaiduMap = mMapFragment.getBaiduMap();
            mBaiduMap.setMyLocationEnabled(true);
        }

        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A fix is requested every 20000 ms (20 s), in bd09ll coordinates, the same type named in
        // the URI that openBaiduMap builds.
        option.setScanSpan(20000);
        mLocClient.setLocOption(option);
        mLocClient.start();

        siteInfoDao=DaoProvider.getSiteInfoRepo();

        // Each marker click opens a two-item dialog: item 0 shows the linked site's details and
        // item 1 hands navigation to the Baidu Maps app. Returning true consumes the click.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(final Marker marker) {

                new AlertDialog.Builder(BaiduMapActivity.this).
                        setItems(R.array.location_activity_functions, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                switch (i) {

                                    case 0:
                                        // The lookup succeeds only for label markers whose entity
                                        // came from a site record; markers drawn from the intent
                                        // list may carry no site and end in the prompt.
                                        LocationInfoEntity locationInfoEntity = markerLocationInfoEntityMap.get(marker);
                                        if (locationInfoEntity != null && locationInfoEntity.siteInfoEntity != null) {

                                            Intent intent = new Intent(BaiduMapActivity.this, NewSiteInfoActivity.class);
                                            intent.putExtra("siteInfo", locationInfoEntity.siteInfoEntity);

                                            startActivity(intent);
                                        } else {
                                            prompt(R.string.location_activity_no_site_info);
                                        }


                                        break;

                                    case 1:
                                        startCalcRoute(marker);
                                        break;

                                }
                            }
                        }).create().show();


                return true;
            }
        });

        ImageView myLocation = (ImageView) findViewById(R.id.myLocation1);

        myLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (mBaiduMap != null) {
                    // Uses the client's last known fix rather than waiting for a new one; a null
                    // fix makes animateToMyLocation do nothing.
                    if (mLocClient.isStarted()) {
                        BDLocation location = mLocClient.getLastKnownLocation();
                        animateToMyLocation(location);

                    } else {
                        prompt(R.string.location_activity_in_locating);
                    }
                }
            }
        });

        ImageView search_list = (ImageView) findViewById(R.id.data_list1);

        search_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(searchResultList!=null && searchResultList.size()>0){
                    Intent intent1 = new Intent(BaiduMapActivity.this, SearchResultActivity.class);
                    intent1.putExtra("KeyWord", keyword);
                    // Request code 100 is not checked in onActivityResult, which handles any
                    // successful result.
                    startActivityForResult(intent1,100);
                    overridePendingTransition(R.anim.sliding_in_left, R.anim.sliding_out_left);
                }
            }
        });
        // Must run after the toolbar and view setup because it looks up the views that the
        // toolbar's search click listener later shows and hides.
        initNewSearch();


    }

    private void initNewSearch() {
        try {
            top_menu = (RelativeLayout) this.findViewById(R.id.top_menu);
            rel_search = (RelativeLayout) this.findViewById(R.id.rel_search);
            tv_cancel = (TextView) findViewById(R.id.tv_cancel);
            mSearchView = (SearchView) findViewById(R.id.searchView);
            // Resolves the platform's internal id of the SearchView text field so its text size,
            // height and top padding can be set.
            int id = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);

            TextView textView = (TextView) mSearchView.findViewById(id);
            textView.setTextSize(12f);
            textView.setHeight(10);

            // MIUI devices get no top padding; the rest get 45 px.
            if (DeviceInfoUtils.isMiui()) {
                textView.setPadding(0, 0, 0, 0);
            } else {
                textView.setPadding(0, 45, 0, 0);
            }
            // Reaches the SearchView's private plate and hint-icon fields by reflection; if a
            // field is absent or any view lookup fails, the exception is logged and the default
            // look stays, while the listeners below are still attached.
            Field f = mSearchView.getClass().getDeclaredField("mSearchPlate");//FIELD_NAME为“mSearchPlate”
            f.setAccessible(true);
            View mView = (View) f.get(mSearchView);
            mView.setBackgroundColor(Color.TRANSPARENT);
            Field f1 = mSearchView.getClass().getDeclaredField("mSearchHintIcon");
            f1.setAccessible(true);
            ImageView img = (ImageView) f1.get(mSearchView);
            img.setImageResource(R.drawable.search_icon1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_search.setVisibility(View.GONE);
                top_menu.setVisibility(View.VISIBLE);
                // Clears the text without submitting, so no new search runs and the drawn markers
                // stay.
                mSearchView.setQuery("", false);
            }
        });

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false lets SearchView apply its default handling; nothing is searched
                // while typing.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {


                // The DAO query runs on the UI thread, between showing and closing the progress
                // dialog.
                showProgressDialog(getResources().getString(R.string.sitelogsactivity_loading));
                keyword = s.trim();
                searchResultList = siteInfoDao.listByKeyword(keyword,projectId,userId);

                // More than 100 results are refused and the map is left untouched; for example 101
                // results give the prompt, while 100 results are drawn.
                if (searchResultList!=null&&searchResultList.size()>100)
                {
                    closeProgressDialog();
                    prompt(R.string.location_activity_too_many_search_result);
                    return false;
                }

                // Old overlays are removed before the new results are drawn; if none of them has
                // usable coordinates, the map stays empty.
                mBaiduMap.clear();
                wrapLocationInfoEntity(searchResultList);

                closeProgressDialog();


                // The results screen opens whenever sites matched, even if none of them could be
                // placed on the map.
                if (searchResultList != null && searchResultList.size() > 0) {
                    Intent intent = new Intent(BaiduMapActivity.this, SearchResultActivity.class);
                    intent.putExtra("KeyWord", keyword);
                    startActivityForResult(intent,100);
                    overridePendingTransition(R.anim.sliding_in_left, R.anim.sliding_out_left);
                } else {
                    prompt(R.string.sitelogsactivity_no_data);
                }

                return true;
            }


        });
    }
    /**
     * Collects the package name of every installed package and checks whether the given name is
     * among them; a null PackageManager counts as not installed.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        if (packageManager == null) return false;

        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> packageNames = new ArrayList<String>();//用于存储所有已安装程序的包名

        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断package是否存在
        if (packageNames.contains(packageName)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Each non-null entity gets two overlays at the same point: an icon marker and a label marker
     * drawn from a TextView holding the title and, when a site is linked, its address. Index
     * counts only non-null entities. After the loop, two or more markers make the camera fit their
     * bounds; with exactly one it zooms to level 16 on that point.
     */
    private void addMarker(List<LocationInfoEntity> locationInfoEntities, boolean needLoadingDialog) {
        if (mBaiduMap != null) {
            if (locationInfoEntities != null && locationInfoEntities.size() > 0) {
                // Set before drawing so that a later location fix does not move the camera off
                // these markers.
                isFirstLoc = false;
                int i = 0;
                LatLng point = null;
                LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
                BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.new_maker);
                markerLocationInfoEntityMap.clear();
                for (LocationInfoEntity locationInfoEntity : locationInfoEntities) {
                    if (locationInfoEntity != null) {
                        locationInfoEntity.index = i;
                        point = new LatLng(locationInfoEntity.lat, locationInfoEntity.lng);
                        latLngBuilder.include(point);
                        MarkerOptions markerOption = new MarkerOptions()
                                .position(point)
                                .title(locationInfoEntity.title)
                                .icon(markerIcon).visible(true);
                        mBaiduMap.addOverlay(markerOption);
                        i++;

                        TextView textView = new TextView(getApplicationContext());
                        textView.setBackgroundResource(R.drawable.location_tips);
                        textView.setPadding(30, 20, 30, 40);
                        textView.setWidth(350);
                        if (locationInfoEntity.siteInfoEntity != null) {
                            textView.setText(locationInfoEntity.title + "\n" + locationInfoEntity.siteInfoEntity.getAddress());
                        } else {
                            textView.setText(locationInfoEntity.title);
                        }

                        // The label is rendered from a view that is never attached to the layout,
                        // so its look depends only on the padding, width and background set above.
                        BitmapDescriptor bd = BitmapDescriptorFactory.fromView(textView);

                        MarkerOptions labelOption = new MarkerOptions().position(point).title(locationInfoEntity.title)
                                .icon(bd).visible(true);

                        Marker marker = (Marker) mBaiduMap.addOverlay(labelOption);
                        markerLocationInfoEntityMap.put(marker, locationInfoEntity);

                    }
                }
                MapStatusUpdate update;
                if (i > 1) {
                    update = MapStatusUpdateFactory.newLatLngBounds(latLngBuilder.build());
                    mBaiduMap.setMapStatus(update);
                } else {
                    update = MapStatusUpdateFactory.newLatLngZoom(point, 16f);
                    mBaiduMap.setMapStatus(update);
                }

            } else if (needLoadingDialog) {
                // Only the search path passes true, so only a search with no placeable sites shows
                // this prompt.
                prompt(R.string.location_activity_no_lat_lng);
            }
        }
    }

    /**
     * Animates to the given fix at zoom 16 and stops the first-fix centring from running later.
     */
    private void animateToMyLocation(BDLocation location) {

        if (location != null && mBaiduMap != null) {
            LatLng latLng = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, 16f);
            mBaiduMap.animateMapStatus(update);
            isFirstLoc = false;
        }
    }

    /**
     * Checks run in order: no last fix, a latitude or longitude of exactly 0, no marker position,
     * then the entity lookup. The route target comes from the linked site's own coordinates, not
     * from the marker position.
     */
    private void startCalcRoute(Marker marker) {
        LatLng destinationLatLng = marker.getPosition();
        if (mBaiduMap != null) {
            BDLocation location = mLocClient.getLastKnownLocation();
            if (location == null) {
                prompt(R.string.location_activity_no_lat_lng);
            } else if (location.getLatitude() == 0 || location.getLongitude() == 0) {
                prompt(R.string.location_activity_start_point_miss);
            } else if (destinationLatLng == null) {
                prompt(R.string.location_activity_destination_miss);
            } else {
                LocationInfoEntity locationInfoEntity = markerLocationInfoEntityMap.get(marker);
                if (locationInfoEntity != null) {
                    // The site may be null for markers drawn from the intent list; openBaiduMap
                    // then does nothing.
                    openBaiduMap(locationInfoEntity.siteInfoEntity);
                }
            }

        } else {
            prompt(R.string.location_activity_data_error);
        }
    }

    public void openBaiduMap(SiteInfoEntity siteInfoEntity) {

        if (siteInfoEntity != null) {


            // Navigation needs the Baidu Maps app; without it only a prompt is shown.
            if (!isAvilible(BaiduMapActivity.this, "com.baidu.BaiduMap")) {
                prompt(R.string.baidu_unavailable);
            } else {

                try {
                    // Builds an intent URI for the app's marker page with the site's coordinates,
                    // name and address appended as they are, and the bdapp scheme aimed at the
                    // Baidu Maps package.
                    StringBuffer stringBuffer = new StringBuffer();
                    // scheme是固定的
                    stringBuffer.append("intent://map/marker?location=")
                            .append(siteInfoEntity.getLatitude())
                            .append(",")
                            .append(siteInfoEntity.getLongitude())
                            .append("&title=")
                            .append(siteInfoEntity.getName())
                            .append("&content=")
                            .append(siteInfoEntity.getAddress())
                            .append("&coord_type=bd09ll&zoom=16&src=com.talletia.rs|SingIn")
                            .append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");


                    // Intent.getIntent parses the URI string into an Intent; a parse failure is
                    // only logged and nothing is launched.
                    Intent intent = Intent.getIntent(stringBuffer.toString());
                    startActivity(intent);

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 定位SDK监听器
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * Each fix updates the map's location layer, using the fix radius as accuracy and a fixed
         * direction of 100. Only while isFirstLoc is still true does it also animate to the fix at
         * zoom 16, once.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location

            if (location != null && mBaiduMap != null) {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // 设置定位数据
                mBaiduMap.setMyLocationData(locData);
                if (isFirstLoc) {
                    isFirstLoc = false;
                    LatLng latLng = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, 16f);
                    mBaiduMap.animateMapStatus(update);

                }
            }
        }

    }

    /**
     * Turns site records into map entities, skipping null sites and sites with a blank latitude or
     * longitude. cleanNumber prepares each string for Double.valueOf. A null or empty input draws
     * nothing and shows no prompt.
     */
    private void wrapLocationInfoEntity(List<SiteInfoEntity> siteInfoEntities) {

        if (siteInfoEntities != null && siteInfoEntities.size() > 0) {
            List<LocationInfoEntity> locationInfoEntities = new ArrayList<>();
            for (SiteInfoEntity siteInfoEntity : siteInfoEntities) {
                if (siteInfoEntity != null &&
                        !StringUtils.isBlank(siteInfoEntity.getLatitude()) && !StringUtils.isBlank(siteInfoEntity.getLongitude())) {
                    LocationInfoEntity locationInfoEntity = new LocationInfoEntity();
                    locationInfoEntity.title = siteInfoEntity.getName();
                    try {
                        // If either value fails to parse, the entity is skipped and no marker is
                        // drawn for it.
                        locationInfoEntity.lat = Double.valueOf(StringUtils.cleanNumber(siteInfoEntity.getLatitude()));
                        locationInfoEntity.lng = Double.valueOf(StringUtils.cleanNumber(siteInfoEntity.getLongitude()));
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    locationInfoEntity.siteInfoEntity = siteInfoEntity;
                    locationInfoEntities.add(locationInfoEntity);
                }
            }

            // Passes true so that a search whose sites all lacked usable coordinates shows the
            // no-location prompt.
            addMarker(locationInfoEntities, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==RESULT_OK){

            // The site picked in SearchResultActivity comes back under the "SiteInfo" extra.
            SiteInfoEntity siteInfoEntity = (SiteInfoEntity) data.getSerializableExtra("SiteInfo");
            if (siteInfoEntity != null &&
                    !StringUtils.isBlank(siteInfoEntity.getLatitude()) && !StringUtils.isBlank(siteInfoEntity.getLongitude())) {

                try {
                    // Only recentres at zoom 16 on the picked site; no marker is added, and
                    // coordinates that fail to parse are ignored.
                    LatLng latLng = new LatLng(Double.valueOf(StringUtils.cleanNumber(siteInfoEntity.getLatitude())), Double.valueOf(StringUtils.cleanNumber(siteInfoEntity.getLongitude())));
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, 16f);

                    mBaiduMap.animateMapStatus(update);
                } catch (NumberFormatException ignored) {

                }

                            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The location client is stopped before the location layer is switched off, so no further fix
     * reaches the listener during teardown.
     */
    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Location updates keep running while paused; they stop only in onDestroy.
        super.onPause();
    }

}
