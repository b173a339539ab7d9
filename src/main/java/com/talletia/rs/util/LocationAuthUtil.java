/*
 * Decides whether the GetGpsService location service may run, and starts or stops it.
 * startGpsIfAuthorized first asks isServerAuthorized, which needs project parameter "19" set to
 * "1" plus either the white-list flag or an external user. It then checks the user's own consent
 * flag before starting the service. Server data comes from the local database through DaoProvider,
 * while the consent and white-list flags live in the SharedPrefsUtil store, which
 * clearAuthorization resets. Each decision is logged under one tag.
 */
package com.talletia.rs.util;

import android.content.Context;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.processlive.LiveServiceUtils;

public final class LocationAuthUtil {

	/**
	 * 启动服务
	 *
     * @param context
     */

    public static void startGpsService(Context context){
        // The running check uses the service class name, so a second call while the service runs
        // only logs instead of starting it again.
        boolean isRunning = LiveServiceUtils.isServiceRunning(context, "com.talletia.rs.service.GetGpsService");
        if (!isRunning) {
            context.startService(IntentFactory.getGpsIntent(context));
        } else {
            BugLogger.logWithTag("QueryProjectInfoManager", "startGpsService = " + isRunning);
        }
    }

	/**
	 * 判断网站是否打开收集定位开关
	 * 
	 */
	public static boolean isProjectSetCollected() {

		boolean isProjectSetCollected = false;

		DomainEntity currentDomainInfo = DaoProvider.getDomainRepo().getCurrentDomain();

		// With no current domain the method returns false without reading the parameter.
		if (currentDomainInfo == null) {

			BugLogger.logWithTag("QueryProjectInfoManager", "isProjectSetCollect: currentDomainInfo is null");

		} else {
			SystemParamEntity syspaEntity = DaoProvider.getSystemParamRepo().findParamForProject("19");

			if (syspaEntity != null) {
				BugLogger.logWithTag("QueryProjectInfoManager", "isProjectSetCollect: " + syspaEntity.getName() + ", "
						+ syspaEntity.getCode());
				// Only the parameter's name is compared: a name of "1" turns collection on, and
				// anything else leaves it off.
				if ("1".equals(syspaEntity.getName())) {
					isProjectSetCollected = true;
				}
			} else {
				BugLogger.logWithTag("QueryProjectInfoManager", "isProjectSetCollect syspaEntity is null");
			}
		}

		return isProjectSetCollected;
	}

	/**
	 * 停止服务
	 * @param context
	 */

    public static void stopGpsService(Context context){
        boolean isRunning = LiveServiceUtils.isServiceRunning(context, "com.talletia.rs.service.GetGpsService");
        BugLogger.logWithTag("QueryProjectInfoManager", "stopGpsService = " + isRunning);
        if (isRunning) {
            context.stopService(IntentFactory.getGpsIntent(context));
        }
    }

	/**
	 * 判断用户是否是外部用户，0 表示内部用户，其它值表示外部用户。
	 * @return
	 */
    public static boolean isExternalUser() {
        boolean isExternalUser = false;
        DomainEntity domainEntity = DaoProvider.getDomainRepo().getCurrentDomain();
        if(domainEntity == null) {
			BugLogger.logWithTag("QueryProjectInfoManager", "isExternalUser: currentDomainInfo is null");
		} else {
            String userType = domainEntity.getUserType();
            // Any userType other than "0" counts as external, including null: "0".equals(null) is
            // false, so a null type yields true.
            if ("0".equals(userType)) {
                BugLogger.logWithTag("QueryProjectInfoManager", "isExternalUser: userType: " + userType);
            } else {
                isExternalUser = true;
            }
        }
        return isExternalUser;
    }

	/**
	 * App提供清除授权的操作
	 */
	public static void clearAuthorization(Context context) {
		SharedPrefsUtil.putBoolean(context, "USER_AUTHORIZE_COLLECT_LOCATION", false);
		SharedPrefsUtil.putBoolean(context, "ENABLE_APP_WHITE_LIST", false);
		SharedPrefsUtil.putBoolean(context, "USER_IN_APP_WHITE_LIST", false);
		// After these writes isUserAuthorized returns false, so startGpsIfAuthorized will not
		// start the service until the consent flag is set to true again.
		SharedPrefsUtil.putString(context, "USER_AUTHORIZE_COLLECT_LOCATION_ID", "");

		LocationAuthUtil.stopGpsService(context);
	}

	/**
	 * App是否开启过收集定位授权
	 * @param context
	 * @return
	 */
	public static boolean isUserAuthorized(Context context) {
		// A key that was never written reads as false.
		boolean authorized = SharedPrefsUtil.getBoolean3(context, "USER_AUTHORIZE_COLLECT_LOCATION", false);
		BugLogger.logWithTag("QueryProjectInfoManager", "isUserAuthorize: " + authorized);
		return authorized;
	}

	public static boolean isWhiteListEnabled(Context context) {
		boolean isWhiteListEnabled = SharedPrefsUtil.getBoolean3(context, "ENABLE_APP_WHITE_LIST", false);
		BugLogger.logWithTag("QueryProjectInfoManager", "isEnbleWhiteList: "+isWhiteListEnabled);
		return isWhiteListEnabled;
	}

	public static boolean isUserInWhiteList(Context context) {
		boolean isUserInWhiteList = SharedPrefsUtil.getBoolean3(context, "USER_IN_APP_WHITE_LIST", false);
		BugLogger.logWithTag("QueryProjectInfoManager", "isUserInWhiteList: " + isUserInWhiteList);
		return isUserInWhiteList;
	}

	/**
	 * 综合收集授权开关、白名单与是否内部用户的判断，决定是否收集定位信息
	 * @param context
	 * @return
	 */
	public static boolean isServerAuthorized(Context context) {
		// Worked cases: with collection off the result is false whatever the flags say; with
		// collection on and the white list enabled it is the white-list flag; with collection on
		// and no white list it is isExternalUser().
		boolean isServerAuthorized = isProjectSetCollected();
		if (isServerAuthorized) {
			if (isWhiteListEnabled(context)) {
				isServerAuthorized = isUserInWhiteList(context);
			} else {
				isServerAuthorized = isExternalUser();
			}
		}
		BugLogger.logWithTag("QueryProjectInfoManager", "isServerAuthorize: " + isServerAuthorized);
		return isServerAuthorized;
	}

	/**
	 * 服务端与用户均已授权时启动定位服务
	 */
	public static void startGpsIfAuthorized(Context context) {
		// Server authorization is checked first, so the consent flag is read only when the server
		// allows collection.
		if (!LocationAuthUtil.isServerAuthorized(context)) {
			return;
		}
		if (isUserAuthorized(context)) {
			startGpsService(context);
		}
	}

	/** Starts the location service when the server and the user both allow it. */
	public static void checkLocationAuth(Context context) {
		// Behaves the same as startGpsIfAuthorized under another name.
		startGpsIfAuthorized(context);
	}
}
