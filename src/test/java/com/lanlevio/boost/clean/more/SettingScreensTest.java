/*
 * Tests Settings, About, the web page screen and the app manager by building each activity,
 * clicking its views and reading back what changed. Switch state is checked two ways: by the
 * resource each switch image was made from, and by the AppPrefs value, which a newly built screen
 * must read back. Overlay permission starts refused in every test, so boost charge turns on only
 * where a test grants it. One test listens on EventBus for the notification switch's
 * BooleanHolder, and tearDown unregisters only when that registration happened.
 */
package com.lanlevio.boost.clean.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.common.QuickCleanActivity;
import com.lanlevio.boost.clean.common.WebActivity;
import com.lanlevio.boost.clean.common.data.BooleanHolder;
import com.lanlevio.boost.clean.common.util.AppDetail;
import com.lanlevio.boost.clean.common.util.AppUtil;
import com.lanlevio.boost.clean.smanager.AppManageActivity;
import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AppPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

/** Settings, About, Web page and App manager. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * Last BooleanHolder received; null until the notification switch posts one.
     */
    private BooleanHolder posted;

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(false);
    }

    @After
    public void tearDown() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(BooleanHolder holder) {
        posted = holder;
    }

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static int image(Activity a, int id) {
        // Resource id the ImageView's drawable was created from, which tells switch_on from
        // switch_off.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Intent tap(Activity a, int id) {
        // Returns the activity start the click caused, or null if none.
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void everyRowShowsWithoutConfigAndSwitchesStoreTheirFlippedValue() {
        // Unlock starts on while apk clean and shortcut start off, so each tap flips a known
        // value.
        AppPrefs.setUnlockOn(RuntimeEnvironment.getApplication(), true);
        SettingActivity a = settings();
        for (int row : new int[] {R.id.rl_boost_charge_on_off, R.id.rl_notification_on_off, R.id.rl_unlock_on_off,
                R.id.rl_apkclean_on_off, R.id.rl_short_cut_on_off}) {
            // With no config stored, all five rows show.
            assertEquals(View.VISIBLE, a.findViewById(row).getVisibility());
        }
        assertEquals(R.drawable.switch_on, image(a, R.id.img_unlock_off_on));
        assertEquals(R.drawable.switch_off, image(a, R.id.img_apkclean_off_on));
        assertEquals(R.drawable.switch_off, image(a, R.id.img_short_off_on));

        a.findViewById(R.id.img_unlock_off_on).performClick();
        a.findViewById(R.id.img_apkclean_off_on).performClick();
        a.findViewById(R.id.img_short_off_on).performClick();
        assertFalse(AppPrefs.isUnlockOn(a));
        assertTrue(AppPrefs.isApkCleanOn(a));
        assertTrue(AppPrefs.isShortcutOn(a));
        assertEquals(R.drawable.switch_off, image(a, R.id.img_unlock_off_on));
        assertEquals(R.drawable.switch_on, image(a, R.id.img_apkclean_off_on));
        assertEquals(R.drawable.switch_on, image(a, R.id.img_short_off_on));
        // Turning the shortcut on broadcasts a launcher install request whose shortcut intent
        // opens QuickCleanActivity; turning it off sends the uninstall action.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent add = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", add.getAction());
        assertEquals(QuickCleanActivity.class.getName(),
                ((Intent) add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());

        // a new screen reads back what the taps stored
        SettingActivity b = settings();
        assertEquals(R.drawable.switch_off, image(b, R.id.img_unlock_off_on));
        assertEquals(R.drawable.switch_on, image(b, R.id.img_apkclean_off_on));
        b.findViewById(R.id.img_short_off_on).performClick();
        assertFalse(AppPrefs.isShortcutOn(b));
        assertEquals(R.drawable.switch_off, image(b, R.id.img_short_off_on));
        assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT",
                sent.get(sent.size() - 1).getAction());

        // the notification switch goes through EventBus to the support service
        EventBus.getDefault().register(this);
        // The switch posts its new value, false here, and delivery is done before performClick
        // returns.
        b.findViewById(R.id.img_notification_off_on).performClick();
        assertFalse(posted.getFlag());
    }

    @Test
    public void rowHiddenUnlessItsConfigStateIsTwo() {
        // Config values "1" and "0" hide their rows; the shortcut row has none stored and stays
        // visible.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", 0).edit()
                .putString("unlock_config", "1").putString("apk_clean_config", "0").commit();
        SettingActivity a = settings();
        assertEquals(View.GONE, a.findViewById(R.id.rl_unlock_on_off).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_apkclean_on_off).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_short_cut_on_off).getVisibility());
    }

    @Test
    public void boostChargeTurnsOnOnlyWithOverlayPermission() {
        SettingActivity a = settings();
        // Without permission the tap keeps boost charge off, keeps the off image and shows a
        // request dialog. Once permission is granted, taps flip it on and then off.
        a.findViewById(R.id.img_off_on).performClick();
        assertFalse(AppPrefs.isBoostChargeOn(a));
        assertEquals(R.drawable.switch_off, image(a, R.id.img_off_on));
        assertTrue("asks for the permission", ShadowAlertDialog.getLatestAlertDialog().isShowing());

        ShadowSettings.setCanDrawOverlays(true);
        a.findViewById(R.id.img_off_on).performClick();
        assertTrue(AppPrefs.isBoostChargeOn(a));
        assertEquals(R.drawable.switch_on, image(a, R.id.img_off_on));
        a.findViewById(R.id.img_off_on).performClick();
        assertFalse(AppPrefs.isBoostChargeOn(a));
        assertEquals(R.drawable.switch_off, image(a, R.id.img_off_on));
    }

    @Test
    public void rowsOpenTheirTargetsAndTitleCloses() {
        SettingActivity a = settings();
        // Rate opens the market link for this package, and feedback wraps an email send of type
        // message/rfc822 in a chooser. About opens its screen, privacy opens the policy link, and
        // the title row closes the screen.
        Intent rate = tap(a, R.id.rl_mark);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(AppUtil.getMarketUri(a.getPackageName()), rate.getData());
        Intent mail = tap(a, R.id.rl_feedback);
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("message/rfc822", send.getType());
        assertEquals(AboutActivity.class.getName(), tap(a, R.id.rl_about).getComponent().getClassName());
        Intent privacy = tap(a, R.id.rl_privacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(AppUtil.getPrivacyPolicyUri(a), privacy.getData());
        a.findViewById(R.id.ll_title).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aboutShowsManifestVersionName() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // 1.0 is the version name read from the package.
        assertEquals("1.0", ((TextView) a.findViewById(R.id.tv_version_name)).getText().toString());
        a.findViewById(R.id.ll_title).performClick();
        assertTrue(a.isFinishing());
    }

    private static WebActivity web(String type) {
        // The url_type extra decides which page and title the screen shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url_type", type);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void webLoadsThePolicyOnlyForItsType() {
        WebActivity a = web("private_policy");
        assertEquals(AppUtil.getPrivacyPolicyUri(a).toString(),
                shadowOf((WebView) a.findViewById(R.id.wb_privacy)).getLastLoadedUrl());
        assertEquals(a.getString(R.string.Privacy_Policy), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());

        // An unknown type loads no page and leaves the title empty.
        WebActivity other = web("unknown");
        assertNull(shadowOf((WebView) other.findViewById(R.id.wb_privacy)).getLastLoadedUrl());
        assertEquals("", ((TextView) other.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * The label is a plain string rather than a resource, so it reads back directly; flags decide
     * whether the package counts as a system app.
     */
    private static PackageInfo pkg(String name, String label, int flags) {
        PackageInfo p = new PackageInfo();
        p.packageName = name;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = name;
        p.applicationInfo.nonLocalizedLabel = label;
        p.applicationInfo.flags = flags;
        return p;
    }

    @Test
    public void appManagerListsUserAppsAndUninstallsOnTap() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // One user app and one system app, so the list must show Notes and leave out System.
        pm.installPackage(pkg("org.example.notes", "Notes", 0));
        pm.installPackage(pkg("org.example.system", "System", ApplicationInfo.FLAG_SYSTEM));
        AppManageActivity a = Robolectric.buildActivity(AppManageActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.app_list);
        int notes = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item is an AppDetail whose title is the label set in pkg.
            String title = ((AppDetail) list.getAdapter().getItem(i)).title;
            assertFalse("no system app", "System".equals(title));
            if ("Notes".equals(title)) notes = i;
        }
        assertTrue("user app listed", notes >= 0);
        // The click passes no view and uses Notes' index as both position and id; the result must
        // be a delete request for that package.
        list.performItemClick(null, notes, notes);
        Intent delete = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:org.example.notes"), delete.getData());
    }
}
