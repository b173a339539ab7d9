package com.talletia.rs.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.StartFlow;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in from the start: a wrong password and an empty field show the code's own messages and stay on SingIn; the server area list sets the address. */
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
