/*
 * Downloads an app package on a background thread while a horizontal progress dialog shows the
 * percentage, then opens the system package installer when the progress reaches its maximum.
 * startMultiDownload shows the dialog and starts a MultiDownloadTask thread. That task builds a
 * MultiDownloadService and hands it a listener, which posts each downloaded size to the handler as
 * a what=1 message; the handler turns the size into a percentage and the dialog text. The closed
 * flag and service.isPause are shared by the dialog's close button, the task thread and the
 * listener. The callback receives onSuccessTrans when progress hits the maximum and onHttpError on
 * failures.
 */
package cn.com.talletia.android.http.multi;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.resource.util.ResourceUtil;

import java.io.File;
import java.net.UnknownHostException;

/**
 * The inner MultiDownloadHandler is a non-static Handler subclass, which this annotation keeps
 * lint from flagging.
 */
@SuppressLint("HandlerLeak")
public class MultiDownloadManager
{
    private static final String TAG = MultiDownloadManager.class.getSimpleName();
    
    /**
     * Shared by every instance. When true, the dialog gets a close button and a pause does not
     * report onHttpError; when false, there is no close button and a pause reports onHttpError.
     */
    public static boolean IS_APPCENTER_DOWNLOAD_FLAG = true;
    
    /**
     * Compared with the running app's package name to decide which file path the installer
     * receives.
     */
    public static final String MOA_PK_NAME = "com.talletia.softda";
    
    private MultiDownloadCallBack multiDownloadCallBack;
    
    private String appUrl;
    
    private String appName;
    
    /**
     * Parsed with Float.valueOf in the handler and shown with an " M" suffix, so it must be a
     * numeric string or the progress update throws NumberFormatException.
     */
    private String appPKSize;
    
    private String appDL;
    
    private File appsDir;
    
    private MultiDownloadService service;
    
    /**
     * Written by the close button on the UI thread and read by the task thread, hence volatile.
     */
    private volatile boolean closed;
    
    private ProgressDialog progressDialog;
    
    private Context mContext;
    
    private File apkFile;
    
    private Drawable appIconDrawable;
    
    /**
     * 多线程下载
     */
    private final Handler handler = new MultiDownloadHandler();
    
    /**
     * 方法简述<br/>
     *         MultiDownloadManager
     */
    public MultiDownloadManager(Context mContext,String appUrl, File appsDir,String appName,String appPKSize,String appDL,File apkFile,Drawable appIconDrawable,MultiDownloadCallBack multiDownloadCallBack)
    {
        super();
        this.mContext = mContext;
        this.appUrl = appUrl;
        this.appsDir = appsDir;
        this.appName = appName;
        this.appPKSize = appPKSize;
        this.appDL = appDL;
        this.apkFile = apkFile;
        this.appIconDrawable = appIconDrawable;
        this.multiDownloadCallBack = multiDownloadCallBack;
    }
    
    /**
     * Returns an empty string if the lookup throws; an empty name never equals MOA_PK_NAME, so the
     * non-MOA install path is taken.
     */
    public static String getPackageName(Context context)
    {
        String apkName = "";
        try
        {
            apkName = context.getPackageName();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return apkName;
    }
    
    /**
     * 方法简述<br/>
     *      进度条开始
     */
    private void progressStart()
    {
        // Any failure while building the dialog is printed and swallowed, so startMultiDownload
        // still starts the task.
        try
        {
            ResourceUtil mResourceUtil = new ResourceUtil(mContext);
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(mResourceUtil.getResourceString("common_dialog_title_info"));
            progressDialog.setMessage(mResourceUtil.getResourceString("common_dialog_title_info_downloading"));
            // Falls back to the launcher icon resource when no app icon was supplied.
            if(appIconDrawable == null){
                progressDialog.setIcon(mResourceUtil.getResourceDrawable("ic_launcher"));
            }else{
                progressDialog.setIcon(appIconDrawable);
            }
            progressDialog.setIndeterminate(false);
            progressDialog.setProgress(0);
            // Non-cancelable, so the back key cannot dismiss it; only the close button or the code
            // can.
            progressDialog.setCancelable(false);
            if(IS_APPCENTER_DOWNLOAD_FLAG){
                progressDialog.setButton(mResourceUtil.getResourceString("common_close"), new DialogInterface.OnClickListener()
                {
                    
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // If the service does not exist yet, the task later copies closed into
                        // service.isPause.
                        closed = true;
                        if (service != null)
                        {
                            service.isPause = true;
                        }
                    }
                });
            }
            progressDialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends a VIEW intent with the file Uri and the APK MIME type. FLAG_ACTIVITY_NEW_TASK allows
     * starting the activity from a Context that is not an Activity.
     */
    public void installApk(File file,Context context) {  
        Intent intent = new Intent(Intent.ACTION_VIEW);  
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri fileUri = Uri.fromFile(file);  
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");  
        context.startActivity(intent);  
}  
    
    /**
     * Forwards to the supplied callback, which therefore must not be null.
     */
    protected void onDownLoadSuccess(){
        multiDownloadCallBack.onSuccessTrans();
    }
    protected void onHttpError(){
        multiDownloadCallBack.onHttpError();
    }
    /**
     * 方法简述<br/>
     *      开始下载
     */
    public void startMultiDownload()
    {
        try
        {
            // The dialog is created before the thread starts because the task calls setMax and
            // dismiss on it.
            progressStart();
            MultiDownloadTask task = new MultiDownloadTask(appUrl);
            new Thread(task).start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 处理多线程下载消息
     */
    private final class MultiDownloadHandler
        extends Handler
    {
        
        /**
         * {@inheritDoc}
         */
        @Override
        public void handleMessage(Message msg)
        {
            // Only message code 1, posted by the download listener, is handled; any other code is
            // ignored.
            switch (msg.what)
            {
                case 1:
                    ResourceUtil mResourceUtil = new ResourceUtil(mContext);
                    int downloaded_size = msg.getData().getInt("size");
                    // Float division keeps the fraction; for example, 2,500,000 of 10,000,000
                    // bytes gives 0.25 * 100 = 25, whereas integer division would give 0.
                    int result = (int) (((float)downloaded_size) / service.fileSize * 100);
                    // 最后在对进度条进行更新
                    progressDialog.setProgress(result);
                    // Derived from the rounded percentage, not from bytes: appPKSize "12.5" at 40
                    // percent gives 12.5 * 40 / 100 = "5.00".
                    String downloadedFileSize = String.format("%.2f",Float.valueOf(appPKSize)*Float.valueOf(result)/100);
                    String message = mResourceUtil.getResourceString("common_dialog_title_info_downloading") + "\n" + mResourceUtil.getResourceString("common_downloading_file_size_text_lable") + appPKSize + " M \n" + mResourceUtil.getResourceString("common_downloading_downloaded_file_size_text_lable")
                                    + downloadedFileSize + " M";
                    progressDialog.setMessage(message);
                    // 等于100对提示框进行移除
                    if (progressDialog.getMax() == progressDialog.getProgress())
                    {
                        progressDialog.dismiss();
                        
                        Log.d(TAG, "multiDownloadCallBack.onSuccessTrans...");
                        onDownLoadSuccess();
                        // 判断是否是MOA安装，若是在外部存储的update_apps目录拼接apk名称，否则使用apkFile
                        
                        if (getPackageName(mContext).equals(MOA_PK_NAME))
                        {
                            Log.d(TAG, "MultiDownload install is MOA...");
                            
                            File updateAppsDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/update_apps/");
                            File file = new File(updateAppsDir.getAbsolutePath() + "/" + appName);
                            installApk(file,mContext);
                        }
                        else
                        {
                            Log.d(TAG, "MultiDownload install is not MOA...");
                            installApk(apkFile,mContext);
                        }
                        
                    }
                    // Runs even after the dialog was dismissed, so the final 100 percent state is
                    // logged too.
                    Log.d(TAG, "Multi Download info ： downloaded_size = " + downloaded_size + " result = " + result + " progressBar.getMax() = " + progressDialog.getMax()
                                    + " progressBar.getProgress() = " + progressDialog.getProgress());
                    break;
                
            }
        }
    }
    
    /**
     * 子线程中 多线程下载
     */
    private final class MultiDownloadTask
        implements Runnable
    {
        
        public MultiDownloadTask(String appUrl)
        {
        }
        
        @Override
        public void run()
        {
            try
            {
                // The constructor's exceptions are caught here before any download starts. An
                // unknown host and any other exception are handled the same way: dismiss the
                // dialog and report onHttpError.
                service = new MultiDownloadService(appUrl, appsDir, appName, appDL, 1, mContext);
                // Covers the case where close was pressed before the service existed.
                service.isPause = closed;
                // A maximum of 100 matches the percentage the handler computes.
                progressDialog.setMax(100);
            }
            catch(UnknownHostException e){
                progressDialog.dismiss();
                e.printStackTrace();
                onHttpError();
                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                progressDialog.dismiss();
                onHttpError();
                return;
            }
            try
            {
                service.download(new MultiDownloadListener()
                {
                    @Override
                    public void onDownload(int downloaded_size)
                    {
                        // After a pause, every further listener call dismisses the dialog instead
                        // of posting progress.
                        if (service.isPause)
                        {
                            progressDialog.dismiss();
                            if(!IS_APPCENTER_DOWNLOAD_FLAG){
                                onHttpError();
                            }
                        }
                        else
                        {
                            Log.d(TAG, "【Total Size】 ：downloaded_size = " + downloaded_size);
                            // 把下载的长度,通知主线程更新进度条
                            Message msg_progressBar = new Message();
                            msg_progressBar.what = 1;
                            msg_progressBar.getData().putInt("size", downloaded_size);
                            handler.sendMessage(msg_progressBar);
                        }
                    }
                });
            }
            catch (Exception e)
            {
                // Any exception thrown by download ends the task with the dialog dismissed and
                // onHttpError reported.
                e.printStackTrace();
                progressDialog.dismiss();
                onHttpError();
            }
        }
        
    }
    
}
