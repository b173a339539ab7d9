package com.talletia.rs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.common.UserPositionEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.service.webapi.download.UserPositionSubmitRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.common.ProjectLocationUpload;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.LocationAuthUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 定位信息采集上传
 */
public class GetGpsService extends Service {
    /**
     * Static, so every instance shares it. notifyLoop wakes one waiting thread.
     */
    private static Object lock = new Object();
    private String projectId;
    private String serverUrl;
    private String timeZone;
    private DomainEntity domainEntity;

    private RecordThread recordThread;
    /**
     * Counts working-hours passes since the last upload. It forces an upload after six passes even
     * when fewer rows are pending.
     */
    private int pendingCount = 0;

    /**
     * 获取时区信息
     */
    public static String formatTimeZone(boolean includeGmtPrefix, boolean includeMinuteSeparator, int i) {
        // Converts an offset in milliseconds to text, dropping leftover seconds. For example,
        // 28800000 is 480 minutes, giving "GMT+08:00" with both flags or "+0800" with neither.
        // -12600000 with only the separator gives "-03:30".
        int minutes = i / (60 * 1000);
        char sign = '+';
        if (minutes < 0) {
            sign = '-';
            minutes = -minutes;
        }

        StringBuilder timeZoneStr = new StringBuilder(9);
        if (includeGmtPrefix) {
            timeZoneStr.append("GMT");
        }
        timeZoneStr.append(sign);
        appendNumber(timeZoneStr, 2, minutes / 60);
        if (includeMinuteSeparator) {
            timeZoneStr.append(':');
        }
        appendNumber(timeZoneStr, 2, minutes % 60);
        return timeZoneStr.toString();
    }

    /**
     * Left-pads with zeros to count digits: value 5 with count 2 gives "05". Values already that
     * wide are appended unchanged.
     */
    private static void appendNumber(StringBuilder sb, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            sb.append('0');
        }
        sb.append(string);
    }

    /**
     * 上传位置信息到server
     */
    private void uploadPositions(final List<UserPositionEntity> userPositionEntityList) {
        List<UserPositionSubmitRequest.RecordLocationInfo> recordLocationInfoList = new ArrayList<>();
        for (UserPositionEntity userPositionEntity : userPositionEntityList) {
            BugLogger.logWithTag("com.talletia.rs.service.GetGpsService", "uploadDate getRecordDate = " + userPositionEntity.getRecordDate());
            UserPositionSubmitRequest.RecordLocationInfo recordLocationInfo = new UserPositionSubmitRequest.RecordLocationInfo();
            recordLocationInfo.setUserGuid(userPositionEntity.getUserId());
            recordLocationInfo.setLongitude(userPositionEntity.getLongitude());
            recordLocationInfo.setLatitude(userPositionEntity.getLatitude());
            recordLocationInfo.setRecordTime(userPositionEntity.getRecordDate());
            recordLocationInfo.setTimeZone(userPositionEntity.getTimeZone());
            recordLocationInfoList.add(recordLocationInfo);
        }
        UserPositionSubmitRequest userPositionSubmitRequest = new UserPositionSubmitRequest();
        userPositionSubmitRequest.setProjectRecordLocationInfoList(recordLocationInfoList);
        ProjectLocationUpload task = new ProjectLocationUpload(userPositionSubmitRequest,serverUrl, new ApiCallback<Object>() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public Object parseResponse(String jsonResponse) {
                ResponseData response = JsonUtils.parseObject(jsonResponse, ResponseData.class);
                BugLogger.logWithTag("com.talletia.rs.service.GetGpsService", "UploadUserPosition" + " jsonResponse = " + jsonResponse + ",ResponseData.getStatus() = " + response.getStatus());
                // The sent entities are saved back only for status 0. On any other status, or on
                // onError, nothing is written locally.
                if (response.getStatus() == 0) {
                    saveLocations(userPositionEntityList);
                }
                return null;
            }

            @Override
            public void onSuccess(Object userPositionEntityList) {
                BugLogger.logWithTag("com.talletia.rs.service.GetGpsService", "UploadUserPosition" + " onSuccess.");
            }
        });
        task.execute();
    }

    /**
     * 获取当前默认时区信息。
     *
     * @return 如 GMT+08:00
     */
    public static String getTimeZoneString() {
        // getRawOffset excludes daylight saving time, so during DST this differs from the
        // wall-clock offset.
        return formatTimeZone(true, true, TimeZone.getDefault().getRawOffset());
    }

    /**
     * 上传成功后，更新本地的位置信息
     *
     * @param userPositionEntityList 已上传的位置信息
     */
    private void saveLocations(List<UserPositionEntity> userPositionEntityList) {
        DaoProvider.getUserPositionRepo().saveAll(userPositionEntityList);
    }

    /**
     * 加载相关配置
     */
    private void loadConfig() {
        domainEntity = getDomain();
        timeZone = getTimeZoneString();
        //加载projectId
        projectId = DaoProvider.getAppSettingRepo().getProjId();
        serverUrl = DaoProvider.getDomainRepo().getServerUrl();
        BugLogger.logWithTag("com.talletia.rs.service.GetGpsService", "proJId = " + projectId + ",currentUrl = " + serverUrl);

    }


    /**
     * 判断否GPS enable
     * 判断服务器端授权
     * 判断客户端授权
     * 启动获取位置信息的线程
     */
    private void startTracking() {
        //判断否GPS enable
        if (LocationManagerService.getInstance().isGpsEnable()) {
            boolean isServer = LocationAuthUtil.isServerAuthorized(this);
            boolean isClient = LocationAuthUtil.isUserAuthorized(this);
            // Recording starts only when GPS is on and both server and user authorization pass.
            // Otherwise the service stops itself and recordThread stays null, which is why
            // onDestroy checks it.
            if (isServer == true && isClient == true) {//满足授权条件，则启动采集
                loadConfig();
                recordThread = new RecordThread();
                recordThread.start();
            } else {//否则，停止
                BugLogger.logWithTag("com.talletia.rs.service.GetGpsService", "NO Authorize, server:" + isServer + ", client:" + isClient);
                stopSelf();
                stopService();
            }
        } else {
            BugLogger.logWithTag("com.talletia.rs.service.GetGpsService", "GPS is disable.");
            stopSelf();
            stopService();
        }
    }

    /**
     * 获取用户信息
     */
    private DomainEntity getDomain() {
        DomainEntity domain = DaoProvider.getDomainRepo().getCurrentDomain();

        return domain;
    }


    /**
     * Each pass waits 20 seconds or until notifyLoop. Outside working hours nothing is recorded
     * and the counter resets, so the first upload of the day needs six new passes or six pending
     * rows.
     */
    private void recordLoop() {
        try {
            while (true) {
                if (isWorkingHours()) {
                    recordLocation();
                    uploadIfReady();
                    // Incremented after uploadIfReady, so starting from zero the check first sees
                    // 6 on the seventh pass, about two minutes at 20-second waits.
                    pendingCount++;
                    waitInterval();
                } else {
                    BugLogger.logWithTag("com.talletia.rs.service.GetGpsService", "recode gps not");
                    pendingCount = 0;
                    waitInterval();
                }
            }
        } catch (InterruptedException e) {
            BugLogger.logWithTag("com.talletia.rs.service.GetGpsService", "Exception: " + e);
        }
    }

    /**
     * 等待20秒，或被 notifyLoop 提前唤醒
     */
    private void waitInterval() throws InterruptedException {
        synchronized (lock) {
            lock.wait(20000L);
        }
    }

    /**
     * wait 到了预期间隔或者被人为的唤醒
     */
    private void notifyLoop() {
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * 只在8：30-24：00这个时间段内定位。
     */
    private static boolean isWorkingHours() {
        Calendar nowTime = Calendar.getInstance();
        int h = nowTime.get(Calendar.HOUR_OF_DAY);
        int m = nowTime.get(Calendar.MINUTE);
        int t = h * 60 + m;
        // 510 minutes is 08:30. t is at most 1439 (23:59), so the upper bound always holds and the
        // window runs to midnight in the default time zone.
        return t >= 510 && t <= (24 * 60);
    }

    //记录当前位置到本地库，位置为空或为0.0时不记录
    private void recordLocation() {
        LocationEntity location = LocationManagerService.getInstance().getLocation();
        // When both coordinates are within 1e-6 of zero, the reading counts as no fix.
        if (location == null || (Math.abs(location.lat) < 1e-6 && Math.abs(location.lng) < 1e-6)) {
            BugLogger.logWithTag("com.talletia.rs.service.GetGpsService", "recode gps fail : location null or 0.0");
            return;
        }
        // Loaded again here because no domain may have existed when loadConfig ran. Without a
        // domain nothing is stored.
        if (domainEntity == null) {
            domainEntity = getDomain();
            if (domainEntity == null) {
                BugLogger.logWithTag("com.talletia.rs.service.GetGpsService", "recode gps fail : domainEntity null");
                return;
            }
        }
        String id = UUID.randomUUID().toString();
        String userName = domainEntity.getUserName();
        String userAccount = domainEntity.getUserAccount();
        String userId = DaoProvider.getDomainRepo().getCurrentUserId();
        String latitude = "" + location.lat;
        String longitude = "" + location.lng;
        // The stored date is the fix time carried by the location, not the time of this pass.
        String recodeDate = location.ltime;
        BugLogger.logWithTag("com.talletia.rs.service.GetGpsService", "id = " + id + ",userName = " + userName + ",userAccount = "
                + userAccount + ",userId = " + userId + ",latitude = " + latitude + ",longitude = " + longitude
                + ",recodeDate = " + recodeDate + ",timeZone = " + timeZone);
        //入库
        UserPositionEntity uLocation = new UserPositionEntity();
        uLocation.setId(id);
        uLocation.setUserName(userName);
        uLocation.setUserAccount(userAccount);
        uLocation.setUserId(userId);
        uLocation.setLatitude(latitude);
        uLocation.setLongitude(longitude);
        uLocation.setRecordDate(recodeDate);
        // Captured once in loadConfig, so it is not refreshed if the device zone changes while the
        // thread runs.
        uLocation.setTimeZone(timeZone);
        uLocation.setIsUpload(false);
        DaoProvider.getUserPositionRepo().insert(uLocation);
    }

    /**
     * 查询定位上传信息，若循环次数或查询结果超过或者等于6个，则触发上传动作。
     */
    private void uploadIfReady() {
        // At most 100 rows go into one upload.
        List<UserPositionEntity> dataList = DaoProvider.getUserPositionRepo().findUnsyncedLimit(100);
        // Once the pass counter reaches 6, an upload is sent even if dataList is empty.
        if (pendingCount >= 6 || dataList.size() >= 6) {
            BugLogger.logWithTag("com.talletia.rs.service.GetGpsService", "list.size = " + dataList.size());
            pendingCount = 0;
            uploadPositions(dataList);
        }
    }

    private class RecordThread extends Thread {
        public RecordThread() {
            setName("GetGpsService");
        }

        public void cancel() {
            interrupt();
        }

        @Override
        public void run() {
            recordLoop();
        }
    }

    public void stopService() {
        this.stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startTracking();
    }

    @Override
    public void onDestroy() {
        //停止定位线程
        if (recordThread != null) {
            recordThread.cancel();
        }
        BugLogger.logWithTag("com.talletia.rs.service.GetGpsService", "GetGpsService destroy();");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notifyLoop();
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until it is started again.
        return Service.START_NOT_STICKY;
    }
}
