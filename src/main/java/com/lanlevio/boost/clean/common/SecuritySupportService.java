/*
 * When created, this service reports a creation event with the country and last state to
 * analytics. It gets the unlock monitor and notifier singletons and, according to stored
 * preferences, starts the ad cache and weather services. On each start command, if notifications
 * are enabled in settings, it schedules a refresh one second later that switches the notifier off
 * and then on. BooleanHolder events from EventBus switch the notification on or off, and onDestroy
 * releases what onCreate acquired.
 */
package com.lanlevio.boost.clean.common;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.lanlevio.boost.clean.common.data.BooleanHolder;
import com.lanlevio.boost.clean.lock.UnlockMonitor;
import com.lanlevio.boost.clean.main.App;
import com.lanlevio.boost.clean.main.BoostSettings;
import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AppPrefs;
import com.valbevia.tygcs.qryyy.jxqxs.internal.bean.LocationInfoBean;
import com.adlib.sdk.core.module.internal.screenshot.ScreenshotManager;
import com.valbevia.tygcs.qryyy.jxqxs.internal.service.AdCacheService;
import com.adlib.sdk.core.module.internal.weather.WeatherService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecuritySupportService extends Service {

    private static final String logTag = SecuritySupportService.class.getSimpleName();

    private TrickleNotifier notifier;
    private UnlockMonitor lockManager;
    /**
     * Created while the service is constructed on the main thread, so the delayed refreshes run on
     * the main looper.
     */
    private final Handler refreshHandler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LocationInfoBean locationInfo = new LocationInfoBean(this);
        Map<String, String> flagMap = new HashMap<String, String>();
        flagMap.put("country", locationInfo.getCountry());
        // The concatenation turns App.lastState into its decimal string form.
        flagMap.put("flag", "" + App.lastState);
        MobclickAgent.onEvent(this, "create_support_service_count", flagMap);
        lockManager = UnlockMonitor.getInstance(this);
        notifier = TrickleNotifier.getInstance(this);

        Log.e(logTag, " onCreate ");

        startForegroundCompat();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Only states 2 and 3 resume the analytics session; any other value does nothing.
        switch (App.lastState) {
            case 2:
            case 3:
                MobclickAgent.onResume(this);
                break;
            default:
                break;
        }


        if(AppPrefs.getAdCacheState(this) == 1){
            Intent intent = new Intent(this ,AdCacheService.class);
            startService(intent);
        }
        if(AppPrefs.isWeatherEnabled(this)){
            Intent intent = new Intent(this ,WeatherService.class);
            startService(intent);
        }
        ScreenshotManager.getInstance().init(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if(BoostSettings.isNotificationEnabled(this)) {
            // Each start command queues one more refresh. Each refresh turns the notifier off and
            // then on, one second after the command.
            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshNotification(false);
                    refreshNotification(true);
                }
            }, 1000);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public void refreshNotification(boolean isOpen) {
        notifier.setNotificationEnabled(isOpen);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(BooleanHolder holder) {
        try {
            // Runs on an EventBus background thread, so setNotificationEnabled is called off the
            // main thread. Any exception is printed and swallowed.
            notifier.setNotificationEnabled(holder.getFlag());
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }


    private void startForegroundCompat() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Foreground is requested only below JELLY_BEAN_MR2, with a null notification.
                // From that level on, this method does nothing.
                startForeground(9527518, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        // Teardown runs before super.onDestroy: the foreground state first, then the queued
        // refresh, then the managers, then the event bus registration, then screenshots.
        stopForeground(true);
        // Drops refreshes still waiting out their one-second delay, so none of them reach the
        // notifier after it is destroyed below.
        refreshHandler.removeCallbacksAndMessages(null);
        if (lockManager != null) {
            lockManager.release();
        }
        if (notifier != null) {
            notifier.destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        Log.e(logTag, " onDestroy ");
        ScreenshotManager.getInstance().release();
        super.onDestroy();

    }

}
