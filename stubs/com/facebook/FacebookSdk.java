// Stand-in for the Facebook SDK: only keeps the context it is initialized with.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        // Null if uninitialized; the SDK throws.
        return applicationContext;
    }
}
