/*
 * Shows one site's location on an embedded Google map that has all gestures turned off.
 * onCreateView binds the views and checks Google Play Services. If they are available, initMapMode
 * sets up the map and reads the "siteInfo" extra from the host activity's intent. It then parses
 * that extra's latitude and longitude and places a marker and the camera there. If they are not
 * available, a dialog appears, the child map fragment is hidden and iv_maker is shown in its
 * place. A tap on the refresh icon is handed to NewSiteInfoActivity.setLisener.
 */
package com.talletia.rs.ui.site;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talletia.rs.R;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.ui.base.BaseLogFragment;
import com.talletia.rs.util.UiHelper;

@SuppressLint("ValidFragment")
public class GoogleMapFragment extends BaseLogFragment implements View.OnClickListener {

    /**
     * Assigned only in initMapMode, so it stays null when Play Services are missing; addMapMarker
     * and moveMapToLocation check for that.
     */
    private GoogleMap mGoogleMap;

    /**
     * Shown instead of the map whenever the Play Services check fails, and hidden when it passes.
     */
    private ImageView iv_maker;

    public GoogleMapFragment() {

    }

    /**
     * Only this constructor sets newSiteInfoActivity, which refresh clicks call into; with the
     * no-argument constructor it is taken from the host activity when that is a NewSiteInfoActivity.
     */
    @SuppressLint("ValidFragment")
    public GoogleMapFragment(NewSiteInfoActivity newSiteInfoActivity) {
        this.newSiteInfoActivity = newSiteInfoActivity;
    }

    private Activity mContext;

    private ImageView img_refresh;

    private NewSiteInfoActivity newSiteInfoActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_map_google, container, false);

        img_refresh = (ImageView) view.findViewById(R.id.img_refresh);
        img_refresh.setOnClickListener(this);

        // Must be bound before isGooglePlayServicesAvailable runs on the next line, because that
        // check sets this view's visibility.
        iv_maker = (ImageView) view.findViewById(R.id.iv_maker);
        SupportMapFragment mapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map));

        if (isGooglePlayServicesAvailable()) {
            initMapMode(mapFragment);
        } else {
            UiHelper.showOkDialog(getActivity(), R.string.alert_title, R.string.google_play_services_unavailable, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Hiding the child fragment keeps the map area empty, so only iv_maker is visible.
            getChildFragmentManager().beginTransaction().hide(mapFragment).commit();
        }

        return view;
    }

    private void initMapMode(SupportMapFragment mapFragment) {
        mGoogleMap = mapFragment.getMap();
        mGoogleMap.setTrafficEnabled(false);
        mGoogleMap.setBuildingsEnabled(false);
        mGoogleMap.setIndoorEnabled(false);
        mGoogleMap.getUiSettings().setAllGesturesEnabled(false);

        Intent i = getActivity().getIntent();
        SiteInfoEntity siteInfiEntity = (SiteInfoEntity) i.getSerializableExtra("siteInfo");

        // Both coordinates must be non-empty strings; otherwise no marker is placed and the camera
        // is left where it is.
        if (siteInfiEntity != null && !TextUtils.isEmpty(siteInfiEntity.getLatitude()) && !TextUtils.isEmpty(siteInfiEntity.getLongitude())) {
            try {
                // The degree sign is stripped before parsing, so "31.5°" becomes 31.5; any other
                // non-numeric text throws, is caught below, and leaves the map without a marker.
                double latitude = Double.parseDouble(siteInfiEntity.getLatitude().replace("°", ""));
                double longitude = Double.parseDouble(siteInfiEntity.getLongitude().replace("°", ""));
                addMapMarker(latitude, longitude);
                moveMapToLocation(latitude, longitude);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Besides returning the result, each call toggles iv_maker's visibility, so calling it again
     * later also refreshes that view.
     */
    private boolean isGooglePlayServicesAvailable() {
        boolean visible;
        if (ConnectionResult.SUCCESS == GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity())) {
            visible = true;
            iv_maker.setVisibility(View.GONE);
        } else {
            visible = false;
            iv_maker.setVisibility(View.VISIBLE);
        }
        return visible;
    }

    /**
     * 位置标记
     */
    public void addMapMarker(double latitude, double longitude) {
        // Checks Play Services again, so a marker is only added while they are available.
        if (isGooglePlayServicesAvailable()) {
            LatLng latLng = new LatLng(latitude, longitude);
            MarkerOptions mo = new MarkerOptions();
            mo.position(latLng);
            mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.new_maker));
            mo.flat(true);
            if (mGoogleMap != null) {
                mGoogleMap.addMarker(mo);
            }
        }
    }

    /**
     * 移动视角
     */
    public void moveMapToLocation(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        if (mGoogleMap != null) {
            MapsInitializer.initialize(getActivity());
            // Zoom level 16 is fixed; every call animates the camera from its current view to the
            // given point.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16);
            mGoogleMap.animateCamera(cameraUpdate);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_refresh:
            // Instances made with the no-argument constructor get the host activity on the first
            // refresh tap, but only when the host is a NewSiteInfoActivity.
            if (newSiteInfoActivity == null && getActivity() instanceof NewSiteInfoActivity) {
                newSiteInfoActivity = (NewSiteInfoActivity) getActivity();
            }
            if (newSiteInfoActivity != null) {
                newSiteInfoActivity.setLisener();
            }
            break;

        default:
            break;
        }

    }

    /**
     * 清楚地图位置
     */
    public void remoMapToLocation() {

        // Removes every marker added through addMapMarker.
        mGoogleMap.clear();
    }
}
