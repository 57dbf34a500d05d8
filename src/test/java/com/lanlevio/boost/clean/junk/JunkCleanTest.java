/*
 * Robolectric tests for junk scanning and cleaning, the ignore and restore lists, the package map
 * and the asset database copy. Files are written under the emulated external storage, and packages
 * with cache sizes are added through the package manager shadow. SecurityLocalService is then
 * started, and the JCActivity screen runs a scan whose rows and totals are compared with Formatter
 * strings. Other tests post holder objects on the default EventBus, the junk singletons handle
 * them, and the onEvent methods record what the cleaner posts back. Singletons are dropped before
 * and after each test, and waitFor polls conditions while idling the main looper.
 */
package com.lanlevio.boost.clean.junk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.*;
import android.net.Uri;
import android.os.*;
import android.text.format.Formatter;
import android.widget.*;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.common.SecurityLocalService;
import com.lanlevio.boost.clean.common.data.NamedCounter;
import com.lanlevio.boost.clean.common.data.ScanResult;
import com.lanlevio.boost.clean.common.data.ValueHolder;
import com.lanlevio.boost.clean.common.util.JunkDbProvider;
import com.lanlevio.boost.clean.junk.cache.*;
import com.lanlevio.boost.clean.junk.model.*;
import com.lanlevio.boost.clean.main.App;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;

/** Junk scan and clean, ignore/restore lists, package map, asset database. */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * Synchronized because EventBus may deliver on background threads while the test reads the
     * list.
     */
    private final List<Object> events = Collections.synchronizedList(new ArrayList<Object>());
    private final EventBus bus = EventBus.getDefault();
    private ServiceController<SecurityLocalService> service;
    private ActivityController<JCActivity> screen;

    /**
     * Each handler records one value, so events lists in order what the cleaner posted: a
     * JunkPathHolder's private path, the JunkTypeModel itself, or a ScanResult's type.
     */
    @Subscribe public void onEvent(JunkPathHolder e) { events.add(ReflectionHelpers.getField(e, "path")); }
    @Subscribe public void onEvent(JunkTypeModel e) { events.add(e); }
    @Subscribe public void onEvent(ScanResult e) { events.add(e.getType()); }

    /** The junk singletons outlive a test: drop them and their subscriptions. */
    @Before
    public void reset() {
        // Unregistering before the field is dropped keeps an old instance from still receiving
        // events posted in a later test.
        for (Class<?> c : new Class<?>[]{JunkCleaner.class, JunkInitializer.class, JunkIgnoreManager.class, BatteryMonitor.class}) {
            Object old = ReflectionHelpers.getStaticField(c, "instance");
            if (old != null && bus.isRegistered(old)) bus.unregister(old);
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // cleaning is static too, and would otherwise carry over from a test that stopped
        // mid-clean.
        JunkCleaner.cleaning = false;
    }

    @After
    public void tearDown() {
        bus.unregister(this);
        // The screen is destroyed before the service, then reset runs again so singletons made in
        // this test don't reach the next one.
        if (screen != null) screen.destroy();
        if (service != null) service.destroy();
        reset();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 800 rounds of 25 ms, about 20 s, each also running every main-looper task that
        // is due.
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Writes size zero bytes at path under external storage and creates parent folders, so the
     * file is exactly size bytes long.
     */
    private static File plant(String path, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /**
     * Adds an installed package whose label is its name in upper case and whose PackageStats
     * report cacheSize bytes of cache, e.g. com.new.app gets the label COM.NEW.APP.
     */
    private void install(String pkg, long cacheSize) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        info.applicationInfo.nonLocalizedLabel = pkg.toUpperCase();
        PackageStats stats = new PackageStats(pkg);
        stats.cacheSize = cacheSize;
        shadowOf(app.getPackageManager()).addPackage(info, stats);
    }

    /**
     * Uses the same formatter as the screen, so expected texts match its units and rounding.
     */
    private String size(long bytes) { return Formatter.formatFileSize(app, bytes); }

    private SecurityLocalService startService() throws Exception {
        // startCommand(0, 1) passes no flags and start id 1; the wait covers the service's own
        // init, which ends with isReady true and cacheCleaner set.
        service = Robolectric.buildService(SecurityLocalService.class).create().startCommand(0, 1);
        waitFor(() -> service.get().isReady() && service.get().cacheCleaner != null);
        return service.get();
    }

    @Test
    public void scanListsJunkAndCleanDeletesSelectedGroupsThenJunkFinishOpens() throws Exception {
        // Planted sizes: apk 100, log 30, leftover 50, ignored 60, whitelisted 40, cache file 10,
        // custom .dat 20, custom .txt 25.
        File apk = plant("Download/old.apk", 100), log = plant("logs/run.log", 30);
        File leftover = plant("Android/data/com.gone.app/f", 50), ignored = plant("Android/data/com.ign.app/f", 60);
        File whitelisted = plant("keep/z.apk", 40), cache = plant("Android/data/com.cached.app/cache/c", 10);
        File custom = plant("Custom/a.dat", 20), otherType = plant("Custom/b.txt", 25);
        // The stats report 7000 bytes of cache, and the cache row shows that figure rather than
        // the 10-byte file.
        install("com.cached.app", 7000L);
        // A whitelist row with path keep and type 1 keeps keep/z.apk out of the scan.
        JunkDbProvider.getInstance(app).getDatabase("cougarigoredb")
                .execSQL("insert into junkwhitelist(patch,type) values(?,1)", new Object[]{"keep"});
        // Custom is a custom folder limited to the dat type, so only a.dat counts and b.txt is
        // left out.
        app.getPrefs().edit().putString("jsonCustomfolders",
                "[{\"path\":\"Custom\",\"isCustomtypes\":true,\"typeslist\":[\"dat\"]}]").commit();
        JunkIgnoreManager.getInstance(app).registerEventBus();
        // Posting the package name as a ValueHolder makes the manager ignore it, so com.ign.app's
        // 60 bytes are not listed.
        bus.post(new ValueHolder("com.ign.app"));
        waitFor(() -> JunkIgnoreManager.getInstance(app).getIgnoredPackages().contains("com.ign.app"));

        startService();
        JCActivity activity = (screen = Robolectric.buildActivity(JCActivity.class).setup()).get();
        // The clean button is enabled once the scan is done.
        waitFor(activity.findViewById(R.id.junk_clean)::isEnabled);
        ListView list = (ListView) activity.findViewById(R.id.junk_list);
        String[] names = app.getResources().getStringArray(R.array.junk_categories);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add((String) list.getAdapter().getItem(i));
        // Residual holds the leftover folder and the custom folder's .dat file.
        assertEquals(Arrays.asList(names[3] + "  " + size(70), names[4] + "  " + size(100),
                names[5] + "  " + size(30), names[2] + "  " + size(7000)), rows);
        // Total 7200 = 70 + 100 + 30 + 7000; the ignored 60, whitelisted 40 and .txt 25 bytes are
        // not counted.
        assertEquals(app.getString(R.string.junk_total, size(7200)),
                ((TextView) activity.findViewById(R.id.junk_total)).getText().toString());

        list.setItemChecked(2, false); // keep the log files
        // Row 2 is the 30-byte log row, so the clean covers 7200 - 30 = 7170.
        activity.findViewById(R.id.junk_clean).performClick();
        // peek leaves the start in place for getNextStartedActivity below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(log.exists() && whitelisted.exists() && ignored.exists() && otherType.exists());
        // Leftover and cache are checked through their parent folders, which the clean removes
        // whole.
        assertFalse(apk.exists() || leftover.getParentFile().exists() || custom.exists() || cache.getParentFile().exists());
        // A clean records its date under last_junkclean_date.
        assertNotNull(app.getPrefs().getString("last_junkclean_date", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JCFinishActivity.class.getName(), next.getComponent().getClassName());
        // from and size are joined so one assertion compares both.
        assertEquals("JCActivity " + size(7170), next.getStringExtra("from") + " " + next.getStringExtra("size"));
        JCFinishActivity finish = Robolectric.buildActivity(JCFinishActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.junk_clean), ((TextView) finish.findViewById(R.id.txtTitle)).getText());
    }

    @Test
    public void ignoreAndRestoreAreStoredAndSurviveANewManager() throws Exception {
        final JunkIgnoreManager manager = JunkIgnoreManager.getInstance(app);
        manager.registerEventBus();
        // A ValueHolder adds a package to the ignore list and a NamedCounter restores one.
        bus.post(new ValueHolder("com.a"));
        bus.post(new ValueHolder("com.b"));
        waitFor(() -> manager.getIgnoredPackages().containsAll(Arrays.asList("com.a", "com.b")));
        bus.post(new NamedCounter("com.a"));
        bus.post(new NamedCounter("com.android.contacts")); // a safe default
        // Restoring com.android.contacts puts it on the restore list, so the list holds two
        // entries.
        waitFor(() -> manager.getUserRestoreList().size() == 2);
        // Unregistering stops the manager's handlers before the lists are read back through
        // getInstance.
        manager.unregisterEventBus();

        JunkIgnoreManager next = JunkIgnoreManager.getInstance(app);
        List<String> ignored = next.getIgnoredPackages();
        // com.a was ignored and then restored, so only com.b stays ignored.
        assertTrue(ignored.contains("com.b") && !ignored.contains("com.a") && !ignored.contains("com.android.contacts"));
        assertEquals(Arrays.asList("com.b"), next.getUserIgnoreList());
        assertEquals(new HashSet<String>(Arrays.asList("com.a", "com.android.contacts")),
                new HashSet<String>(next.getUserRestoreList()));
        next.unregisterEventBus();
    }

    @Test
    public void packageMapFollowsInstallsAndRemovals() throws Exception {
        SecurityLocalService s = startService();
        install("com.new.app", 0L);
        // The receiver takes the package name from the package: data URI, and idling runs it on
        // the main looper.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.new.app")));
        shadowOf(Looper.getMainLooper()).idle();
        // The map value is the app label, here COM.NEW.APP from install.
        assertEquals("COM.NEW.APP", s.getPackageMap().get("com.new.app"));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.new.app")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(s.getPackageMap().containsKey("com.new.app"));
    }

    @Test
    public void localServiceRunsInForegroundAndLeavesTheBusWhenDestroyed() throws Exception {
        SecurityLocalService s = startService();
        // Android makes no service foreground under id 0
        assertNotEquals(0, shadowOf(s).getLastForegroundNotificationId());
        assertNotNull(shadowOf(s).getLastForegroundNotification());
        // service is set to null so tearDown doesn't destroy it a second time.
        service.destroy();
        service = null;
        // Destroying the service removes it from the default bus.
        assertFalse(bus.isRegistered(s));
    }

    @Test
    public void assetDatabaseIsCopiedToFilesDatabaseAndOpened() throws Exception {
        // The asset is copied to files/database/ under the same name.
        File copy = new File(app.getFilesDir(), "database/ignorecougardefdb");
        assertTrue(new AssetsDatabaseHelper(app).openAssetDatabase("ignorecougardefdb").isOpen());
        // The buffer is one byte larger than the copy, so a longer asset would fill it and fail
        // the count check; the length is read after openAssetDatabase made the copy.
        byte[] asset = new byte[(int) copy.length() + 1];
        assertEquals(copy.length(), app.getAssets().open("ignorecougardefdb").read(asset));
        // The last, unused byte is cut off before the contents are compared.
        assertArrayEquals(Files.readAllBytes(copy.toPath()), Arrays.copyOf(asset, asset.length - 1));
    }

    /**
     * Builds a selected junk item around a JunkEntry with the given type, kind, name, label and
     * size, passing path for both of the constructor's path arguments.
     */
    private static <T extends BaseJunk> T junk(T junk, int type, int kind, String name, String label, String path, long size) {
        JunkEntry entry = new JunkEntry(type, null, size, name, 0, true, path, label, path, null);
        entry.kind = kind;
        junk.setObject(entry);
        junk.setSelected(true);
        return junk;
    }

    private static JunkEntry entry(BaseJunk junk) { return (JunkEntry) junk.getObject(); }

    private static JunkPackageList logs(String... paths) {
        // A type 5, kind 0 package list of size 3 labelled .log; its entry path is the first path
        // and its paths list holds them all.
        JunkPackageList list = junk(new JunkPackageList(), 5, 0, null, ".log", paths[0], 3);
        list.getPaths().addAll(Arrays.asList(paths));
        return list;
    }

    private static EmptyJunk custom(long size, String... paths) {
        // A type 3, kind 4 custom-folder item whose containedPaths set shows which files it
        // already counts.
        EmptyJunk custom = junk(new EmptyJunk(), 3, 4, null, "Custom", "/c", size);
        entry(custom).containedPaths = new HashSet<String>(Arrays.asList(paths));
        return custom;
    }

    @Test
    public void mergingJunkGroupMergesDuplicatesAndKeepsTotals() {
        MergingJunkGroup group = new MergingJunkGroup();
        // JunkStats holds the group's totals, and its totalSize is checked against getTotalSize
        // below.
        group.setObject(new JunkStats());
        group.addMergedGroup(junk(new JunkSubGroup(), 3, 3, "pkg", "pkg", "/d/pkg", 10));
        group.addMergedGroup(junk(new JunkSubGroup(), 3, 3, "pkg", "pkg", "/d/pkg", 10));
        group.addMergedGroup(junk(new JunkSubGroup(), 3, 3, "pkg", "pkg", "/o/pkg", 5));
        group.addMergedGroup(junk(new JunkSubGroup(), 3, 3, "pkg", "pkg", "/d/pkg", 10)); // not the last item's path
        group.addMergedGroup(junk(new JunkSubGroup(), 0, 1, "run", "3", null, 7));
        group.addMergedGroup(junk(new JunkSubGroup(), 0, 1, "run2", "4", null, 9));
        group.addChild(logs("/a.log"));
        group.addChild(logs("/b.log"));
        group.addChild(logs("/a.log"));
        group.addChild(junk(new EmptyJunk(), 1, 0, "x.apk", "x.apk", "/x.apk", 100));
        group.addChild(junk(new EmptyJunk(), 1, 0, "x.apk", "x.apk", "/x.apk", 100));
        group.addChild(custom(2, "/c/1"));
        group.addChild(custom(6, "/c/1", "/c/2"));
        group.addChild(custom(6, "/c/2"));
        // Grouped entries (autoSelect) with one key share an item; a path it already lists adds nothing.
        for (String path : new String[]{"/g/1", "/g/2", "/g/1"}) {
            JunkSubGroup cache = junk(new JunkSubGroup(), 2, 2, "cache", "cache", path, path.equals("/g/1") ? 5 : 7);
            entry(cache).autoSelect = true;
            entry(cache).subtitle = "k";
            group.addMergedGroup(cache);
        }

        List<BaseJunk> children = group.getChildren();
        long[] sizes = new long[children.size()];
        for (int i = 0; i < sizes.length; i++) sizes[i] = entry(children.get(i)).size;
        // Item sizes: running apps 7 (the second running entry adds nothing), pkg 10 + 5 = 15
        // (/d/pkg repeated adds nothing), logs 3 + 3 = 6 (/a.log twice), apk 100 (duplicate),
        // custom 2 + 6 = 8 (the third lists only /c/2, already counted), cache 5 + 7 = 12.
        assertArrayEquals(new long[]{7, 15, 6, 100, 8, 12}, sizes);
        // 7 + 15 + 6 + 100 + 8 + 12 = 148.
        assertEquals(148L, group.getTotalSize());
        assertEquals(148L, ((JunkStats) group.getObject()).totalSize);
        children.get(3).setSelected(false);
        // Deselecting the 100-byte apk item leaves 148 - 100 = 48 selected.
        assertEquals(48L, group.getSelectedSize());
    }

    private void clean(BaseJunk junk, int index) {
        JunkItemHolder holder = new JunkItemHolder();
        holder.setJunk(junk);
        holder.setIndex(index);
        // Posted on the default bus; the cleaner's handler picks the action from the index
        // together with the item's type and kind.
        bus.post(holder);
    }

    @Test
    public void junkCleanerActsByKind() throws Exception {
        startService();
        // Registered after the service starts, so only events from the cleans below are recorded.
        bus.register(this);
        // Three 1-byte files: b and c go with the package list, and d is the target of the
        // size-only and running-app cases.
        File b = plant("j/b", 1), c = plant("j/c", 1), d = plant("j/d", 1);

        // Scan and clean goes through the paths lists (kinds 2, 4) and the package list at index 1.
        // A package list (type 5) at index 0 removes every file it holds but posts nothing.
        clean(logs(b.getPath(), c.getPath()), 0);
        assertFalse(b.exists() || c.exists());
        // Type 4 only reports its size: nothing is deleted and no end is posted.
        clean(junk(new EmptyJunk(), 4, 0, "s", "s", d.getPath(), 42), 1);
        assertTrue(d.exists());
        assertEquals(Arrays.<Object>asList(42), events);

        // Running apps (kind 1) up to API 22 are killed instead of deleted.
        events.clear();
        ShadowActivityManager am = shadowOf(app.getSystemService(ActivityManager.class));
        install("com.bg", 0L);
        ActivityManager.RunningAppProcessInfo bg = new ActivityManager.RunningAppProcessInfo("com.bg", 7, new String[]{"com.bg"});
        bg.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // A single cached process for com.bg, which the kill below targets.
        am.setProcesses(Arrays.asList(bg));
        JunkSubGroup running = junk(new JunkSubGroup(), 0, 1, "run", "1 app", d.getPath(), 5);
        running.addEntry((JunkChildItem) entry(running).childItems.get(0)); // d's item
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is final, so ReflectionHelpers overwrites it to reach the API 22 branch, and
        // finally puts the real value back even if clean throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            clean(running, 1);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // d is kept and com.bg goes to killBackgroundProcesses; the cleaner then posts the label
        // and a JunkTypeModel.
        assertTrue(d.exists());
        assertEquals("com.bg", am.getBackgroundPackage());
        assertTrue(events.size() == 2 && "1 app".equals(events.get(0)) && events.get(1) instanceof JunkTypeModel);
    }
}
