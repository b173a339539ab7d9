package com.talletia.rs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsPreferencesTest {

    /** The camera chosen in the settings is the one the capture screens read back. */
    @Test
    public void settingsKeepTheirDefaultsUntilSetAndOutliveTheirObject() {
        Context context = RuntimeEnvironment.getApplication();
        SettingsPreferences settings = new SettingsPreferences(context);
        assertEquals("1", DeviceInfoUtils.getDeviceInfo(context));
        assertTrue(settings.firstRunPref.getValue());
        settings.cameraPref.set("0");
        settings.firstRunPref.set(false);
        settings.agreedUserIds.set(settings.agreedUserIds.get() + ",u1");

        SettingsPreferences again = new SettingsPreferences(context);
        assertEquals("0", DeviceInfoUtils.getDeviceInfo(context));
        assertFalse(again.firstRunPref.get());
        assertEquals(",u1", again.agreedUserIds.getValue());
    }
}
