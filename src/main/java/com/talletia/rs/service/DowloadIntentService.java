/*
 * Runs queued download requests on the IntentService worker thread. When the current user still
 * has an upload waiting, it only shows a reminder toast. Otherwise it starts DataDownloadModel
 * with the intent's service list and mode, provided the user is logged in.
 */
package com.talletia.rs.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;

import com.talletia.rs.R;
import com.talletia.rs.business.common.DataDownloadModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.ToastUtil;

public class DowloadIntentService extends IntentService {

    public DowloadIntentService() {

        super("DowloadIntentService");
    }

    /**
     * 判断数据库是否有未上传数据
     *
     * @return 没有未上传数据时返回true
     */
    public boolean hasNoUploadData() {
        return DaoProvider.getUploadInfoRepo().findNextReadyForCurrentUser() == null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // 如果还没上传，就不下载
        if (!hasNoUploadData()) {

            // The toast is posted to the main looper because onHandleIntent runs off the main
            // thread.
            final Handler handler = new Handler(getMainLooper());

            handler.post(new Runnable() {

                @Override
                public void run() {
                    BugLogger.logWithTag("DowloadIntentService", "there are data to upload, can't download now.");
                    ToastUtil.showToast(getApplicationContext(), R.string.upload_data_remind);

                }
            });

            return;
        }

        String[] intentServiceList = intent.getStringArrayExtra("serviceList");
        // A missing downloadMode extra reads as 0.
        int downloadMode = intent.getIntExtra("downloadMode", 0);

        // When nobody is logged in, the intent is dropped without notice.
        if (DaoProvider.getDomainRepo().isLoggedIn()) {

            DataDownloadModel.startDownload(intentServiceList, downloadMode);
        }
    }
}
