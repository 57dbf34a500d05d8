/*
 * Drives the lock-screen features under Robolectric by sending user-present and screen-on
 * broadcasts to the app and moving the main looper's clock by hand. Results are read from four
 * places: started activities, windows held by the shadow window manager, sent broadcasts and the
 * "app_prefs" store. Each test starts with UnlockMonitor's instance and LockFloatingWindow's
 * showing flag cleared and a newly created SecuritySupportService, which tearDown destroys. The
 * timings are checked to the millisecond: an unlock acts after 2000 ms, and a screen-on shows the
 * charge overlay after 1000 ms.
 */
package com.lanlevio.boost.clean.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.boost.PBActivity;
import com.lanlevio.boost.clean.common.SecuritySupportService;
import com.lanlevio.boost.clean.lock.view.KeyguardUtils;
import com.lanlevio.boost.clean.main.LockOpenTipsActivity;
import com.lanlevio.boost.clean.main.StartupActivity;
import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Unlock clean, charge lock screen, boost-charge tip, overlay permission, keyguard sync. */
@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {
    private Application app;
    /**
     * Created in setUp and destroyed in tearDown, so no test's service outlives it.
     */
    private ServiceController<SecuritySupportService> service;

    /** As a device does for an app that may not use it, refuses a window of the system-error type. */
    @Implements(className = "android.view.WindowManagerImpl", isInAndroidSdk = false)
    public static class SystemErrorTypeRefused extends ShadowWindowManagerImpl {
        @Implementation
        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            if (((WindowManager.LayoutParams) params).type == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR) {
                throw new WindowManager.BadTokenException("permission denied for window type 2010");
            }
            // Any other type goes to the normal shadow, which records the view for windows().
            super.addView(view, params);
        }
    }

    @Before
    public void setUp() {
        // Static fields outlive a single test, so each test starts with no monitor instance and
        // the showing flag false.
        app = RuntimeEnvironment.getApplication();
        UnlockMonitor.instance = null;
        LockFloatingWindow.isShowing = false;
        service = Robolectric.buildService(SecuritySupportService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    /**
     * Tip duration is in seconds: 0 starts the clean screen with no tip, and 3 keeps the tip up
     * 3000 ms. commit writes at once, so the next broadcast already sees the values.
     */
    private void unlockPrefs(int tipDuration, String window) {
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("unlock_on", true)
                .putInt("unlock_tip_duration", tipDuration).putString("unlock_clean_time", window).commit();
    }

    /**
     * Windows added and not yet removed, in the order they were added; a tip or overlay that goes
     * away drops out of this list.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private View overlay() {
        // The charge overlay is the window whose root has R.id.viewpager; null when none is up.
        for (View v : windows()) if (v.getId() == R.id.viewpager) return v;
        return null;
    }

    private Intent next() {
        // Takes the next queued start, so each start is seen once and null means nothing started
        // since the last call.
        return shadowOf(app).getNextStartedActivity();
    }

    private void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** With the choreographer paused, animations run frame by frame as on a device. */
    private void frames(long ms) {
        // The last step is shorter so the total is exact: 40 ms runs as 16, 16 and 8.
        for (long t = 0; t < ms; t += 16) idle(Math.min(16, ms - t));
    }

    @Test
    public void unlockOpensCleanAfterTwoSecondsThenFinishScreen() {
        unlockPrefs(0, "2,0,0");
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // The delayed start has not fired at 1900 ms; 100 ms more reaches 2000.
        idle(1900);
        assertNull(next());
        idle(100);
        Intent clean = next();
        assertEquals(UnLockCleanActivity.class.getName(), clean.getComponent().getClassName());

        UnLockCleanActivity activity = Robolectric.buildActivity(UnLockCleanActivity.class, clean).setup().get();
        // After 3 s the clean screen finishes and hands on through StartupActivity, which forwards
        // to the finish screen.
        idle(3000);
        assertTrue(activity.isFinishing());
        Intent startup = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), startup.getComponent().getClassName());
        StartupActivity s = Robolectric.buildActivity(StartupActivity.class, startup).setup().get();
        Intent finish = shadowOf(s).getNextStartedActivity();
        assertEquals(UnlockFinishActivity.class.getName(), finish.getComponent().getClassName());
        Robolectric.buildActivity(UnlockFinishActivity.class, finish).setup();
    }

    @Test
    public void unlockWithTipDurationShowsTipAndTapOpensClean() {
        // A 3 s tip puts up a window instead of starting the clean screen; the app's private
        // action triggers the same flow as the system one.
        unlockPrefs(3, "2,0,0");
        app.sendBroadcast(new Intent("com.lanlevio.boost.clean.PRIVATE_ACTION_USER_PRESENT"));
        idle(2000);
        assertNull(next());
        View tip = windows().get(0);
        assertEquals(R.id.tip_view, tip.getId());
        String text = ((TextView) tip.findViewById(R.id.tv_tip_content)).getText().toString();
        assertTrue(text, Arrays.asList(app.getResources().getStringArray(R.array.unlock_clean_tip)).contains(text));

        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point make a tap, which starts the clean screen and removes
        // the tip without any idle.
        tip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        tip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(UnLockCleanActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(windows().isEmpty());

        // A later unlock shows a new tip, so the tap left nothing blocking.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(2000);
        assertEquals(1, windows().size());
        idle(500 + 3000 + 500);
        assertTrue("gone after slide-in, 3 s and slide-out", windows().isEmpty());
    }

    @Test
    public void unlockWhileTheTipIsUpOrSlidingOutAddsNoSecondTip() {
        ShadowChoreographer.setPaused(true);
        unlockPrefs(3, "2,0,0");
        // The second unlock's check comes past the tip's 3 s but before its slide-out, then during it.
        for (long later : new long[]{1300, 1800}) {
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            frames(2000 + later);
            // This broadcast comes at 2000 + later ms, so its check falls at 5300 or 5800. The
            // first tip went up at 2000 and leaves at 6000 (500 in, 3000 shown, 500 out).
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            frames(2000 + 100);
            assertEquals("second unlock " + later + " ms after the tip", 1, windows().size());
            frames(2000);
            // The clock now stands at 7400 or 7900, past 6000, so an empty list shows the second
            // check added no tip; it also starts the next round bare.
            assertTrue(windows().isEmpty());
        }
    }

    @Test
    public void unlockOutsideTheHourWindowOpensNothing() {
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours wrap mod 24, so at 23 o'clock the in-window case reads 23 to 0, across midnight.
        unlockPrefs(0, "1," + (h + 2) % 24 + "," + (h + 3) % 24);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // 5000 ms is well past the 2000 ms delay, so null means the unlock was dropped, not late.
        idle(5000);
        assertNull(next());
        assertTrue(windows().isEmpty());
        unlockPrefs(0, "1," + h + "," + (h + 1) % 24);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(2000);
        assertEquals(UnLockCleanActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void chargeLockShowsTimeButtonsOpenScreensAndDisableTurnsItOff() {
        AppPrefs.setBoostChargeOn(app, true);
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String before = hm.format(new Date());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(999);
        assertNull(overlay());
        idle(1);
        View overlay = overlay();
        String shown = ((TextView) overlay.findViewById(R.id.hour_minute)).getText().toString();
        // The minute may turn over between the two readings, so either one passes.
        assertTrue(shown, shown.equals(before) || shown.equals(hm.format(new Date())));

        // The click starts StartupActivity marked from lock and removes the overlay;
        // StartupActivity then opens PBActivity.
        overlay.findViewById(R.id.speed).performClick();
        Intent startup = next();
        assertEquals(StartupActivity.class.getName(), startup.getComponent().getClassName());
        assertEquals("lock", startup.getStringExtra("from"));
        assertFalse(windows().contains(overlay));
        StartupActivity s = Robolectric.buildActivity(StartupActivity.class, startup).setup().get();
        assertEquals(PBActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(1000);
        ((ViewPager) overlay()).setCurrentItem(0);
        // Moving the pager to page 0 dismisses the overlay at once, and the last broadcast sent is
        // the private user-present action that starts the unlock flow.
        assertNull(overlay());
        assertEquals("com.lanlevio.boost.clean.PRIVATE_ACTION_USER_PRESENT",
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(1000);
        overlay = overlay();
        // Turn-off followed by disable stores charge lock as off and removes the overlay, so a
        // later screen-on shows nothing.
        overlay.findViewById(R.id.tv_turnoff).performClick();
        overlay.findViewById(R.id.tv_disable).performClick();
        assertFalse(AppPrefs.isChargeLockEnabled(app));
        assertFalse(windows().contains(overlay));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(2000);
        assertNull(overlay());
    }

    @Test
    @Config(shadows = SystemErrorTypeRefused.class)
    public void chargeLockWhereTheSystemErrorTypeIsRefused() {
        AppPrefs.setBoostChargeOn(app, true);
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("use_system_error_type", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(1000);
        assertNull(overlay());
        // The prefix test also catches nested and anonymous classes of LockFloatingWindow.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            assertFalse("no clock receiver for a window not shown",
                    w.broadcastReceiver.getClass().getName().startsWith(LockFloatingWindow.class.getName()));
        }

        // With the preference false, the overlay uses a type the shadow lets through.
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("use_system_error_type", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(1000);
        ((ViewPager) overlay()).setCurrentItem(0);
        assertNull("the phone-type overlay hides on the swipe", overlay());
    }

    @Test
    public void tipScreenOpenTurnsBoostChargeOnWhenOverlayGranted() {
        ShadowSettings.setCanDrawOverlays(true);
        LockOpenTipsActivity a = Robolectric.buildActivity(LockOpenTipsActivity.class).setup().get();
        a.findViewById(R.id.open).performClick();
        assertTrue(AppPrefs.isBoostChargeOn(app));
        assertTrue(a.isFinishing());
    }

    @Test
    public void tipScreenOpenAsksForOverlayWhenRefused() {
        // Without permission the open button leaves boost charge off and shows a dialog. idle(0)
        // runs whatever its positive button queued before next() reads the settings start for this
        // package.
        ShadowSettings.setCanDrawOverlays(false);
        LockOpenTipsActivity a = Robolectric.buildActivity(LockOpenTipsActivity.class).setup().get();
        a.findViewById(R.id.open).performClick();
        assertFalse(AppPrefs.isBoostChargeOn(app));
        assertFalse("stays under the request dialog", a.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent settings = next();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Close finishes the screen whether or not permission was given.
        a.findViewById(R.id.close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void secureDeviceLockTurnsChargeLockOff() {
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        // Each sync reads whether the keyguard is secure and sets charge lock to the opposite, in
        // both directions.
        KeyguardUtils.syncSecuritySetting(app);
        assertFalse(AppPrefs.isChargeLockEnabled(app));
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(false);
        KeyguardUtils.syncSecuritySetting(app);
        assertTrue(AppPrefs.isChargeLockEnabled(app));
    }
}
