/*
 * Polls the server for new issues and shows a notification when the reply is true. onCreate starts
 * IssueThread only when a current user id is stored. Each hour that thread builds a Timer whose
 * IssueTask runs at once and then every configured number of minutes. Each run checks
 * isNotifyTime, gathers the user, project, server URL and last visit time, and sends
 * DetectNewIssueRequest. onDestroy interrupts the thread and cancels the live timer.
 */
package com.talletia.rs.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.me.MessageConfigEntity;
import com.talletia.rs.task.common.DetectNewIssueRequest;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.NotificationHelper;
import com.talletia.rs.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 监测新工单
 *
 */
public class DetectNewIssueService extends Service {
	
	private NotificationManager notificationManager;
	private NotificationHelper notificationHelper;
	
	private IssueThread issueThread;
	/**
	 * Written by IssueThread and read by onDestroy on the main thread; volatile so the reader sees
	 * the latest timer or null.
	 */
	private volatile Timer issueTimer;
	
	private Context context;
	
	/**
	 * Set just before each notification: "SingIn" when isAppWorked is false, otherwise empty.
	 */
	private String notifyTag;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		context=this;
		LogUtil.log("DetectNewIssueService","onCreate()");
		notificationManager =(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		notificationHelper=new NotificationHelper(this, notificationManager);
		//未登录，停止service
		if(StringUtils.isEmpty(DaoProvider.getDomainRepo().getCurrentUserId())){
			LogUtil.log("DetectNewIssueService","stopService()");
			stopSelfNow();
		}else{
			issueThread=new IssueThread();
			issueThread.start();
		}
	}
	
	@Override
	public void onDestroy() {
		if(issueThread!=null && issueThread.isAlive()){  
			issueThread.interrupt();
			issueThread=null;
		}
		// Copied to a local because IssueThread may null the field between the check and the
		// cancel.
		Timer timer=issueTimer;
		if(timer!=null)
			timer.cancel();
		
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void stopSelfNow(){
		stopSelf();
	}
		
	private class IssueThread extends Thread{
		@Override
		public void run() {
			LogUtil.log("DetectNewIssueService","IssueThread.start");
			// Each pass re-reads the interval, so a changed parameter applies within an hour.
			// Example: value "5" gives 5*1000*60 = 300000 ms, so the task runs now and then every
			// five minutes; a missing or non-numeric value keeps 60000 ms.
			while(!this.isInterrupted()){
				issueTimer=new Timer();
				long period=1000*60;//默认间隔1分钟
				try{
					//取定时间隔时间参数 key="7"
					SystemParamEntity param=DaoProvider.getSystemParamRepo().getByKey("7");
					String sp=("1");
					if(param!=null && param.getName()!=null){
						sp=(param.getName());
					}
					period=Long.parseLong(sp)*1000*60;//minute
				}catch(Exception e){
					e.printStackTrace();
				}
				issueTimer.schedule(new IssueTask(), 0, period);
				try {
					sleep(3600*1000);//1h
				} catch (InterruptedException e) {
					e.printStackTrace();
					this.interrupt();
				}
				issueTimer.cancel();
				issueTimer=null;
			}
			
		}
	}
	
	private class IssueTask extends TimerTask {
		@Override
		public void run() {
			LogUtil.log("DetectNewIssueService","IssueTask");
			//判断是否在提醒时段
			if(isNotifyTime()){
				//取参数
				DomainEntity ue = DaoProvider.getDomainRepo().getCurrentDomain();
				String projId = DaoProvider.getAppSettingRepo().getProjId();
				String lastVisitTime = DaoProvider.getIssueInfoRepo().getLastVisitTime();
				// An empty last visit time is replaced with the earliest date before sending.
				if(StringUtils.isEmpty(lastVisitTime)){
					lastVisitTime = "1900-01-01 00:00:00";
				}
				String nirvanaUrl = DaoProvider.getDomainRepo().getServerUrl();
				// A missing domain, project id or server URL skips this run until the next tick.
				if(ue!=null && !StringUtils.isEmpty(projId)
						&& !StringUtils.isEmpty(nirvanaUrl)){//url配置不为空
					//检测
					new DetectNewIssueRequest(context,nirvanaUrl,projId, ue.getUserId(), lastVisitTime, ue.getUserAccount(),new ResultListener() {

						@Override
						public Object parseResponse(String response) {
							return parseFlag(response);
						}

						// Boolean.valueOf gives true only for "true" in any letter case; any other
						// reply, null included, gives false.
						public Boolean parseFlag(String response) {
							Boolean flag = false;
							flag = Boolean.valueOf(response);
							LogUtil.log("DetectNewIssueService","IssueTask parseResponse="+flag);
							return flag;
						}

						@Override
						public void onSuccess(Object result) {
							handleFlag((Boolean)result);
						}
						
						public void handleFlag(Boolean flag) {
							LogUtil.log("DetectNewIssueService","IssueTask onSuccess");
							if(flag){
								LogUtil.log("DetectNewIssueService","IssueTask start notify");
								if(!RsApplicationLike.isAppWorked){
									notifyTag = "SingIn";
								}else{
									notifyTag = "";
								}
								notificationHelper.showNewIssueNotification(notifyTag);
							}
						}

						@Override
						public void onError(Exception ex) {
							LogUtil.log("DetectNewIssueService","IssueTask onError"+ex.toString());
						}
					}).execute3();
				}
			}
		}
	}
	
	/**
	 *  判断是否在消息提醒时间段内
	 */
	private boolean isNotifyTime() {
		// Returns true only when the current minute lies outside the configured start–end span,
		// with the ends excluded; no config, an unparseable time or equal start and end give
		// false. Example: 08:00–18:00 gives false at 12:30 and true at 20:00 or at exactly 08:00.
		boolean flag = false;
		MessageConfigEntity entity = DaoProvider.getMessageConfigRepo().getMessageConfig();
		if (entity != null) {
			String startTimeStr = entity.getStartTime();
			String endTimeStr = entity.getEndTime();
			Date startTime = parseTime(startTimeStr);
			Date endTime = parseTime(endTimeStr);
			Date nowTime = getCurrentTime();
			if (startTime != null && endTime != null && nowTime != null) {
				if (endTime.after(startTime)) {
					LogUtil.log(DetectNewIssueService.class.getSimpleName(),
							"endTime after startTime");
					if (nowTime.after(startTime) && nowTime.before(endTime)) {
						flag = false;
					} else {
						flag = true;
					}
				} else if (endTime.before(startTime)) {
					LogUtil.log(DetectNewIssueService.class.getSimpleName(),
							"endTime before startTime");
					Date midNight = parseTime("00:00");
					if ((midNight != null && nowTime.after(startTime))
							|| (midNight != null && nowTime.after(midNight) && nowTime.before(endTime))) {
						flag = false;
					} else {
						flag = true;
					}
				} else if (endTime.compareTo(startTime) == 0) {
					LogUtil.log(DetectNewIssueService.class.getSimpleName(),
							"endTime equal startTime");
				}
			}
		}
		return flag;
	}
	
	/**
	 * Reparses an unpadded text such as "9:5" with parseTime, so it shares parseTime's base date
	 * and isNotifyTime compares only hours and minutes.
	 */
	public static Date getCurrentTime() {
		Calendar c=Calendar.getInstance();
		int hour=c.get(Calendar.HOUR_OF_DAY);
		int minute=c.get(Calendar.MINUTE);
		return parseTime(hour+":"+minute);
	}
	
	public static Date parseTime(String timeStr) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		Date date = null;
		try {
			date = format.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

}
