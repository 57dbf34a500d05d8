/*
 * Builds fresh sets of package names to exclude from cleaning: a fixed set of core system
 * packages, and a per-device set holding this app and the current keyboard.
 */
package com.lanlevio.boost.clean.common.util;

import android.content.Context;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

/**
 * Packages that a junk clean leaves alone.
 */
public final class WhitelistUtils {

    /**
     * The system packages that are never cleaned or stopped.
     */
    public static Set<String> getDefaultExcluded() {
        Set<String> packages = new HashSet<String>();
        packages.add("android");
        packages.add("system");
        packages.add("com.android.systemui");
        packages.add("com.android.phone");
        return packages;
    }

    /**
     * This app and the input method in use.
     */
    public static Set<String> getWhitelisted(Context context) {
        Set<String> packages = new HashSet<String>();
        packages.add(context.getPackageName());
        String inputMethod = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        // The setting reads "package/service".
        if (inputMethod != null && inputMethod.contains("/")) {
            // Keeps the part before the first slash, so "pkg.ime/.ImeService" yields "pkg.ime". A
            // null setting, or one with no slash, adds nothing.
            packages.add(inputMethod.substring(0, inputMethod.indexOf('/')));
        }
        return packages;
    }
}
