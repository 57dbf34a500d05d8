/*
 * Gives a Context-taking entry point that passes the ActivityManager to
 * ClearMemoryService.killBackgroundProcesses, so it shares the memory clean's kill routine.
 */
package com.lanlevio.boost.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;

import com.lanlevio.boost.clean.common.ClearMemoryService;

public class ProcessUtils {
    /** Kills the background user apps, as the memory clean does (not system apps, not this app). */
    public static void killRunningApps(Context context) {
        ClearMemoryService.killBackgroundProcesses((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
    }
}
