package cn.com.talletia.android.logmgr;

import static cn.com.talletia.android.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import cn.com.talletia.android.SdkTestSupport;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.logmanager.FileParams;
import cn.com.talletia.android.logmanager.HttpCallBack;
import cn.com.talletia.android.logmanager.LogConstants;
import cn.com.talletia.android.logmanager.LogEntity;
import cn.com.talletia.android.logmanager.LogUtils;
import cn.com.talletia.android.logmanager.enumLogType;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.sso.SsoStandInServer;

/** A crash is caught by the crash handler and written as a report, which is zipped and uploaded to the log server. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogUploadTest {

    private Context context;
    private SsoStandInServer server;
    private Thread.UncaughtExceptionHandler previous;
    private File storage;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = SdkTestSupport.startSignIn(context);
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
        storage = new File(context.getFilesDir(), "appstorage");
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
        server.stop();
    }

    @Test
    public void crashIsWrittenAndItsReportUploaded() throws Exception {
        new LogManager(context, new LogContentInterface() {
            public String getAppName() { return "RS"; }
            public String getAppPackage() { return "com.talletia.rs"; }
            public String getAppVersionName() { return "1.0"; }
            public File getAppStorage() { return storage; }
            public Properties getBuildProps() { return new Properties(); }
        });

        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("site list broke"));

        File crashDir = new File(storage, "logs/crash");
        File[] reports = crashDir.listFiles();
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report.contains("IllegalStateException: site list broke"));

        File zip = new File(context.getCacheDir(), "crash.zip");
        String zipPath = LogUtils.compressLogFile(Collections.singletonList(crashDir), zip);
        FileParams params = LogUtils.getUpLoadParams("10010001", LogEntity.getNormalLogEntity(), enumLogType.CRASH_LOG);
        final List<Object> results = new ArrayList<Object>();
        LogUtils.upLoadLog("http://" + server.getHost() + ":" + server.getPort() + "/emm/uploadlog/upload.usm?uid=10010001",
                params, zipPath, new HttpCallBack(zipPath) {
                    @Override
                    public void onSuccess(Object t) {
                        results.add(t.toString());
                        super.onSuccess(t);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        results.add(t);
                    }
                });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !results.isEmpty();
            }
        });

        assertTrue(String.valueOf(results.get(0)).contains("\"RC\":\"0\""));
        SsoStandInServer.Upload upload = server.getUploads().get(0);
        assertEquals("CRASH_LOG", upload.fields.get("LT"));
        assertEquals("10010001", upload.fields.get("UNO"));
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(upload.content));
        ZipEntry entry = in.getNextEntry();
        assertTrue(entry.getName().endsWith(reports[0].getName()));
        assertTrue(!zip.exists());
    }

    /** uploadCrashLogs zips the crash folder into crash.zip inside it. */
    @Test
    public void crashLogsAreZippedIntoAnArchive() throws Exception {
        File crashDir = new File(Environment.getExternalStorageDirectory(), ".com.talletia.rs/logs/crash");
        crashDir.mkdirs();
        Files.write(new File(crashDir, "crash-1.log").toPath(), "site list broke".getBytes(StandardCharsets.UTF_8));
        new LogUtils(context).uploadCrashLogs();
        final File zip = new File(crashDir, "crash.zip");
        await(new Callable<Boolean>() {
            public Boolean call() {
                try (ZipFile archive = new ZipFile(zip)) {
                    return archive.getEntry("crash/crash-1.log") != null;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    /** upZipFile makes a folder entry a folder, so the files under it are written. */
    @Test
    public void anArchiveWithAFolderEntryIsUnzipped() throws Exception {
        File zip = new File(context.getCacheDir(), "logs.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("crash/"));
            out.putNextEntry(new ZipEntry("crash/crash-1.log"));
            out.write("site list broke".getBytes(StandardCharsets.UTF_8));
        }
        File target = new File(context.getCacheDir(), "unzipped");
        LogUtils.upZipFile(zip, target.getPath());
        assertEquals("site list broke", new String(Files.readAllBytes(new File(target, "crash/crash-1.log").toPath()), StandardCharsets.UTF_8));
    }

    /** The system (warning) logs go to the log server that the MOA app names; the time is kept, so that the next two hours send them no more. */
    @Test
    public void systemLogsAreUploadedAndTheUploadTimeKept() throws Exception {
        // the MOA app, whose current-domain setting names the log server
        PackageInfo moa = new PackageInfo();
        moa.packageName = SSOAuthConfig.DEFAULT_MOA_PACKAGE_NAME;
        moa.applicationInfo = new ApplicationInfo();
        moa.applicationInfo.packageName = moa.packageName;
        moa.applicationInfo.dataDir = new File(context.getDataDir().getParentFile(), moa.packageName).getPath();
        shadowOf(context.getPackageManager()).installPackage(moa);
        context.createPackageContext(moa.packageName, 0).getSharedPreferences("currentDomainSPSI", Context.MODE_PRIVATE).edit()
                .putString("currentDomainSI", server.getHost()).putString("currentDomainPort", String.valueOf(server.getPort())).commit();
        new File(LogConstants.SD_WARN_LOG_DIR).mkdirs();
        Files.write(new File(LogConstants.SD_WARN_LOG_DIR, "warn_log_1.txt").toPath(), "site list slow".getBytes(StandardCharsets.UTF_8));
        // the company apps' ZMAIL folder, in whose .ZIP the upload zips the logs (this app makes none)
        new File(Environment.getExternalStorageDirectory(), "ZMAIL/.ZIP").mkdirs();
        new LogUtils(context).upLoadSystemLogs("10010001");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !SharedPreferencesUtil.getInstance(context).getString("logTimeSP", "last_upload_systemlogs_time", "").isEmpty();
            }
        });
        assertEquals("WARN_LOG", server.getUploads().get(0).fields.get("LT"));
    }

    @Test
    public void anUploadTheServerRefusesIsReportedAsAFailure() throws Exception {
        File zip = new File(context.getCacheDir(), "refused.zip");
        Files.write(zip.toPath(), "crash report".getBytes(StandardCharsets.UTF_8));
        FileParams params = LogUtils.getUpLoadParams("10010001", LogEntity.getNormalLogEntity(), enumLogType.CRASH_LOG);
        final List<Object> results = new ArrayList<Object>();
        LogUtils.upLoadLog("http://" + server.getHost() + ":" + server.getPort() + "/logs/upload.usm?uid=10010001",
                params, zip.getPath(), new HttpCallBack(zip.getPath()) {
                    @Override
                    public void onSuccess(Object t) {
                        results.add("success " + t);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        results.add("failure " + errorNo);
                    }
                });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !results.isEmpty();
            }
        });

        assertEquals("failure 404", results.get(0));
    }
}
