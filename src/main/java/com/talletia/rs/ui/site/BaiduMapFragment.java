/*
 * Map fragment that puts one marker on the site whose coordinates arrive in the host activity's
 * "siteInfo" extra and centres the map there. The refresh icon calls setLisener on the host
 * NewSiteInfoActivity. That host is passed to the constructor, or taken from getActivity() when
 * missing. The pause, resume and destroy lifecycle calls are passed on to the MapView.
 */
package com.talletia.rs.ui.site;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.talletia.rs.R;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.ui.base.BaseLogFragment;
import com.talletia.rs.util.BugLogger;

/**
 * Suppresses the lint warning about fragments that have a constructor with arguments.
 */
@SuppressLint("ValidFragment")
public class BaiduMapFragment extends BaseLogFragment implements View.OnClickListener {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private NewSiteInfoActivity newSiteInfoActivity;
	private ImageView img_refresh;
	
	public final static String TAG = "BaiduMapFragment";

	@SuppressLint("ValidFragment")
	public BaiduMapFragment(NewSiteInfoActivity s) {
		BugLogger.logWithTag(TAG, "BaiduMapFragment(NewSiteInfoActivity s)");
		// The host kept here is used by the refresh click; with the no-argument constructor it
		// stays null until onClick looks it up.
		this.newSiteInfoActivity = s;
	}
	public BaiduMapFragment() {
		BugLogger.reportBug("BaiduMapFragment who call this BaiduMapFragment()?");
	}

	/**
	 * Adds a fixed, non-draggable marker at z-index 9. Nothing is added if the map is not created
	 * yet, that is, before onCreateView.
	 */
	public void addOverlay(double latitude, double longitude) {
		LatLng p = new LatLng(latitude, longitude);
		//构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
			    .fromResource(R.drawable.new_maker);
		//构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions()
			    .position(p)
			    .icon(bitmap)
				.zIndex(9)  
				.draggable(false);
		//在地图上添加Marker，并显示
		if(mBaiduMap!=null)
			mBaiduMap.addOverlay(option);
	}

	public void moveMapToLocation(double latitude, double longitude) {

		// Zoom level 16. This uses mBaiduMap without a null check, so it works only after
		// onCreateView has set it.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16f);
		mBaiduMap.animateMapStatus(u);

	}

	public void remoMapToLocation(){          //移除覆盖物
		if(mBaiduMap!=null){
			// Removes every overlay, including markers added by addOverlay.
			mBaiduMap.clear();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_refresh: {
				// Falls back to the attached activity when the no-argument constructor left the
				// host null. For any other host the click does nothing.
				if (newSiteInfoActivity == null && getActivity() instanceof NewSiteInfoActivity) {
					newSiteInfoActivity = (NewSiteInfoActivity) getActivity();
				}
				if (newSiteInfoActivity != null) {
					newSiteInfoActivity.setLisener();
				}
			}
			break;

			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_map_baidu, container, false);


		// 获取地图控件引用
		mMapView = (MapView) rootView.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		img_refresh = (ImageView) rootView.findViewById(R.id.img_refresh);
		img_refresh.setOnClickListener(this);
		// 配置定位图层

		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null));
		// Turns off all map gestures, so the view stays where moveMapToLocation put it.
		mBaiduMap.getUiSettings().setAllGesturesEnabled(false);// 地图设置成false时，手势(指的是单指手指手势，如单指单击，双指双击)失效。

		// Without a "siteInfo" extra the map has no marker. Both coordinates must be non-empty, and
		// text that does not parse is caught, leaving the map with no marker.
		Intent intent = getActivity().getIntent();
		SiteInfoEntity siteInfoEntity = (SiteInfoEntity) intent.getSerializableExtra("siteInfo");
		if(siteInfoEntity != null && !TextUtils.isEmpty(siteInfoEntity.getLatitude()) && !TextUtils.isEmpty(siteInfoEntity.getLongitude())) {
			try{
				// For example, latitude "39.9" and longitude "116.4" give one marker there and a
				// zoom 16 view; text such as "abc" throws and is caught.
				double latitude = Double.parseDouble( siteInfoEntity.getLatitude());
				double longitude = Double.parseDouble( siteInfoEntity.getLongitude());
				addOverlay(latitude, longitude);
				moveMapToLocation(latitude, longitude);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Cleared after destroy. onPause and onResume use it without a check, so they must not run
		// after this point.
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}
}
