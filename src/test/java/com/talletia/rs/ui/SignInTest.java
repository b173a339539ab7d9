package com.talletia.rs.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.StartFlow;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.ServiceJobs;

import com.alibaba.fastjson.JSONObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in from the start: a wrong password and an empty field show the code's own messages and stay on SingIn; the server area list sets the address; an older client is offered the new version. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SignInTest {

    @ClassRule
    public static final StartFlow.Backend backend = new StartFlow.Backend();

    @Test
    public void wrongPasswordOrEmptyFieldIsRefused() throws Exception {
        SingIn signIn = StartFlow.toSignIn();

        StartFlow.typeAndSignIn(signIn, backend.server, "alice", "");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.verify_login_form), ShadowToast.getTextOfLatestToast());

        StartFlow.typeAndSignIn(signIn, backend.server, "alice", "not-her-password");
        String expected = RuntimeEnvironment.getApplication().getString(R.string.singin_user_name_or_password_error);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !dialogShows(expected)) {
            StartFlow.idle(100);
            Thread.sleep(20);
        }
        assertTrue(dialogShows(expected));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The server area chosen in AreaListActivity (found by its search) sets SingIn's server address. */
    @Test
    public void chosenAreaSetsTheServerAddress() throws Exception {
        SingIn signIn = StartFlow.toSignIn();
        signIn.findViewById(R.id.linear_area).performClick();
        Intent request = StartFlow.nextStarted(5000);
        AreaListActivity areas = Robolectric.buildActivity(AreaListActivity.class, request).setup().get();
        ((SearchView) areas.findViewById(R.id.area_searchView)).setQuery("zw", false);
        final ListView list = (ListView) areas.findViewById(R.id.lv_area_list);
        long end = System.currentTimeMillis() + 5000;
        while (list.getAdapter().getCount() != 1 && System.currentTimeMillis() < end) {
            StartFlow.idle(50);
            Thread.sleep(20);
        }
        assertEquals("zw", list.getAdapter().getItem(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(areas.isFinishing());
        shadowOf(signIn).receiveResult(request, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertEquals("zw.service.example", ((EditText) signIn.findViewById(R.id.address)).getText().toString());
    }

    /** A client older than the stand-in's package of the app is offered it at its project's sign-in; confirming downloads it. */
    @Test
    public void olderClientDownloadsTheNewVersion() throws Exception {
        JSONObject app = backend.server.table("appPackages").getJSONObject(1);
        app.put("versionCode", app.getIntValue("versionCode") + 1);
        StartFlow.signIn(backend.server, "alice", "alice123");
        // the project download, after which MainActivity signs in to the project with the client's version
        ServiceJobs.startWhenStarted(DowloadIntentService.class);
        final String offer = RuntimeEnvironment.getApplication().getString(R.string.singin_download_the_new_version);
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return dialogShows(offer);
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_confirm).performClick();
        final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ZTESiteManager.apk");
        final String held = app.getString("content");
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return file.length() == held.length();
            }
        });
        assertEquals(held, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && contains(dialog.getWindow().getDecorView(), text);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
