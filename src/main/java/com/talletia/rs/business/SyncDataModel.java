/*
 * Sends a broadcast asking the download-data page to load a given page, which is passed in the
 * "requestpage" extra.
 */
package com.talletia.rs.business;

import android.content.Context;
import android.content.Intent;

public class SyncDataModel {

    /**
     * Receivers must register for this exact action string to get the page request.
     */
    public static final String ACTION_DOWNLOAD_DATA = "com.talletia.rs.ui.me.DownloadDataFragment.turnPage";

    public static void sendBarcodecast(Context context,int pageIndex) {
        Intent intent = new Intent(ACTION_DOWNLOAD_DATA);
        intent.putExtra("requestpage", pageIndex);
        context.sendBroadcast(intent);
    }

}
