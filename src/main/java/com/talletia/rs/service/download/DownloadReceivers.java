/*
 * Listens for the two download result broadcasts that DownloadTask sends and forwards each to a
 * callback. The returned receiver stays registered until the caller unregisters it with the same
 * context.
 */
package com.talletia.rs.service.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

public class DownloadReceivers {

	public static BroadcastReceiver registerDownloadReceiver(Context context,
			final ReceiverCallback callback) {
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (TextUtils.equals(action, "com.talletia.rs.service.webapi.download.ACTION_SUCCESS")) {
					 // A null callback is allowed; the broadcast is then ignored.
					 if(callback != null ){
						 callback.onSuccess(intent);
					 }
				} else if (TextUtils.equals(action, "com.talletia.rs.service.webapi.download.ACTION_FAILD")) {
					if(callback != null ){
						callback.onFailed();
					}
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talletia.rs.service.webapi.download.ACTION_SUCCESS");
		filter.addAction("com.talletia.rs.service.webapi.download.ACTION_FAILD");
		// From Android 13 on, a dynamically registered receiver needs an export flag; not exported
		// stops other apps from delivering these actions to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
		return receiver;
	}

	
	public interface ReceiverCallback{
		 void onSuccess(Intent intent);
		 void onFailed();
	}
}
