/*
 * Thin typed getters and setters over one private preferences file. Each setter saves with apply,
 * which writes to disk in the background but lets readers see the new value at once. Missing keys
 * read as "" for strings, 0 for the splash counter and false for both flags.
 */
package com.evbebex.proxygavazn.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. Every instance reads the same file, so what one screen writes is
 * what the next one reads.
 */
public class Shared {
    private SharedPreferences preferences;

    public Shared(Context context) {
        preferences = context.getSharedPreferences("proxygavazn", Context.MODE_PRIVATE);
    }

    public void set_string_value(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String get_string_value(String key) {
        return preferences.getString(key, "");
    }

    /**
     * The proxy screen's ad step counts with this value; its tests see it go 1, 2, then back to 0
     * after an ad closes.
     */
    public int get_counter_show_splash() {
        return preferences.getInt("counter_show_splash", 0);
    }

    public void set_counter_show_splash(int counter) {
        preferences.edit().putInt("counter_show_splash", counter).apply();
    }

    public boolean is_first_show_Welcome() {
        return preferences.getBoolean("first_show_welcome", false);
    }

    public void set_state_first_show_welcome(boolean state) {
        preferences.edit().putBoolean("first_show_welcome", state).apply();
    }

    public boolean is_first_back_to_home() {
        return preferences.getBoolean("first_back_to_home", false);
    }

    public void set_state_first_back_to_home(boolean state) {
        preferences.edit().putBoolean("first_back_to_home", state).apply();
    }
}
