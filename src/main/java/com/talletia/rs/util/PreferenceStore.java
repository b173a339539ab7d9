package com.talletia.rs.util;

import android.content.SharedPreferences;

/**
 * Settings kept in the SharedPreferences a subclass gives; each setting is a field made of its
 * key and its default, read when asked for, so the fields may be made before the file is opened.
 */
public abstract class PreferenceStore {

    public abstract SharedPreferences getPreferences();

    public class StringPreference {
        private final String key;
        private final String defaultValue;

        public StringPreference(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public String getValue() {
            return PreferenceStore.this.getPreferences().getString(key, defaultValue);
        }

        public String get() {
            return getValue();
        }

        /** The stored value, the default when none is stored. */
        public String getPreferences() {
            return getValue();
        }

        public void set(String value) {
            PreferenceStore.this.getPreferences().edit().putString(key, value).apply();
        }
    }

    public class BooleanPreference {
        private final String key;
        private final boolean defaultValue;

        public BooleanPreference(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public boolean getValue() {
            return PreferenceStore.this.getPreferences().getBoolean(key, defaultValue);
        }

        public boolean get() {
            return getValue();
        }

        public void set(boolean value) {
            PreferenceStore.this.getPreferences().edit().putBoolean(key, value).apply();
        }
    }
}
