/*
 * Checks the app's start as Android performs it: App is made from the manifest and the
 * first-record time is stored only once. Without extras, StartupActivity opens MainActivity,
 * finishes, and starts the local service and then the support service. With a "to" extra it opens
 * the named screen and carries "from" along.
 */
package com.lanlevio.boost.clean.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanlevio.boost.clean.common.QuickCleanActivity;
import com.lanlevio.boost.clean.common.QuickFinishActivity;
import com.lanlevio.boost.clean.common.SecurityLocalService;
import com.lanlevio.boost.clean.common.SecuritySupportService;
import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Android creates App from the manifest, then the launcher activity opens its target. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appCreatedAndStartupOpensMainScreen() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(app, App.getInstance());
        long first = AppPrefs.getFirstRecordTime(app);
        assertTrue(first > 0);
        // A second onCreate must leave the first saved time untouched.
        app.onCreate();
        assertEquals("first-record time is saved once", first, AppPrefs.getFirstRecordTime(app));

        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(startup);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(startup.isFinishing());
        // Started services come off the queue in start order, so the local service must start
        // before the support service.
        assertEquals(SecurityLocalService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(SecuritySupportService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void startupOpensTheNamedScreenCarryingFrom() {
        // The "to" extra names the target by its simple class name, and "from" is copied onto the
        // forwarded intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class)
                .putExtra("to", QuickFinishActivity.class.getSimpleName())
                .putExtra("from", QuickCleanActivity.class.getSimpleName());
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, intent).setup().get();
        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(QuickFinishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(QuickCleanActivity.class.getSimpleName(), next.getStringExtra("from"));
    }
}
