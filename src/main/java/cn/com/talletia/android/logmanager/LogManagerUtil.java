/*
 * Collects and uploads the app's logs on a background thread. Each upload call stores the user ID
 * and SSO flag. The worker then builds a device log entry using the device_info.txt path, zips the
 * log files chosen by the flag, and builds the form parameters. It posts the zip through
 * LogUtils.upLoadLog to uploadUrl with uid and did query values. The shared callBack reads the
 * isSSOAuthFlag field when the reply arrives and clears the matching log files only when the
 * server's RC is "0".
 */
package cn.com.talletia.android.logmanager;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.android.common.util.DeviceUtil;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.resource.util.ResourceUtil;

import java.io.File;

public class LogManagerUtil {
    /** Address of the log server's upload; a run on another server sets it. */
    public static String uploadUrl = "http://logserver.example:8888/emm/uploadlog/upload.usm";
    private final String TAG = LogManagerUtil.class.getSimpleName();
    private Context mContext;
    private LogUtils logUtils;
    private boolean isSSOAuthFlag = false;
    private String userId;

    public LogManagerUtil(Context context) {
        this.mContext = context;
        logUtils = new LogUtils(mContext);
    }

    private void uploadLog(final boolean isSSOAuthFlag) {
        // Copied to a final local so the thread uses the ID given for this call.
        final String userId = this.userId;
        new Thread() {
            @Override
            public void run() {
                ResourceUtil r = new ResourceUtil(mContext);
                String filePath = LogConstants.SD_CECHE_DIR + "/." + mContext.getPackageName() + "/.LOG/device_info.txt";
                LogEntity logEntity = LogUtils.makeDeviceLog(mContext, userId, r.getResourceString("log_upload_desc"), filePath);

                Log.d(TAG, "创建了设备信息文件，并构建出post参数 ： " + JsonUtil.toJson(logEntity));

                File compressedFile = logUtils.getZipTargetFilde(isSSOAuthFlag);
                String compressedPath = LogUtils.compressLogFile(logUtils.getZipSourceFileList(isSSOAuthFlag), compressedFile);

                // An empty path means compression produced nothing; then nothing is sent and no
                // callback runs.
                if (TextUtils.isEmpty(compressedPath)) {
                    Log.d(TAG, "compressedPath = null 压缩后的文件路径为空..");
                } else {
                    Log.d(TAG, "文件压缩成功，压缩后的路径为 ： " + compressedPath);
                    FileParams params = LogUtils.getUpLoadParams(userId, logEntity, enumLogType.WARN_LOG);

                    DeviceUtil deviceUtil = new DeviceUtil(mContext);
                    String did = deviceUtil.getDeviceUniqueId(mContext);
                    // Each upload runs on a new Thread, so this single prepare call never meets
                    // the once-per-thread limit of Looper.prepare.
                    Looper.prepare();
                    Log.i(TAG, "--- " + uploadUrl + "?uid=" + userId + "&did=" + did);

                    LogUtils.upLoadLog(uploadUrl + "?uid=" + userId + "&did=" + did, params, compressedPath, callBack);
                }
            }
        }.start();
    }

    public void uploadLogToServer(String userId) {
        this.userId = userId;
        // The field is set before the thread starts, so the callback later reads the same flag
        // that chose the zip contents.
        this.isSSOAuthFlag = false;
        uploadLog(false);
    }

    public void uploadSSOAuthLogToServer(String userId) {
        this.userId = userId;
        this.isSSOAuthFlag = true;
        uploadLog(true);
    }

    HttpCallBack callBack = new HttpCallBack() {

        @Override
        public void onSuccess(Object result) {
            Log.i(TAG, "日志文件上传 成功... " + result.toString());
            ReturnData data = JsonUtil.fromJson(result.toString(), ReturnData.class);
            // Only RC "0" deletes the uploaded logs. Any other reply, an unparsable body, or
            // onFailure leaves them on disk for a later upload.
            if (data != null && data.getRC() != null && data.getRC().equals("0")) {
                Log.i(TAG, "RM = " + data.getRC() + "RM = " + data.getRM() + "isSSOAuthFlag = " + isSSOAuthFlag);
                logUtils.clearLogAndCrashFile(isSSOAuthFlag);
            } else if (data != null) {
                Log.e(TAG, "RM = " + data.getRC() + "RM = " + data.getRM());
            } else {
                Log.e(TAG, "RM = null");
            }
        }
        @Override
        public void onLoading(long count, long current) {
            Log.d(TAG, "日志文件正在上传 count =  ： " + count + ", current = " + current);
            // The percentage is computed only when count is positive.
            if (count > 0) {
                int progress = LogUtils.getProgress(count, current);
                Log.i(TAG, "已上传 = " + progress);
            }

        }

        @Override
        public void onFailure(Throwable t, int errorNo,
                              String strMsg) {
            //文件上传失败
            Log.i(TAG, "日志文件上传失败... ");
        }

    };
}
