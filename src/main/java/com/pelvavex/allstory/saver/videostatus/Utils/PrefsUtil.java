/*
 * Stores two one-way flags in the default shared preferences, each keyed by the package name plus
 * a fixed suffix. Both read as true until their setter writes false, and no method here sets them
 * back to true.
 */
package com.pelvavex.allstory.saver.videostatus.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsUtil {

    public static boolean showUserAgreementDialog(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The default of true means a fresh install, or one with cleared data, shows the
        // agreement.
        return preferences.getBoolean(context.getPackageName() + "showAgreement", true);
    }

    public static void userIsAgreed(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // apply updates the in-memory value at once, so the next read sees false, while the disk
        // write finishes in the background.
        preferences.edit().putBoolean(context.getPackageName() + "showAgreement", false).apply();
    }

    public static boolean isFirstTime(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(context.getPackageName() + "isFirstTime", true);
    }

    public static void firstTimePassed(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(context.getPackageName() + "isFirstTime", false).apply();
    }
}
