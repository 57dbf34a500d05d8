/*
 * Robolectric tests that drive the clean app's screens and follow the chain of activities each one
 * starts. setUp installs fake running processes, which the boost screen reads. Each test builds an
 * activity, clicks a view or presses Back, pops the next started intent with next(), then builds
 * the target screen from that intent, so intents and their extras carry the flow from screen to
 * screen. idle() moves the main looper's clock so timed animations and delayed starts fire, and
 * the row helpers read the finish screen's list through its adapter.
 */
package com.lanlevio.boost.clean.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.boost.DefaultBoostAct;
import com.lanlevio.boost.clean.boost.PBActivity;
import com.lanlevio.boost.clean.boost.PBFinishActivity;
import com.lanlevio.boost.clean.junk.JCActivity;
import com.lanlevio.boost.clean.lock.UnLockCleanActivity;
import com.lanlevio.boost.clean.main.MainActivity;
import com.lanlevio.boost.clean.main.StartupActivity;
import com.lanlevio.boost.clean.more.SettingActivity;
import com.lanlevio.boost.clean.smanager.AppManageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;

/** Main screen, phone boost, quick clean and the finish screens. */
@RunWith(RobolectricTestRunner.class)
public class CleanScreensTest {

    private Context app;
    private ShadowActivityManager shadowAm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The shadow holds the process list and the force-stop records that the boost assertions
        // read back.
        shadowAm = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // A background user app, a foreground user app, a background system app and this app.
        shadowAm.setProcesses(Arrays.asList(
                process("com.user.bg", 101, RunningAppProcessInfo.IMPORTANCE_CACHED, 0),
                process("com.user.fg", 102, RunningAppProcessInfo.IMPORTANCE_FOREGROUND, 0),
                process("com.sys.bg", 103, RunningAppProcessInfo.IMPORTANCE_CACHED, ApplicationInfo.FLAG_SYSTEM),
                process(app.getPackageName(), 104, RunningAppProcessInfo.IMPORTANCE_CACHED, -1)));
    }

    /**
     * Builds a running-process entry. A flags value of 0 or more also installs a matching package
     * with those ApplicationInfo flags; -1 skips installing and is used for this app's own
     * package.
     */
    private RunningAppProcessInfo process(String pkg, int pid, int importance, int flags) {
        if (flags >= 0) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.flags = flags;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        RunningAppProcessInfo p = new RunningAppProcessInfo(pkg, pid, new String[]{pkg});
        p.importance = importance;
        return p;
    }

    /**
     * Pops the next started intent from the activity's shadow, so consecutive calls see the starts
     * in order, and checks its target class. If nothing was started the intent is null and
     * getComponent throws.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Advances the main looper's clock by the given seconds and runs every delayed task that falls
     * due, e.g. idle(6) lets the boost animation post its start of the finish screen.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static ListView rows(Activity a) {
        return (ListView) a.findViewById(R.id.result_list);
    }

    /** Row i of the finish screen's list (after its two headers), as the list builds it. */
    private static View row(Activity a, int i) {
        ListView list = rows(a);
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /**
     * Position 0 is the first header, and its R.id.size text holds the size or label the finish
     * screen was given.
     */
    private static String header(Activity a) {
        return ((TextView) rows(a).getAdapter().getView(0, null, rows(a)).findViewById(R.id.size)).getText().toString();
    }

    @Test
    public void mainScreenOpensItsFourScreens() {
        // setup() takes the activity through create, start and resume, so the views and their
        // click listeners exist before the clicks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] ids = {R.id.main_junk_clean, R.id.main_phone_boost, R.id.main_app_manager, R.id.main_settings};
        Class<?>[] targets = {JCActivity.class, PBActivity.class, AppManageActivity.class, SettingActivity.class};
        // Each click's start is popped right after it, so the i-th intent is matched to the i-th
        // button.
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            next(main, targets[i]);
        }
    }

    @Test
    public void boostKillsOnlyTheBackgroundUserAppThenFinishScreenShowsSize() {
        PBActivity pb = Robolectric.buildActivity(PBActivity.class).setup().get();
        // Two rows means both user apps are listed while the system app and this app are left out.
        assertEquals("user apps listed", 2, ((ListView) pb.findViewById(R.id.pb_list)).getAdapter().getCount());
        pb.findViewById(R.id.pb_boost).performClick();
        assertTrue(shadowAm.isPackageForceStopped("com.user.bg"));
        // getBackgroundPackage records the package given to killBackgroundProcesses, so
        // com.user.bg is both force-stopped and killed.
        assertEquals("com.user.bg", shadowAm.getBackgroundPackage());
        for (String kept : new String[]{"com.user.fg", "com.sys.bg", app.getPackageName()}) {
            assertFalse(kept, shadowAm.isPackageForceStopped(kept));
        }
        Intent toBoost = next(pb, DefaultBoostAct.class);
        assertTrue(pb.isFinishing());

        // The animation screen is built from the popped intent, so it sees the same extras the
        // boost screen set.
        DefaultBoostAct boost = Robolectric.buildActivity(DefaultBoostAct.class, toBoost).setup().get();
        // Six seconds of looper time let the animation finish and post the start of the finish
        // screen.
        idle(6);
        Intent toFinish = next(boost, PBFinishActivity.class);
        String size = toFinish.getStringExtra("size");
        assertFalse(size == null || size.isEmpty());
        // from names the starting screen by its simple class name.
        assertEquals(PBActivity.class.getSimpleName(), toFinish.getStringExtra("from"));

        PBFinishActivity finish = Robolectric.buildActivity(PBFinishActivity.class, toFinish).setup().get();
        assertEquals(size, header(finish));
        // Rows minus headers and footers leaves one: coming from PBActivity the boost row is
        // dropped and only the junk row stays, the reverse of
        // finishScreenFromJunkShowsBoostRowAndBackGoesHome.
        assertEquals("boost row left out", 1, rows(finish).getAdapter().getCount()
                - rows(finish).getHeaderViewsCount() - rows(finish).getFooterViewsCount());
        String junkRow = ((TextView) row(finish, 0).findViewById(R.id.tv_junk_type)).getText().toString();
        assertTrue(junkRow, junkRow.endsWith(" about 10"));
        // Clicking the junk row opens the junk clean screen, marked as started from an inner
        // button, and closes the finish screen.
        row(finish, 0).performClick();
        Intent toJunk = next(finish, JCActivity.class);
        assertTrue(toJunk.getBooleanExtra("flag_from_inner_button", false));
        assertTrue(finish.isFinishing());
    }

    @Test
    public void quickCleanEndsInQuickFinishWithFixedLabel() {
        QuickCleanActivity quick = Robolectric.buildActivity(QuickCleanActivity.class).setup().get();
        // The service start is read from the application's shadow, not the activity's.
        assertEquals(ClearMemoryService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Four seconds of looper time let the quick clean animation end and hand off to
        // StartupActivity.
        idle(4);
        Intent toStartup = next(quick, StartupActivity.class);
        assertTrue(quick.isFinishing());

        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, toStartup).setup().get();
        // StartupActivity forwards at once, during setup, to the quick finish screen and keeps
        // from as QuickCleanActivity.
        Intent toFinish = next(startup, QuickFinishActivity.class);
        assertEquals(QuickCleanActivity.class.getSimpleName(), toFinish.getStringExtra("from"));

        QuickFinishActivity finish = Robolectric.buildActivity(QuickFinishActivity.class, toFinish).setup().get();
        // After quick clean the header shows the fixed result label rather than a size.
        assertEquals(app.getString(R.string.result_label), header(finish));
    }

    @Test
    public void backDuringBoostQuickOrUnlockCleanAnimationOpensNoFurtherScreen() {
        // animation frames run only as the clock is moved, so Back comes a second into them
        ShadowChoreographer.setPaused(true);
        // Each of the three animated screens is checked on its own: set up, given one second, then
        // Back and a full teardown before six more seconds.
        for (Class<? extends Activity> screen : Arrays.asList(DefaultBoostAct.class, QuickCleanActivity.class, UnLockCleanActivity.class)) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
            idle(1);
            c.get().onBackPressed();
            // Teardown stops the screen as the system would after Back, so any start still pending
            // would be recorded during the next six seconds.
            c.pause().stop().destroy();
            idle(6);
            // A null next start means neither Back nor the stopped animation opened another
            // screen.
            assertNull(screen.getSimpleName(), shadowOf(c.get()).getNextStartedActivity());
        }
    }

    @Test
    public void finishScreenFromJunkShowsBoostRowAndBackGoesHome() {
        // The intent is built by hand with the extras the junk clean flow sets: from JCActivity
        // and a size of 12 MB.
        Intent intent = new Intent(app, QuickFinishActivity.class).putExtra("from", JCActivity.class.getSimpleName())
                .putExtra("size", "12 MB");
        QuickFinishActivity finish = Robolectric.buildActivity(QuickFinishActivity.class, intent).setup().get();
        assertEquals("12 MB", header(finish));
        assertEquals("junk row left out", 1, rows(finish).getAdapter().getCount()
                - rows(finish).getHeaderViewsCount() - rows(finish).getFooterViewsCount());
        View boostRow = row(finish, 0);
        // The boost row's text is the scan_result_action_boost string formatted with 4.
        assertEquals(app.getString(R.string.scan_result_action_boost, 4),
                ((TextView) boostRow.findViewById(R.id.tv_junk_type)).getText().toString());
        boostRow.performClick();
        assertTrue(next(finish, PBActivity.class).getBooleanExtra("flag_from_inner_button", false));

        // Both ways out, Back (false) and the title bar (true), are tried, each on a fresh screen
        // built from the same intent.
        for (boolean titleBar : new boolean[]{false, true}) {
            QuickFinishActivity f = Robolectric.buildActivity(QuickFinishActivity.class, intent).setup().get();
            if (titleBar) {
                f.findViewById(R.id.ll_title_finish).performClick();
            } else {
                f.onBackPressed();
            }
            Intent home = next(f, MainActivity.class);
            // CLEAR_TOP returns to the existing main screen instead of stacking another one, and
            // from carries finish_activity_tag.
            assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertEquals("finish_activity_tag", home.getStringExtra("from"));
            assertTrue(f.isFinishing());
        }
    }
}
