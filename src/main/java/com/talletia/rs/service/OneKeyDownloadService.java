/*
 * Runs a one-off bulk download for the selected project on a background thread and reports its
 * progress through broadcasts and static fields on RsApplicationLike. onStartCommand reads the
 * requested type codes and the update-all flag from the start intent and starts one DownloadTask.
 * The task first runs the DataSyncManager pass, then one SyncManager pass per type code, and
 * finally broadcasts ACTION_COMPLETE or ACTION_ERROR. Whatever the outcome, the task calls
 * stopSelf, and onDestroy then starts the download, upload and GPS tracking services.
 */
package com.talletia.rs.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.util.CrashHandler;
import com.talletia.rs.util.DataSyncManager;
import com.talletia.rs.util.HttpTaskUtils;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.SyncManager;

public class OneKeyDownloadService extends Service {
	
    /**
     * Stays non-null from the first accepted start until onDestroy, even after the task has
     * finished.
     */
    private DownloadTask downloadTask;

	private SyncManager downloadNotifier;
	private DataSyncManager progressNotifier;
	
    private int[] downloadTypes;
    private boolean updateAll;
	
	public static int stepPercent = 5;

	/**
	 * Called from onDestroy, so the regular download, upload and GPS tracking services start again
	 * after each one-key run.
	 */
	public void startDownloadServices(){
		startService(IntentFactory.downloadIntent(this));//记录下载
		startService(IntentFactory.uploadIntent(this));
		startService(IntentFactory.gpsTrackingIntent(this));//记录GPS定位信息
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private NotificationManager notificationManager;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		progressNotifier = new DataSyncManager(this, notificationManager);
		downloadNotifier = new SyncManager(this, notificationManager);
	}
	
	@Override
	public void onDestroy() {
		// Only the reference is dropped; a thread that is still running is not interrupted.
		if(downloadTask!=null){
			downloadTask=null;
		}
		startDownloadServices();
		LogUtil.logInfo("OneKeyDownloadService", "OneKeyDownloadService: onDestroy");
		super.onDestroy();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.logInfo("OneKeyDownloadService", "OneKeyDownloadService: onStartCommand");
		
		// Without a login the start is ignored and no extras are read.
		if(!DaoProvider.getDomainRepo().isLoggedIn()){
			return super.onStartCommand(intent, flags, startId);
		}
		
		if(intent!=null){
	        downloadTypes = intent.getIntArrayExtra(DATA);
	        updateAll = intent.getBooleanExtra(ISUPDATEALL, false);
	        
    		// While a task is running, a further start only replaces the stored extras; the running
    		// task keeps the copy it was created with. No second thread is created.
    		if(downloadTypes!=null && downloadTask==null){
    			downloadTask = new DownloadTask();
    			downloadTask.start();
    		}
		}
		return super.onStartCommand(intent, flags, startId);
	}
    private class DownloadTask extends Thread {
    	/**
    	 * Field initializers run when the task is constructed in onStartCommand, so they copy the
    	 * outer fields as they are at that moment.
    	 */
    	private final int[] types = downloadTypes;
    	private final boolean all = updateAll;
    	
    	private void resetState(){
    		HttpTaskUtils.waitForTasks();
    	}
    	
    	private void reportError(String msg){
    		BugLogger.logWithTag("OneKeyDownloadService", "OneKeyDownloadService:DownloadTask: Error:"+msg);
    		Intent intent = new Intent(ACTION_ERROR);
    		intent.putExtra("message", msg);
    		sendBroadcast(intent);
    		
    	}

    	@Override
    	public void run() {
    		int[] downloadTypes = types;
    		boolean updateAll = all;
    		try {
    			LogUtil.logInfo("OneKeyDownloadService", "OneKeyDownloadService:DownloadTask: Start");
    			// These shared fields are restored in the finally block on every exit, including
    			// the early return when no project is selected.
    			RsApplicationLike.downloadPercent = 0;
    			RsApplicationLike.isDownloading = true;
        		sendBroadcast(new Intent(ACTION_DOWNLOADING));
        		sleep(100);

        		String projectId = DaoProvider.getAppSettingRepo().getProjId();
            	if(TextUtils.isEmpty(projectId)){
            		reportError(getResources().getString(R.string.select_project_down));
            		return;
            	}
            	
            	// The first loop only validates and weights the codes: a base of 11, plus 16, 6, 1
            	// or 13 per code, and a repeated code is counted again. An unknown code throws
            	// before any sync begins.
            	double totalFile = 11.0;
            	for(int i : downloadTypes){
                	switch(i){
					case 0:
		        		//同步任务
		        		totalFile+=16;
						break;
					case 1:
		        		//同步站点详图文件
		        		totalFile+=6;
						break;
					case 2:
		        		//同步维修通知文件
		        		totalFile+=1;
						break;
					case 3:
		        		//同步其他文件
		        		totalFile+=13;
						break;
					default:
	            		throw new RuntimeException(getResources().getString(R.string.server_down_error));
                	}
            	}
        		// For example, codes {0, 1} give 11 + 16 + 6 = 33, and 100 / 33 = 3.03, so the
        		// step is 3. An empty array leaves the total at 11, which gives 9.
        		stepPercent = (int) Math.floor(100/totalFile);
        		
        		// Runs on every run, before the per-type passes, even when the code array is
        		// empty.
        		progressNotifier.syncAll(projectId, updateAll);

            	for(int i : downloadTypes){
                	switch(i){
					case 0:
		        		//同步任务
		        		downloadNotifier.syncAllTasks(projectId, updateAll);
						break;
					case 1:
		        		//同步站点详图文件
		        		downloadNotifier.syncSitesAll(projectId, updateAll);
						break;
					case 2:
		        		//同步维修通知文件
		        		downloadNotifier.syncCommonDocs(projectId, updateAll);
						break;
					case 3:
		        		//同步其他文件
		        		downloadNotifier.syncIssuesAndPos(projectId, updateAll);
						break;
					default:
	            		break;
                	}
            	}
            	
                resetState();
                // Only SyncManager's last error decides between ACTION_ERROR and ACTION_COMPLETE;
                // the DataSyncManager pass is not checked.
                if(downloadNotifier.getLastError()!=null){
                	reportError(downloadNotifier.getLastError().toString());
                }else{
                	sendBroadcast(new Intent(ACTION_COMPLETE));
                }
    		}catch(Exception e){
    			// Any exception, including the unknown-code one and an interrupted sleep, is
    			// broadcast with its toString as the message and saved through CrashHandler.
    			e.printStackTrace();
        		Intent intent = new Intent(ACTION_ERROR);
        		intent.putExtra("message", e.toString());
        		sendBroadcast(intent);
        		
        		CrashHandler.saveThrowable(e);
    		}finally{
    			RsApplicationLike.isDownloading = false;
    			RsApplicationLike.downloadPercent = 100;
    			RsApplicationLike.checkedItems = null;
    			// stopSelf without a start id stops the service even if more start commands
    			// arrived during the run.
    			stopSelf();
        		LogUtil.logInfo("OneKeyDownloadService", "OneKeyDownloadService:DownloadTask: Finish");
    		}
    	}
    }
    public final static String DATA = "DATA";
    public final static String ISUPDATEALL = "ISUPDATEALL";
    public final static String ACTION_DOWNLOADING = "com.talletia.rs.DownloadAllTaskService.ACTION_DOWNLOADING";
    public final static String ACTION_COMPLETE = "com.talletia.rs.DownloadAllTaskService.ACTION_COMPLETE";
    public final static String ACTION_ERROR = "com.talletia.rs.DownloadAllTaskService.ACTION_ERROR";
}
