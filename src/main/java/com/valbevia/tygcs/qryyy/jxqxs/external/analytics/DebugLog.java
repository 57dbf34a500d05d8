package com.valbevia.tygcs.qryyy.jxqxs.external.analytics;

import android.util.Log;

public class DebugLog {

    private static boolean isDebugEnabled() {
        return false;
    }

    // log the given message if we're currently in debug mode
    public static void logError(String tag, String message) {
        if (isDebugEnabled()) {
            Log.e(tag, message);
        }
    }
}
