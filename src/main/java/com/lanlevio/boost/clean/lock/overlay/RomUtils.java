/*
 * Recognises vendor ROMs by comparing Build.MANUFACTURER while ignoring case, and holds the
 * overlay-permission helpers that the vendor classes share. checkOverlayOp asks AppOpsManager
 * through reflection whether the op is allowed for this app's uid and package. openAppSettings
 * opens the app's system details page, where the user grants it.
 */
package com.lanlevio.boost.clean.lock.overlay;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Tells the vendor ROMs apart by manufacturer, and holds the checks they share: below API 23 those
 * ROMs keep the floating-window right as app op 24 (SYSTEM_ALERT_WINDOW), granted from the app's
 * settings page.
 */
public class RomUtils {
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    private static boolean isManufacturer(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFirstVendorRom() {
        return isManufacturer("Xiaomi");
    }

    public static boolean isSecondVendorRom() {
        return isManufacturer("Meizu");
    }

    public static boolean isThirdVendorRom() {
        return isManufacturer("HUAWEI");
    }

    public static boolean isFourthVendorRom() {
        // Either of two manufacturer names counts as the fourth vendor.
        return isManufacturer("360") || isManufacturer("QiKU");
    }

    /** True when the overlay app op is allowed; before API 19 there is no such op and it is. */
    static boolean checkOverlayOp(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // checkOp with an int op is reached by reflection; any failure, a missing method
            // included, reads as not granted.
            Method checkOp = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            return (Integer) checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Process.myUid(),
                    context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Opens the system page of this app, where these ROMs list the floating-window right. */
    static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets this start from a non-activity context such as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
