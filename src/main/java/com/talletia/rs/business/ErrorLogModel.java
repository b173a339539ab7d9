/*
 * Builds an error log row from the device model, app version, Android SDK level, server URL,
 * current user and current time, then inserts it.
 */
package com.talletia.rs.business;

import android.content.Context;
import android.os.Build;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.impl.common.ErrorLogDaoImpl;
import com.talletia.rs.entity.common.ErrorLogEntity;
import com.talletia.rs.util.VersionUtil;
import com.talletia.rs.util.DateUtils;

public class ErrorLogModel {

    public static void saveErrorLog(Context context,String logInfo) {
        ErrorLogEntity error = new ErrorLogEntity();
        error.setMobileVersion(Build.MODEL);
        error.setAppVersion(VersionUtil.getAppVersion(context));
        // The SDK level is stored as its decimal string, so 30 becomes "30".
        error.setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
        error.setServerName(DaoProvider.getDomainRepo().getServerUrl());
        error.setUserId(DaoProvider.getDomainRepo().getCurrentUserId());
        error.setSubmitTime(DateUtils.getCurrentDateTime());
        error.setLogInfo(logInfo);
        ErrorLogDaoImpl errorLogDao = DaoProvider.getErrorLogRepo();
        // If the repository is unavailable, the log is dropped without throwing.
        if (errorLogDao != null) {
            errorLogDao.insert(error);
        }
    }
}
