/*
 * Resolves a package name to its app label through the package manager.
 */
package com.lanlevio.boost.clean.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class SizeFormatter {
    /** The app's label for a package, or the package name when it does not resolve. */
    public static String formatLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown or uninstalled package shows its package name instead of failing.
            return packageName;
        }
    }
}
