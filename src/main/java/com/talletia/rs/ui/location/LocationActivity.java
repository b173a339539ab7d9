/*
 * Shows a Google map with site markers, a blue-dot marker for the device's own position, and a
 * site search. The DATA intent extra supplies the first markers. A search queries the site DAO,
 * wraps each result that has parseable coordinates into a LocationInfoEntity and redraws the
 * markers. Position comes from two sources: a LocationClient connected in onStart and disconnected
 * in onStop, and a LocationManagerService singleton listener registered in initView and cleared in
 * onDestroy. The isFirst flag lets the camera jump to the own position only until a marker or
 * another camera move has happened. Tapping a marker's info window offers site details or the
 * external maps app.
 */
package com.talletia.rs.ui.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.talletia.rs.R;
import com.talletia.rs.business.ErrorLogModel;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.impl.site.SiteInfoDaoImpl;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.me.LocationInfoEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.task.directions.DirectionsFetcher;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.site.NewSiteInfoActivity;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google map screen
 */
public class LocationActivity extends BaseActivity implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener, LocationListener, GoogleMap.OnMapLoadedCallback,
        LocationSource {

    /**
     * Intent extra key; its value must be a serializable List of LocationInfoEntity, read once in
     * initData.
     */
    public static final String DATA = "LocationActivity.DATA";

    /**
     * Set by the map through activate() and cleared by deactivate(); onLocationChanged forwards
     * fixes to it only while it is non-null.
     */
    private LocationSource.OnLocationChangedListener mListener;

    private GoogleMap mGoogleMap;

    private LocationClient locationClient;

    /**
     * The single own-position marker; addMyLocationOverlay removes the previous one before adding
     * a new one, so at most one blue dot exists.
     */
    private Marker myLocationMarker;

    private LocationManagerService rsLocationManager;

    /**
     * Stays true until a site marker is placed or the camera is animated, so only the first
     * position fix moves the camera.
     */
    private boolean isFirst = true;

    private String projectId;

    private SiteInfoDaoImpl siteInfoDao;

    /**
     * Results of the last submitted search; the data_list button reopens the result list only
     * while this is non-empty.
     */
    private List<SiteInfoEntity> searchResultList;

    private String keyword;

    /**
     * Sites the handler turns back into markers after it clears the map for a route.
     */
    private List<SiteInfoEntity> siteInfoEntityList = new ArrayList<SiteInfoEntity>();

    /**
     * Links each site marker to its entity so an info-window tap can find the site; filled by
     * addMarker and dropped in onDestroy.
     */
    private Map<Marker, LocationInfoEntity> markerLocationInfoEntityMap = new HashMap<>();

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * messages posted from a DirectionsFetcher thread are handled where map calls are allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Clearing removes every marker and polyline, so the own position and the site markers
            // are redrawn before a route is added.
            mGoogleMap.clear();
            // Prefers the LocationClient's last fix when it is connected and otherwise falls back
            // to the service's cached location; a null location only shows the "locating" prompt.
            addMyLocationOverlay(locationClient.isConnected()
                    ? rsLocationManager.ParseLocationToEntity(locationClient.getLastLocation())
                    : rsLocationManager.getLocation());
            wrapLocationInfoEntity(siteInfoEntityList);
            switch (msg.what) {
                // Route points arrive in msg.obj; a null or empty list draws no line, but the
                // progress dialog is still closed.
                case 1001:
                    List<LatLng> resultList = (List<LatLng>) msg.obj;
                    if (resultList != null && resultList.size() > 0) {
                        PolylineOptions polylineOptions = new PolylineOptions();
                        polylineOptions.color(Color.RED);
                        for (LatLng latLng : resultList) {
                            polylineOptions.add(latLng);
                        }
                        mGoogleMap.addPolyline(polylineOptions);
                    }
                    closeProgressDialog();
                    break;
                // Route lookup failed; closes the dialog that navigation opened and reports the
                // failure.
                case 1002:
                    closeProgressDialog();
                    prompt(R.string.location_activity_navigation_failed);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_location;
    }

    @Override
    public void initData() {
        // A missing extra gives null, and addMarker then places nothing and shows no prompt
        // because needPrompt is false.
        List<LocationInfoEntity> locationInfoEntities = (List<LocationInfoEntity>) getIntent().getSerializableExtra(DATA);
        // Does nothing if the map has not been set up yet, because addMarker checks mGoogleMap
        // first.
        addMarker(locationInfoEntities, false);
    }

    @Override
    public void initToolBarDatas() {
        this.setTitle(R.string.toolsfragment_navigation_tools);
        this.setLogo(R.drawable.ic_navigation);
        this.setRightIcon(R.drawable.search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the toolbar for the search bar; tv_cancel's handler swaps them back.
                rel_search.setVisibility(View.VISIBLE);
                top_menu.setVisibility(View.GONE);
            }
        });
        super.initToolBarDatas();
    }

    @Override
    public void initView() {
        // The project id scopes each later search to the current project.
        projectId = DaoProvider.getAppSettingRepo().getProjId();
        rsLocationManager = LocationManagerService.getInstance();
        // The singleton keeps this listener until onDestroy removes it. Every update redraws the
        // blue dot, but the camera follows only while isFirst is still true.
        rsLocationManager.setLocationChangeListener(new LocationManagerService.LocationChangedListener() {
            @Override
            public void onLocationChanged(final LocationEntity locationEntity) {
                addMyLocationOverlay(locationEntity);
                if (isFirst) {
                    animateToMyLocation(locationEntity);
                }
            }
        });

        // The activity serves both as connection callback and failure listener; connect() is
        // called in onStart.
        locationClient = new LocationClient(this, this, this);
        siteInfoDao = DaoProvider.getSiteInfoRepo();
        // Must run before any click handler uses mGoogleMap; the handlers still check it for null,
        // since setup can fail.
        setUpGoogleMapIfNeeded();

        ((ImageView) findViewById(R.id.myLocation)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mGoogleMap != null) {
                    // Uses the service's location first and falls back to the LocationClient's
                    // last fix; with neither available the user only gets the "locating" prompt.
                    if (rsLocationManager.getLocation() == null) {
                        if (locationClient.isConnected()) {
                            Location location = locationClient.getLastLocation();
                            addMyLocationOverlay(rsLocationManager.ParseLocationToEntity(location));
                            animateToMyLocation(rsLocationManager.ParseLocationToEntity(location));
                        } else {
                            prompt(R.string.location_activity_in_locating);
                        }
                    } else {
                        addMyLocationOverlay(rsLocationManager.getLocation());
                        animateToMyLocation(rsLocationManager.getLocation());
                    }
                }
            }
        });

        ((ImageView) findViewById(R.id.data_list)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only the keyword is passed on; request code 100 leads back to onActivityResult,
                // which ignores the request code.
                if (searchResultList != null && searchResultList.size() > 0) {
                    Intent searchIntent = new Intent(LocationActivity.this, SearchResultActivity.class);
                    searchIntent.putExtra("KeyWord", keyword);
                    startActivityForResult(searchIntent, 100);
                    overridePendingTransition(R.anim.sliding_in_left, R.anim.sliding_out_left);
                }
            }
        });
        initNewSearch();
    }

    private RelativeLayout top_menu;
    public RelativeLayout rel_search;
    public TextView tv_cancel;
    public SearchView mSearchView;

    /**
     * Binds the search bar views and restyles the SearchView through reflection. Any failure is
     * caught and printed, leaving the default look, but the listeners below are attached either
     * way.
     */
    private void initNewSearch() {
        try {
            //一些其他控件的初始化
            top_menu = (RelativeLayout) findViewById(R.id.top_menu);
            rel_search = (RelativeLayout) findViewById(R.id.rel_search);
            tv_cancel = (TextView) findViewById(R.id.tv_cancel);
            mSearchView = (SearchView) findViewById(R.id.searchView);
            // Looks up the framework's id for the SearchView's text field by name at run time,
            // since the id is not exposed as a constant.
            int id = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            //处理高度
            TextView textView = (TextView) mSearchView.findViewById(id);
            textView.setTextSize(12);
            textView.setHeight(10);

            // MIUI devices get no top padding, while all others get 45 pixels to center the
            // shrunken text field.
            if (DeviceInfoUtils.isMiui()) {
                textView.setPadding(0, 0, 0, 0);
            } else {
                textView.setPadding(0, 45, 0, 0);
            }

            // 拿到 mSearchPlate
            Field field3 = mSearchView.getClass().getDeclaredField("mSearchPlate");
            field3.setAccessible(true);
            // 设置为透明色
            View mSearchPlate = (View) field3.get(mSearchView);
            mSearchPlate.setBackgroundColor(Color.TRANSPARENT);

            //提示 icon
            Field field5 = mSearchView.getClass().getDeclaredField("mSearchHintIcon");
            field5.setAccessible(true);
            ImageView mSearchHintIcon = (ImageView) field5.get(mSearchView);
            mSearchHintIcon.setImageResource(R.drawable.search_icon1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel_search.setVisibility(View.GONE);
                top_menu.setVisibility(View.VISIBLE);
                // Clears the text with submit false, so the empty query is not run as a search.
                mSearchView.setQuery("", false);
            }
        });

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // The DAO query runs directly in this callback, on the UI thread.
                showProgressDialog(getResources().getString(R.string.sitelogsactivity_loading));
                keyword = query.trim();
                searchResultList = siteInfoDao.searchByUser(keyword, projectId, mCurrentDomainInfo.getUserId());
                // More than 100 hits aborts and leaves the map unchanged; for example 101 results
                // prompt, while exactly 100 are drawn. Returning false leaves the submit to
                // SearchView's default handling.
                if (searchResultList != null && searchResultList.size() > 100) {
                    closeProgressDialog();
                    prompt(R.string.location_activity_too_many_search_result);
                    return false;
                }
                // Replaces all map content with the own position plus the new results. Because
                // addMarker animates the camera once per marker, the view ends on the last result.
                mGoogleMap.clear();
                addMyLocationOverlay(locationClient.isConnected()
                        ? rsLocationManager.ParseLocationToEntity(locationClient.getLastLocation())
                        : rsLocationManager.getLocation());
                wrapLocationInfoEntity(searchResultList);
                closeProgressDialog();

                // The result list opens when the query returned any sites, even if none of them
                // had usable coordinates.
                if (searchResultList != null && searchResultList.size() > 0) {
                    Intent searchIntent = new Intent(LocationActivity.this, SearchResultActivity.class);
                    searchIntent.putExtra("KeyWord", keyword);
                    startActivityForResult(searchIntent, 100);
                    overridePendingTransition(R.anim.sliding_in_left, R.anim.sliding_out_left);
                } else {
                    prompt(R.string.sitelogsactivity_no_data);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Expects the picked site under "SiteInfo". Its coordinate strings are cleaned and parsed,
        // and a parse failure is only printed, so the camera stays where it is.
        if (resultCode == Activity.RESULT_OK) {
            SiteInfoEntity tempSiteInfoEntity = (SiteInfoEntity) data.getSerializableExtra("SiteInfo");
            if (tempSiteInfoEntity != null && !StringUtils.isBlank(tempSiteInfoEntity.getLatitude()) && !StringUtils.isBlank(tempSiteInfoEntity.getLongitude())) {
                try {
                    LatLng locationLatLng = new LatLng(Double.valueOf(StringUtils.cleanNumber(tempSiteInfoEntity.getLatitude())), Double.valueOf(StringUtils.cleanNumber(tempSiteInfoEntity.getLongitude())));
                    animateToLocation(locationLatLng);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConnected(Bundle arg0) {
        LogUtil.debug("TAG", "LocationClient connected");
        // Shows the last known fix right away and moves the camera only if nothing has moved it
        // yet.
        Location location = locationClient.getLastLocation();
        addMyLocationOverlay(rsLocationManager.ParseLocationToEntity(location));
        if (isFirst) {
            animateToMyLocation(rsLocationManager.ParseLocationToEntity(location));
        }
        // Uses a default LocationRequest. Fixes arrive in onLocationChanged and are removed again
        // in onStop.
        locationClient.requestLocationUpdates(LocationRequest.create(), this);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectResult) {
        // Only records the account and error code in the error log; no reconnect is attempted.
        String errorStr = SharedPrefsUtil.getString(ctx, "USER_ACCOUNT") + " connect to LocationService error, error code: " + connectResult.getErrorCode();
        ErrorLogModel.saveErrorLog(ctx, errorStr);
    }

    @Override
    protected void onDestroy() {
        // Detaches from the singleton service so it stops calling back into this finished
        // activity.
        rsLocationManager.setLocationChangeListener(null);
        super.onDestroy();
        markerLocationInfoEntityMap.clear();
        markerLocationInfoEntityMap = null;
    }

    @Override
    public void onDisconnected() {
        LogUtil.debug("TAG", "LocationClient disconnected");
    }

    @Override
    public void onLocationChanged(Location location) {
        // Forwards the fix to the map's location source listener only; the blue-dot marker is not
        // updated here.
        if (mListener != null) {
            mListener.onLocationChanged(location);
        }
    }

    @Override
    public void onMapLoaded() {
        // Covers the case where the service already knew a position before the map finished
        // loading and the camera is still unmoved.
        if (rsLocationManager.getLocation() != null && isFirst) {
            addMyLocationOverlay(rsLocationManager.getLocation());
            animateToMyLocation(rsLocationManager.getLocation());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so the client reconnects on every start.
        locationClient.connect();
    }

    @Override
    protected void onStop() {
        // Updates are removed and the client disconnected only when it is connected, so a client
        // that never connected is left alone.
        if (locationClient.isConnected()) {
            locationClient.removeLocationUpdates(this);
            locationClient.disconnect();
        }
        super.onStop();
    }

    private void addMarker(List<LocationInfoEntity> locationInfoEntities, boolean needPrompt) {
        // Does nothing when the map is not set up. Otherwise each entity gets a zero-based index
        // in list order, a visible marker and an entry in markerLocationInfoEntityMap. For
        // example, three sites get indices 0, 1 and 2, and the camera ends on the third one.
        if (mGoogleMap != null) {
            if (locationInfoEntities != null && locationInfoEntities.size() > 0) {
                // Placing site markers stops later position fixes from pulling the camera away
                // from them.
                isFirst = false;
                int index = 0;
                for (LocationInfoEntity locationInfoEntity : locationInfoEntities) {
                    locationInfoEntity.index = index;
                    Marker tempMarker = getMarker(locationInfoEntity);
                    tempMarker.setVisible(true);
                    // The map shows one info window at a time, so the last marker's window is the
                    // one left open.
                    tempMarker.showInfoWindow();
                    markerLocationInfoEntityMap.put(tempMarker, locationInfoEntity);
                    mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                            CameraPosition.builder().target(tempMarker.getPosition())
                                    .zoom(14).build()));
                    index++;
                }
            } else {
                // Only the search path passes true, so an empty or coordinate-less result is
                // reported there but not for the intent data.
                if (needPrompt) {
                    prompt(R.string.location_activity_no_lat_lng);
                }
            }
        }
    }

    private void addMyLocationOverlay(LocationEntity myLocation) {
        // A null location leaves any existing blue dot in place and only prompts.
        if (myLocation == null) {
            prompt(R.string.location_activity_in_locating);
        } else {
            if (myLocationMarker != null) {
                myLocationMarker.remove();
            }
            LatLng latLng = new LatLng(myLocation.lat, myLocation.lng);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.blue_dot));
            markerOptions.flat(true);
            myLocationMarker = mGoogleMap.addMarker(markerOptions);
        }
    }

    private void animateToLocation(LatLng latLng) {
        if (latLng != null) {
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(latLng)
                    .zoom(14).build()));
            // Clearing isFirst keeps a later position fix from moving the camera off the chosen
            // site.
            isFirst = false;
        }
    }

    private void animateToMyLocation(LocationEntity myLocation) {
        if (myLocation != null) {
            LatLng latLng = new LatLng(myLocation.lat, myLocation.lng);
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(latLng)
                    .zoom(14).build()));
            isFirst = false;
        }
    }

    private Marker getMarker(LocationInfoEntity locationInfoEntity) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.title(locationInfoEntity.title);
        // Requires a non-null siteInfoEntity, since its address is read for the snippet.
        markerOptions.snippet(locationInfoEntity.siteInfoEntity.getAddress());
        // Coordinates reach this line as parsed in wrapLocationInfoEntity.
        markerOptions.position(new LatLng(locationInfoEntity.lat, locationInfoEntity.lng));
        markerOptions.visible(true);
        markerOptions.flat(true);
        return mGoogleMap.addMarker(markerOptions);
    }

    private boolean isAppInstalled(String packageName) {
        boolean flag = true;
        PackageManager packageManager = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which turns the result false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException ex) {
            flag = false;
        }
        return flag;
    }

    private boolean isGooglePlayServicesAvailable() {
        boolean flag = false;
        // Returns true only for SUCCESS. An outdated or missing Play Services shows a
        // non-cancelable alert whose OK button finishes the activity, and map setup is skipped.
        int i = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (i == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            new AlertDialog.Builder(this).setTitle(R.string.alert_title).setCancelable(false)
                    .setMessage(R.string.google_play_services_out_of_date)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            finish();
                        }
                    }).create().show();
        } else if (i == ConnectionResult.SUCCESS) {
            flag = true;
        } else {
            new AlertDialog.Builder(this).setTitle(R.string.alert_title).setCancelable(false)
                    .setMessage(R.string.google_play_services_unavailable)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            finish();
                        }
                    }).create().show();
        }
        return flag;
    }

    private void navigateTo(LatLng latLng) {
        // Builds a maps query of the form latitude,longitude; for example 31.2 and 121.5 give
        // q=31.2,121.5.
        Uri uri = Uri.parse("http://ditu.google.cn/maps?hl=en&mrt=loc&q=" + latLng.latitude + "," + latLng.longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(0);
        // Names the maps app's activity explicitly, so the view intent goes to that app rather
        // than to a chooser.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(intent);
    }

    /**
     * Checks run in order: map, own-position marker, start point, destination, then online mode.
     * The progress dialog shown here is closed by the handler's 1001 or 1002 case.
     */
    private void navigation(LatLng destinationLatLng) {
        if (mGoogleMap == null) {
            prompt(R.string.location_activity_data_error);
            return;
        }
        if (myLocationMarker != null) {
            LatLng startLatLng = myLocationMarker.getPosition();
            if (startLatLng == null) {
                prompt(R.string.location_activity_start_point_miss);
                return;
            }
            if (destinationLatLng == null) {
                prompt(R.string.location_activity_destination_miss);
                return;
            }
            // A route is only fetched when workModel, inherited from BaseActivity, is true.
            if (workModel) {
                showProgressDialog(getString(R.string.on_loading));
                // The fetcher gets the handler and reports back through it with messages 1001 or
                // 1002.
                DirectionsFetcher fetcher = new DirectionsFetcher(startLatLng, destinationLatLng, handler);
                fetcher.start();
            } else {
                prompt(R.string.location_activity_need_online_mode);
            }
        } else {
            prompt(R.string.location_activity_data_error);
        }
    }

    private void setUpGoogleMapIfNeeded() {
        if (isGooglePlayServicesAvailable()) {
            if (mGoogleMap == null) {
                // getMap can return null while the fragment's map is not ready; every setting and
                // callback below is then skipped.
                mGoogleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            }
            if (mGoogleMap != null) {
                // The built-in location layer is turned off because the own position is drawn as
                // the blue-dot marker instead.
                mGoogleMap.setMyLocationEnabled(false);
                mGoogleMap.setTrafficEnabled(false);
                mGoogleMap.setBuildingsEnabled(false);
                mGoogleMap.setIndoorEnabled(false);
                mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
                mGoogleMap.getUiSettings().setTiltGesturesEnabled(false);
                mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);
                mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
                mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
                mGoogleMap.getUiSettings().setCompassEnabled(false);
                // Registers this activity as the location source, so the map calls activate and
                // deactivate on it.
                mGoogleMap.setLocationSource(this);
                mGoogleMap.setOnMapLoadedCallback(this);
                mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        new AlertDialog.Builder(LocationActivity.this).setItems(R.array.location_activity_functions, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 opens the site details found through
                                // markerLocationInfoEntityMap, and markers without an entry get a
                                // prompt. Item 1 opens the position in the external maps app if it
                                // is installed.
                                switch (which) {
                                    case 0:
                                        LocationInfoEntity locationInfoEntity = markerLocationInfoEntityMap.get(marker);
                                        if (locationInfoEntity != null && locationInfoEntity.siteInfoEntity != null) {
                                            Intent intent = new Intent(LocationActivity.this, NewSiteInfoActivity.class);
                                            intent.putExtra("siteInfo", locationInfoEntity.siteInfoEntity);
                                            startActivity(intent);
                                        } else {
                                            prompt(R.string.location_activity_no_site_info);
                                        }
                                        break;
                                    case 1:
                                        if (isAppInstalled("com.google.android.apps.maps")) {
                                            navigateTo(marker.getPosition());
                                        } else {
                                            prompt(R.string.location_activity_instance_google_map);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).create().show();
                    }
                });
            }
        }
    }

    /**
     * The parameter shadows the field of the same name. A null or empty list returns at once with
     * no prompt. Otherwise sites with a null entity or blank coordinates are dropped before
     * parsing. For example, five sites of which two have a blank latitude and one fails to parse
     * give two markers, with indices 0 and 1.
     */
    private void wrapLocationInfoEntity(List<SiteInfoEntity> siteInfoEntityList) {
        if (siteInfoEntityList != null && siteInfoEntityList.size() > 0) {
            List<LocationInfoEntity> locationInfoEntityList = new ArrayList<LocationInfoEntity>();
            for (SiteInfoEntity siteInfoEntity : siteInfoEntityList) {
                if (siteInfoEntity != null && !StringUtils.isBlank(siteInfoEntity.getLatitude()) && !StringUtils.isBlank(siteInfoEntity.getLongitude())) {
                    LocationInfoEntity locationInfoEntity = new LocationInfoEntity();
                    locationInfoEntity.title = siteInfoEntity.getName();
                    // A site whose coordinates fail to parse is skipped.
                    try {
                        locationInfoEntity.lat = Double.valueOf(StringUtils.cleanNumber(siteInfoEntity.getLatitude()));
                        locationInfoEntity.lng = Double.valueOf(StringUtils.cleanNumber(siteInfoEntity.getLongitude()));
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    locationInfoEntity.siteInfoEntity = siteInfoEntity;
                    locationInfoEntityList.add(locationInfoEntity);
                }
            }
            // needPrompt is true, so a list where no site survived the filter reports the missing
            // coordinates.
            addMarker(locationInfoEntityList, true);
        }
    }
}
