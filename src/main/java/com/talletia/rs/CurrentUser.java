/*
 * Process-wide singleton that reports the signed-in user, the selected project and the device.
 * User fields are read from the current domain record, the project id from app settings and the
 * session from the session repository, all through DaoProvider on each call, so they follow
 * changes in those tables at once. Device facts (language, model, SDK string, phone number) and
 * the date format are fetched on first use and cached in instance fields. Time text is built from
 * the domain's base UTC offset, and the current instant is shifted when that offset differs from
 * the device's zone.
 */
package com.talletia.rs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.project.ProjectEntity;
import com.talletia.rs.util.DeviceUtil2;
import com.talletia.rs.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CurrentUser {

    /**
     * Created lazily by getInstance and never reset, so the cached device fields last for the
     * whole process.
     */
    private static CurrentUser instance = null;

    private String language;
    private String deviceModel;

    private SimpleDateFormat dateFormat;

    private String phoneNumber;
    private String sdkVersion;
    private String localTimeText;
    /**
     * Starts empty and keeps the last location time seen, so getLocationTime can fall back to it.
     */
    private String locationTime = "";


    /**
     * Locks on the class object so concurrent first callers end up sharing one instance.
     */
    public static CurrentUser getInstance() {

        synchronized (CurrentUser.class) {
            if (instance == null) {
                instance = new CurrentUser();
            }
        }
        return instance;
    }

    /**
     * Returns the current instant shifted by the device's raw offset minus the given zone's raw
     * offset, so formatting the result in the device zone shows wall-clock time in the target
     * zone. Only the two hour digits after the sign are used; minutes are ignored, and raw offsets
     * leave daylight saving out. Example: with the device at GMT+0, "+08" gives GMT+08, offset = 0
     * - 28,800,000, so the result is now plus 8 hours.
     */
    public static long toLocalTimeMillis(String utcOffset) {

        Date date = new Date();

        TimeZone tzLocal = TimeZone.getDefault();
        TimeZone tzGMT = null;
        // For "-05:00", characters 1 to 3 give "05"; the other branch strips any plus, so "+08:00"
        // and "08" both yield "08".
        if (utcOffset.contains("-")) {
            String gmt = utcOffset.substring(1, 3);
            tzGMT = TimeZone.getTimeZone("GMT-" + gmt);
        } else {
            String gmt = utcOffset.replace("+", "").substring(0, 2);
            tzGMT = TimeZone.getTimeZone("GMT+" + gmt);
        }

        Date result = null;
        if (date != null) {
            int offset = (tzLocal.getRawOffset() - tzGMT.getRawOffset());
            result = new Date(date.getTime() - offset);
        }

        return result.getTime();

    }

    private DomainEntity getUserEntity() {
        return DaoProvider.getDomainRepo().getCurrentDomain();
    }

    /**
     * Returns the empty string when there is no current domain or it has no user id, whereas
     * getBillId and getUserName return null when there is no domain.
     */
    public String getUserId() {
        DomainEntity entity = getUserEntity();
        String userId = "";
        if (entity != null) {
            userId = entity.getUserId();
            if (userId == null) 
                userId = "";
        } 
        return userId;
    }

    /**
     * The empty string comes back only when no domain exists; a domain whose account is null
     * passes that null through.
     */
    public String getUserAccount() {
        DomainEntity entity = getUserEntity();
        if (entity != null ) {
            return entity.getUserAccount();
        }
        return "";
    }

    /** The session the last sign-in stored, which the requests send as their session ("S"). */
    public String getStoredSessionId() {
       return DaoProvider.getSessionRepo().getSessionId();
    }

    /**
     * Reads the selected project id from app settings and maps null to the empty string.
     */
    public String getProjectId() {
        
        String prjId = DaoProvider.getAppSettingRepo().getProjId();
    
        if (prjId == null) {
            prjId = "";
        } 
        return prjId;
    }
    
    /**
     * Resolves the settings' project id to its project record; yields the empty string when the id
     * is empty, the project is not found or its code is empty.
     */
    public String getProjectCode() {
        String code = null;
        String projectId = DaoProvider.getAppSettingRepo().getProjId();
        if (!StringUtils.isEmpty(projectId)) {
            ProjectEntity project = DaoProvider.getProjectRepo().findById(projectId);
            if (project != null && !StringUtils.isEmpty(project.getCode())) {
                code = project.getCode();
            }
        }
        if (code == null) {
            code = "";
        }
        return code;
    }

    public String getBillId() {
        DomainEntity entity = getUserEntity();
        if (entity != null ) {
            return entity.getBillId();
        }
        return null;
    }

    /**
     * Never returns null: both a missing domain and a missing bill name give the empty string.
     */
    public String getBillName() {
        DomainEntity entity = getUserEntity();
        if (entity != null  ) {
            if(entity.getBillName() != null){
                return entity.getBillName();
            }else {
                return "";
            }
        }


        return "";
    }

    public String getUserName() {
        DomainEntity entity = getUserEntity();
        if (entity != null ) {
            return entity.getUserName();
        }
        return null;
    }

    /**
     * Caches the default locale's language on the first call, so later changes to the device
     * locale are not seen.
     */
    public String getLanguage2() {
        if (null == this.language) {
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }

    /**
     * Build.MODEL is read once and cached; getSdkVersion caches the SDK string the same way.
     */
    public String getDeviceModel() {
        if (null == this.deviceModel) {
            deviceModel = Build.MODEL;
        }
        return deviceModel;
    }

    public String getSdkVersion() {
        if (null == this.sdkVersion) {
            sdkVersion = Build.VERSION.SDK;
        }
        return sdkVersion;
    }

    /**
     * Looks the line number up once. A null number or a SecurityException stores "Unknow", and
     * because that value is cached, a permission granted later has no effect in this process.
     */
    @SuppressLint("MissingPermission")
    public String getPhoneNumber() {
        if (null == this.phoneNumber) {

            Context context = RsApplicationLike.getContext();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            
            try {
                this.phoneNumber = tm.getLine1Number() == null ? "Unknow" :  tm.getLine1Number().toString();
            } catch (SecurityException e) {
                this.phoneNumber = "Unknow";
            }
        }
        return phoneNumber;
    }

    /**
     * Uses the domain offset trimmed to hours. When the device's timezone offset text contains it,
     * the device clock is formatted directly; otherwise the instant is shifted by
     * toLocalTimeMillis first. Both branches overwrite localTimeText, as getCurrentTimeText does.
     */
    public String getLocalTimeText() {
        String offset = this.getUtcOffsetHours();
        if (DeviceUtil2.getTimezoneOffset().contains(offset)) {
            this.localTimeText = getDateFormat().format(new Date());
        } else {
            this.localTimeText = getDateFormat().format(toLocalTimeMillis(offset));
        }
        return localTimeText;
    }
    
    public String getCurrentTimeText() {
    	localTimeText = getDateFormat().format(new Date());
        return localTimeText;
    }
    
    /**
     * Takes the time from the location service's current fix when it has one; otherwise returns
     * the previous value, which stays empty until a first fix arrives.
     */
    public String getLocationTime() {
        LocationEntity entity = LocationManagerService.getInstance().getLocation();
        if (entity != null) {
            if (null != entity.ltime) {
                locationTime = entity.ltime;
            }
        } 
        return locationTime;
        
    }
    
    

    /**
     * One formatter in the device's default zone is created on first use and shared by every
     * time-text method.
     */
    public SimpleDateFormat getDateFormat() {
        if (null == this.dateFormat) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        return dateFormat;
    }

    public String getUserType() {
        DomainEntity entity = getUserEntity();
        if (entity != null) {
            return entity.getUserType();
        }
        return "";
    }


    /**
     * Keeps the base UTC offset up to its last colon, so "+08:00" becomes "+08" and "+05:30"
     * becomes "+05". The offset must contain a colon: without one, lastIndexOf returns -1 and
     * substring throws.
     */
    public String getUtcOffsetHours() {
        DomainEntity entity = getUserEntity();
        if (entity != null && !StringUtils.isEmpty(entity.getBaseUtcOffset())) {
            return entity.getBaseUtcOffset().substring(0, entity.getBaseUtcOffset().lastIndexOf(":"));
        } else {
            return "";
        }
    }

}
