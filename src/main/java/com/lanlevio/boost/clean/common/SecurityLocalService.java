/*
 * A long-running service that on creation registers for package added and removed broadcasts. It
 * then starts worker threads that load a saved package map, fetch the junk-related singletons and
 * start the boost task, and build the storage scanner. Fields set by those threads stay null until
 * the threads have run; callers can check isReady for the map and isStorageReady for the scanner.
 * onStart puts the service in the foreground with notification id 1, and onDestroy stops the boost
 * task and undoes the receiver and EventBus registrations.
 */
package com.lanlevio.boost.clean.common;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.boost.bean.BoostPackageInfo;
import com.lanlevio.boost.clean.common.data.SentinelEntry;
import com.lanlevio.boost.clean.common.data.SentinelLevel;
import com.lanlevio.boost.clean.common.data.SentinelNode;
import com.lanlevio.boost.clean.common.data.SentinelOption;
import com.lanlevio.boost.clean.common.data.SentinelX;
import com.lanlevio.boost.clean.common.util.JunkStorage;
import com.lanlevio.boost.clean.common.util.StorageInfo;
import com.lanlevio.boost.clean.junk.cache.BatteryMonitor;
import com.lanlevio.boost.clean.junk.cache.JunkCleaner;
import com.lanlevio.boost.clean.junk.cache.JunkIgnoreManager;
import com.lanlevio.boost.clean.junk.cache.JunkInitializer;
import com.lanlevio.boost.clean.main.App;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecurityLocalService extends Service {

    private BoostPackageInfo boostTask;
    /**
     * Static, so it keeps the monitor last assigned by any instance, and onDestroy does not clear
     * it.
     */
    public static BatteryMonitor batteryMonitor;
    public JunkInitializer storageScanner;

    /**
     * A raw CopyOnWriteArraySet of package-name strings. loadPackages fills it from the whitelist
     * rules and returns this same set to callers.
     */
    public Set packageNames;
    private PackageChangeReceiver packageReceiver;
    public JunkCleaner cacheCleaner;
    private Thread initThread;
    /**
     * Written on CacheLoadTask's thread. Being volatile, a reader that sees it true also sees the
     * packageMap assigned just before it.
     */
    public volatile boolean ready;
    public volatile Map packageMap;
    private App app;
    private Thread junkInitThread;
    private JunkStorage storageHelper;
    private JunkIgnoreManager junkManager;
    private Timer timer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        storageHelper = new JunkStorage(this);

        packageReceiver = new PackageChangeReceiver();
        // The receiver gets this service directly. It is registered here and unregistered in
        // onDestroy, so the two calls must stay paired.
        packageReceiver.service = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);

        app = (App) getApplication();

        app.setOverlayEnabled(true);

        packageNames = new CopyOnWriteArraySet();

        // Set false before CacheLoadTask starts; that task also sets it false first, then true
        // once the map is loaded.
        ready = false;
        new Thread(new CacheLoadTask()).start();

        // junkManager, cacheCleaner, batteryMonitor and boostTask are only set once this thread
        // runs. Methods that use junkManager must not be called before then.
        initThread = new Thread(new ServiceInitTask());
        initThread.start();

        junkInitThread = new Thread(new JunkInitTask(this));
        junkInitThread.start();

        // Guarded because onStart registers with the same check, and EventBus refuses a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        new Thread(new IdleTask(this)).start();

        // reset torchlight state
        app.getPrefs().edit().putBoolean("is_torch_on", false).commit();
        // Posted after this service registers with EventBus. No method in this class subscribes to
        // SentinelLevel.
        EventBus.getDefault().post(new SentinelLevel());
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);


        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        Notification.Builder nb = new Notification.Builder(this)
                .setSmallIcon(R.drawable.courgar_shield_icon_trans)
                .setTicker("Foreground Service Started.")
                .setWhen(System.currentTimeMillis())
                .setContentTitle("Foreground Service")
                .setContentText("Foreground Service Started.")
                .setAutoCancel(true);


        Notification notification = null;
        // Before JELLY_BEAN the builder has no build method, so getNotification is used there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = nb.getNotification();
        } else {
            notification = nb.build();
        }

        // The foreground id is always 1, so repeated starts replace the same notification.
        startForeground(1, notification);

    }


    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {

        app = (App) getApplication();

        // Service.onStartCommand ignores the flags argument and returns its own default, which is
        // START_STICKY except in compatibility mode.
        flag = START_STICKY;
        return super.onStartCommand(intent, flag, startId);
    }

    @Override
    public void onDestroy() {
        // boostTask and junkManager are set on initThread, so they can still be null if the
        // service is destroyed before that thread runs.
        if (boostTask != null) {
            boostTask.stop();
        }

        if (junkManager != null) {
            junkManager.unregisterEventBus();
        }


        if (timer != null) {
            timer.cancel();

        }

        // Not guarded, since onCreate always registers the receiver.
        unregisterReceiver(packageReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    public Set<String> getRestoredPackages() {
        return junkManager.getUserRestoreSet();
    }

    class IdleTask implements Runnable {
        public SecurityLocalService service;

        IdleTask(SecurityLocalService service) {
            this.service = service;
        }

        @Override
        public final void run() {
        }
    }

    class ServiceInitTask implements Runnable {
        @Override
        public final void run() {
            // The getInstance calls run on this background thread. The EventBus registration made
            // here is undone in onDestroy through unregisterEventBus.
            junkManager = JunkIgnoreManager.getInstance(SecurityLocalService.this);
            junkManager.registerEventBus();
            cacheCleaner = JunkCleaner.getInstance(SecurityLocalService.this);
            batteryMonitor = BatteryMonitor.getInstance(SecurityLocalService.this);
            boostTask = BoostPackageInfo.getInstance(SecurityLocalService.this);
            boostTask.startTask();
        }
    }

    class JunkInitTask implements Runnable {
        public SecurityLocalService service;

        JunkInitTask(SecurityLocalService service) {
            this.service = service;
        }

        @Override
        public final void run() {
            // Assigned through the passed-in service reference, which is the same instance as the
            // outer service.
            service.storageScanner = JunkInitializer.getInstance(service);

        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(SentinelNode packageNode) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(SentinelOption option) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(SentinelX digest) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(SentinelEntry signal) {
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isStorageReady() {
        // storageScanner is assigned on junkInitThread, so it may still be null here.
        if (storageScanner == null) {
            return false;
        } else {
            return storageScanner.isReady();
        }
    }

    public Set getPackages() {
        return loadPackages();
    }

    public Set loadPackages() {
        // Each call reads the whitelist again and adds it to packageNames; the set absorbs
        // duplicates.
        List<String> whiteList=junkManager.getWhitelistRules();

        // When the application's launch time is zero, the set is cleared first so it holds only
        // the current whitelist. Otherwise entries from earlier calls are kept.
        if (((App) getApplication()).getLaunchTime() == 0l) {
            if (packageNames != null) {
                packageNames.clear();
            }

        }
        for (String pkg : whiteList) {
            packageNames.add(pkg);

        }

        return packageNames;
    }

    public StorageInfo getStorageInfo() {
        // This has no null guard, unlike isStorageReady, so storageScanner must already be set.
        return storageScanner.getStorageInfo();
    }

    class CacheLoadTask implements Runnable {

        @Override
        public final void run() {
            ready = false;
            JunkStorage pkgStorageHelper = new JunkStorage(SecurityLocalService.this);
            // Wrapped as a synchronized map so threads that share it through getPackageMap can use
            // it together. Until this line runs, getPackageMap returns null.
            Map profileMap = pkgStorageHelper.loadPackageMap();
            packageMap = Collections
                    .synchronizedMap(profileMap);
            ready = true;
        }
    }

    public Map getPackageMap() {
        // Null until CacheLoadTask finishes; check isReady first.
        return packageMap;
    }
}
