package com.talletia.rs.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.ui.SingIn;

/**
 * The signed-in session and the device checks the sign-in rests on.
 */
public class SessionUtil {

    /** The device's id, which also keys the saved password. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Whether the device takes its time from the network. */
    public static boolean isAutoTimeEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    /** Whether mock locations are allowed, so that a location may be faked. */
    @SuppressWarnings("deprecation")
    public static boolean isMockLocationEnabled(Context context) {
        ContentResolver resolver = context.getContentResolver();
        return "1".equals(Settings.Secure.getString(resolver, Settings.Secure.ALLOW_MOCK_LOCATION));
    }

    /**
     * Ends the session: the current account stays remembered, but its sign-in no longer counts,
     * so the next start signs in again. The screens close; with toSignIn the sign-in screen
     * opens, otherwise the app closes (a sign-in app on the device signs the user in again).
     */
    public static void signOut(Context context, boolean toSignIn) {
        BugLogger.logWithTag("SessionUtil", "signOut toSignIn=" + toSignIn);
        signOutSilently(context, toSignIn);
    }

    /** As signOut, without writing it to the log. */
    public static void signOutSilently(Context context, boolean toSignIn) {
        DomainEntity current = DaoProvider.getDomainRepo().findCurrent();
        if (current != null) {
            current.setIsOnline(false);
            current.setLastOnlineLoginTime(0L);
            DaoProvider.getDomainRepo().saveDomain(current);
        }
        ActivityStack.getInstance().finishAll();
        if (toSignIn) {
            Intent intent = new Intent(context, SingIn.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } else if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }
}
