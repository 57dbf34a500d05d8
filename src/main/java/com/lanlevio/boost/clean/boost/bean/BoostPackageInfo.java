/*
 * Keeps one process-wide instance bound to the application context. startTask starts a timer that
 * reads the system memory state at once and then every 5000 ms, posting it sticky as a BeanHolder
 * so that late subscribers get the latest value. startTask and stop are synchronized and keyed on
 * the timer field, so a repeated start makes no second timer and stop allows a later restart.
 * getLauncherPackage is a separate static lookup of the default home activity.
 */
package com.lanlevio.boost.clean.boost.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lanlevio.boost.clean.common.data.BeanHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Started by SecurityLocalService: reads the memory state every few seconds into a BoostInfo and
 * posts it (sticky) as a BeanHolder. Also finds the current launcher package.
 */
public class BoostPackageInfo {

    private static BoostPackageInfo instance;
    private final Context context;
    private Timer timer;

    private BoostPackageInfo(Context context) {
        // Only the application context is kept, so the singleton does not keep an activity or
        // service alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized BoostPackageInfo getInstance(Context service) {
        if (instance == null) {
            instance = new BoostPackageInfo(service);
        }
        return instance;
    }

    public synchronized void startTask() {
        if (timer != null) {
            return;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread. Subscribers pick their delivery thread, as
                // PBActivity does with MAIN.
                EventBus.getDefault().postSticky(new BeanHolder(readMemory()));
            }
        }, 0, 5000);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private BoostInfo readMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        BoostInfo info = new BoostInfo();
        info.totalMem = memoryInfo.totalMem;
        info.availMem = memoryInfo.availMem;
        return info;
    }

    /**
     * The default home app's package, or null when there is none or no default is chosen.
     */
    public static String getLauncherPackage(Context ctx) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = ctx.getPackageManager().resolveActivity(intent, 0);
        // When several home apps exist and none is the default, resolution returns the system
        // chooser owned by "android", which is treated as no launcher.
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info.activityInfo.packageName;
    }
}
