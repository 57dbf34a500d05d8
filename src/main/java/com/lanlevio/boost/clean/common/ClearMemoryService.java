/*
 * A started service that, on each start command, kills the background processes of non-system apps
 * other than this one, choosing how by OS level. Above Lollipop it lists running processes through
 * the AndroidProcesses library and matches them to installed apps by process name. Otherwise it
 * walks ActivityManager's running-process list, maps each process name to a package, and also
 * tries forceStopPackage. Both static methods take the application context from App, so callers
 * outside the service can use them without an instance.
 */
package com.lanlevio.boost.clean.common;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import com.lanlevio.boost.clean.main.App;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ClearMemoryService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The test is strictly greater than LOLLIPOP, so API 21 itself takes the ActivityManager
        // path and only later levels use the library listing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            ClearMemoryService.killBackgroundApps();
        } else {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            killBackgroundProcesses(am);
        }
        // Returns the superclass's start mode. The service never calls stopSelf, so it keeps
        // running until something stops it, such as QuickCleanActivity.onDestroy.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Kills the packages of the user apps running in the background (less important than
     * foreground), skipping system apps and this app. Also used by PBActivity and the junk clean.
     */
    public static void killBackgroundProcesses(ActivityManager am) {
        List<ActivityManager.RunningAppProcessInfo> mList = am.getRunningAppProcesses();
        PackageManager pm = App.getAppContext().getPackageManager();

        // If the list is null, nothing is killed.
        if (mList != null) {
            for (int i = 0; i < mList.size(); ++i) {
                ActivityManager.RunningAppProcessInfo mInfo = mList.get(i);
                try {
                    // The process name is used as a package name here. A process whose name
                    // differs from its package, such as one with a ':' suffix, throws
                    // NameNotFoundException and is skipped by the catch below.
                    ApplicationInfo appInfo = pm.getApplicationInfo(mInfo.processName, 0);

                    // Skip all apps that are pre-installed
                    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }

                    // Skip our app
                    if (App.getAppContext().getPackageName().equals(appInfo.packageName)) {
                        continue;
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    continue;
                }
                // Importance values grow as priority falls, so any value above
                // IMPORTANCE_FOREGROUND counts as background. Every package sharing the process is
                // then targeted.
                if (mInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String pkg : mInfo.pkgList) {
                        am.killBackgroundProcesses(pkg);

                        // forceStopPackage is hidden, so it is called through reflection
                        try {
                            // The method is looked up again for each package. Any reflection
                            // failure, including a denied call wrapped in
                            // InvocationTargetException, is printed and the loop goes on to the
                            // next package.
                            Method forceStopPackage = am.getClass().getDeclaredMethod("forceStopPackage", String.class);
                            forceStopPackage.setAccessible(true);
                            forceStopPackage.invoke(am, pkg);
                        } catch( NoSuchMethodException e ) {
                            e.printStackTrace();
                        } catch( IllegalAccessException e ) {
                            e.printStackTrace();
                        } catch( IllegalArgumentException e ) {
                            e.printStackTrace();
                        } catch( InvocationTargetException e ) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

    }

    /**
     * Kills the background processes of installed user apps
     */
    public static void killBackgroundApps() {
        ActivityManager am =
            (ActivityManager) App.getAppContext().getSystemService(ACTIVITY_SERVICE);
        AppInfoLookup infoLookup = new AppInfoLookup(App.getAppContext());

        List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();
        // An empty process list returns here with nothing killed.
        if (processes.isEmpty() || processes.size() == 0) {
            return;
        }
        for (AndroidAppProcess p : processes) {
            // Processes with no installed app of the same process name get null and are skipped.
            // This path calls only killBackgroundProcesses, not forceStopPackage.
            ApplicationInfo appInfo = infoLookup.findByProcessName(p.name);
            // Skip system apps and this app
            if (appInfo != null && !App.getAppContext().getPackageName().equals(appInfo.packageName)
                && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                am.killBackgroundProcesses(appInfo.packageName);
            }
        }
    }
}
