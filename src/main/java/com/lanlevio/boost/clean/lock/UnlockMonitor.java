/*
 * Watches screen, power, unlock, call and cover events for a SecuritySupportService and decides
 * when to show the charging lock window or the post-unlock cleaning prompt. A single instance
 * built by getInstance registers ScreenEventReceiver and PhoneCallListener on the service and
 * keeps screenOn, coverOpen and inCall as shared state. On screen-on, or on power-connected with a
 * launcher in front, the charge-lock preferences are read and LockFloatingWindow.show is posted 1
 * s later. On unlock, scheduleUnlockCheck posts showUnlockScreen 2 s later, which opens
 * UnLockCleanActivity or an UnlockTipView. release must run before the service is destroyed, and
 * it clears the singleton.
 */
package com.lanlevio.boost.clean.lock;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanlevio.boost.clean.common.SecuritySupportService;
import com.lanlevio.boost.clean.common.util.AppUtil;
import com.lanlevio.boost.clean.lock.view.KeyguardUtils;
import com.lanlevio.boost.clean.main.App;
import com.facebook.FacebookSdk;
import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AdStats;
import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AppPrefs;
import com.valbevia.tygcs.qryyy.jxqxs.internal.bean._LockTime;
import com.valbevia.tygcs.qryyy.jxqxs.internal.otherapp.OtherAppMonitor;
import com.valbevia.tygcs.qryyy.jxqxs.internal.time.TimeManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UnlockMonitor {
    private static final String tag = UnlockMonitor.class.getSimpleName();

    /**
     * Singleton slot filled by getInstance and set back to null by release, so the next
     * getInstance after release registers fresh receivers on whatever service it is given.
     */
    public static UnlockMonitor instance = null;

    /**
     * Owns the receiver and phone listener registrations, supplies system services and sends the
     * finish-quick-charging broadcast.
     */
    private SecuritySupportService service;

    //判断当前状态
    public boolean screenOn = true;
    /**
     * Set from the cover broadcasts; each time a cover event reports closed, the
     * finish-quick-charging broadcast is also sent.
     */
    private boolean coverOpen = true;
    /**
     * Set by PhoneCallListener: true while ringing or off-hook, false when idle.
     */
    private boolean inCall = false;

    /**
     * Activity intent that startPendingRunnable launches once the keyguard is gone; the runnable
     * nulls it after starting it.
     */
    private Intent pendingIntent;

    // 锁屏解除后再启动待启动的页面
    private Runnable startPendingRunnable = new Runnable() {
        @Override
        public void run() {
            // Polls every 200 ms while the keyguard is locked; removing itself before reposting
            // keeps at most one copy queued on handler.
            if (!KeyguardUtils.isKeyguardLocked(App.instance)) {
                // Stamps the last-show time before launching, the same stamp showUnlockScreen
                // records.
                AppUtil.setLastShowTime(App.instance, System.currentTimeMillis());
                App.instance.startActivity(pendingIntent);
                pendingIntent = null;
            } else {
                handler.removeCallbacks(this);
                handler.postDelayed(this, 200L);
            }
        }
    };

    /**
     * Bound to the main looper, so startPendingRunnable's retries run on the UI thread whichever
     * thread posts them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private final BroadcastReceiver screenReceiver = new ScreenEventReceiver();

    /**
     * Package of each activity that resolves the HOME intent; read by the foreground checks and
     * rebuilt on each power-connected event.
     */
    private List<String> homePackages;

    /**
     * Kept so release can detach this same object with LISTEN_NONE.
     */
    private PhoneCallListener listener;

    /**
     * Registers the receiver on the service, so release() has to run before that service is
     * destroyed. release() also detaches the call-state listener attached here.
     */
    private UnlockMonitor(SecuritySupportService service) {
        this.service = service;
        // Cover and call state start as open and idle until a broadcast or call-state callback
        // says otherwise.
        coverOpen = true;
        inCall = false;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);//开屏广播
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);//锁屏广播
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);//用户解锁
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);//充电广播
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);//断开充电广播
        intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);//开机广播
        // Cover actions: the receiver reads a cover-state extra from each and sends
        // finish-quick-charging when it reports closed.
        intentFilter.addAction("com.samsung.cover.OPEN");
        intentFilter.addAction("com.samsung.ssrm.COVER_OPEN");
        intentFilter.addAction("com.huawei.android.cover.STATE");
        intentFilter.addAction("com.lge.android.intent.action.ACCESSORY_COVER_EVENT");
        // The private user-present action is handled like ACTION_USER_PRESENT; the private splash
        // action has no branch in the receiver and is ignored.
        intentFilter.addAction("com.lanlevio.boost.clean.PRIVATE_ACTION_USER_PRESENT");
        intentFilter.addAction("com.lanlevio.boost.clean.PRIVATE_ACTION_START_SPLASH");
        // Highest priority places this receiver first among receivers of ordered broadcasts for
        // these actions.
        intentFilter.setPriority(Integer.MAX_VALUE);
        this.service.registerReceiver(screenReceiver, intentFilter);

        listener = new PhoneCallListener();
        TelephonyManager telephonyManager = (TelephonyManager) this.service.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

        // Computed once here; the POWER_CONNECTED branch recomputes it before each foreground
        // check.
        homePackages = this.getHomePackages();
    }

    /**
     * Reads the unlock-clean preferences and posts the check 2 s later. A _LockTime status of 0
     * does nothing; status 1 means an hour window from startTime to endTime, used only if
     * AppUtil.canCheckTimeRange allows it and the two hours differ, and it does not consult
     * unlockCleanEnabled; any other status shows the prompt only when unlock-clean is enabled.
     */
    private void scheduleUnlockCheck(final Context context) {
        boolean unlockCleanEnabled = AppPrefs.isUnlockCleanEnabled(context);// 是否开启
        String unlockTime = AppPrefs.getUnlockCleanTime(context);// 显示时间段
        _LockTime lockTime = new _LockTime(unlockTime);
        if (lockTime.status != 0) {
            if (lockTime.status == 1) {
                if (AppUtil.canCheckTimeRange(context) && lockTime.startTime != lockTime.endTime) {
                    final int fromHour = lockTime.startTime;
                    final int endHour = lockTime.endTime;

                    // Handler() binds to the calling thread's looper; from onReceive of this
                    // dynamically registered receiver that is the main thread.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            int hourOfDay = TimeManager.getInstance(context).getHourOfDay();
                            if (!isUnlockViewShowing(context)) {//是否正在显示清理弹框
                                //时间从小到大
                                if (endHour >= fromHour) {
                                    if (hourOfDay >= fromHour && hourOfDay <= endHour) {//在时间段内
                                        showUnlockScreen(context);
                                    }
                                } else {
                                    if ((hourOfDay >= fromHour && hourOfDay <= 24) || (hourOfDay >= 0 && hourOfDay <= endHour)) {
                                        showUnlockScreen(context);
                                    }
                                }
                            }
                        }
                    }, 2000);

                }
            } else if (unlockCleanEnabled) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isUnlockViewShowing(context)) {
                            try {
                                showUnlockScreen(context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 2000);
            }
        }
    }


    /**
     * Shows the unlock prompt only if no high-power tip appeared in the last 10 s, the keyguard is
     * gone, the charge lock window is not showing, and the unlock-clean interval has passed since
     * the last saved show.
     */
    private void showUnlockScreen(Context context) {
        /**
         * 开始记录锁屏要显示的时间
         */
        Log.e("Unlock", "onCreate");
        long highPowerTipsTime = AppUtil.getHighPowerTipsTime(FacebookSdk.getApplicationContext());
        long currentTipsTime = System.currentTimeMillis();
        // Example: a tip stamped 4 s ago gives 4000 < 10000, so nothing is shown.
        if (currentTipsTime - highPowerTipsTime < 10000L) {//10秒之内显示过高耗电锁屏
            return;
        }
        if (!KeyguardUtils.isKeyguardLocked(FacebookSdk.getApplicationContext()) && !LockFloatingWindow.isShowing) {
            // The last-show time is stamped once the keyguard check passes, even when the interval
            // check below then skips the prompt.
            AppUtil.setLastShowTime(context, System.currentTimeMillis());
            long lastLockTime = AppUtil.getLastLockTime(context);
            // -1 means no show has been saved yet; otherwise the interval preference is multiplied
            // by 1000, so a value of 300 needs 300000 ms since the last saveLockTime.
            if (lastLockTime == -1 || System.currentTimeMillis() - lastLockTime >= AppPrefs.getUnlockCleanInterval(context) * 1000) {

                //每次show的时候，都要记录show的时间
                AppUtil.saveLockTime(context);

                // Below 1 opens the full cleaning activity at once; otherwise the tip bar stays
                // tipDuration seconds, e.g. 3 gives 3000 ms.
                int tipDuration = AppPrefs.getUnlockTipDuration(context);

                if (tipDuration < 1) {
                    Intent intent = new Intent(context, UnLockCleanActivity.class);
                    // NEW_TASK is required because context here can be the service rather than an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("from", "unlock");
                    context.startActivity(intent);
                } else {
                    AdStats.trackEvent("unlock_tips_show_count");
                    UnlockTipView.getInstance(context, tipDuration * 1000).show();
                }
            }
        }
    }

    private boolean isUnlockViewShowing(Context context) {
        return false;
    }


    //单例模式
    public static UnlockMonitor getInstance(SecuritySupportService service) {
        // Returns the existing instance even when given a different service; the argument is used
        // only on first creation.
        if (instance != null) {
            return instance;
        } else {
            instance = new UnlockMonitor(service);
            return instance;
        }
    }

    public void release() {
        // The singleton is cleared first, then the receiver is unregistered; an exception there,
        // such as for a receiver that is not registered, is printed and does not stop the call
        // listener from being detached.
        instance = null;

        try {
            service.unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);

    }

    /**
     * Collects the installed launchers: each activity matching MAIN with category HOME adds its
     * package, so a package with several such activities appears more than once.
     */
    private List<String> getHomePackages() {
        List<String> names = new ArrayList<>();
        PackageManager packageManager = this.service.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).iterator();
        while (iterator.hasNext()) {
            ResolveInfo ri = iterator.next();
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }

    /**
     * Returns false without a service; otherwise uses the process-based check from API 20
     * (KITKAT_WATCH) on and the task-based check below it.
     */
    public boolean isHomeForeground() {
        boolean isHome = false;
        if (this.service == null) {
            return false;
        } else
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? isHomeForegroundNew() : isHomeForegroundOld(isHome);
    }

    /**
     * getRunningTasks(1) returns at most the most recent task; home counts as in front when that
     * task's top activity belongs to a launcher package.
     */
    private boolean isHomeForegroundOld(boolean isHome) {
        ActivityManager manager = (ActivityManager) this.service.getSystemService("activity");
        List tasks = manager.getRunningTasks(1);
        if (tasks != null && tasks.size() != 0 && homePackages.contains(((ActivityManager.RunningTaskInfo) tasks.get(0)).topActivity.getPackageName())) {
            isHome = true;
        }

        return isHome;
    }

    /**
     * Treats the first entry of getRunningAppProcesses as the front process and compares its
     * process name with the launcher package names, which matches only when the process uses its
     * package name.
     */
    private boolean isHomeForegroundNew() {
        boolean isHome = false;

        ActivityManager manager = (ActivityManager) this.service.getSystemService("activity");
        List app = manager.getRunningAppProcesses();
        if (app != null && app.size() != 0 && this.homePackages.contains(((ActivityManager.RunningAppProcessInfo) app.get(0)).processName)) {
            isHome = true;
        }
        return isHome;
    }

    /**
     * 通话状态监听
     */
    private class PhoneCallListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing marks the call and sends the same finish-quick-charging action a closed
            // cover sends; off-hook only marks the call.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE://电话挂断中
                    inCall = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://接通中
                    inCall = true;
                    break;
                case TelephonyManager.CALL_STATE_RINGING://来电中
                    inCall = true;
                    //结束充电
                    service.sendBroadcast(new Intent("com.lanlevio.boost.clean.action_finish_quick_charging"));
                    break;
            }
        }
    }

    /**
     * 广播接收者
     */
    class ScreenEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Actions are tested in order; boot completed, power disconnected and the private
            // splash action have no branch and fall through with no effect.
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // True skips all of the handling below.
                boolean chargeLockDisabled = AppPrefs.isChargeLockDisabled(context);// 是否禁用
                // Set before the disabled check so screenOn tracks the screen even with the charge
                // lock off.
                screenOn = true;
                if (!chargeLockDisabled) {
                    boolean chargeLockEnabled = AppPrefs.isChargeLockEnabled(context);
                    String chargerTime = AppPrefs.getChargeLockTime(context);// 充电锁屏时间段
                    _LockTime lockTime = new _LockTime(chargerTime);
                    if (lockTime.status != 0) {
                        // As in scheduleUnlockCheck, a status-1 window is honoured without
                        // checking chargeLockEnabled.
                        if (lockTime.status == 1) {
                            if (AppUtil.canCheckTimeRange(context) && lockTime.startTime != lockTime.endTime) {
                                final int fromHour = lockTime.startTime;
                                final int endHour = lockTime.endTime;
                                // The time source is synced before the 1 s delay; the posted
                                // runnable reads the hour after it.
                                TimeManager.getInstance(context).sync();

                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        int hourOfDay = TimeManager.getInstance(context).getHourOfDay();
                                        //时间从小到大
                                        if (endHour >= fromHour) {
                                            if (hourOfDay >= fromHour && hourOfDay <= endHour) {//在时间段内
                                                LockFloatingWindow.show(context);
                                            }
                                        } else {
                                            // Same midnight-wrapping window test as in
                                            // scheduleUnlockCheck.
                                            if ((hourOfDay >= fromHour && hourOfDay <= 24) || (hourOfDay >= 0 && hourOfDay <= endHour)) {
                                                LockFloatingWindow.show(context);
                                            }
                                        }
                                    }
                                }, 1000);

                            }
                        } else if (chargeLockEnabled) {
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        LockFloatingWindow.show(context);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 1000);
                        }
                    }
                }
            } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                // Unlike screen-on, this branch also needs a launcher in front; screenOn is not
                // touched here.
                boolean chargeLockEnabled = AppPrefs.isChargeLockEnabled(context);
                String chargerTime = AppPrefs.getChargeLockTime(context);// 充电锁屏时间段
                final _LockTime lockTime = new _LockTime(chargerTime);
                boolean chargeLockDisabled = AppPrefs.isChargeLockDisabled(context);// 是否禁用
                if (!chargeLockDisabled) {
                    // Refreshed so a launcher installed since construction is matched by
                    // isHomeForeground.
                    homePackages = getHomePackages();
                    if (isHomeForeground()) {
                        if (lockTime.status != 0) {
                            if (lockTime.status == 1) {
                                if (AppUtil.canCheckTimeRange(context) && (lockTime.startTime != lockTime.endTime)) {
                                    final int fromHour = lockTime.startTime;
                                    final int endHour = lockTime.endTime;
                                    TimeManager.getInstance(context).sync();
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            int hourOfDay = TimeManager.getInstance(context).getHourOfDay();
                                            //时间从小到大
                                            if (endHour >= fromHour) {
                                                if (hourOfDay >= fromHour && hourOfDay <= endHour) {//在时间段内
                                                    LockFloatingWindow.show(context);
                                                }
                                            } else {
                                                if ((hourOfDay >= fromHour && hourOfDay <= 24) || (hourOfDay >= 0 && hourOfDay <= endHour)) {
                                                    LockFloatingWindow.show(context);
                                                }
                                            }
                                        }
                                    }, 1000);

                                }
                            } else if (chargeLockEnabled) {
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            LockFloatingWindow.show(context);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 1000);
                            }
                        }
                    }
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Only the flag changes; no window is posted on screen-off.
                screenOn = false;
            } else if (action.equals("com.samsung.cover.OPEN")) {
                // A missing extra counts as closed, so these three cover actions send
                // finish-quick-charging unless they carry coverOpen=true.
                coverOpen = intent.getBooleanExtra("coverOpen", false);
                if (coverOpen == false) {
                    service.sendBroadcast(new Intent("com.lanlevio.boost.clean.action_finish_quick_charging"));
                }
            } else if (action.equals("com.samsung.ssrm.COVER_OPEN")) {
                coverOpen = intent.getBooleanExtra("coverOpen", false);
                if (coverOpen == false) {
                    service.sendBroadcast(new Intent("com.lanlevio.boost.clean.action_finish_quick_charging"));
                }
            } else if (action.equals("com.huawei.android.cover.STATE")) {
                coverOpen = intent.getBooleanExtra("coverOpen", false);
                if (coverOpen == false) {
                    service.sendBroadcast(new Intent("com.lanlevio.boost.clean.action_finish_quick_charging"));
                }
            } else if (action.equals("com.lge.android.intent.action.ACCESSORY_COVER_EVENT")) {
                // For this action a nonzero cover-state extra means closed and 0, also the
                // default, means open.
                coverOpen = intent.getIntExtra("com.lge.intent.extra.ACCESSORY_COVER_STATE", 0) != 0 ? false
                        : true;
                if (coverOpen == false) {
                    service.sendBroadcast(new Intent("com.lanlevio.boost.clean.action_finish_quick_charging"));
                }
            } else if (action.equals(Intent.ACTION_USER_PRESENT)
                    || action.equals("com.lanlevio.boost.clean.PRIVATE_ACTION_USER_PRESENT")) {
                // The unlock check is scheduled before OtherAppMonitor is told; both get the
                // receiver's context.
                scheduleUnlockCheck(context);
                OtherAppMonitor.onUserPresent(context);
            }
        }
    }
}
