// Stand-in for the ad SDK's screenshot watcher: watches nothing.
package com.adlib.sdk.core.module.internal.screenshot;

import android.content.Context;

public class ScreenshotManager {
    private static ScreenshotManager instance;

    public static synchronized ScreenshotManager getInstance() {
        if (instance == null) instance = new ScreenshotManager();
        return instance;
    }

    public void init(Context context) { }

    public void release() { }
}
