/*
 * Singleton that keeps an ongoing custom notification, id 10002, with shortcut buttons for a
 * SecuritySupportService. The constructor registers BatteryActionReceiver; battery, countdown and
 * stop broadcasts schedule message 0x01 on DelayedRefreshHandler 500 ms later, and that message
 * redraws or cancels the notification from the settings. Battery broadcasts also store a scaled
 * temperature and charging state. destroy clears the singleton, drops pending refreshes, cancels
 * the notification and unregisters the receiver, so a later getInstance builds a fresh object.
 */
package com.lanlevio.boost.clean.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.boost.PBActivity;
import com.lanlevio.boost.clean.junk.JCActivity;
import com.lanlevio.boost.clean.main.App;
import com.lanlevio.boost.clean.main.BoostSettings;
import com.lanlevio.boost.clean.main.MainActivity;
import com.lanlevio.boost.clean.main.StartupActivity;
import com.lanlevio.boost.clean.smanager.AppManageActivity;
import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AdStats;
import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AppPrefs;

/**
 * 通知栏
 */
public class TrickleNotifier {

    /**
     * Cleared by destroy, so getInstance creates a new notifier afterwards.
     */
    private static TrickleNotifier instance = null;
    private SecuritySupportService service;
    /**
     * Last battery temperature after reduceTemperature scaling, written by the receiver.
     */
    private int temperature;
    private boolean charging = false;
    private long whenMillis = 0;
    private final BroadcastReceiver batteryReceiver = new BatteryActionReceiver(this);
    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, so the
     * notifier must be created on a thread that has one.
     */
    private Handler delayHandler = new DelayedRefreshHandler(this);

    private TrickleNotifier(SecuritySupportService service) {
        this.service = service;

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction("com.notifications.intent.action.ButtonClick");
        intentFilter.addAction("stop_trickle_action");
        intentFilter.addAction("update_countdown_action");
        intentFilter.addAction("close_notification_broadcast_action");
        this.service.registerReceiver(batteryReceiver, intentFilter);

        // The first draw happens 500 ms after creation, and only when the notification setting is
        // on.
        int delayIntervalInMilliseconds = 500;
        if (BoostSettings.isNotificationEnabled(this.service)) {
            delayHandler.sendEmptyMessageDelayed(0x01, delayIntervalInMilliseconds);
        }
    }

    private void showNotification() {
        // Rebuilt from scratch on every refresh and posted under the same id, so each call
        // replaces the previous notification.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(service);
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setWhen(whenMillis);
        final RemoteViews remoteViews = new RemoteViews(service.getPackageName(), R.layout.notification_bar);
        remoteViews.setImageViewResource(R.id.imageView, R.drawable.logo);
        remoteViews.setTextViewText(R.id.optimize_text, service.getResources().getString(R.string.main_text_rubbish_clean_button));
        // 设置自定义RemoteView的点击事件
        setClickIntent(remoteViews, MainActivity.class.getSimpleName(), R.id.liner_main, 1);
        // Distinct request codes keep these PendingIntents apart, since intents differing only in
        // extras are treated as equal and FLAG_UPDATE_CURRENT would otherwise overwrite one "to"
        // target with another.
        setClickIntent(remoteViews, PBActivity.class.getSimpleName(), R.id.liner_memory_speed, 2);
        setClickIntent(remoteViews, AppManageActivity.class.getSimpleName(), R.id.liner_rubbish_app_manager, 3);


        // 设置自定义RemoteView清理垃圾的点击事件
        setClickIntent(remoteViews, JCActivity.class.getSimpleName(), R.id.liner_rubbish_clean, 5);

        // 关闭自定义通知条

        final Intent closeCustomerBar = new Intent("close_notification_broadcast_action");
        // One-shot broadcast; a new one is created on every refresh, so the close button works
        // again after each redraw.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(service,
                9382145, closeCustomerBar, PendingIntent.FLAG_ONE_SHOT);
        remoteViews.setOnClickPendingIntent(R.id.close_notification_bar, pendingIntent);

        builder.setContent(remoteViews);

        builder.setSmallIcon(R.drawable.notification_logo);

        final Notification mNotification = builder.build();
        // Assignment replaces every flag the builder set with FLAG_ONGOING_EVENT alone.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;


        final NotificationManager mNotificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(10002, mNotification);
    }

    /**
     * 设置监听打开界面
     *
     */
    private void setClickIntent(RemoteViews view, String click, int res, int requestCode) {
        // Every shortcut opens StartupActivity in a cleared new task, passing "toolbar" as source
        // and the target screen's simple name as "to".
        Intent intentMainMenu = new Intent(service, StartupActivity.class);
        intentMainMenu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentMainMenu.putExtra("from", "toolbar");
        intentMainMenu.putExtra("to", click);
        PendingIntent mainMenuIntent = PendingIntent.getActivity(service,
                requestCode, intentMainMenu,
                PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(res, mainMenuIntent);
    }

    /**
     * Integer division in place on the notifier's field; 375 divided by 10 stores and returns 37.
     */
    private static int reduceTemperature(TrickleNotifier notifier, int divisor) {
        notifier.temperature /= divisor;
        return notifier.temperature;
    }

    /**
     * Until destroy, later calls return the first instance and ignore their service argument.
     */
    static TrickleNotifier getInstance(SecuritySupportService service) {
        if (instance != null) return instance;

        instance = new TrickleNotifier(service);
        return instance;
    }

    private void cancelNotification() {
        // 取消通知栏显示.
        final NotificationManager mNotificationManager = (NotificationManager) service
                .getSystemService(Context.NOTIFICATION_SERVICE);
        final int notificationID = 10002;
        mNotificationManager.cancel(notificationID);
    }

    /**
     * 开启 / 关闭 功能
     */
    void setNotificationEnabled(boolean enabled) {

        if (!enabled) {
            AppPrefs.setNotificationEnabled(service, false);
            cancelNotification();
        } else {
            // 开启
            AppPrefs.setNotificationEnabled(service, true);
            delayHandler.sendEmptyMessageDelayed(0x01, 500);
        }
    }

    /**
     * Does nothing at API level 14 or lower; otherwise the AppPrefs flag decides between cancel
     * and show, and build or post errors are only logged.
     */
    private void refreshNotification() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (!AppPrefs.isNotificationOn(service)) {
                cancelNotification();
            } else {
                try {
                    showNotification();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * The singleton is cleared first; unregistering is wrapped because unregisterReceiver throws
     * when the receiver is not registered.
     */
    public void destroy() {
        instance = null;
        delayHandler.removeMessages(0x01);
        cancelNotification();
        try {
            // 取消注册广播
            service.unregisterReceiver(batteryReceiver);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // 处理工具消息的Handler
    private static class DelayedRefreshHandler extends Handler {

        final TrickleNotifier outer;

        DelayedRefreshHandler(TrickleNotifier outer){
            super();
            this.outer = outer;
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x01:
                    if (BoostSettings.isNotificationEnabled(App.application)) {
                        outer.refreshNotification();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Inner class that reaches the enclosing notifier's service field directly and the notifier's
     * other state through outer.
     */
    class BatteryActionReceiver extends BroadcastReceiver {
        final TrickleNotifier outer;

        BatteryActionReceiver(TrickleNotifier outer){
            super();
            this.outer = outer;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            {
                // The close button turns the AppPrefs flag off, so later refreshes cancel instead
                // of redrawing, and removes the notification immediately.
                if (action.equals("close_notification_broadcast_action")) {
                    AdStats.trackEvent("notifybar_close_notification_count");
                    // 关闭通知栏快捷工具
                    AppPrefs.setNotificationEnabled(service, false);

                    final NotificationManager mNotificationManager = (NotificationManager) service
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(10002);
                }
            }
            switch (action) {
                case Intent.ACTION_BATTERY_CHANGED:
                    // Raw value of the "temperature" extra, 0 when missing.
                    outer.temperature = intent.getIntExtra("temperature", 0);
                    // App.rawBatteryTemperature receives the raw value, before any reduction.
                    App.rawBatteryTemperature = outer.temperature;
                    // Only positive values are scaled: divide by 10 while above 100, so 375
                    // becomes 37 and 1200 becomes 120 then 12; 0 and negatives stay as read.
                    if (outer.temperature > 0) {
                        while (outer.temperature > 100) {
                            reduceTemperature(outer, 10);
                        }
                    }

                    // Both FULL and CHARGING count as charging; any other status, including
                    // unknown, clears the flag.
                    switch (intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN)) {
                        case BatteryManager.BATTERY_STATUS_FULL: // 充电或已充满
                        case BatteryManager.BATTERY_STATUS_CHARGING: // 正在充电
                           outer.charging = true;
                            break;
                        default:
                            outer.charging = false; // 未充电
                            break;
                    }
                    if ( outer.charging) {// true : 正在充电、充满
                        switch (intent.getIntExtra("plugged", 1)) {
                            case BatteryManager.BATTERY_PLUGGED_AC:
                            case BatteryManager.BATTERY_PLUGGED_USB:
                                break;
                        }
                    }
                    // Each battery broadcast queues its own delayed message, so several broadcasts
                    // within 500 ms lead to several redraws.
                    outer.delayHandler.sendEmptyMessageDelayed(0x01, 500);
                    break;

                case "com.notifications.intent.action.ButtonClick":


                    break;

                case "update_countdown_action":
                    outer.delayHandler.sendEmptyMessageDelayed(0x01, 500);
                    break;

                case "stop_trickle_action":
                    outer.delayHandler.sendEmptyMessageDelayed(0x01, 500);
                    break;
                default:
                    break;
            }
        }

    }
}
