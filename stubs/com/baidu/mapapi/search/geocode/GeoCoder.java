/*
 * Stand-in for the Baidu maps SDK's GeoCoder. A reverse lookup hands on to the device's own
 * android.location.Geocoder (context from SDKInitializer); the answer reaches the listener on the
 * main thread.
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        try {
            if (SDKInitializer.getContext() != null && option.location != null) {
                List<Address> list = new Geocoder(SDKInitializer.getContext(), Locale.getDefault())
                        .getFromLocation(option.location.latitude, option.location.longitude, 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    ReverseGeoCodeResult.AddressComponent c = new ReverseGeoCodeResult.AddressComponent();
                    c.province = a.getAdminArea() == null ? "" : a.getAdminArea();
                    c.city = a.getLocality() == null ? "" : a.getLocality();
                    c.district = a.getSubLocality() == null ? "" : a.getSubLocality();
                    result.setAddressDetail(c);
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                }
            }
        } catch (Exception e) {
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
