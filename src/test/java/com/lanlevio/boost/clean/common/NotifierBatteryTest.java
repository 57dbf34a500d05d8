/*
 * Robolectric tests for the toolbar notification posted by SecuritySupportService and for the
 * battery temperature posted by the battery monitor. Before each test, singletons are cleared by
 * reflection so state cannot leak in from an earlier test. Services and EventBus handlers run on
 * real threads, so checks poll with waitFor, which also idles the main looper. Notification state
 * is read from the NotificationManager shadow under id 10002, and battery readings arrive as
 * LimitedCounter events that onEvent collects.
 */
package com.lanlevio.boost.clean.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.boost.PBActivity;
import com.lanlevio.boost.clean.common.data.LimitedCounter;
import com.lanlevio.boost.clean.junk.JCActivity;
import com.lanlevio.boost.clean.junk.cache.BatteryMonitor;
import com.lanlevio.boost.clean.main.App;
import com.lanlevio.boost.clean.main.BoostSettings;
import com.lanlevio.boost.clean.main.MainActivity;
import com.lanlevio.boost.clean.main.StartupActivity;
import com.lanlevio.boost.clean.more.SettingActivity;
import com.lanlevio.boost.clean.smanager.AppManageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The toolbar notification of SecuritySupportService and the battery readings. */
@RunWith(RobolectricTestRunner.class)
public class NotifierBatteryTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * EventBus delivery threads write this list while the test thread reads it, so it has to be
     * thread-safe.
     */
    private final List<LimitedCounter> counters = new CopyOnWriteArrayList<>();
    private ServiceController<SecuritySupportService> support;

    @Before
    public void resetSingletons() throws Exception {
        // set(null, value) writes a static field: a null instance makes the next getInstance build
        // a new object, and baseTemperature goes back to 0.
        field(TrickleNotifier.class, "instance").set(null, null);
        field(BatteryMonitor.class, "instance").set(null, null);
        field(BatteryMonitor.class, "baseTemperature").set(null, 0);
        SecurityLocalService.batteryMonitor = null;
    }

    @After
    public void tearDown() {
        // Destroying the service also removes its notification, so the next test starts with none
        // shown.
        if (support != null) support.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(LimitedCounter counter) {
        counters.add(counter);
    }

    @Test
    public void toolbarOpensScreensClosesAndSwitchTurnsItBackOn() throws Exception {
        // The toolbar switch is on by default.
        assertTrue(BoostSettings.isNotificationEnabled(app));
        // a destroyed service takes its notification away, and a restarted one gets a live notifier
        support = Robolectric.buildService(SecuritySupportService.class).create();
        waitFor(() -> shown() != null);
        support.destroy();
        assertNull(shown());
        support = Robolectric.buildService(SecuritySupportService.class).create();
        waitFor(() -> shown() != null);

        // contentView is the notification's RemoteViews; apply inflates it into real views so
        // clicks on its buttons fire their intents.
        View bar = shown().contentView.apply(app, new FrameLayout(app));
        int[] buttons = {R.id.liner_main, R.id.liner_memory_speed, R.id.liner_rubbish_app_manager, R.id.liner_rubbish_clean};
        Class<?>[] targets = {MainActivity.class, PBActivity.class, AppManageActivity.class, JCActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            bar.findViewById(buttons[i]).performClick();
            // Every button goes through StartupActivity, which gets the real target's simple class
            // name in to and toolbar in from.
            Intent open = shadowOf(app).getNextStartedActivity();
            assertEquals(StartupActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(targets[i].getSimpleName(), open.getStringExtra("to"));
            assertEquals("toolbar", open.getStringExtra("from"));
        }

        bar.findViewById(R.id.close_notification_bar).performClick();
        // Two seconds of looper time let the close handling run before the notification and the
        // setting are checked.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNull(shown());
        assertFalse(BoostSettings.isNotificationEnabled(app));

        // the settings switch reads off; tapping it posts BooleanHolder(true), tapping again (false)
        View toggle = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.img_notification_off_on);
        // The first tap turns the switch on and the notification comes back; the second tap turns
        // both off.
        toggle.performClick();
        waitFor(() -> shown() != null);
        assertTrue(BoostSettings.isNotificationEnabled(app));
        toggle.performClick();
        waitFor(() -> shown() == null && !BoostSettings.isNotificationEnabled(app));
    }

    @Test
    public void batteryTemperatureIsReducedAndPosted() throws Exception {
        EventBus.getDefault().register(this);
        // A reading of 352 should come out as 35, the reading divided by 10 as an int.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 352);
        app.sendStickyBroadcast(battery);
        Robolectric.buildService(SecurityLocalService.class).create();
        // the service's init task creates the monitor (Robolectric hands it the sticky state before that)
        waitFor(() -> SecurityLocalService.batteryMonitor != null);
        // The broadcast is resent now that the monitor exists, so a reading reaches it and a
        // counter is posted.
        app.sendStickyBroadcast(battery);
        waitFor(() -> !counters.isEmpty());
        // limit and current are private and read by reflection; both equal 35 for the first
        // reading.
        assertEquals(35, field(LimitedCounter.class, "limit").getInt(counters.get(0)));
        assertEquals(35, field(LimitedCounter.class, "current").getInt(counters.get(0)));
        // a later, cooler reading is shown as it is, not as the stored base
        counters.clear();
        // 302 reduces to 30, and although the base of 35 is stored, both fields of the new counter
        // hold 30.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 302));
        waitFor(() -> !counters.isEmpty());
        assertEquals(30, field(LimitedCounter.class, "limit").getInt(counters.get(0)));
        assertEquals(30, field(LimitedCounter.class, "current").getInt(counters.get(0)));
    }

    /**
     * Null when no notification with id 10002 is posted.
     */
    private Notification shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10002);
    }

    /**
     * getDeclaredField finds only fields declared on owner itself, not inherited ones;
     * setAccessible allows private fields to be read and written.
     */
    private static Field field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Async EventBus handlers and service threads run for real; the main looper is idled between checks. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep plus 600 ms of looper time, which is about 5 s of
        // wall time and 300 s of looper time before giving up.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        }
        // The final check fails the test with an assertion if the condition never held.
        assertTrue(done.getAsBoolean());
    }
}
