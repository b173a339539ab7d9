package com.talletia.rs.service;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.talletia.rs.R;
import com.talletia.rs.StartFlow;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.WorkSpaceEntity;
import com.talletia.rs.ui.MainActivity;
import com.talletia.rs.ui.WorkSpaceFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/** The on-site tool's package, downloaded from the backend stand-in when the workspace's module finds it missing. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppDownloadTest {

    @ClassRule
    public static final StartFlow.Backend backend = new StartFlow.Backend();

    @Test
    public void missingToolIsDownloadedFromTheWorkspace() throws Exception {
        MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        main.setCurrentTabItem(2, true);
        StartFlow.idle(500);
        WorkSpaceFragment workspace = (WorkSpaceFragment) main.getSupportFragmentManager()
                .findFragmentByTag(main.getString(R.string.mainactivity_workspace));
        // the module the workspace stores for the tool, handed on as a tap on it is
        WorkSpaceEntity module = null;
        for (WorkSpaceEntity entity : DaoProvider.getWorkSpaceRepo().loadAll()) {
            if (WorkSpaceFragment.START_NIK.equals(entity.getFunctionActivity())) {
                module = entity;
            }
        }
        ServiceJobs.startedServices();
        workspace.checkAndProcess(module);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartFlow.idle(100);

        ServiceController<DownloadAppService> service = ServiceJobs.startNext(DownloadAppService.class);
        final File file = DownloadAppService.getDownloadFile(main, "NIK.apk");
        final String held = backend.server.table("appPackages").getJSONObject(0).getString("content");
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return file.length() == held.length();
            }
        });
        assertEquals(held, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        service.destroy();
    }
}
