/*
 * Shows a Baidu map with one polyline drawn through the points passed in the intent extra named by
 * BAIDU_POLYLINES_ARRAY, falling back to three fixed sample points when that list is empty.
 * initView binds the map view and its BaiduMap, and initData then reads the extra and adds the
 * overlay. The map view's pause, resume and destroy calls are forwarded from the activity's
 * lifecycle.
 */
package com.talletia.rs.view.map;

import android.support.v7.widget.Toolbar;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BaiduPolyLinesActivity extends BaseActivity {

    /**
     * Intent key for an ArrayList of LatLng points, read back with getParcelableArrayListExtra.
     */
    public static final String BAIDU_POLYLINES_ARRAY = "BAIDU_POLYLINES_ARRAY";

    private BaiduPolyLinesActivity mContext;

    MapView mMapView;
    BaiduMap mBaiduMap;
    Polyline mPolyline;

    @Override
    public int getContentView() {
        return R.layout.activity_baidu_polylines;
    }

    @Override
    public void initData() {
        getAndCheckIntentDatas();
    }

    private void getAndCheckIntentDatas(){
        ArrayList<LatLng> polyLinesDatas =  getIntent().getParcelableArrayListExtra(BAIDU_POLYLINES_ARRAY);

        // An absent or empty list only shows a toast; the overlay is still added, using the sample
        // points.
        if (ListUtils.isEmpty(polyLinesDatas)){
            ToastUtil.showToast(mContext, R.string.issue_data_null);
        }
        addCustomElementsDemo(polyLinesDatas);

    }

    @Override
    public void initView() {
        mContext = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("BaiduPolyLines");

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
    }

    /**
     * 添加折线覆盖物（使用传入的坐标点，无数据时使用固定的示例坐标点）
     */
    public void addCustomElementsDemo(ArrayList<LatLng> polyLinesDatas) {
        LatLng p11 = new LatLng(39.97923, 116.357428);
        LatLng p1 = new LatLng(39.94923, 116.397428);
        LatLng p2 = new LatLng(39.97923, 116.437428);

        List<LatLng> points = new ArrayList<LatLng>();
        points.add(p11);
        points.add(p1);
        points.add(p2);

        // A non-empty passed list is used as given, so its order sets the order in which the line
        // joins the points.
        PolylineOptions polylineOption = new PolylineOptions().width(10)
                .color(0xAAFF0000).points(ListUtils.isEmpty(polyLinesDatas) ? points : polyLinesDatas);
        mPolyline = (Polyline) mBaiduMap.addOverlay(polylineOption);
    }



    @Override
    protected void onDestroy() {
        // The map view receives each lifecycle event before the superclass handles it.
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }
}
