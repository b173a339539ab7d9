/*
 * Keeps client settings in the private SharedPreferences file "stock.settings". The parent
 * PreferenceStore reaches that file through getPreferences. Each public field is a typed
 * preference bound to one key, with its default value.
 */
package com.talletia.rs.util;

import android.content.Context;
import android.content.SharedPreferences;

/** 本类可以用来存储客户端配置信息 */
public class SettingsPreferences extends PreferenceStore {

    private final SharedPreferences preferences;

    public SettingsPreferences(Context context) {
        preferences = context.getSharedPreferences("stock.settings", Context.MODE_PRIVATE);
    }

    @Override
    public SharedPreferences getPreferences() {
        return preferences;
    }

    public StringPreference languagePref = new StringPreference("language", "");
    public StringPreference phonePref = new StringPreference("phone", "");
    public StringPreference tinkerVersionPref = new StringPreference("tinkerversion", "");
    
    /**
     * The camera options are stored as strings defaulting to "1", not as booleans.
     */
    public StringPreference cameraPref = new StringPreference("iscamera", "1");
    public StringPreference cameraPlusPref = new StringPreference("iscameraplus", "1");
    public StringPreference appVersionPref = new StringPreference("app_version", "");//记录当前版本
    /**
     * Defaults to true, so it reads as a first run until false is stored.
     */
    public BooleanPreference firstRunPref = new BooleanPreference("is_firstrun", true);//是否第一次运行程序
    public StringPreference loginTypePref = new StringPreference("logintype", "1");
    public StringPreference userTipsPref = new StringPreference("usertips", "");
    /** The ids of the users who agreed to the user tips, which a withdrawal empties. */
    public StringPreference agreedUserIds = new StringPreference("agreed_user_ids", "");

}
