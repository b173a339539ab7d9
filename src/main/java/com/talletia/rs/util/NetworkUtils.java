/*
 * Answers two connectivity questions through ConnectivityManager; each returns false when the
 * service cannot be obtained. isNetworkConnected scans every network from getAllNetworkInfo and
 * returns true at the first connected one. isWifiConnected looks only at the active network and
 * checks that its type is Wi-Fi, without testing isConnected.
 */
package com.talletia.rs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 判断网络的连接状态，这只是是否是可连接
     */
    public static boolean isNetworkConnected(Context context) {

        boolean connect = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return connect;
        }

        // 检验网络是否连接
        final NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();
        if (networks != null) {
            // A null array, or no connected entry, leaves the result false.
            for (NetworkInfo networkInfo : networks) {
                if (networkInfo.isConnected()) {
                    connect = true;
                    break;
                }
            }
        }

        return connect;
    }
    
    public static boolean isWifiConnected(Context context) {
        boolean connect = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return connect;
        }
		
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        
        if (null != networkInfo) {

        if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI)  {
            //连接的是WIFI连接
            connect = true;			
        }
		}
        return connect;
    }
}
