/*
 * Creates its notification helper and loads the system parameter with key "3", then stops itself
 * at once from onCreate. A start command only wakes the threads waiting on the shared static lock.
 */
package com.talletia.rs.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.NotificationHelper;

public class QueryMyTaskService extends Service {

	private NotificationManager notificationManager;
	private NotificationHelper taskNotifier;

	private Context context;
	private SystemParamEntity systemParam;
	
    private static final Object lock = new Object();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 服务创建
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		context = this;
		
		//获取notification管理器
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        taskNotifier = new NotificationHelper(
				QueryMyTaskService.this, notificationManager);
        
        //初始化系统参数
        systemParam = DaoProvider.getSystemParamRepo()
				.getByKey("3");
        
        
        stopSelf();
   }
	
	/**
	 * 服务销毁
	 */
	@Override
	public void onDestroy() {
		// Removes any foreground notification the service holds before it is destroyed.
		stopForeground(true);
		super.onDestroy();
        LogUtil.logInfo("QueryMyTaskService -> QueryTaskThread destroyed ");
	}
	
	/**
	 * 服务启动处理方法
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// notifyAll wakes every thread blocked in lock.wait. The lock is static, so all instances
		// share it.
		synchronized(lock){
        	//唤醒线程
            lock.notifyAll();
		}
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

}
