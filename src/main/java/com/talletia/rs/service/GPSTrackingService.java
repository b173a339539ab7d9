package com.talletia.rs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.common.TrackGPSEntity;
import com.talletia.rs.entity.common.TrackOrderEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.task.common.GpsInfoUpload;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.LogUtil;

import java.util.List;
import java.util.UUID;

/**
 * Background worker: on each pass it records one location sample while any track order exists,
 * then starts one upload per order.
 */
public class GPSTrackingService extends Service {
    /**
     * Static, so every instance of this service shares it. notifyWorker wakes only one thread
     * waiting on it.
     */
    private static Object lock = new Object();
    private TrackingWorker trackingWorker;

    private class TrackingWorker extends Thread {
        public TrackingWorker() {
            setName("GPSTrackingService");
        }

        public void cancel() {
            interrupt();
        }

        /**
         * An interrupt during the wait ends the loop. An interrupt during collectAndUpload is seen
         * only at the next wait, which throws at once because the interrupted flag is still set.
         */
        @Override
        public void run() {
            try {
                while (true) {
                    collectAndUpload();
                    waitForInterval();
                }
            }
            catch (InterruptedException e) {
            }
        }
    }

    /**
     * only used by TrackingWorker, 等待系统参数配置的采集间隔（单位分钟，默认1分钟）
     */
    private void waitForInterval() throws InterruptedException {
        SystemParamEntity sysParam = DaoProvider.getSystemParamRepo().findParamForProject("6");
        // The name of parameter "6" holds the interval in minutes and defaults to 1. A non-numeric
        // value throws NumberFormatException, which run() does not catch, so the worker stops.
        int space = Integer.parseInt(sysParam != null && sysParam.getName() != null ? sysParam.getName() : "1");
        // This is int arithmetic: 5 minutes gives 300000 ms, and values above 35791 overflow
        // before widening to long. A value of 0 becomes wait(0), which waits until notifyWorker. A
        // negative value makes wait throw.
        long msec = 1000 * 60 * space;
        synchronized (lock) {
            lock.wait(msec);
        }
    }

    /**
     * wait 到了预期间隔或者被人为的唤醒
     */
    private void notifyWorker() {
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * 采集、上传
     */
    public void collectAndUpload() {
        recordLocation();
        uploadTracks();
    }

    private void recordLocation() {
        List<TrackOrderEntity> orderList = DaoProvider.getTrackOrderRepo().findActiveOrders();
        if (ListUtils.isEmpty(orderList)) {
            BugLogger.logWithTag("GPSTrackingService", "record: no tracking request");
        } else {
            boolean isGPSOpen = LocationManagerService.getInstance().isGpsEnable();
            LocationEntity location = LocationManagerService.getInstance().getLocation();
            Boolean isLocated = false;
            if (location == null) {
                LogUtil.log("GPSTrackingService", "location:null");
            } else {
                isLocated = true;
                LogUtil.log("GPSTrackingService", "location:latitude:" + location.lat + " ;long:" + location.lng);
            }
            // A sample is stored even without a fix. isLocated is then false and the coordinates
            // are empty strings, so gaps in coverage stay in the table.
            TrackGPSEntity gpsEntity = new TrackGPSEntity();
            gpsEntity.setId(UUID.randomUUID().toString());
            gpsEntity.setIsGPSOpen(isGPSOpen);
            gpsEntity.setIsLocated(isLocated);
            gpsEntity.setUserId(DaoProvider.getDomainRepo().getCurrentUserId());
            gpsEntity.setLatitude(location==null?"":(""+location.lat));
            gpsEntity.setLongitude(location==null?"":(""+location.lng));
            gpsEntity.setAltitude(location == null ? "" : ("" + location.altitude));
            gpsEntity.setRecordDate(DateUtils.getCurrentTime());
            DaoProvider.getTrackGpsRepo().insert(gpsEntity);
        }
    }

    /**
     * 获取所有的轨迹任务，
     * 1，没有上次上传时间的，以今天的开始时间为起点；
     * 2，根据当前系统日期，动态切换这个任务的查询时间段
     */
    private void uploadTracks() {
        List<TrackOrderEntity> orders = DaoProvider.getTrackOrderRepo().findActiveOrders();
        if (ListUtils.isEmpty(orders)) {
            BugLogger.logWithTag("GPSTrackingService", "upload: no tracking request");
            return;
        }
        for (final TrackOrderEntity trackOrder : orders) {
            //获取设置的每日开始时间，结束时间
            String today = DateUtils.getCurrentDate();
            // After an upload, the window starts at lastUploadTime. Until then it starts at the
            // current date joined to getStartTime() with a space.
            String startTime = trackOrder.getLastUploadTime();
            if (TextUtils.isEmpty(startTime))
                startTime = today + " " + trackOrder.getStartTime();
            String endTime = today + " " + trackOrder.getEndTime();
            // Samples are chosen only by time range, so orders with overlapping windows upload the
            // same samples.
            List<TrackGPSEntity> trackGpsList = DaoProvider.getTrackGpsRepo().findByTimeRange(startTime, endTime);
            //获取此任务明细设置的server信息，若存在，使用明细中的service；若没有，使用默认service
            String serverUrl = trackOrder.getServerUrl();
            String uploadUrl = DaoProvider.getDomainRepo().getServerUrl();
            if (!TextUtils.isEmpty(serverUrl)) {
                uploadUrl = serverUrl;
            }

            GpsInfoUpload todoAtion = new GpsInfoUpload(this.getBaseContext(), uploadUrl, trackGpsList, new ResultListener() {
                public void onResult(String jsonResponse) {
                }

                // Reached through parseResponse for any response that gets parsed. The response
                // content is not checked before the order is marked uploaded and lastUploadTime is
                // advanced.
                public String handleResponse(String jsonResponse) {
                    //更新任务的isUpload
                    trackOrder.setIsUploaded(true);
                    trackOrder.setLastUploadTime(DateUtils.getCurrentTime());
                    DaoProvider.getTrackOrderRepo().update(trackOrder);
                    return null;
                }

                @Override
                public void onError(Exception e) {
                    // lastUploadTime is left unchanged, so the next pass sends again from the same
                    // start.
                    trackOrder.setIsUploaded(false);
                    DaoProvider.getTrackOrderRepo().update(trackOrder);
                }

                @Override
                public void onSuccess(Object result) {
                    onResult((String) result);
                }

                @Override
                public Object parseResponse(String jsonResponse) {
                    return handleResponse(jsonResponse);
                }
            });
            todoAtion.execute();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        trackingWorker = new TrackingWorker();
        trackingWorker.start();
    }

    @Override
    public void onDestroy() {
        trackingWorker.cancel();
        BugLogger.logWithTag("GPSTrackingService", "GPSTrackingService destroy();");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BugLogger.logWithTag("GPSTrackingService", "GPSTrackingService onStartCommand..");
        // Wakes the worker so a start request runs a pass at once instead of after the interval.
        notifyWorker();
        return super.onStartCommand(intent, flags, startId);
    }

}
