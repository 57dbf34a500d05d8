/*
 * Reads and writes the app's settings in one private SharedPreferences file. Feature configs come
 * back as raw strings, defaulting to "2", or to "2,0,0" for time windows. Other values default to
 * 0, false or an empty string. Several differently named methods share one user-switch key, so
 * setting one changes them all. enableShortcut and disableShortcut also ask the launcher to add or
 * remove a home-screen shortcut to QuickCleanActivity.
 */
package com.valbevia.tygcs.qryyy.jxqxs.external.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.common.QuickCleanActivity;

/**
 * SharedPreferences-backed settings. The *Config and *Time strings are feature configs that
 * StateBean and _LockTime parse; one never stored gives state 2, where the user's own switch
 * decides. Each user switch has one key, whichever setter or getter reaches it.
 */
public class AppPrefs {
    /**
     * Every key below lives in this file, so renaming it loses all stored values.
     */
    private static final String PREFS = "app_prefs";
    private static final String KEY_BOOST_CHARGE = "boost_charge_on";
    private static final String KEY_NOTIFICATION = "notification_on";
    private static final String KEY_UNLOCK = "unlock_on";
    private static final String KEY_APK_CLEAN = "apk_clean_on";
    private static final String KEY_SHORTCUT = "shortcut_on";
    /** State 2: the user's switch decides. Time windows read "status,startHour,endHour". */
    private static final String DEFAULT_STATE = "2";
    /**
     * e.g. "2,0,0": state 2 with start and end hour 0.
     */
    private static final String DEFAULT_LOCK_TIME = "2,0,0";

    /**
     * Called for every read and write; Android hands back the same instance for a name, so
     * repeated calls are cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void init(Context context) {
        // Only opens the file so it starts loading before first use; nothing is stored.
        prefs(context);
    }

    // feature configs
    public static String getBoostChargeConfig(Context context) {
        return getString(context, "boost_charge_config", DEFAULT_STATE);
    }

    public static String getShortcutConfig(Context context) {
        return getString(context, "shortcut_config", DEFAULT_STATE);
    }

    public static String getUnlockConfig(Context context) {
        return getString(context, "unlock_config", DEFAULT_STATE);
    }

    public static String getApkCleanConfig(Context context) {
        return getString(context, "apk_clean_config", DEFAULT_STATE);
    }

    public static String getNotificationConfig(Context context) {
        return getString(context, "notification_config", DEFAULT_STATE);
    }

    public static String getMainSwitchConfig(Context context) {
        return getString(context, "main_switch_config", DEFAULT_STATE);
    }

    public static String getUnlockCleanTime(Context context) {
        return getString(context, "unlock_clean_time", DEFAULT_LOCK_TIME);
    }

    public static String getChargeLockTime(Context context) {
        return getString(context, "charge_lock_time", DEFAULT_LOCK_TIME);
    }

    /**
     * 0 when never stored, as for the other ints and longs here.
     */
    public static int getCleanState(Context context) {
        return prefs(context).getInt("clean_state", 0);
    }

    public static int getAdCacheState(Context context) {
        return prefs(context).getInt("ad_cache_state", 0);
    }

    public static boolean isWeatherEnabled(Context context) {
        return getBoolean(context, "weather_enabled", false);
    }

    /** Seconds between two unlock cleans. */
    public static long getUnlockCleanInterval(Context context) {
        return prefs(context).getLong("unlock_clean_interval", 0);
    }

    /** Seconds the unlock tip stays; below 1 opens the clean screen instead. */
    public static int getUnlockTipDuration(Context context) {
        return prefs(context).getInt("unlock_tip_duration", 0);
    }

    public static boolean isChargeLockDisabled(Context context) {
        return getBoolean(context, "charge_lock_disabled", false);
    }

    public static boolean isDismissKeyguardEnabled(Context context) {
        return getBoolean(context, "dismiss_keyguard", false);
    }

    public static boolean useSystemErrorType(Context context) {
        return getBoolean(context, "use_system_error_type", false);
    }

    public static void setLockShowing(Context context, boolean showing) {
        putBoolean(context, "lock_showing", showing);
    }

    public static String getContextConfig(Context context) {
        // Empty when never stored.
        return getString(context, "context_config", "");
    }

    public static String getChannel(Context context) {
        return getString(context, "channel", "");
    }

    public static void setLaunchFlag(Context context, boolean flag) {
        putBoolean(context, "launch_flag", flag);
    }

    public static long getFirstRecordTime(Context context) {
        return prefs(context).getLong("first_record_time", 0);
    }

    public static void saveFirstRecordTime(Context context, long time) {
        prefs(context).edit().putLong("first_record_time", time).apply();
    }

    // boost charge: the charge lock screen overlay
    public static boolean isBoostChargeOn(Context context) {
        return getBoolean(context, KEY_BOOST_CHARGE, false);
    }

    public static void setBoostChargeOn(Context context, boolean on) {
        putBoolean(context, KEY_BOOST_CHARGE, on);
    }

    /**
     * Another name for the boost charge switch; both read KEY_BOOST_CHARGE.
     */
    public static boolean isChargeLockEnabled(Context context) {
        return isBoostChargeOn(context);
    }

    /**
     * Writes the same key as setBoostChargeOn.
     */
    public static void setLockScreenEnabled(Context context, boolean on) {
        setBoostChargeOn(context, on);
    }

    // notification toolbar
    public static boolean isNotificationOn(Context context) {
        // Defaults to on, unlike the other switches.
        return getBoolean(context, KEY_NOTIFICATION, true);
    }

    public static void setNotificationEnabled(Context context, boolean on) {
        putBoolean(context, KEY_NOTIFICATION, on);
    }

    // unlock clean
    public static boolean isUnlockOn(Context context) {
        return getBoolean(context, KEY_UNLOCK, false);
    }

    public static void setUnlockOn(Context context, boolean on) {
        putBoolean(context, KEY_UNLOCK, on);
    }

    /**
     * Another name for the unlock switch, reading KEY_UNLOCK.
     */
    public static boolean isUnlockCleanEnabled(Context context) {
        return isUnlockOn(context);
    }

    // install / uninstall clean
    public static boolean isApkCleanOn(Context context) {
        return getBoolean(context, KEY_APK_CLEAN, false);
    }

    public static void setApkCleanOn(Context context, boolean on) {
        putBoolean(context, KEY_APK_CLEAN, on);
    }

    // quick clean shortcut
    public static boolean isShortcutOn(Context context) {
        return getBoolean(context, KEY_SHORTCUT, false);
    }

    public static void enableShortcut(Context context) {
        // The switch is stored before the broadcast, so it reads on even if no launcher handles
        // the request.
        putBoolean(context, KEY_SHORTCUT, true);
        Intent add = shortcutBroadcast(context, "com.android.launcher.action.INSTALL_SHORTCUT");
        // false asks the launcher not to add a second copy of a shortcut it already has.
        add.putExtra("duplicate", false);
        add.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.logo));
        context.sendBroadcast(add);
    }

    public static void disableShortcut(Context context) {
        putBoolean(context, KEY_SHORTCUT, false);
        // Removal is matched by the same name and target intent used when adding;
        // shortcutBroadcast builds both the same way.
        context.sendBroadcast(shortcutBroadcast(context, "com.android.launcher.action.UNINSTALL_SHORTCUT"));
    }

    private static Intent shortcutBroadcast(Context context, String action) {
        // The shortcut opens QuickCleanActivity with ACTION_MAIN.
        Intent target = new Intent(context, QuickCleanActivity.class);
        target.setAction(Intent.ACTION_MAIN);
        Intent intent = new Intent(action);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.quick_clenk_name));
        return intent;
    }
}
