package com.talletia.rs.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.impl.common.DomainManager;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DomainEntity;

/**
 * Keeps the current domain's isOnline flag in line with connectivity broadcasts and asks
 * MainActivity to refresh.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    public void updateOnlineState(boolean isOnline) {
        DomainManager manager = DaoProvider.getDomainRepo();
        DomainEntity domain = manager.getCurrentDomain();
        if (domain != null && domain.getDomain() != null) {
            // The server domain constant is refreshed on every connectivity change, before the
            // online flag is saved.
            Constants.updateServerDomain(domain.getDomain());
            domain.setIsOnline(isOnline);
            manager.updateDomain(domain);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                Network[] networks = manager.getAllNetworks();

                // Online as soon as any network reports connected. Offline only when the last one
                // checked is not connected. Leaving the loop early still sends the updateNetWork
                // broadcast below.
                if (networks != null && networks.length > 0) {
                    for (int i = 0; i < networks.length; i++) {
                        NetworkInfo networkInfo = manager.getNetworkInfo(networks[i]);
                        if (networkInfo != null && networkInfo.isConnected()) {
                            updateOnlineState(true);
                            break;
                        } else {
                            if (i == networks.length - 1) {
                                updateOnlineState(false);
                            }
                        }
                    }
                } else {
                    // No networks at all counts as offline.
                    updateOnlineState(false);
                }
            } else {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Below API 21, either mobile or Wi-Fi being connected means online. If either
                // info is null, nothing is updated and no broadcast is sent.
                if (mobNetInfo != null && wifiNetInfo != null) {
                    if (mobNetInfo.isConnected() && wifiNetInfo.isConnected()) {
                        updateOnlineState(true);
                    } else if (mobNetInfo.isConnected() && !wifiNetInfo.isConnected()) {
                        updateOnlineState(true);
                    } else if (!mobNetInfo.isConnected() && wifiNetInfo.isConnected()) {
                        updateOnlineState(true);
                    } else {
                        updateOnlineState(false);
                    }
                } else {
                    return;
                }
            }

            // Reached after any result on API 21+, or after any result on older
            // versions.
            Intent netWorkStatusIntent = new Intent("com.talletia.rs.ui.MainActivity.updateNetWork");
            context.sendBroadcast(netWorkStatusIntent);

        }
    }
}
