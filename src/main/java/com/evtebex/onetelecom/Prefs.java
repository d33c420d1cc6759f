/*
 * Reads and writes string values in the app's default SharedPreferences. get returns null for an
 * absent key, and set saves through apply().
 */
package com.evtebex.onetelecom;

import android.content.Context;
import android.preference.PreferenceManager;

public class Prefs {
    public static String get(Context c, String key){
        return PreferenceManager.getDefaultSharedPreferences(c).getString(key, null);
    }
    public static void set(Context c, String key, String value){
        PreferenceManager.getDefaultSharedPreferences(c).edit().putString(key, value).apply();
    }
}
