/*
 * Stores the application context in a public static field for code that has none; init must run
 * first.
 */
package com.lanlevio.boost.clean.common.util;

import android.content.Context;

/**
 * Start-up set-up run from App.onCreate: keeps the application context.
 */
public class InitUtil {
    public static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
