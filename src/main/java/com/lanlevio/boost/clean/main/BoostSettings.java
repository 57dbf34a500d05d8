/*
 * Reads feature configuration through AppPrefs and turns it into on/off answers for the rest of
 * the app. Each feature has a get...State method that parses a stored config string into a
 * StateBean and returns its state. It also has an is...Enabled method built on that state: 0 means
 * off, 1 means on whatever the user chose, and any other state falls back to the user's own switch
 * in AppPrefs. The settings screen shows a feature's switch row only when its state is 2.
 */
package com.lanlevio.boost.clean.main;

import android.content.Context;

import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AppPrefs;
import com.vendor.sdk.config.core.internal.bean.StateBean;

public class BoostSettings {

    /**
     * Only a clean state of exactly 1 counts as enabled; 0, 2 or any other value gives false.
     */
    public static boolean isCleanEnabled(Context context) {
        return AppPrefs.getCleanState(context) == 1;
    }

    /**
     * Unlike the per-feature checks, any nonzero state counts as on, and no user switch is
     * consulted.
     */
    public static boolean isMainSwitchOn(Context context) {
        String stateInfo = AppPrefs.getMainSwitchConfig(context);
        StateBean bean = new StateBean(stateInfo);
        return bean.state != 0;
    }

    /**
     * Example: state 2 with the user's boost charge switch off gives false, while state 1 gives
     * true whatever the switch says.
     */
    public static boolean isBoostChargeEnabled(Context context) {
        int state = getBoostChargeState(context);
        if (state== 0) {
            return false;
        } else {
            // 如果状态是1,就显示.
            // 否则由用户手动控制显示。
            return state == 1 || AppPrefs.isBoostChargeOn(context);
        }
    }

    public static int getBoostChargeState(Context context) {
        String stateStr = AppPrefs.getBoostChargeConfig(context);
        StateBean stateBean = new StateBean(stateStr);
        return stateBean.state;
    }

    /**
     * Package-private, unlike most of the other is...Enabled methods, so only callers in this
     * package can use it.
     */
    static boolean isShortcutEnabled(Context context) {
        int state = getShortcutState(context);
        if (state == 0) {
            return false;
        } else {
            return state == 1 || AppPrefs.isShortcutOn(context);
        }
    }

    public static int getShortcutState(Context context) {
        String stateStr = AppPrefs.getShortcutConfig(context);
        StateBean stateBean = new StateBean(stateStr);
        return stateBean.state;
    }

    static boolean isUnlockEnabled(Context context) {
        int state = getUnlockState(context);
        if (state == 0) {
            return false;
        } else {
            return state == 1 || AppPrefs.isUnlockOn(context);
        }
    }

    public static int getUnlockState(Context context) {
        String stateStr = AppPrefs.getUnlockConfig(context);
        StateBean stateBean = new StateBean(stateStr);
        return stateBean.state;
    }

    public static int getApkCleanState(Context context) {
        String stateStr = AppPrefs.getApkCleanConfig(context);
        StateBean stateBean = new StateBean(stateStr);
        return stateBean.state;
    }

    static boolean isApkCleanEnabled(Context context) {
        int state = getApkCleanState(context);
        if (state == 0) {
            return false;
        } else {
            return state == 1 || AppPrefs.isApkCleanOn(context);
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        int state = getNotificationState(context);
        if (state == 0) {
            return false;
        } else {
            return state == 1 || AppPrefs.isNotificationOn(context);
        }
    }

    public static int getNotificationState(Context context) {
        String stateStr = AppPrefs.getNotificationConfig(context);
        StateBean stateBean = new StateBean(stateStr);
        return stateBean.state;
    }

}
