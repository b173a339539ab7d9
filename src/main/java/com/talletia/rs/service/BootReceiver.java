/*
 * Starts the scheduling service from IntentFactory when a broadcast arrives, logging its action.
 */
package com.talletia.rs.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.LogUtil;

public class BootReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		//启动服务
		LogUtil.log("监听到开机广播！！ => " +intent.getAction());
		// isAppWorked is a static flag; when it is false the broadcast is only logged.
		if(RsApplicationLike.isAppWorked){
			Intent startIntent = IntentFactory.scheduleIntent(context);
	        context.startService(startIntent);
		}
		
	}

}
