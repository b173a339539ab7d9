package com.talletia.rs.ui.me;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.StartFlow;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.ui.MainActivity;
import com.talletia.rs.util.FileUtils2;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Clearing the cache from the settings (ClearFileDialog): the user's cache folder is emptied and its size shows. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CacheWipeTest {

    @ClassRule
    public static final StartFlow.Backend backend = new StartFlow.Backend();

    @Test
    public void clearingTheCacheDeletesTheUsersCachedFiles() throws Exception {
        MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        main.findViewById(R.id.tv_setting).performClick();
        Intent intent = StartFlow.nextStarted(5000);
        final MeSettingActivity settings = Robolectric.buildActivity(MeSettingActivity.class, intent).setup().get();
        File cacheDir = new File(FileUtils2.getAppRootDir(settings), DaoProvider.getDomainRepo().getCurrentUserId());
        final File cached = new File(cacheDir, "photo.jpg");
        cacheDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }

        settings.findViewById(R.id.rl_settings_cache).performClick();
        StartFlow.idle(100);
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("showClearFileDialog");
        dialog.getView().findViewById(R.id.btn_cache_wipe).performClick();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return !cached.exists();
            }
        });
        StartFlow.idle(100);
        assertEquals(settings.getString(R.string.clean_up), ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) settings.findViewById(R.id.tv_cache)).getText().toString().startsWith("0"));
    }
}
