/*
 * Reports whether the device has a secure lock set up and whether the keyguard is locked now, and
 * mirrors that into app settings. On Jelly Bean and above, KeyguardManager is consulted; below it,
 * only the legacy pattern setting is. syncSecuritySetting stores the current result in default
 * preferences and turns the app's own lock screen on only when the device has no lock.
 */
package com.lanlevio.boost.clean.lock.view;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AppPrefs;

public class KeyguardUtils {

    private static final String TAG = KeyguardUtils.class.getSimpleName();

    /**
     * 判断锁屏界面是否启用
     *
     * @param context Context
     * @return true 启用，false 未启用
     */
    public static boolean isLockEnabled(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // isKeyguardSecure needs Jelly Bean, so it is called only behind this check; it also
            // catches PIN and password locks that the pattern flag misses.
            return isPatternLockEnabled(context) || isKeyguardSecure(context);

        }

        return isPatternLockEnabled(context);
    }

    /**
     * Reads the Secure LOCK_PATTERN_ENABLED flag. Only a value of 1 counts as enabled, and a
     * missing setting is logged and gives false.
     */
    private static boolean isPatternLockEnabled(Context context) {

        boolean isLockPatternEnable = false;

        ContentResolver contentResolver = context.getContentResolver();

        try {
            int isEnable = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCK_PATTERN_ENABLED);

            isLockPatternEnable = (isEnable == 1) ? true : false;
        } catch (Settings.SettingNotFoundException e) {

            e.printStackTrace();
        }

        return isLockPatternEnable;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static boolean isKeyguardSecure(Context context) {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE))
                .isKeyguardSecure();
    }

    public static void syncSecuritySetting(Context context){
        boolean cur = KeyguardUtils.isLockEnabled(context);
        boolean before = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "does_device_have_security_setup", false);
        // Writes only when the stored value differs, so an unchanged result causes no preference
        // write.
        if (before != cur){
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("does_device_have_security_setup", cur).apply();
        }
        // The app's lock screen is the inverse of the device lock: a secured device (cur true)
        // turns it off, and an unsecured one turns it on.
        if (cur){
            AppPrefs.setLockScreenEnabled(context,false);
        }else{
            AppPrefs.setLockScreenEnabled(context,true);
        }
    }

    /**
     *
     * @param context 上下文
     * @return 锁屏是否处于锁定状态
     */
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Below Jelly Bean, inKeyguardRestrictedInputMode stands in for isKeyguardLocked.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                ? keyguardManager.isKeyguardLocked()
                : keyguardManager.inKeyguardRestrictedInputMode();
    }
}
