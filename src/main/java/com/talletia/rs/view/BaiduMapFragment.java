/*
 * Shows the device's position on a map with all gestures disabled, for display only. onCreateView
 * starts a location client that requests a high-accuracy bd09ll fix every 20 seconds; each fix
 * updates the map's location layer, and the first one centers the map at zoom 16. Every fix is
 * also converted to a LocationEntity and passed to the listener set through
 * setLocationChangedListener. The refresh button calls back into the sign-in/out fragment given to
 * the constructor. onResume and onPause are forwarded to the map view, and onDestroy stops the
 * client and releases the map and icon.
 */
package com.talletia.rs.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.talletia.rs.R;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.ui.SignInorOutFragment;
import com.talletia.rs.ui.base.BaseLogFragment;

@SuppressLint("ValidFragment")
public class BaiduMapFragment extends BaseLogFragment implements View.OnClickListener {
    /**
     * Registered with each location client created in onCreateView.
     */
    public MyLocationListener myListener = new MyLocationListener();

    MapView                   mMapView;
    BaiduMap                  mBaiduMap;

    // UI相关
    RadioGroup.OnCheckedChangeListener radioButtonListener;
    /**
     * Cleared on the first fix and not reset when the view is rebuilt, so a rebuilt map is not
     * centered again.
     */
    boolean                            isFirstLoc = true; // 是否首次定位

    private ImageView                  img_refresh;

    private SignInorOutFragment        signInorOutFragment;

    /**
     * baidumapfragment构造函数传递
     *
     * @param signInorOutFragment
     */
    @SuppressLint("ValidFragment")
    public BaiduMapFragment(SignInorOutFragment signInorOutFragment) {

        // Kept so the refresh button can call back into it.
        this.signInorOutFragment = signInorOutFragment;
    }

    /**
     * 定位客户端
     */
    LocationClient mLocClient;

    /**
     * Adds a fixed marker with the location icon; does nothing until onCreateView has created the
     * map.
     */
    public void addOverlay(double lat, double lng) {
        // 定义Maker坐标点
        LatLng point = new LatLng(lat, lng);
        // 构建Marker图标
        MarkerOptions option = new MarkerOptions().position(point).icon(locationIcon).zIndex(9).draggable(false);
        if (mBaiduMap != null) {
            // 在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);
        }
    }

    /**
     * 存储的当前的监听器，主要作用是获取bd09格式的地理位置
     */
    private LocationManagerService.LocationChangedListener locationChangedListener;

    /**
     * Sends the client's last known location to the listener; does nothing before onCreateView or
     * without a listener.
     */
    public void getLastLocation() {
        if (mLocClient != null) {
            BDLocation location = mLocClient.getLastKnownLocation();

            // 通知监听器
            if (locationChangedListener != null) {
                LocationEntity log = LocationManagerService.ParseBDLocationToEntity(location);
                locationChangedListener.onLocationChanged(log);
            }
        }
    }

    /**
     * 更改地图位置
     *
     * @param lat 纬度
     * @param lng 经度
     */
    public void moveMapToLocation(double lat, double lng) {
        // Animates to the point at zoom 16; the map must already exist.
        LatLng ll = new LatLng(lat, lng);
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(ll, 16f);
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
    }

    /**
     * Created once per fragment instance and recycled in onDestroy.
     */
    BitmapDescriptor locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.dingwei);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_baidu, container, false);

        // 视图重建时释放之前的定位客户端和地图
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (mMapView != null) {
            // The map belongs to the old view, so its location layer is turned off before that
            // view is destroyed.
            mBaiduMap.setMyLocationEnabled(false);
            mMapView.onDestroy();
        }

        // 控件声明
        mMapView = (MapView)view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        img_refresh = (ImageView)view.findViewById(R.id.img_refresh);
        img_refresh.setOnClickListener(this);

        // NORMAL mode keeps the camera from following fixes, direction display is on, and no
        // custom icon is given.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        // 设置为不可滑动，仅作当前位置的显示，不需要其他的操作
        mBaiduMap.getUiSettings().setAllGesturesEnabled(false);

        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener); // 注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
        option.setCoorType("bd09ll");// 设置返回经纬度坐标类型
        // 20000 ms means a new fix about every 20 seconds while the client runs.
        option.setScanSpan(20000);// 设置发起定位请求的间隔，单位ms
        option.setOpenGps(true);// 设置使用gps
        mLocClient.setLocOption(option);
        mLocClient.start();
        return view;
    }

    @Override
    public void onDestroy() {
        // 避免onDestroy后再回调的问题
        locationChangedListener = null;

        // Stops further fixes from being requested.
        mLocClient.stop();

        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // A null map view makes MyLocationListener ignore any fix that still arrives.
        mMapView = null;
        // 回收 bitmap 资源
        locationIcon.recycle();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The map view is told about pause and resume along with the fragment.
        mMapView.onPause();

        super.onPause();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /**
     * Clears every overlay on the map, including markers added by addOverlay.
     */
    public void remoMapToLocation() {
        if (mBaiduMap != null) mBaiduMap.clear();
    }

    public void setLocationChangedListener(LocationManagerService.LocationChangedListener locationChangedListener) {
        this.locationChangedListener = locationChangedListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_refresh:
                // Refresh is handled by the owning sign-in/out fragment.
                signInorOutFragment.setListener();

                break;
            default:
                break;

        }
    }

    // 监听函数，主要是返回获取当前位置信息
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) return;
            // Accuracy radius, heading and coordinates from the fix feed the map's location layer.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix moves the camera, reading back the data just set on the map.
            if (isFirstLoc) {
                isFirstLoc = false;
                MyLocationData myData = mBaiduMap.getLocationData();
                moveMapToLocation(myData.latitude, myData.longitude);
            }
            //通知定位变更监听器
            if (locationChangedListener != null) {
                // Converted to a LocationEntity so the listener does not depend on the map SDK's
                // location type.
                LocationEntity log = LocationManagerService.ParseBDLocationToEntity(location);
                locationChangedListener.onLocationChanged(log);
            }
        }
    }

}
