/*
 * Drives the outer clean flow under Robolectric. Each broadcast first writes the apk_clean_config
 * and apk_clean_on preferences. It then checks that the manifest resolves the intent to
 * StateChangeReceiver and hands it to the registered instance. Any threads that onReceive starts
 * are joined, and the main looper is advanced to the 200 ms mark where OutCleanActivity must
 * start. The started intent is opened as a screen whose dialog text and colour span are checked,
 * and whose buttons lead through StartupActivity to OutCleanFinishActivity. setUp reinstalls the
 * test package and resets the static App.lastState, so every test starts from the same state.
 */
package com.lanlevio.boost.clean.outer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.common.SecuritySupportService;
import com.lanlevio.boost.clean.common.util.AppUtil;
import com.lanlevio.boost.clean.main.App;
import com.lanlevio.boost.clean.main.StartupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Package broadcasts to the manifest receiver open the install / uninstall clean dialog. */
@RunWith(RobolectricTestRunner.class)
public class OutCleanTest {
    /**
     * Package every broadcast and screen uses; setUp installs it with the label Notes Plus, the
     * name every dialog is checked for.
     */
    private static final String PKG = "com.example.notes";
    /**
     * Static because Robolectric creates the KillRecorder instance itself, so a shared field is
     * the only way to read what it records. It is never cleared, so only one test may record into
     * it. The exact list asserted at the end of cleanEndsInFinishScreenAndEveryCloseFinishes also
     * proves that the clean done earlier in that test, at the default SDK level, added nothing.
     */
    private static final List<String> killed = new ArrayList<>();
    private App app;

    /**
     * Keeps every package that killBackgroundProcesses is given (Robolectric's keeps the last only) and, as a
     * device does, answers a memory reading for each pid asked (Robolectric's answers null).
     */
    @Implements(ActivityManager.class)
    public static class KillRecorder extends ShadowActivityManager {
        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            // Appends rather than replaces, so two kills in one clean leave both names, in call
            // order.
            killed.add(packageName);
        }

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // A new Debug.MemoryInfo holds zero in every count, and one element is returned
            // whatever the pids array holds.
            return new Debug.MemoryInfo[]{new Debug.MemoryInfo()};
        }
    }

    @Before
    public void setUp() {
        // The cast fails unless the manifest's application class is App.
        app = (App) RuntimeEnvironment.getApplication();
        install(PKG, "Notes Plus");
        // The broadcasts set this static field (2 and 3 are asserted), so it is reset to keep one
        // test's value out of the next.
        App.lastState = 0;
    }

    /**
     * Registers a package whose label PackageManager reports as the given text through
     * nonLocalizedLabel; that label is what the receiver saves and the dialog shows.
     */
    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Delivers the broadcast as Android does: the manifest's filters must resolve it to the receiver, whose
     * registered instance then gets it (Robolectric's own delivery drops the data part of manifest filters).
     * Joins the receiver's thread; returns what opens at 200 ms (nothing before).
     */
    private Intent broadcast(String action, String pkg, String config, boolean apkCleanOn) throws Exception {
        // The package name travels as the data URI, e.g. package:com.example.notes, which the
        // manifest's data filter has to match.
        return broadcast(new Intent(action, Uri.parse("package:" + pkg)), config, apkCleanOn);
    }

    private Intent broadcast(Intent intent, String config, boolean apkCleanOn) throws Exception {
        // Both keys are overwritten on every call, so each broadcast is judged by its own config
        // and switch, never by an earlier call's.
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                .putString("apk_clean_config", config).putBoolean("apk_clean_on", apkCleanOn).commit();
        // Snapshot of the live threads, so that only those started by onReceive are joined below.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Fails unless the manifest filters resolve this action and package URI to
        // StateChangeReceiver first.
        assertEquals(StateChangeReceiver.class.getName(), found.get(0).activityInfo.name);
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // onReceive runs directly on the registered instance, synchronously on the test
            // thread.
            if (w.broadcastReceiver instanceof StateChangeReceiver) w.broadcastReceiver.onReceive(app, intent);
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Unnamed threads are named Thread-N, so this waits for the ones the receiver started,
            // at most 5 s each; one still running after that is left alone, and its work may be
            // missing from the checks below.
            if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(5000);
        }
        // The clock moves 199 ms with no started activity allowed, then 1 ms more. This catches a
        // start posted with a 200 ms delay exactly: a 150 ms delay would fail the null check, and
        // a 250 ms one would make this return null.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(199));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        // getNextStartedActivity removes the intent it returns, so the next broadcast sees only
        // its own start.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Builds the intent the receiver sends, with isInstall as the string 1 or 0, so screens can be
     * opened without a broadcast.
     */
    private static Intent outClean(String isInstall) {
        return new Intent(RuntimeEnvironment.getApplication(), OutCleanActivity.class)
                .putExtra("isInstall", isInstall).putExtra("appName", "Notes Plus").putExtra("packageName", PKG);
    }

    /** Opens the screen and checks its dialog's wording, with the name coloured. */
    private OutCleanActivity open(Intent intent, String wording) {
        // setup runs create, start and resume; by then the screen is expected to have shown the
        // dialog that getLatestDialog returns.
        OutCleanActivity screen = Robolectric.buildActivity(OutCleanActivity.class, intent).setup().get();
        TextView below = ShadowDialog.getLatestDialog().findViewById(R.id.tv_below);
        String left = app.getString(R.string.install_name);
        // Expected text: install_name, a space, the label, a space, then install_name1 when
        // wording is 1 and uninstall_name1 for anything else.
        assertEquals(left + " Notes Plus " + app.getString(wording.equals("1")
                ? R.string.install_name1 : R.string.uninstall_name1), below.getText().toString());
        Spanned text = (Spanned) below.getText();
        // Index 0 takes the first colour span and throws if the text carries none.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // The span covers the space before the label too: with a 4-character install_name it must
        // run from 4 to 15, since " Notes Plus" is 11 characters.
        assertEquals(left.length(), text.getSpanStart(span));
        assertEquals(left.length() + " Notes Plus".length(), text.getSpanEnd(span));
        return screen;
    }

    private static void click(int id) {
        // Throws a NullPointerException if the latest dialog has no view with that id.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void installThenRemovalOpenTheDialogWithTheLabel() throws Exception {
        // Config 2 with the switch on: the service starts, App.lastState takes 2, and the screen
        // opens for the package.
        Intent opened = broadcast(Intent.ACTION_PACKAGE_ADDED, PKG, "2", true);
        assertEquals(SecuritySupportService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(2, App.lastState);
        assertEquals(OutCleanActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(PKG, opened.getStringExtra("packageName"));
        open(opened, "1");

        // The package is deleted before the removal broadcast, so the label still shown must be
        // the one saved at install.
        shadowOf(app.getPackageManager()).deletePackage(PKG);
        // Removal opens the dialog even with apk_clean_on false, whereas an install with the
        // switch off opens nothing in the test below.
        opened = broadcast(Intent.ACTION_PACKAGE_REMOVED, PKG, "1", false);
        assertEquals("0", opened.getStringExtra("isInstall"));
        open(opened, "0");
    }

    @Test
    public void updateOpensNeitherDialog() throws Exception {
        for (String action : new String[]{Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED}) {
            // Removal then addition, each with EXTRA_REPLACING true, as Android sends them for an
            // update; neither may open a screen.
            Intent update = new Intent(action, Uri.parse("package:" + PKG)).putExtra(Intent.EXTRA_REPLACING, true);
            assertNull(action, broadcast(update, "1", true));
        }
    }

    @Test
    public void stateZeroSwitchOffOwnPackageAndSupportActionOpenNothing() throws Exception {
        assertNull(broadcast(Intent.ACTION_PACKAGE_ADDED, PKG, "0", true));
        assertEquals("label is saved whatever the state", "Notes Plus", AppUtil.getSavedAppLabel(app, PKG));
        // The switch being off blocks an install even with config 2.
        assertNull(broadcast(Intent.ACTION_PACKAGE_ADDED, PKG, "2", false));
        // The app's own package opens nothing and gets no saved label.
        assertNull(broadcast(Intent.ACTION_PACKAGE_ADDED, app.getPackageName(), "1", true));
        assertNull(AppUtil.getSavedAppLabel(app, app.getPackageName()));

        // Sent with the package URI the helper always adds; it opens nothing but sets
        // App.lastState to 3.
        assertNull(broadcast("com.lanlevio.boost.clean.start_support_service", PKG, "1", true));
        assertEquals(3, App.lastState);
        int started = 0;
        while (shadowOf(app).getNextStartedService() != null) started++;
        assertEquals("the service starts on every broadcast", 4, started);
    }

    @Test
    @Config(shadows = KillRecorder.class)
    public void cleanEndsInFinishScreenAndEveryCloseFinishes() {
        OutCleanActivity screen = open(outClean("1"), "1");
        // The clean button finishes the screen and starts StartupActivity, which, once built from
        // that intent, starts OutCleanFinishActivity.
        click(R.id.tv_clean);
        assertTrue(screen.isFinishing());
        Intent startup = shadowOf(app).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), startup.getComponent().getClassName());
        Intent finish = shadowOf(Robolectric.buildActivity(StartupActivity.class, startup).setup().get())
                .getNextStartedActivity();
        assertEquals(OutCleanFinishActivity.class.getName(), finish.getComponent().getClassName());
        OutCleanFinishActivity done = Robolectric.buildActivity(OutCleanFinishActivity.class, finish).setup().get();
        assertEquals(app.getString(R.string.outclean), ((TextView) done.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(app.getString(R.string.result_label), ((TextView) done.findViewById(R.id.size)).getText().toString());

        screen = open(outClean("0"), "0");
        click(R.id.tv_cancle);
        assertTrue("Cancel", screen.isFinishing());
        screen = open(outClean("1"), "1");
        screen.onBackPressed();
        assertTrue("Back", screen.isFinishing());
        screen = open(outClean("1"), "1");
        ShadowDialog.getLatestDialog().dismiss();
        // Dialog.dismiss posts its dismiss callback to the main looper, so the looper is idled
        // before checking that the screen finished.
        shadowOf(getMainLooper()).idle();
        assertTrue("dismissal", screen.isFinishing());

        // Android 5.0 and lower: the ActivityManager list, killed by package name.
        install("com.alpha.notes", "Alpha Notes");
        install("com.beta.maps", "Beta Maps");
        // Two running processes, each named after its package, listed in the order the kills are
        // expected.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(
                new RunningAppProcessInfo("com.alpha.notes", 201, new String[]{"com.alpha.notes"}),
                new RunningAppProcessInfo("com.beta.maps", 202, new String[]{"com.beta.maps"})));
        open(outClean("1"), "1");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 21 only around the click and restored in finally, so a failing
        // click cannot leave the older level set for the rest of the test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            click(R.id.tv_clean);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Both packages are killed by name, in the order of the running-process list.
        assertEquals(Arrays.asList("com.alpha.notes", "com.beta.maps"), killed);
    }
}
