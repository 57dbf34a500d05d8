/*
 * Static helpers for the app version, installer, store and policy links, and values saved in
 * SharedPreferences. Helpers with no Context parameter use the context stored by prepare, or
 * App.getAppContext when prepare has not run. Most values go to the default preferences; only
 * putPref writes to a named file.
 */
package com.lanlevio.boost.clean.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.lanlevio.boost.clean.main.App;

/**
 * App-wide helpers. Saved values live in the default SharedPreferences.
 */
public class AppUtil {
    private static Context appContext;

    /** Keeps the application context for the helpers that take none. */
    public static void prepare(Context context) {
        appContext = context.getApplicationContext();
    }

    private static Context context() {
        // The fallback lets getVersionName work before prepare is called.
        return appContext != null ? appContext : App.getAppContext();
    }

    private static android.content.SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void putPref(Context context, String name, String key, long value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static String getVersionName() {
        Context context = context();
        try {
            // Returns "" when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isAnalyticsEnabled() {
        return true;
    }

    /** Installer of this app, e.g. the store it came from; null when installed otherwise. */
    public static String getDeviceTag(Context context) {
        // Asks the package manager which package installed this app. The result is null when no
        // installer is recorded.
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    /** The installer under which the location set-up runs. */
    public static String getRequiredTag() {
        return "com.android.vending";
    }

    public static Uri getMarketUri(String packageName) {
        return Uri.parse("market://details?id=" + packageName);
    }

    public static Uri getPrivacyPolicyUri(Context context) {
        return Uri.parse("https://docs.example/privacy-policy.html");
    }

    public static void saveAppLabel(Context context, String packageName, String label) {
        // The key is "app_label_" plus the package name, the same key getSavedAppLabel reads; that
        // method returns null when nothing was saved.
        prefs(context).edit().putString("app_label_" + packageName, label).apply();
    }

    public static String getSavedAppLabel(Context context, String packageName) {
        return prefs(context).getString("app_label_" + packageName, null);
    }

    /** Whether a config hour window can be checked: the device clock gives the hour of day. */
    public static boolean canCheckTimeRange(Context context) {
        return true;
    }

    /** When a high power tip was last shown; 0 when never. */
    public static long getHighPowerTipsTime(Context context) {
        return prefs(context).getLong("high_power_tips_time", 0);
    }

    /** When the unlock clean last showed; -1 when never. */
    public static long getLastLockTime(Context context) {
        // The default here is -1, while getHighPowerTipsTime defaults to 0, so callers must
        // compare each against its own default.
        return prefs(context).getLong("last_lock_time", -1);
    }

    public static void saveLockTime(Context context) {
        // Stores the wall-clock time in milliseconds, which getLastLockTime then returns.
        prefs(context).edit().putLong("last_lock_time", System.currentTimeMillis()).apply();
    }

    public static void setLastShowTime(Context context, long time) {
        prefs(context).edit().putLong("last_show_time", time).apply();
    }

    public static void saveLastShownTime(Context context, long time) {
        // Uses the same key as setLastShowTime, so both names write last_show_time.
        setLastShowTime(context, time);
    }
}
