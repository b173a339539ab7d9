/*
 * Manages an app's on-device log files: it writes per-level text logs and device-info files, zips
 * log directories, sends the zips over HTTP, and deletes them. The static Context set by the
 * constructor feeds every path built from the package name and every SharedPreferences lookup, so
 * an instance must exist before static helpers that read it, such as canUpLoadSystemLogs and
 * saveUploadTime, run. A system-log round goes like this: upLoadSystemLogs checks a 120-minute gap
 * stored in preferences, resets a per-type flag map, and starts one thread per log type. Each
 * thread zips its type's source directory, builds parameters and a URL, and hands the file to an
 * HTTP task whose callback marks the type done. Once every type is marked, the current time is
 * saved, which starts the next 120-minute wait.
 */
package cn.com.talletia.android.logmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.com.talletia.android.common.util.AppInfoUtil;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.logmgr.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class LogUtils
{
    /**日志上传 Log Tag*/
    private static final String TAG = "Log-Upload";
    
    /**缓冲区大小*/
    private static final int BUFF_SIZE = 1024 * 1024;
    
    /**Context上下文*/
    private static Context context;
    
    /**上一次上传日志的时间 LastUpLoadTime SharePerference Key*/
    private static final String LAST_UPLOAD_SYSTEMLOGS_TIME = "last_upload_systemlogs_time";
    
    /**判断上传SystemLogs时间间隔 120分钟*/
    private static final long UPLOAD_SYSTEMLOGS_GAP_TIME = 120 * 60 * 1000;
    
    /** 状态更新*/
    private static Map<enumLogType, Boolean> logsUpdateState = new HashMap<enumLogType, Boolean>();
    
    /**
     * LogUtils初始化
     * @param context
     */
    public LogUtils(Context context)
    {
        // The field is static, so each new instance replaces the Context seen by every other
        // instance and by the static methods.
        LogUtils.context = context;
    }
    
    /**
     * 进行删除文件的操作
     * @param file：要删除的文件或目录
     */
    private void deleteFile(File file)
    {
        // Deletes depth-first: files go at once, and a directory's children are removed before the
        // directory itself. A missing path is only logged.
        if (file.exists())
        {
            if (file.isFile())
            {
                file.delete();
                return;
            }
            else if (file.isDirectory())
            {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++)
                {
                    deleteFile(files[i]);
                }
                // The directory is deleted last because File.delete only removes a directory once
                // it is empty.
                file.delete();
                return;
            }
        }
        else
        {
            Log.w(TAG, "所删除的文件不存在");
            return;
        }
    }
    
    /**
     * 进行文件的删除
     * @param file
     */
    public static void DeleteFile(File file)
    {
        // Static counterpart of deleteFile. A missing path is ignored without logging, and a null
        // or empty listing deletes the directory directly.
        if (file.exists())
        {
            if (file.isFile())
            {
                file.delete();
            }
            else
            {
                if (file.isDirectory())
                {
                    File files[] = file.listFiles();

                    if (files == null || files.length == 0)
                    {
                        file.delete();
                        return;
                    }

                    for (File f : files)
                    {
                        DeleteFile(f);
                    }
                    file.delete();
                }
            }
        }
    }
    
    /**
     * 获取Crash日志目录路径
     * @return
     */
    private String getCrashPath()
    {
        // Builds "<external storage>/.<package>/logs/crash/" with a trailing slash. For example,
        // package "a.b" gives ".../.a.b/logs/crash/".
        StringBuilder builder = new StringBuilder();
        builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        builder.append("/.");
        builder.append(context.getPackageName());
        builder.append("/logs");
        builder.append("/crash/");
        return builder.toString();
    }
    
    /**
     * 获取Crash日志目录路径
     * @return
     */
    private String getCrashLogPath()
    {
        // Returns the same string as getCrashPath. Callers then append file names directly,
        // relying on the trailing slash.
        StringBuilder builder = new StringBuilder();
        builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        builder.append("/.");
        builder.append(context.getPackageName());
        builder.append("/logs");
        builder.append("/crash/");
        return builder.toString();
    }
    
    /**
     * 获取Crash日志压缩包路径
     * @return
     */
    private String getCrashLogZipDir()
    {
        StringBuilder builder = new StringBuilder();
        // Appending "crash.zip" to the crash directory path puts the zip inside the crash
        // directory itself.
        builder.append(getCrashLogPath());
        builder.append("crash.zip");
        return builder.toString();
    }

    /**
     * 当前使用的上传域名的端口号
     * @return
     */
    public String getCurrentUploadPort()
    {
        // Falls back to "80" if the key is absent or the lookup fails. When
        // getOtherSharePreferences returns null, share.getString throws, and the catch keeps the
        // default.
        String currentDomainPort = "80";
        try
        {
            SharedPreferences share = getOtherSharePreferences();
            currentDomainPort = share.getString("currentDomainPort", "80");
        }
        catch (Exception e)
        {
            Log.i(TAG, "getCurrentPort error...");
            e.printStackTrace();
        }
        return currentDomainPort;
    }

    /**
     * 当前使用的上传域名
     * @return
     */
    public String getCurrentUploadUrl()
    {
        // Same fallback scheme as getCurrentUploadPort, using a built-in default host for both the
        // missing-key case and the failure case.
        String currentDomainSI = "mdm.example";
        try
        {
            SharedPreferences share = getOtherSharePreferences();
            currentDomainSI = share.getString("currentDomainSI", "mdm.example");
        }
        catch (Exception e)
        {
            Log.i(TAG, "getCurrentUrl error...");
            e.printStackTrace();
        }
        return currentDomainSI;
    }
    
    /**
     * 获取当前时间
     * @return
     */
    public static String getCurrentTime()
    {
        Calendar cal = Calendar.getInstance();
        return getDateTime(cal);
    }
    
    /**
     * 获取当前时间
     * @param cal
     * @return
     */
    public static String getDateTime(Calendar cal)
    {
        // Formats the time as zero-padded "yyyy-MM-dd HH:mm:ss". MONTH is zero-based in Calendar,
        // so index 0 prints as "01".
        return String.format("%04d-%02d-%02d %02d:%02d:%02d",
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE),
                cal.get(Calendar.SECOND));
    }
    
    /**
     * 计算进度百分比
     * @param max
     * @param progress
     * @return
     */
    public static int getProgress(long max, long progress)
    {
        // Returns 0 when max is zero or negative, which avoids dividing by zero. The value is not
        // clamped, so a progress above max gives a result above 100.
        int value = 0;
        if (max > 0)
        {
            // Float division, then truncation toward zero. For example, max 3 and progress 1 give
            // 0.333… × 100 = 33.3, returned as 33.
            value = (int) ((progress / (float) max) * 100);
        }
        return value;
    }
    
    /**
     * 上传日志的时候，需要传递的参数值
     * @param routeno
     * @param logData
     * @return
     */
    public static FileParams getUpLoadParams(String routeno, LogEntity logData, enumLogType type)
    {
        // Builds four fields: the route number, the entity as JSON, type.toString(), and a
        // constant "1". An exception is only printed, so the caller may get a partly filled
        // FileParams.
        FileParams params = new FileParams();
        try
        {
            params.put("UNO", routeno);
            params.put("D", JsonUtil.toJson(logData));
            params.put("LT", type.toString());
            params.put("DST", 1 + "");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return params;
    }
    
    /**
     * 上传日志文件
     * @param requestUrl
     * @param params
     * @param filePath
     * @param callBack
     */
    public static void upLoadLog(String requestUrl,
            FileParams params, String filePath, HttpCallBack callBack)
    {
        // An empty path, a missing file or a zero-length file returns without starting the task.
        // In those cases the callback never fires, so a caller must not wait on it.
        if (TextUtils.isEmpty(filePath))
        {
            return;
        } else {
            File logfile = new File(filePath);

            /**判断压缩包文件是否存在*/
            if (!logfile.exists() || logfile.length() == 0)
            {
                return;
            }
            
            // The file's length goes to the task along with the file, and the request URL is
            // supplied when the task starts.
            new HttpUrlFileTask(params, callBack, logfile.length(), logfile).execute(requestUrl);
        }
    }
    
    /**
     * 提示没有可上传的日志文件
     */
    public static void showNoFileToast(Context context)
    {
        Toast.makeText(
                context,
                context.getResources().getString(R.string.log_no_file),
                Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 日志上传完成之后，显示上传结果
     * @param context
     * @param upload_success
     */
    public static void showUploadResult(Context context, boolean upload_success, String content)
    {
        // Only the success flag decides which string resource is shown.
        Toast.makeText(
                context,
                upload_success ? context.getString(R.string.log_upload_success)
                        : context.getString(R.string.log_upload_failure),
                Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 获取ZIP包的在SD卡中存放路径
     * @param ssoAuth
     * @return
     */
    public File getZipTargetFilde(boolean ssoAuth)
    {
        // Chooses the SSO or the regular zip directory constant. The returned File may not exist
        // yet.
        File zipTargetDir = null;

        if (ssoAuth)
        {
            zipTargetDir = new File(LogConstants.SD_CECHE_SSOAuth_ZIP_DIR);
        }
        else
        {
            zipTargetDir = new File(LogConstants.SD_CECHE_ZIP_DIR);
        }

        // Only the parent of the target is created, not the target itself. For example, target
        // "/x/zip/sso" creates "/x/zip" and leaves "sso" absent.
        if (!zipTargetDir.exists())
        {
            final String dirPath = zipTargetDir.getAbsolutePath();
            final String targetDirPath = dirPath.substring(0, dirPath.lastIndexOf("/"));
            File targetDir = new File(targetDirPath);

            if (!targetDir.exists())
            {
                targetDir.mkdirs();
            }
        }

        return zipTargetDir;
    }
    
    /**
     * 清除日志和Crash文件
     */
    public void clearLogAndCrashFile(final boolean ssoAuth)
    {
        // All deletion runs on a new thread, so the method returns before any file is removed and
        // gives no completion signal.
        new Thread()
        {

            @Override
            public void run()
            {
                
            	/** 清除ZIP包目录*/
                File zipFile = new File(LogConstants.SD_CECHE_ZIP_ROOT_DIR);
                // The zip root directory is removed in both modes before any mode-specific
                // cleanup.
                deleteFile(zipFile);

                if (ssoAuth)
                {
                    // Builds SD_CECHE_DIR + "/." + package + SSO error-log constant, then cuts the
                    // path at its last '/'. The directory deleted is the prefix before that slash.
                    StringBuilder builder = new StringBuilder();
                    builder.append(LogConstants.SD_CECHE_DIR);
                    builder.append("/.");
                    builder.append(context.getPackageName());
                    builder.append(LogConstants.SD_SSOAuth_ERROR_LOG_DIR);
                    String dirPath = builder.toString();
                    String targetDirPath = dirPath.substring(0, dirPath.lastIndexOf("/"));
                    File targetDir = new File(targetDirPath);
                    deleteFile(targetDir);
                }
                
                if (!ssoAuth)
                {
                    // In non-SSO mode, each source returned by getZipSourceFileList (the shared
                    // .LOG directory and the crash directory) is deleted recursively.
                    Collection<File> ftpFileList = getZipSourceFileList(ssoAuth);
                    
                    if (ftpFileList == null || ftpFileList.isEmpty())
                    {
                        return;
                    }
                    
                    for (File file : ftpFileList)
                    {
                        DeleteFile(file);
                    }
                }
            }
        }.start();
    }
    
    /**
     * Returns only sources that exist, and returns an empty list rather than null when none do.
     * SSO mode uses the per-package ".LOG" directory. Otherwise it uses the shared ".LOG"
     * directory plus the crash directory.
     */
    public Collection<File> getZipSourceFileList(final boolean ssoAuth)
    {
        ArrayList<File> resFileList = new ArrayList<File>();

        if (ssoAuth)
        {
            StringBuilder builder = new StringBuilder();
            builder.append(LogConstants.SD_CECHE_DIR);
            builder.append("/.");
            builder.append(context.getPackageName());
            builder.append("/.LOG/");
            File logMasterFile = new File(builder.toString());
            if (logMasterFile.exists())
            {
                resFileList.add(logMasterFile);
            }
        }
        else
        {
            StringBuilder builder = new StringBuilder();
            builder.append(LogConstants.SD_CECHE_DIR);
            builder.append("/.LOG/");
            File logMasterFile = new File(builder.toString());
            if (logMasterFile.exists())
            {
                resFileList.add(logMasterFile);
            }

            File crashMasterFile = new File(getCrashPath());
            if (crashMasterFile.exists())
            {
                resFileList.add(crashMasterFile);
            }
        }
        return resFileList;
    }
    
    /**
     * 压缩多个源文件到目标文件
     * @param srcFileList
     * @param zipFile
     * @param commentString
     * @throws IOException
     */
    public static void zipFiles(Collection<File> srcFileList,
            File zipFile, String commentString) throws IOException
    {
        // The method owns the stream and closes it in finally, even when an entry fails. The
        // IOException still propagates to the caller.
        ZipOutputStream out = null;
        try
        {
            out = new ZipOutputStream(new BufferedOutputStream(
                    new FileOutputStream(zipFile), BUFF_SIZE));
            for (File file : srcFileList)
            {
                zipFile(file, out, "");
            }
            // The comment must be set before close, because closing writes the zip's central
            // directory and end record, which is where the comment is stored.
            out.setComment(commentString);
        }
        finally
        {
            if (out != null)
            {
                out.close();
            }
        }
    }
    
    /**
     * 压缩多个源文件到目标ZIP文件，成功返回ZIP文件路径，失败返回空串
     * @param resFileList
     * @param zipFile
     * @return
     */
    public static String compressLogFile(Collection<File> resFileList, File zipFile)
    {
        // Returns "" for an empty list, a null target or any exception, and the zip's absolute
        // path on success. Callers test the result with TextUtils.isEmpty.
        String zipPath = "";
        if (resFileList == null || resFileList.isEmpty())
        {
            Log.d(TAG, "压缩文件夹检测到 ： resFileList 为 NULL");
            return zipPath;
        }
        
        if (zipFile == null)
        {
            Log.d(TAG, "压缩文件夹检测到 ： zipFile 为 NULL");
            return zipPath;
        }

        Log.d(TAG, "压缩文件夹 ： 待压缩的文件有 ： " + JsonUtil.toJson(resFileList));

        ZipOutputStream out = null;
        try
        {
            out = new ZipOutputStream(new BufferedOutputStream(
                    new FileOutputStream(zipFile), BUFF_SIZE));
            for (File file : resFileList)
            {
                Log.d(TAG, "压缩文件夹 ： 正在压缩文件 ： " + file.getAbsolutePath());
                zipFile(file, out, "");
            }
            // The return value is computed here, but the finally block still runs and closes the
            // stream, which completes the archive. A failure during close is only printed, so the
            // path is still returned.
            return zipFile.getAbsolutePath();
        }
        catch (Exception e)
        {
            Log.d(TAG, "压缩文件夹 ： 出现错误 ： " + e.toString());
            e.printStackTrace();
        }
        finally
        {
            if (null != out)
            {
                try
                {
                    out.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
    
    /**
     * 压缩单个文件到目标文件流
     * @param file
     * @param out
     * @param basedir
     * @throws IOException
     */
    private static void zipFile(File file, ZipOutputStream out, String basedir) throws IOException
    {
        // Top-level items have basedir "", so their entry name is the bare file name. Nested items
        // get a separator-joined path. For example, directory "crash" holding "a.txt" yields
        // "crash/a.txt" on a '/' platform.
        String entryName = basedir + (basedir.trim().length() == 0 ? "" : File.separator)
                + file.getName();
        
        BufferedInputStream bis = null;
        
        try
        {
            // Directories add no entry of their own, only entries for their files, so an empty
            // directory leaves no trace in the archive.
            if (file.isDirectory())
            {
                File[] files = file.listFiles();
                for (File file2 : files)
                {
                    zipFile(file2, out, entryName);
                }
            }
            else
            {
                // A 1 MiB buffer is allocated for each file zipped, matching BUFF_SIZE.
                byte[] byt = new byte[BUFF_SIZE];
                bis = new BufferedInputStream(new FileInputStream(file), BUFF_SIZE);
                out.putNextEntry(new ZipEntry(entryName));
                int c = 0;
                while ((c = bis.read(byt)) != -1)
                {
                    out.write(byt, 0, c);
                }
                bis.close();

                out.flush();
                out.closeEntry();
            }
        }
        finally
        {
            if (null != bis)
            {
                bis.close();
            }
        }

    }
    
    /**
     * 解压ZIP包
     * @param zipFile  ZIP包
     * @param targetFolder    解压ZIP包到指定目录
     * @throws IOException
     */
    public static void upZipFile(File zipFile, String targetFolder)
            throws IOException
    {
        // Creates the target folder if needed, then extracts every entry in enumeration order.
        File targetDir = new File(targetFolder);
        if (!targetDir.exists())
        {
            targetDir.mkdirs();
        }

        // A trailing separator is added to the canonical target so the prefix check cannot match a
        // sibling. For example, target "/out" becomes "/out/", which rejects "/out2/x".
        String targetDirPath = targetDir.getCanonicalPath();
        if (!targetDirPath.endsWith(File.separator))
        {
            targetDirPath = targetDirPath + File.separator;
        }

        ZipFile zfile = new ZipFile(zipFile);
        Enumeration<?> zList = zfile.entries();
        ZipEntry ze = null;
        byte[] buf = new byte[BUFF_SIZE];
        InputStream is = null;
        OutputStream os = null;

        try
        {
            while (zList.hasMoreElements())
            {
                ze = (ZipEntry) zList.nextElement();
                is = zfile.getInputStream(ze);
                String fileUrl = targetFolder + File.separator + ze.getName();
                // Each character is turned into one ISO-8859-1 byte, and the resulting bytes are
                // decoded as UTF-8. Characters above U+00FF become '?' during the first step.
                fileUrl = new String(fileUrl.getBytes("8859_1"), "UTF-8");
                File file = new File(fileUrl);
                // Rejects entries whose resolved path leaves the target, such as "../x", by
                // throwing. Entries written before that point stay on disk.
                if (!file.getCanonicalPath().startsWith(targetDirPath))
                {
                    throw new IOException("Zip entry is outside of the target folder: " + ze.getName());
                }
                if (ze.isDirectory())
                {
                    // Directory entries only create the directory. Parents of file entries are
                    // created lazily below.
                    file.mkdirs();
                    continue;
                }
                if (!file.exists())
                {
                    File parentDir = file.getParentFile();
                    if (!parentDir.exists())
                    {
                        parentDir.mkdirs();
                    }
                    file.createNewFile();
                }
                // FileOutputStream truncates any existing file, so a repeated name overwrites the
                // earlier content.
                os = new FileOutputStream(file);
                int readLen = 0;
                while ((readLen = is.read(buf)) > 0)
                {
                    os.write(buf, 0, readLen);
                }
            }
        }
        finally
        {
            if (is != null)
            {
                is.close();
            }
            if (os != null)
            {
                os.close();
            }
        }
    }

    /**
     * All type flags are reset to false before any upload starts. This way the time cannot be
     * saved until every type in this round has reported.
     */
    public void upLoadSystemLogs(final String uno)
    {
        /**查看上一次日志上传的时间*/
        if (canUpLoadSystemLogs())
        {
            Log.i(TAG, "经过时间判断，上次上传日志时间在 2小时以前 ，可以进行上传");
            for (enumLogType t : enumLogType.values())
            {
                logsUpdateState.put(t, false);
            }

            // Each type's upload runs on its own thread via uploadSystemLog, so the types proceed
            // concurrently.
            for (enumLogType type : enumLogType.values())
            {
                uploadSystemLog(uno, type);
            }
        }
        else
        {
            LogTools.d(TAG, "经过时间判断，上次上传日志时间在2小时之内 ，不进行上传！！！");
        }
    }
    
    /**
     * Runs on a worker thread. When zipLogFile returns an empty path, the type's flag stays false,
     * so saveUploadTime will not record a time for this round.
     */
    private void uploadSystemLogFile(final String uno, final enumLogType type)
    {
        LogTools.d(TAG, "开始上传日志，类型为 ： type = " + type.toString());
        // zipLogFile returns the path even when the source directory is missing, so the existence
        // check below is what catches that case.
        final String logZipPath = zipLogFile(type);
        
        if (TextUtils.isEmpty(logZipPath))
        {
            return;
        }

        final File logZipFile = new File(logZipPath);
        
        // A missing zip counts as finished, so a type with nothing to send does not block the
        // round.
        if (!logZipFile.exists())
        {
            LogTools.d(TAG, " type = " + type.toString() + " 类型的日志压缩文件不存在,或无内容");
            saveUploadTime(type, true);
            return;
        }

        /**判断压缩包文件是否  长度为 0 KB ，如果长度为0 则不进行上传，日志更新状态 = true*/
        if (logZipFile.length() == 0)
        {
            LogTools.d(TAG, " type = " + type.toString() + " 类型的日志压缩文件无内容");

            // An empty zip is deleted and the type is marked done without sending anything.
            clearLogFile(logZipPath);
            saveUploadTime(type, true);
            return;
        }

        LogEntity logDatas = LogEntity.getNormalLogEntity();
        final FileParams upLoadParams = getUpLoadParams(uno, logDatas, type);

        LogTools.d(TAG, "准备发起上传日志请求，"
                + " type = " + type.toString()
                + " , url = " + getCurrentUploadUrl()
                + ", params = " + JsonUtil.toJson(upLoadParams)
                + ", logZipPath = " + logZipPath);
        
        String currentUploadUrl = getCurrentUploadUrl();
        String currentUploadPort = getCurrentUploadPort();
        String requestUrl = !TextUtils.isEmpty(currentUploadUrl)
                ? "http://" + currentUploadUrl + ":" + currentUploadPort + "/emm/uploadlog/upload.usm?uid="
                : currentUploadUrl;
        
        // The zip path is handed to both the task and the callback. Both failure and success mark
        // the type done, so a failed upload still counts toward the round and is retried only
        // after the next gap has passed.
        upLoadLog(requestUrl, upLoadParams, logZipPath, new HttpCallBack(logZipPath)
        {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                LogTools.d(TAG, " type = " + type.toString() + " 类型的日志上传失败，"
                        + " errorNo = " + errorNo
                        + "strMsg = " + strMsg);
                saveUploadTime(type, true);
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onLoading(long count, long current)
            {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t)
            {
                LogTools.d(TAG, " type = " + type.toString()
                        + " , t = " + JsonUtil.toJson(t));
                saveUploadTime(type, true);
            }
            
        });
    }
    
    /**
     * 判断是否能上传日志
     */
    private static boolean canUpLoadSystemLogs()
    {
        /** 上一次上传日志的时间*/
        String lastUpLoadTimeStr = SharedPreferencesUtil.getInstance(context).getString("logTimeSP", LAST_UPLOAD_SYSTEMLOGS_TIME, "");
        // An empty stored value becomes 0, so a first run always passes the gap check.
        long lastUpLoadTime = TextUtils.isEmpty(lastUpLoadTimeStr) ? 0L : Long.parseLong(lastUpLoadTimeStr);

        LogTools.d(TAG, "获取上一次上传日志的时间 lastUpLoadTime = " + lastUpLoadTime);

        // The gap is 120 × 60 × 1000 = 7,200,000 ms. A last upload 100 minutes ago gives
        // 6,000,000, which is not greater, so the upload is refused.
        boolean canUpLoadLogs = false;

        /** 判断是否能够进行上传*/
        if (System.currentTimeMillis() - lastUpLoadTime > UPLOAD_SYSTEMLOGS_GAP_TIME)
        {
            canUpLoadLogs = true;
            LogTools.d(TAG, " lastUpLoadTime = " + lastUpLoadTime + " 可以进行上传");
        }

        return canUpLoadLogs;
    }
    
    private static void saveUploadTime(enumLogType type, boolean upload)
    {
        // Records this type as done, then saves the time only if every enum value's flag is true.
        logsUpdateState.put(type, upload);

        for (enumLogType key : enumLogType.values())
        {
            // Relies on upLoadSystemLogs having put every type into the map. Otherwise get returns
            // null and unboxing it throws.
            boolean iTemUpdate = logsUpdateState.get(key);
            if (!iTemUpdate)
            {
                return;
            }
        }

        // The time is stored as a decimal string so that canUpLoadSystemLogs can read it back with
        // Long.parseLong.
        SharedPreferencesUtil.getInstance(context).addOrModify("logTimeSP", LAST_UPLOAD_SYSTEMLOGS_TIME, System.currentTimeMillis() + "");
        LogTools.i(TAG, "所有类型的日志都上传完了，保存当前时间!!");
    }
    
    private String zipLogFile(enumLogType type)
    {
        /** 在指定路径生成日志压缩文件*/
        String logZipPath = getLogZipPath(type);
        // Only CRASH_LOG and WARN_LOG have zip paths, so any other type stops here with "".
        if (TextUtils.isEmpty(logZipPath))
        {
            return "";
        }

        ArrayList<File> logSrcList = new ArrayList<File>();
        File logPathFile = null;
        if (type == enumLogType.CRASH_LOG)
        {
            logPathFile = new File(getCrashLogPath());
        }
        else if (type == enumLogType.WARN_LOG)
        {
            logPathFile = new File(LogConstants.SD_SYSTEM_LOG_DIR);
        }

        // When the source directory is missing, no zip is written, but the path is still returned
        // so the caller sees a missing file.
        if (logPathFile != null && logPathFile.exists())
        {
            logSrcList.add(logPathFile);

            File logZipFile = new File(logZipPath);
            // Any earlier zip is removed and an empty file is created before compressing.
            // compressLogFile then overwrites it through FileOutputStream.
            if (logZipFile.exists())
            {
                logZipFile.delete();
            }
            
            if (!logZipFile.exists())
            {
                try
                {
                    logZipFile.createNewFile();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            
            /** 文件压缩 ： 源文件（List集合） -- >  目标ZIP文件 */
            String resPath = LogUtils.compressLogFile(logSrcList, logZipFile);
            LogTools.i(TAG, "type类型的日志文件压缩成功，路径为  = " + resPath);
        }
        return logZipPath;
    }
    

    /**
     * 获取日志zip包的路径
     * @param type
     * @return
     */
    private static String getLogZipPath(enumLogType type)
    {
        // All types share the fixed folder "<external storage>/ZMAIL/.ZIP/" and differ only in
        // file name.
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb.append("/ZMAIL");
        sb.append("/.ZIP/");
        String path = sb.toString();

        String zipPath = "";

        if (type == enumLogType.CRASH_LOG)
        {
            zipPath = path + "crash_log.zip";
        }
        else if (type == enumLogType.WARN_LOG)
        {
            zipPath = path + "warn_log.zip";
        }

        return zipPath;
    }
    
    /**
     * 删除指定路径的文件或目录
     * @param logZipPath
     */
    private static void clearLogFile(String logZipPath)
    {
        // Deletes the path recursively if it exists. A missing path does nothing.
        File logZipFile = new File(logZipPath);
        if (logZipFile.exists())
        {
            DeleteFile(logZipFile);
        }
    }
    
    /**
     * Maps a type to its source directory and deletes it. A type with no mapping leaves filePath
     * empty, so nothing is deleted.
     */
    private void clearLogFile(enumLogType type)
    {
        String filePath = "";
        if (type == enumLogType.CRASH_LOG)
        {
            filePath = getCrashLogPath();
        }
        else if (type == enumLogType.WARN_LOG)
        {
            filePath = LogConstants.SD_SYSTEM_LOG_DIR;
        }

        if (!TextUtils.isEmpty(filePath))
        {
            clearLogFile(filePath);
        }
    }
    
    /**
     * 压缩生成的Crash日志
     */
    public void uploadCrashLogs()
    {
        // Only compresses, on a background thread. The method neither starts an upload nor reports
        // the resulting path to the caller.
        final String crashLogZipPath = getCrashLogZipDir();
        /**先进行Zip压缩*/
        new Thread()
        {
            @Override
            public void run()
            {
                ArrayList<File> resFileList = new ArrayList<File>();
                File crashMasterFile = new File(getCrashLogPath());
                File crashZipFile = new File(crashLogZipPath);
                // Nothing is zipped when the crash directory is absent, and an old zip is then
                // left in place.
                if (crashMasterFile.exists())
                {
                    resFileList.add(crashMasterFile);

                    if (crashZipFile.exists())
                    {
                        crashZipFile.delete();
                    }

                    if (!crashZipFile.exists())
                    {
                        /**创建文件*/
                        try
                        {
                            crashZipFile.createNewFile();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    
                    String resPath = LogUtils.compressLogFile(resFileList, crashZipFile);
                    LogTools.i(TAG, "crashZipFilePath = " + resPath);
                }
            }
            
        }.start();
    }
    
    public void uploadSystemLog(final String uno, final enumLogType type)
    {
        new Thread(){

            @Override
            public void run()
            {
                // The worker thread is given a Looper because Android handlers and toasts created
                // on a thread need one. A new thread has none yet, so prepare does not throw here.
                Looper.prepare();
                uploadSystemLogFile(uno, type);
            }
            
        }.start();
    }
    
    /**
     * 将各个等级的日志写入到SD卡对应日志中
     * @param level
     * @param logInfo
     */
    public static void writeSystemLogs(final enumLogLevel level, final LogInfo logInfo)
    {
        // A null logInfo returns at once without starting a thread.
        if (logInfo != null)
        {
            new Thread()
            {
                @Override
                public void run()
                {
                    writeSystemLog(level, logInfo);
                }
            }.start();
        }
    }
    
    private static void writeSystemLog(enumLogLevel level, LogInfo logInfo)
    {
        // An empty user ID stops the write, because the user ID is part of the file name.
        if (logInfo == null || TextUtils.isEmpty(logInfo.getUserID()))
        {
            return;
        }

        /**得到Log文件路径*/
        String filePath = getLogPath(level, logInfo.getUserID());
        if (TextUtils.isEmpty(filePath))
        {
            return;
        }

        /** 创建日志文件、并写入日志内容*/
        makeLocalLogFile(filePath, logInfo);

    }
    
    /**
     * Opens another app's package context and reads its "currentDomainSPSI" preferences. If that
     * package is missing or access fails, the exception is caught and null is returned.
     */
    private SharedPreferences getOtherSharePreferences()
    {
        try
        {
            Context createPackageContext = context.createPackageContext(
                    "com.talletia.softda", Context.CONTEXT_IGNORE_SECURITY);
            SharedPreferences share = createPackageContext.getSharedPreferences("currentDomainSPSI",
                    Context.MODE_PRIVATE);
            return share;
        }
        catch (Exception e)
        {
            Log.i(TAG, "get remot MOA sharePreferences error...");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取日志路径
     * @param level
     * @param logID
     * @return
     */
    private static String getLogPath(enumLogLevel level, String logID)
    {
        // Levels are compared by their toString values. A level matching none of the four returns
        // "", which makes writeSystemLog stop.
        if (enumLogLevel.INFO.toString().equals(level.toString()))
        {
            return getInfoLogPath(logID);
        }
        else if (enumLogLevel.DEBUG.toString().equals(level.toString()))
        {
            return getDebugLogPath(logID);
        }
        else if (enumLogLevel.ERROR.toString().equals(level.toString()))
        {
            return getErrorLogPath(logID);
        }
        else if (enumLogLevel.WARN.toString().equals(level.toString()))
        {
            return getWarnLogPath(logID);
        }
        return "";
    }
    
    /**
     * 获取Info日志的路径
     * @param logID
     * @return
     */
    private static String getInfoLogPath(String logID)
    {
        // The name is appended directly to the directory constant with no separator added. For
        // example, millis 12345 and ID "u1" give "<dir>info_log_12345_u1.txt".
        return new StringBuilder(LogConstants.SD_INFO_LOG_DIR).append("info_log_")
                .append(System.currentTimeMillis()).append("_").append(logID)
                .append(".txt").toString();
    }
    
    /**
     * 获取Debug日志的路径
     * @param logID
     * @return
     */
    private static String getDebugLogPath(String logID)
    {
        return new StringBuilder(LogConstants.SD_DEBUG_LOG_DIR).append("debug_log_")
                .append(System.currentTimeMillis()).append("_").append(logID)
                .append(".txt").toString();

    }
    
    /**
     * 获取异常日志的路径
     * @param logID
     * @return
     */
    private static String getErrorLogPath(String logID)
    {
        return new StringBuilder(LogConstants.SD_ERROR_LOG_DIR).append("error_log_")
                .append(System.currentTimeMillis()).append("_").append(logID)
                .append(".txt").toString();

    }
    
    /**
     * 获取Warn日志的路径
     * @param logID
     * @return
     */
    private static String getWarnLogPath(String logID)
    {
        return new StringBuilder(LogConstants.SD_WARN_LOG_DIR).append("warn_log_")
                .append(System.currentTimeMillis()).append("_").append(logID)
                .append(".txt").toString();

    }
    
    /**
     * 创建日志
     * @param filePath
     * @param logInfo
     */
    private static LogEntity makeLocalLogFile(String filePath, LogInfo logInfo)
    {
        if (TextUtils.isEmpty(filePath) || logInfo == null) {
            return null;
        }

        // Builds a LogEntity alongside the text, copying the user ID, email, OS release and device
        // model into it.
        LogEntity logData = new LogEntity();
        logData.setBrand("Android");

        StringBuilder sb = new StringBuilder();
        sb.append(getCurrentTime()).append(":").append("\t").append("\n");
        sb.append("logStr: ").append(logInfo.getLogStr()).append("\n");
        sb.append("logDesc: ").append(logInfo.getLogDesc()).append("\n");
        sb.append("url: ").append(logInfo.getUrl()).append("\n");
        sb.append("requestStr: ").append(logInfo.getRequestStr()).append("\n");
        sb.append("responseStr： ").append(logInfo.getResponseStr()).append("\n");
        sb.append("userID： ").append(logInfo.getUserID()).append("\n");
        logData.setUserID(logInfo.getUserID());
        sb.append("email： ").append(logInfo.getEmail()).append("\n");
        logData.setUser_Mail(logInfo.getEmail());
        sb.append("userPhoneNumber： ").append(logInfo.getUserPhoneNumber()).append("\n");
        sb.append("System_Version: ").append(android.os.Build.VERSION.RELEASE).append("\n");
        logData.setSystem_Version(android.os.Build.VERSION.RELEASE);
        sb.append("Device: ").append(android.os.Build.MODEL).append("\n");
        logData.setDevice(android.os.Build.MODEL);

        File file = new File(filePath);
        // An existing file is deleted. Otherwise the parent directories are created. Because the
        // name carries the current millisecond, a clash only happens within the same millisecond.
        if (file.exists())
        {
            file.delete();
        }
        else
        {
            Log.d(TAG, "创建日志文件时 文件不存在，创建文件 ，"
                    + " path =  " + filePath);
            String dirPath = filePath.substring(0, filePath.lastIndexOf("/"));
            File dir = new File(dirPath);
            if (!dir.exists())
            {
                dir.mkdirs();
            }
        }

        try
        {
            // Mode "rw" creates the file if it is missing. After the delete above the length is 0,
            // so the seek lands at the start.
            RandomAccessFile raFile = new RandomAccessFile(filePath, "rw");
            raFile.seek(raFile.length());
            // writeUTF writes a 2-byte length prefix and then modified UTF-8. Text over 65,535
            // encoded bytes throws UTFDataFormatException, which the IOException catch handles.
            raFile.writeUTF(sb.toString());
            raFile.close();
            Log.d(TAG, "创建日志文件成功");
        }
        catch (IOException e)
        {
            Log.d(TAG, "创建日志文件失败，失败原因为 ： " + e.toString());
            e.printStackTrace();
            // The entity is returned whether or not the write succeeded. writeSystemLog ignores
            // it.
            return logData;
        }

        return logData;
    }
    
    /**
     * 创建用户设备信息
     * @param context
     * @param routeno
     * @param description
     * @param deviceLogPath
     */
    public static LogEntity makeDeviceLog(Context context, String routeno,
            String description, String deviceLogPath)
    {
        // Runs on the caller's thread, unlike writeSystemLogs. An empty path returns null before
        // anything is built or written.
        if (TextUtils.isEmpty(deviceLogPath))
        {
            return null;
        }

        LogEntity logData = new LogEntity();
        logData.setBrand("Android");
        logData.setSystem_Version(android.os.Build.VERSION.RELEASE);
        logData.setDevice(android.os.Build.MODEL);
        // The app version comes from the given context, not from the static field.
        logData.setApp_Version(AppInfoUtil.getAppVersionName(context));
        logData.setDescription(description);

        makeDeviceLogFile(deviceLogPath, logData);

        return logData;
    }
    
    private static void makeDeviceLogFile(String filePath, LogEntity logDevice)
    {
        if (TextUtils.isEmpty(filePath) || logDevice == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(getCurrentTime()).append(":").append("\t").append("\n");
        sb.append("Brand: ").append(logDevice.getBrand()).append("\n");
        sb.append("System_Version: ").append(logDevice.getSystem_Version()).append("\n");
        sb.append("Device: ").append(logDevice.getDevice()).append("\n");
        sb.append("App_Version: ").append(logDevice.getApp_Version()).append("\n");
        sb.append("UserID: ").append(logDevice.getUserID()).append("\n");
        // Unlike the other labels, this one adds an extra space before the value.
        sb.append("User_Mail: ").append(" ").append(logDevice.getUser_Mail()).append("\n");
        sb.append("Description: ").append(logDevice.getDescription()).append("\n");

        File file = new File(filePath);
        if (file.exists())
        {
            Log.d(TAG, "创建设备信息文件时 检测到该文件已存在 ");
            file.delete();
        }
        else
        {
            Log.d(TAG, "创建设备信息文件时 文件不存在，创建文件 ，"
                    + " path =  " + filePath);
            String dirPath = filePath.substring(0, filePath.lastIndexOf("/"));
            File dir = new File(dirPath);
            if (!dir.exists())
            {
                dir.mkdirs();
            }
        }

        RandomAccessFile raFile = null;
        try
        {
            raFile = new RandomAccessFile(filePath, "rw");
            raFile.seek(raFile.length());
            // Writes the bytes in the platform default charset with no length prefix, so this file
            // is plain text rather than writeUTF format.
            raFile.write(sb.toString().getBytes());
            raFile.close();
            Log.d(TAG, "创建设备信息文件成功");
        }
        catch (IOException e)
        {
            Log.d(TAG, "创建设备信息文件失败，失败原因为 ： " + e.toString());
            e.printStackTrace();
            return;
        }
    }

    /**
     * 判断文件列表中是否包含文件
     * @param arrayList
     * @return
     */
    public static boolean isHasFile(Collection<File> arrayList)
    {
        // Returns true at the first existing regular file. Missing entries and empty directories
        // are skipped. A non-empty directory returns whatever the recursion over its entries
        // returns.
        boolean isHasFile = false;
        
        if (arrayList == null || arrayList.isEmpty())
        {
            return false;
        }
        
        for (File file : arrayList)
        {
            if (file.exists()
                    && file.isFile())
            {
                return true;
            }
            else if (file.exists()
                    && file.isDirectory())
            {
                ArrayList<File> subList = new ArrayList<File>();
                File[] subFiles = file.listFiles();
                if (subFiles == null || subFiles.length <= 0)
                {
                    continue;
                }
                else
                {
                    for (File f : subFiles)
                    {
                        subList.add(f);
                    }
                    return isHasFile(subList);
                }
            }
        }
        
        return isHasFile;
    }

}
