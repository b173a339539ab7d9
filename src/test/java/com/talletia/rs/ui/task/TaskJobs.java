package com.talletia.rs.ui.task;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.service.ServiceJobs;
import com.talletia.rs.service.download.TaskDataDownloader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the task and schedule jobs' tests: sign-in, the app's own task download, waiting. */
public final class TaskJobs {
    public static final String PROJECT = "5a0f3c2e-1001-4000-8000-000000000001";
    static final String TASK = "t-1";
    /** Bob's task: its steps are done, and it has a check form, a workload and an input document. */
    static final String BOB_TASK = "t-2";

    private TaskJobs() {
    }

    /**
     * Signs alice in through the app's sign-in, on a database of this test only, and picks the
     * stand-in's project. The device gets an id first: the stored password is encrypted with it.
     */
    public static void signIn(BackendRule backend) {
        signIn(backend, "alice", "alice123");
    }

    static void signIn(BackendRule backend, String account, String password) {
        try {
            ServiceJobs.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        backend.signIn(account, password);
        DaoProvider.getAppSettingRepo().setProjId(PROJECT);
    }

    /** Signs alice in and stores the stand-in's tasks through the app's TaskDataDownloader. */
    static void signInAndDownloadTasks(BackendRule backend) {
        signInAndDownloadTasks(backend, "alice", "alice123", TASK);
    }

    /** Signs the user in and downloads the tasks until the user's given task is stored. */
    static void signInAndDownloadTasks(BackendRule backend, String account, String password, String task) {
        signIn(backend, account, password);
        DownloadRequest request = BackendRule.fullDownload();
        new TaskDataDownloader().execute(request);
        await(() -> DaoProvider.getTaskInfoRepo().getTaskById(task) != null);
    }

    /** Runs the main looper, its clock included, until the condition holds; fails after 10 s. */
    public static void await(BackendRule.Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void awaitToast(final String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
