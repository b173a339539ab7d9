/*
 * Downloads an APK into a cache directory on a worker thread and tracks it in a notification.
 * onStartCommand stores the name and URL and starts DownloadRunnable unless a download is running.
 * downloadFile streams the body to the file and posts message codes to downloadHandler on the main
 * thread. Code 1 shows the progress notification, 2 updates it, 8 points a tap at the downloaded
 * file and 16 reports failure; 8 and 16 stop the service. Every stage uses notification id 15, so
 * each replaces the last.
 */
package com.talletia.rs.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.talletia.rs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadAppService extends Service{
	
	private String downloadUrl;
	private String appName;
	private NotificationManager notificationManager;
	private RemoteViews remoteViews;
	/**
	 * Set on the main thread and cleared by the worker when it ends; volatile so each side sees
	 * the other's writes.
	 */
	private volatile boolean isDownloading=false;

	private NotificationCompat.Builder notificationBuilder;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if(intent!=null && intent.hasExtra("appName")){
			appName=intent.getStringExtra("appName");
		}else{
			appName="NIK.apk";
		}
		
		if(intent!=null){
			downloadUrl=intent.getStringExtra("downloadUrl");
		}
		
		// A request during a download still overwrites the stored name and URL but starts no
		// second thread.
		if(isDownloading){
			showToast("正在下载中.....,请等待下载完成");
		}else{
			isDownloading=true;
			new Thread(new DownloadRunnable()).start();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	private class DownloadRunnable implements Runnable{
		
		@Override
		public void run() {
			isDownloading=true;
			Message msg=downloadHandler.obtainMessage();
			try {
				File file=getDownloadFile(DownloadAppService.this, appName);
				if(!file.exists())
					file.createNewFile();
				// A result of 0 means a non-200 reply, for which downloadFile has already posted
				// code 16.
				if(downloadFile(downloadUrl, file)>0){//下载apk成功
					msg.what=8;
					msg.obj=file;
					downloadHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.what=16;//下载失败
				downloadHandler.sendMessage(msg);
			}
			isDownloading=false;
		}
		
		
	}
	
	/**
	 * The no-argument constructor binds to the thread that constructs the service, the main
	 * thread, so the notification and toast work happens there.
	 */
	private Handler downloadHandler =new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showDownloadNotification();
				showToast("开始下载");
				break;

			case 2:
				int precent=msg.arg1;
		
				// remoteViews and notificationBuilder come from code 1, which downloadFile always
				// posts first.
				remoteViews.setTextViewText(R.id.download_precent, precent+"%");
				remoteViews.setProgressBar(R.id.download_progressbar, 100, precent, false);
				notificationBuilder.setContent(remoteViews);
				notificationManager.notify(15, notificationBuilder.build());
				break;
			case 8:
				File file=(File) msg.obj;
				Uri muri=Uri.fromFile(file);
				Intent install=new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(muri,"application/vnd.android.package-archive");
				PendingIntent contentIntent=PendingIntent.getActivity(DownloadAppService.this, 0, install, 0);
				
				notificationBuilder=new NotificationCompat.Builder(DownloadAppService.this);
				notificationBuilder.setContentIntent(contentIntent);
				notificationBuilder.setContentText(appName+"Download Sueecss ")
				.setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_launcher);
			
				notificationManager.notify(15,notificationBuilder.build());
				
				stopSelf();
				break;
			case 16:
				notificationBuilder=new NotificationCompat.Builder(DownloadAppService.this);
				notificationBuilder.setContentText(appName+"Download Error").setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_launcher);
				// Fetched again because a failure before code 1, such as in getDownloadFile,
				// leaves the field null.
				notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
				notificationManager.notify(15, notificationBuilder.build());
				showToast("downloaderror");
				stopSelf();
				break;
				
			}
		}
		
	};
	

	private long downloadFile(String url,File file) throws IOException{
		long downsize=0;
		int precent=0;
		InputStream inputstream=null;
		FileOutputStream fileoutputstream=null;
		downloadHandler.sendEmptyMessage(1);
		// 连接失败的异常抛给调用方，由调用方发送下载失败消息
		HttpURLConnection conn=(HttpURLConnection)new URL(url).openConnection();
		int contentLen=0;
		if(conn!=null){
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			contentLen=conn.getContentLength();
		}
		if(conn!=null && conn.getResponseCode()==HttpURLConnection.HTTP_OK){
			try {
				inputstream=conn.getInputStream();
				fileoutputstream=new FileOutputStream(file,false);
				byte[] bytes=new byte[1024];
				int len=0;
				while((len=inputstream.read(bytes))!=-1){
					fileoutputstream.write(bytes, 0, len);
					downsize+=len;					
					// Progress is sent in steps of 3: the first chunk always reports 3, then a new
					// message goes out once the real percentage is at least 3 above the last
					// report. Example: with contentLen 100000, once 6000 bytes are in, 6-3 >= 3
					// and 6 is sent; the next report, 9, needs 9000 bytes.
					if(precent==0 || (int)(downsize*100/contentLen)-3>=precent){
						precent=precent+3;
						Message msg=downloadHandler.obtainMessage();
						msg.what=2;
						msg.arg1=precent;
						downloadHandler.sendMessage(msg);
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Rethrown as IOException; the finally block still disconnects and closes both
				// streams.
				throw new IOException(e);
			}finally{
				conn.disconnect();
				if(inputstream!=null){
					try {
						inputstream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(fileoutputstream!=null){
					try {
						fileoutputstream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			if(conn!=null){
				conn.disconnect();
			}
			Message msg=downloadHandler.obtainMessage();
			msg.what=16;
			downloadHandler.sendMessage(msg);
			downsize=0;
		}
		return downsize;
	}
	
	public static File getDownloadFile(Context context,String name){
		String cachePath;
		// Uses the external cache when storage is mounted or built in, and the internal cache
		// otherwise.
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())||!Environment.isExternalStorageRemovable()){
			cachePath=context.getExternalCacheDir().getPath();
		}else{
			cachePath=context.getCacheDir().getPath();
		}
		
		File file=new File(cachePath+File.separator+name);
		try {
			String basePath=new File(cachePath).getCanonicalPath()+File.separator;
			// Canonical paths are compared, so a name such as "../x.apk" that resolves outside the
			// cache directory is rejected.
			if(!file.getCanonicalPath().startsWith(basePath)){
				throw new IllegalArgumentException("Invalid file name: "+name);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Invalid file name: "+name, e);
		}
		return file;
	}
	
	/**
	 * Keeps the builder and RemoteViews in fields for later code 2 updates, starting the bar at
	 * 0%.
	 */
	public void showDownloadNotification(){
		notificationBuilder =new NotificationCompat.Builder(this);
		notificationBuilder.setSmallIcon(R.drawable.ic_launcher)
		.setContentText(appName+" is Downloading ");
		
		remoteViews=new RemoteViews(getPackageName(), R.layout.notification_download);
		remoteViews.setTextViewText(R.id.download_name, appName+"isDownloading");
		remoteViews.setTextViewText(R.id.download_precent, "0%");
		remoteViews.setProgressBar(R.id.download_progressbar, 100, 0, false);
		
		notificationBuilder.setContent(remoteViews);
		notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(15, notificationBuilder.build());
	}
	
	public void showToast(String text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

}
