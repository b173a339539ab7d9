package com.talletia.rs.ui.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.StartFlow;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.ui.ModifyPasswordActivity;
import com.talletia.rs.ui.MainActivity;
import com.talletia.rs.util.SettingsPreferences;
import com.talletia.rs.util.SharedPrefsUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings from the side menu (MeSettingActivity): about, language, camera, map and phone binding;
 * and the screens the workspace opens for the mode and the password.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SettingsTest {

    @ClassRule
    public static final StartFlow.Backend backend = new StartFlow.Backend();

    @Test
    public void chosenLanguageBecomesTheAppLocale() throws Exception {
        MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        main.findViewById(R.id.tv_setting).performClick();
        Intent intent = StartFlow.nextStarted(5000);
        assertEquals(MeSettingActivity.class.getName(), intent.getComponent().getClassName());
        MeSettingActivity settings = Robolectric.buildActivity(MeSettingActivity.class, intent).setup().get();

        settings.findViewById(R.id.rl_settings_language).performClick();
        intent = StartFlow.nextStarted(5000);
        ChangeLanguageActivity language = Robolectric.buildActivity(ChangeLanguageActivity.class, intent).setup().get();
        ListView list = (ListView) language.findViewById(R.id.list_language);
        list.getAdapter().getView(1, null, list).findViewById(R.id.rel_top).performClick();
        language.findViewById(R.id.toolbar_right).performClick();

        assertTrue(language.isFinishing());
        assertTrue(shadowOf(language).getResultIntent().getBooleanExtra("languageChanged", false));
        String english = RuntimeEnvironment.getApplication().getString(R.string.LANGUAGECASE2);
        assertEquals(english, new SettingsPreferences(RuntimeEnvironment.getApplication()).languagePref.get());
        assertEquals(Locale.ENGLISH, RsApplicationLike.getAppLocale());
    }

    /** The side menu's settings entry, as MainActivity opens it. */
    private static MeSettingActivity openSettings() throws Exception {
        MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        main.findViewById(R.id.tv_setting).performClick();
        return Robolectric.buildActivity(MeSettingActivity.class, StartFlow.nextStarted(5000)).setup().get();
    }

    /** The screen a settings row starts for its result, given back to the settings as the system does. */
    private static <T extends Activity> T openForResult(MeSettingActivity settings, int row, Class<T> type) throws Exception {
        settings.findViewById(row).performClick();
        Intent intent = shadowOf(settings).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), StartFlow.nextStarted(5000).getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void giveBack(MeSettingActivity settings, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(settings).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        MeSettingActivity settings = openSettings();
        settings.findViewById(R.id.rl_settings_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, StartFlow.nextStarted(5000)).setup().get();
        String version = ((TextView) about.findViewById(R.id.about_me_version)).getText().toString();
        assertTrue(version, version.startsWith(about.getString(R.string.settingsactivity_the_version)));
        assertTrue(version, version.length() > about.getString(R.string.settingsactivity_the_version).length());
    }

    @Test
    public void chosenCameraIsSavedAndShown() throws Exception {
        MeSettingActivity settings = openSettings();
        SettingsPreferences prefs = new SettingsPreferences(settings);
        assertEquals("1", prefs.cameraPlusPref.get());
        ChangeCameraActivity camera = openForResult(settings, R.id.rl_settings_camera, ChangeCameraActivity.class);
        ListView list = (ListView) camera.findViewById(R.id.lv_me_camera_setting);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        camera.findViewById(R.id.toolbar_right).performClick();
        giveBack(settings, camera);

        assertEquals("0", prefs.cameraPlusPref.get());
        assertEquals("App camera", ((TextView) settings.findViewById(R.id.tv_selected_camera)).getText().toString());
    }

    @Test
    public void chosenMapBecomesTheMapMode() throws Exception {
        MeSettingActivity settings = openSettings();
        int before = DaoProvider.getAppSettingRepo().getMapMode();
        int row = before == 1 ? 1 : 0;
        MapSettingActivity map = openForResult(settings, R.id.rl_settings_map, MapSettingActivity.class);
        ListView list = (ListView) map.findViewById(R.id.lv_me_map_setting);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        map.findViewById(R.id.toolbar_right).performClick();
        giveBack(settings, map);

        assertEquals(row + 1, DaoProvider.getAppSettingRepo().getMapMode());
        assertEquals(settings.getResources().getStringArray(R.array.data_map_mode)[row],
                ((TextView) settings.findViewById(R.id.tv_selected_map)).getText().toString());
    }

    /** Alice is bound to another phone's SIM: binding again from the settings binds this phone's SIM on the stand-in. */
    @Test
    public void phoneIsBoundFromTheSettings() throws Exception {
        MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        main.findViewById(R.id.tv_setting).performClick();
        ActivityController<MeSettingActivity> opening = Robolectric.buildActivity(MeSettingActivity.class, StartFlow.nextStarted(5000));
        // this phone's SIM, as the settings screen's telephony service reports it
        TelephonyManager phone = (TelephonyManager) opening.get().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSubscriberId("460001234567890");
        final MeSettingActivity settings = opening.setup().get();
        final TextView state = (TextView) settings.findViewById(R.id.tv_phone_binding);
        final String[] states = settings.getResources().getStringArray(R.array.phone_bound_status);
        assertEquals(states[1], state.getText().toString());

        settings.findViewById(R.id.rl_settings_phone_binding).performClick();
        StartFlow.idle(100);
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("showClearFileDialog");
        dialog.getView().findViewById(R.id.btn_bindphone).performClick();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return states[0].equals(state.getText().toString());
            }
        });
        // the project download's prompt may come after it
        assertTrue(ShadowToast.showedToast(settings.getString(R.string.phone_bind_success)));
        assertEquals("460001234567890", SharedPrefsUtil.getString3(settings, "IMSI"));
    }

    /** Alice is bound to another phone's SIM and this phone has none readable: binding again says so and keeps her bound SIM. */
    @Test
    public void bindingAgainWithoutASimKeepsTheBoundOne() throws Exception {
        MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        main.findViewById(R.id.tv_setting).performClick();
        MeSettingActivity settings = Robolectric.buildActivity(MeSettingActivity.class, StartFlow.nextStarted(5000)).setup().get();
        String bound = SharedPrefsUtil.getString3(settings, "IMSI");

        settings.findViewById(R.id.rl_settings_phone_binding).performClick();
        StartFlow.idle(100);
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("showClearFileDialog");
        dialog.getView().findViewById(R.id.btn_bindphone).performClick();
        long end = System.currentTimeMillis() + 5000;
        while (!ShadowToast.showedToast(settings.getString(R.string.no_sim))
                && !ShadowToast.showedToast(settings.getString(R.string.phone_bind_success))
                && !ShadowToast.showedToast(settings.getString(R.string.phone_bind_fail))
                && System.currentTimeMillis() < end) {
            StartFlow.idle(50);
            Thread.sleep(50);
        }
        assertTrue(ShadowToast.showedToast(settings.getString(R.string.no_sim)));
        assertEquals(bound, SharedPrefsUtil.getString3(settings, "IMSI"));
    }

    /** Switch mode, as the workspace opens it: offline is stored for the signed-in domain. */
    @Test
    public void offlineModeIsStored() throws Exception {
        MainActivity main = StartFlow.signIn(backend.server, "alice", "alice123");
        assertTrue(DaoProvider.getDomainRepo().isOnLine());
        SwitchModeActivity mode = Robolectric.buildActivity(SwitchModeActivity.class, new Intent(main, SwitchModeActivity.class)).setup().get();
        mode.findViewById(R.id.rl_switch_mode_offline).performClick();
        assertTrue(mode.isFinishing());
        assertFalse(DaoProvider.getDomainRepo().isOnLine());
    }

    /** ModifyPasswordActivity, as the workspace opens it: a wrong old password is refused, the right one changes it. */
    @Test
    public void passwordChangesOnlyWithTheRightOldOne() throws Exception {
        // bob, whose password the other tests don't use
        MainActivity main = StartFlow.signIn(backend.server, "bob", "bob123");
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, new Intent(main, ModifyPasswordActivity.class)).setup().get();
        final String wrong = modify.getString(R.string.modify_oldpwd_wrong);
        final String done = modify.getString(R.string.modify_success);
        change(modify, "not-his", "bob456");
        toastSays(wrong);
        change(modify, "bob123", "bob456");
        toastSays(done);
    }

    private static void change(ModifyPasswordActivity modify, String oldPassword, String newPassword) {
        StartFlow.type(modify, R.id.modify_pwd_old, oldPassword);
        StartFlow.type(modify, R.id.modify_pwd_new, newPassword);
        StartFlow.type(modify, R.id.modify_pwd_renew, newPassword);
        modify.findViewById(R.id.img_add).performClick();
    }

    /** Waits for the text among the shown toasts: the project download's prompt can come after it. */
    private static void toastSays(final String text) {
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.showedToast(text);
            }
        });
    }
}
