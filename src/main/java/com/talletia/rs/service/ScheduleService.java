/*
 * Runs checkOnlineAndSync on a named loop thread started in onCreate. Between passes the thread
 * waits on a static lock that each onStartCommand notifies. onDestroy ends the thread by
 * interrupting it, which stops the loop at its next wait.
 */
package com.talletia.rs.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.talletia.rs.business.LoginProcess;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.common.LoginEntity;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.LogUtil;

/**
 * Every 30 minutes, or on each start command, checks the online domain and starts the sync
 * services and the new-task and new-issue detection.
 */
public class ScheduleService extends Service {

	//申明线程
	private ScheduleLoop loopThread;
	
    private static Object lock = new Object();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		loopThread = new ScheduleLoop();
		loopThread.start();
	}
	
	@Override
	public void onDestroy() {
		loopThread.shutdown();
		
		LogUtil.logInfo("ScheduleService", "ScheduleService destroy();");
		super.onDestroy();
    }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.logInfo("ScheduleService", "ScheduleService onStartCommand..");
		wakeUp();
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	private class ScheduleLoop extends Thread {
		public ScheduleLoop() {
			setName("ScheduleService");
		}
		
		
		public void shutdown() {
			interrupt();
		}
		
		@Override
		public void run() {
			boolean running = true;
			while(running) {
				try {
					checkOnlineAndSync();
					waitInterval();
    			} catch (InterruptedException e) {
    				running = false;
    			}
			}
		}
	}
	
	private void waitInterval() throws InterruptedException {
		synchronized(lock) {
			lock.wait(1800000);	//每30分钟检查一次，是否需要同步
	    }
	}
	private void wakeUp() {
		synchronized(lock) {
			lock.notify();
	    }
	}


	/**
	 * Sends all six start requests on every call; services that are already running receive
	 * another onStartCommand.
	 */
	private void startSyncServices() {
		Context context = getApplicationContext();
		
		context.startService(IntentFactory.downloadIntent(context));
		context.startService(IntentFactory.uploadIntent(context));
		context.startService(IntentFactory.monitorDocumentIntent(context));
		context.startService(IntentFactory.gpsTrackingIntent(context));
		context.startService(new Intent(context, DetectNewTaskService.class));
		context.startService(new Intent(context, DetectNewIssueService.class));
	}
	
	/**
	 * Does nothing unless a current domain exists, is online and has a non-empty domain string. A
	 * login within the last 30 minutes starts the services at once; for example, a login 10
	 * minutes ago gives 600000 < 1800000. An older login triggers a fresh sign-in first, and the
	 * services start only on success. The failure callbacks do nothing, so the next try comes
	 * after the wait or at the next start command.
	 */
	public void checkOnlineAndSync() {
		DomainEntity currentDomain = DaoProvider.getDomainRepo().getCurrentDomain();
		if(currentDomain != null) {
			if(currentDomain.getIsOnline()) {
				String domain = currentDomain.getDomain();
				if(!TextUtils.isEmpty(domain)) {
					Long lastOnlineLoginTime = currentDomain.getLastOnlineLoginTime();
					if((System.currentTimeMillis() - lastOnlineLoginTime) < 1800000) {
						startSyncServices();
					} else {
						LoginProcess loginProcess = new LoginProcess(getApplicationContext());
						loginProcess.setServerUrl(domain);
						loginProcess.setLoginListener(new LoginProcess.LoginListener() {
							
							@Override
							public void onStart() {}
							
							@Override
							public void onSuccess(LoginEntity loginEntity) {
								startSyncServices();
							}
							
							@Override
							public void onFailure(Exception e) {}
							
							@Override
							public void onAccountFailure() {}
						});
						loginProcess.startSingIn();
					}
				}
			}
		}
	}
}
