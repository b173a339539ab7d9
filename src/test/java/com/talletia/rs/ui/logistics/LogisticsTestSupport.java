package com.talletia.rs.ui.logistics;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.business.LoginProcess;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoManager;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.service.download.BaseDataDownloader;
import com.talletia.rs.service.download.CooperationDataDownloader;
import com.talletia.rs.service.download.LgtDnDetailDownloader;
import com.talletia.rs.service.download.LgtDnScanDownloader;
import com.talletia.rs.service.download.TaskDataDownloader;
import com.talletia.rs.util.CryptoUtil;
import com.talletia.rs.util.SessionUtil;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.zxing.CaptureFragment;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import roboguice.RoboGuice;
import standin.backend.BackendStandInServer;

/**
 * The app as a user of the logistics, cooperation and output-record screens finds it: a fresh
 * database, the backend stand-in on a loopback port that the app's server settings point at, and
 * alice signed in through the app's LoginProcess with her project chosen.
 */
public class LogisticsTestSupport extends ExternalResource {

    public static final String PROJECT = "5a0f3c2e-1001-4000-8000-000000000001";
    public static final String SITE = "9b2d7e10-2001-4000-8000-000000000001";

    public BackendStandInServer server;

    @Override
    protected void before() throws Exception {
        RoboGuice.setUseAnnotationDatabases(false);
        // the phone's speaker: every sound the app plays is a short clip
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(200, 0);
            }
        });
        for (Class<?> holder : new Class<?>[]{DaoManager.class, DaoProvider.class}) {
            for (Field field : holder.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Context app = RuntimeEnvironment.getApplication();
        // what RsApplicationLike.onCreate hands the app before anything else runs
        Field appContext = RsApplicationLike.class.getDeclaredField("mContext");
        appContext.setAccessible(true);
        appContext.set(null, app);
        DaoManager.init(app);
        server = BackendStandInServer.start(0);
        SharedPrefsUtil.putString(app, Constants.LOGIN_SERVER_URL_SP, server.getUrl());
        Constants.SINGLE_SERVICE_URL = server.getUrl();
        Constants.updateServerDomain(server.getUrl());
    }

    @Override
    protected void after() {
        server.stop();
        Constants.SINGLE_SERVICE_URL = "";
    }

    /** Signs alice in as the sign-in screen does and chooses her project, as MainActivity does. */
    public void signIn() {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "logistics-phone-1");
        final String before = DaoProvider.getSessionRepo().getSessionId();
        SharedPrefsUtil.putString(app, "USER_ACCOUNT", "alice");
        SharedPrefsUtil.putString(app, "USER_PASSWORD", CryptoUtil.encryptToHex("alice123", SessionUtil.getDeviceId(app)));
        new LoginProcess(app).startSingIn();
        await(new Condition() {
            public boolean met() {
                String now = DaoProvider.getSessionRepo().getSessionId();
                return now != null && !now.isEmpty() && !now.equals(before);
            }
        });
        DaoProvider.getAppSettingRepo().setProjId(PROJECT);
    }

    public interface Condition {
        boolean met();
    }

    /** Runs the main looper until the condition holds (replies come on okhttp's threads); fails after 10 s. */
    public static void await(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Holds a printed QR code of the text in front of the scanner fragment's camera: one preview frame (NV21) of it. */
    public static void showCode(CaptureFragment scanner, String text) throws Exception {
        Field field = CaptureFragment.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(200, 200);
        camera.setParameters(parameters);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[200 * 200 * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = i < 200 * 200 ? (byte) (code.get(i % 200, i / 200) ? 0 : 255) : (byte) 128;
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /**
     * Signs in and runs the app's task, logistics and scope-task account (base data) downloads; the stand-in's first
     * task is in progress, with one control account, an open install scan of its box BX-2 (material code RRU8-0001)
     * and an open station scan of box BX-1.
     */
    public TaskInfoEntity download() {
        signIn();
        server.table("task").getJSONObject(0).put("status", 40);
        new TaskDataDownloader().execute(BackendRule.fullDownload());
        new LgtDnDetailDownloader().execute(BackendRule.fullDownload());
        new LgtDnScanDownloader().execute(BackendRule.fullDownload());
        await(new Condition() {
            public boolean met() {
                return DaoProvider.getTaskInfoRepo().loadAll().size() == 2 && DaoProvider.getLgtDnScanRepo2().loadAll().size() == 3
                        && DaoProvider.getLgtDnDetailRepo().loadAll().size() == 2 && DaoProvider.getTaskAccountRepo().loadAll().size() == 1;
            }
        });
        DownloadRequest accounts = BackendRule.fullDownload();
        accounts.setSubDataType("scopeTaskControlAccount");
        new BaseDataDownloader().execute(accounts);
        await(new Condition() {
            public boolean met() {
                return DaoProvider.getControlAccountRepo().loadAll().size() == 1;
            }
        });
        DownloadRequest related = BackendRule.fullDownload();
        related.setSubDataType("scopeTaskRelatedControlAccount");
        new BaseDataDownloader().execute(related);
        await(new Condition() {
            public boolean met() {
                return DaoProvider.getScopeTaskAccountRelatedRepo().loadAll().size() == 1;
            }
        });
        return DaoProvider.getTaskInfoRepo().getTaskById("t-1");
    }

    /** Signs in and runs the app's cooperation download: the stand-in's PO record is stored. */
    public void downloadCooperationRecords() {
        signIn();
        new CooperationDataDownloader().execute(BackendRule.fullDownload());
        await(new Condition() {
            public boolean met() {
                return DaoProvider.getCoPoRecordRepo().loadAll().size() == 1;
            }
        });
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A printed QR code of the text, as ARGB pixels of a 200 x 200 picture. */
    public static int[] picture(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] argb = new int[200 * 200];
        for (int i = 0; i < argb.length; i++) {
            argb[i] = code.get(i % 200, i / 200) ? 0xFF000000 : 0xFFFFFFFF;
        }
        return argb;
    }

    /** The activity that the given one started last, as Android would start it. */
    public static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
