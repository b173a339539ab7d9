/*
 * A fragment that hosts a child Google map, centres it on the device and forwards location fixes
 * to a listener. onCreateView inflates the layout, wires the refresh button and, when Play
 * services report success, configures the child SupportMapFragment through initMapMode; otherwise
 * it shows a dialog and hides the map, leaving mGoogleMap null. Fixes from the map's my-location
 * layer, and the one fetched by getLastLocation, become LocationEntity objects passed to the
 * listener set by setLocationChangedListener, and the first fix also moves the camera. The refresh
 * button calls setListener on the SignInorOutFragment given to the constructor.
 */
package com.talletia.rs.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talletia.rs.R;
import com.talletia.rs.business.map.GooGleLocationService;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.ui.SignInorOutFragment;
import com.talletia.rs.ui.base.BaseLogFragment;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.UiHelper;

@SuppressLint("ValidFragment")
public class GoogleMapFragment extends BaseLogFragment implements View.OnClickListener, GoogleMap.OnMyLocationButtonClickListener {

    /**
     * Receives every forwarded fix; null until set and again after onDestroy, so each forward
     * checks it.
     */
    private LocationManagerService.LocationChangedListener locationChangedListener;
    private GoogleMap mGoogleMap;
    private FragmentActivity mContext;
    /**
     * True until the first my-location fix arrives, so the camera recentres automatically only
     * once.
     */
    private boolean isFirst = true;
    /**
     * The one marker this fragment places; each addMapMarker call removes it before adding a new
     * one.
     */
    private Marker myLocationMarker;
    private ImageView img_refresh;
    private SignInorOutFragment signInorOutFragment;
    
    /**
     * Leaves signInorOutFragment null, so the refresh button then does nothing.
     */
    public GoogleMapFragment(){
    	
    }
    
    @SuppressLint("ValidFragment")
    public GoogleMapFragment(SignInorOutFragment signInorOutFragment){
    	this.signInorOutFragment = signInorOutFragment;
    }

    /**
     * The old marker is removed before the null map check, so with services available but no map
     * the old marker disappears and none replaces it.
     */
    public void addMapMarker(double latitude, double longitude) {
        if (isGooglePlayServicesAvailable()) {
            if (myLocationMarker != null) {
                myLocationMarker.remove();
            }
            LatLng latLng = new LatLng(latitude, longitude);
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            try {
                // If building the dingwei descriptor throws, the icon is never set and the marker
                // keeps the default icon.
                BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.dingwei);
                if (bd != null) {
                    options.icon(bd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A flat marker lies against the map surface instead of facing the camera.
            options.flat(true);
            if (null != mGoogleMap) {
                myLocationMarker = mGoogleMap.addMarker(options);

            }
        }
    }

    public void getLastLocation() {
        // The fix comes from GooGleLocationService rather than the map, so this works even if the
        // map was never configured.
        Location location = GooGleLocationService.getInstance().requestLocation();
        if (locationChangedListener != null) {
            LocationEntity le = LocationManagerService.ParseLocationToEntity(location);
            locationChangedListener.onLocationChanged(le);
        }
    }

    public void initMapMode(SupportMapFragment fragment) {
        // The map fragment must already exist in the layout; onCreateView finds it and calls this
        // only after the Play services check passes.
        mGoogleMap = fragment.getMap();
        mGoogleMap.setTrafficEnabled(false);
        mGoogleMap.setBuildingsEnabled(false);
        mGoogleMap.setIndoorEnabled(false); // 不显示室内地图
        // With gestures off the map stays still, so the camera moves only through
        // moveMapToLocation and the my-location button.
        mGoogleMap.getUiSettings().setAllGesturesEnabled(false); // 是否开启交互
        // The my-location layer shows the button and reports the fixes to the listeners below.
        mGoogleMap.setMyLocationEnabled(true);
        // 监听点击定位按钮事件 点击后会移到地图上定位点
        mGoogleMap.setOnMyLocationButtonClickListener(this);
        // 第一次加载地图时，地图会移到当前定位点处
        mGoogleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {

            @Override
            public void onMyLocationChange(Location location) {
                // The flag is cleared before moving, so later fixes only reach the listener and
                // never recentre the camera.
                if (isFirst) {
                    isFirst = false;
                    moveMapToLocation(location.getLatitude(), location.getLongitude());
                }
                if (locationChangedListener != null) {
                    LocationEntity le = LocationManagerService.ParseLocationToEntity(location);
                    locationChangedListener.onLocationChanged(le);
                }
            }
        });
    }

    public boolean isGooglePlayServicesAvailable() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        // Only SUCCESS counts; any other status, such as services missing or needing an update,
        // returns false.
        return status == ConnectionResult.SUCCESS;
    }

    public void moveMapToLocation(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        if (null != mGoogleMap) {
            // Initialising the maps library makes sure CameraUpdateFactory can be used before the
            // update is built.
            MapsInitializer.initialize(getActivity());
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16);
            // animateCamera moves smoothly to zoom level 16 rather than jumping.
            mGoogleMap.animateCamera(cameraUpdate);
        }
    }

    @Override
    public void onClick(View v) {
        // The refresh image is the only view registered with this listener here.
        switch (v.getId()) {
            case R.id.img_refresh:
                if (signInorOutFragment != null) {
                    signInorOutFragment.setListener();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_map_google, container, false);
        img_refresh = (ImageView) view.findViewById(R.id.img_refresh);
        img_refresh.setOnClickListener(this);
        SupportMapFragment.newInstance();
        // The map is declared in this fragment's layout, so it is found through the child fragment
        // manager.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        if (isGooglePlayServicesAvailable()) {
            initMapMode(mapFragment);
        } else {
            UiHelper.showOkDialog(getActivity(), R.string.alert_title, R.string.google_play_services_unavailable,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            // After this, mGoogleMap stays null, so moveMapToLocation does nothing; addMapMarker
            // stops earlier on the same services check.
            getActivity().getSupportFragmentManager().beginTransaction().hide(mapFragment).commit();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Clearing the listener stops fixes that arrive after destruction from reaching the former
        // owner.
        locationChangedListener = null;
        super.onDestroy();
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // The toast only reports that locating is under way; the map still handles the click
        // itself.
        ToastUtil.showToast(getActivity(), R.string.location_activity_in_locating);
        return false;// false，仍然可以移到当前位置
    }

    /**
     * Only removes the marker; the camera stays where it is and the field still holds the removed
     * marker.
     */
    public void remoMapToLocation() {
        if (myLocationMarker != null) {
            myLocationMarker.remove();
        }
    }

    /**
     * Passing null stops forwarding, since every forwarding path checks for null.
     */
    public void setLocationChangedListener(LocationManagerService.LocationChangedListener l) {
        locationChangedListener = l;
    }
}
