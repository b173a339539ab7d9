package com.talletia.rs.ui.me;

import android.content.Intent;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.StartFlow;
import com.talletia.rs.ui.MainActivity;
import com.talletia.rs.util.SettingsPreferences;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings from the side menu: a language chosen in ChangeLanguageActivity becomes the app's locale. */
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
}
