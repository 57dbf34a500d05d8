/*
 * Scans for junk on its own thread and reports each category to EventBus subscribers in a fixed
 * order: running apps first, then leftover folders, APKs and log/temp files from one walk of every
 * storage root, and app caches last. Cache sizes arrive asynchronously through
 * PackageCacheObserver callbacks into a synchronized list while the storage is walked. run waits
 * up to ten seconds for completedCount to reach the number of requests it issued. Every category
 * ends with an IntHolder even when it is empty, excluded or cancelled. cancel may be called from
 * any thread, and every loop checks the volatile flag and stops early.
 */
package com.lanlevio.boost.clean.junk.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;

import com.lanlevio.boost.clean.common.SecurityLocalService;
import com.lanlevio.boost.clean.common.bean.JunkInfo;
import com.lanlevio.boost.clean.common.data.CountHolder;
import com.lanlevio.boost.clean.common.data.EmptyFinal;
import com.lanlevio.boost.clean.common.data.IntHolder;
import com.lanlevio.boost.clean.common.data.StringHolder;
import com.lanlevio.boost.clean.junk.bean.JunkGroupInfo;
import com.lanlevio.boost.clean.junk.model.BaseJunk;
import com.lanlevio.boost.clean.junk.model.EmptyJunk;
import com.lanlevio.boost.clean.junk.model.JunkCleanModel;
import com.lanlevio.boost.clean.junk.model.JunkEntry;
import com.lanlevio.boost.clean.junk.model.JunkPackageList;
import com.lanlevio.boost.clean.junk.model.JunkStats;
import com.lanlevio.boost.clean.junk.model.JunkSubGroup;
import com.lanlevio.boost.clean.junk.model.MergingJunkGroup;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The junk scan, on its own thread. Each category is posted as one MergingJunkGroup (its type is
 * the category, left out when empty or in excludeIds) followed by IntHolder(category):
 * 1 running background apps (one kind 1 JunkSubGroup; only up to API 22, where JunkCleaner kills
 * them), 2 app caches (kind 2, paths2 = the cache folders on storage), 3 leftover Android/data and
 * Android/obb folders of packages not in packageMap (JunkSubGroups) and the custom folders (kind 4,
 * containedPaths), 4 APK files (type 1), 5 log and temp files (type 5 JunkPackageLists by
 * extension). Then JunkCleanModel (unless cancelled), EmptyFinal and CountHolder(2). Whitelisted
 * paths (whiteList, packages) and ignored packages are skipped.
 */
public final class JunkScanTask extends Thread {

    /** Fields written by PackageCacheObserver. */
    Context context;
    long currentSize;
    long packageCacheSize;
    long totalCacheSize;
    /**
     * Set once a size request throws; requestCaches then stops asking for further packages.
     */
    volatile boolean failed;
    /**
     * Number of size requests answered so far; run polls it against the number of requests issued
     * and stops waiting once it is no smaller.
     */
    volatile int completedCount;

    /**
     * Read by every loop and by wanted, so once it is set the remaining categories post only their
     * IntHolder.
     */
    private volatile boolean cancelled = false;
    private final SecurityLocalService service;
    private final List whiteList;
    /**
     * Storage root paths, copied so later changes by the caller do not reach the scan; a null list
     * throws here.
     */
    private final List paths;
    /**
     * Category numbers to skip; wanted looks them up with a boxed Integer, so only Integer
     * elements can match.
     */
    private final Set excludeIds;
    /**
     * Package names treated as ignored by isIgnored and also as whitelist entries by isWhite.
     */
    private final Set packages;
    /**
     * Used without a null check by requestCaches and scanResidual; its keys are the packages whose
     * folders are not leftovers.
     */
    private final Map packageMap;
    /**
     * Loaded at the start of run, so isIgnored works only from inside run.
     */
    private List<String> ignored;

    /**
     * limits and sizes (free and total bytes of each root) are not needed to find the junk.
     */
    public JunkScanTask(SecurityLocalService service, List whiteList, List paths, Set excludeIds,
                        Set packages, Map packageMap, List limits, List sizes) {
        this.service = service;
        this.context = service;
        // null whitelist, exclusions and packages become empty collections, so the lookups below
        // need no null checks.
        this.whiteList = whiteList == null ? new ArrayList() : whiteList;
        this.paths = new ArrayList(paths);
        this.excludeIds = excludeIds == null ? new HashSet() : excludeIds;
        this.packages = packages == null ? new HashSet() : packages;
        this.packageMap = packageMap;
    }

    /**
     * Stops the scan; the categories not yet done are still signalled.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Called by PackageCacheObserver when a package's cache is listed: posts its name as progress.
     */
    static void addCacheItem(JunkScanTask task, String name) {
        if (!task.cancelled) {
            EventBus.getDefault().post(new StringHolder(name));
        }
    }

    @Override
    public void run() {
        // Loaded first because every scan below filters packages through isIgnored.
        ignored = JunkIgnoreManager.getInstance(service).getIgnoredPackages();
        MergingJunkGroup memory = newGroup(1);
        // Running apps are only listed up to API 22; later, finish still posts IntHolder(1) for
        // the empty group.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 && wanted(1)) {
            scanRunningApps(memory);
        }
        finish(memory);
        // Cache sizes arrive on the observers while the storage is walked.
        List<JunkInfo> caches = Collections.synchronizedList(new ArrayList<JunkInfo>());
        // Requests go out before the walk so the answers collect during it; requested stays 0 when
        // the category is excluded or cancelled, which makes the wait below end at once.
        int requested = wanted(2) ? requestCaches(caches) : 0;
        MergingJunkGroup residual = newGroup(3), apks = newGroup(4), temps = newGroup(5);
        // Each root is checked for leftovers in Android/data and Android/obb and walked once for
        // both APKs and log/temp files.
        for (Object root : paths) {
            if (wanted(3)) {
                scanResidual(new File((String) root, "Android/data"), residual);
                scanResidual(new File((String) root, "Android/obb"), residual);
            }
            if (wanted(4) || wanted(5)) {
                walk(new File((String) root), apks, temps, true);
            }
        }
        // Custom folders join the leftover group, so that group is posted only after them.
        if (wanted(3)) {
            scanCustomFolders(residual);
        }
        finish(residual);
        finish(apks);
        finish(temps);
        MergingJunkGroup cache = newGroup(2);
        // Waits in 20 ms steps until all requested answers arrived, the scan is cancelled, 10 s
        // pass, or the thread is interrupted; e.g. with 40 requests and 38 answers the timeout
        // ends it and the two late answers are left out.
        for (long end = System.currentTimeMillis() + 10000L; completedCount < requested && !cancelled
                && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                break;
            }
        }
        List<JunkInfo> sorted;
        // Copied under the list's own lock because observers may still be adding to it, and
        // iterating a synchronized list needs that lock.
        synchronized (caches) {
            sorted = new ArrayList<JunkInfo>(caches);
        }
        Collections.sort(sorted, new SizeComparator());
        for (JunkInfo info : sorted) {
            // One cache folder per storage root, named after info.label; the first becomes the
            // entry's path and all of them go in paths2, so with no roots the path is null.
            List<String> dirs = new ArrayList<String>();
            for (Object root : paths) {
                dirs.add(new File((String) root, "Android/data/" + info.label + "/cache").getAbsolutePath());
            }
            JunkEntry entry = entry(2, 2, info.freeSize, info.label, info.packageName,
                    dirs.isEmpty() ? null : dirs.get(0));
            entry.paths2 = dirs;
            add(cache, new EmptyJunk(), entry);
        }
        finish(cache);
        // JunkCleanModel is posted only for a scan that ran to the end; EmptyFinal and
        // CountHolder(2) always follow, so listeners learn of the end either way.
        if (!cancelled) {
            EventBus.getDefault().post(new JunkCleanModel());
        }
        EventBus.getDefault().post(new EmptyFinal());
        EventBus.getDefault().post(new CountHolder(2));
    }

    /**
     * False after cancel or for excluded categories; it also decides in finish whether a collected
     * group is posted.
     */
    private boolean wanted(int category) {
        return !cancelled && !excludeIds.contains(category);
    }

    /**
     * Group for one category, carrying a JunkStats whose count finish fills in.
     */
    private static MergingJunkGroup newGroup(int category) {
        MergingJunkGroup group = new MergingJunkGroup();
        group.setObject(new JunkStats());
        group.type = category;
        return group;
    }

    /**
     * Sets the count and posts the group only when it has children and its category is still
     * wanted, so a group collected just before cancel is dropped; the IntHolder always follows to
     * mark the category done.
     */
    private void finish(MergingJunkGroup group) {
        if (wanted(group.type) && !group.getChildren().isEmpty()) {
            ((JunkStats) group.getObject()).count = group.getChildren().size();
            EventBus.getDefault().post(group);
        }
        EventBus.getDefault().post(new IntHolder(group.type));
    }

    /**
     * The same path is passed in two constructor positions; kind is set after construction.
     */
    private static JunkEntry entry(int type, int kind, long size, String name, String label, String path) {
        JunkEntry entry = new JunkEntry(type, null, size, name, 0, true, path, label, path, null);
        entry.kind = kind;
        return entry;
    }

    /**
     * Marks the item selected and attaches the entry as its object; sub groups are merged into the
     * group, everything else becomes a plain child.
     */
    private static void add(MergingJunkGroup group, BaseJunk junk, JunkEntry entry) {
        junk.setObject(entry);
        junk.setSelected(true);
        if (junk instanceof JunkSubGroup) {
            group.addMergedGroup((JunkSubGroup) junk);
        } else {
            group.addChild(junk);
        }
    }

    /**
     * A package counts as ignored when the ignore manager lists it, it is in packages, or it is
     * this app itself.
     */
    private boolean isIgnored(String pkg) {
        return ignored.contains(pkg) || packages.contains(pkg) || context.getPackageName().equals(pkg);
    }

    /**
     * Package names in packages are matched as paths too, so with root "/sdcard" the entry "com.x"
     * whitelists everything under "/sdcard/com.x".
     */
    private boolean isWhite(String path) {
        for (Object item : whiteList) {
            if (isUnder(path, (String) item)) {
                return true;
            }
        }
        for (Object item : packages) {
            if (isUnder(path, (String) item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A whitelist entry is an absolute path or one relative to a storage root.
     */
    private boolean isUnder(String path, String item) {
        // Empty entries never match.
        if (TextUtils.isEmpty(item)) {
            return false;
        }
        List<String> candidates = new ArrayList<String>();
        candidates.add(item);
        for (Object root : paths) {
            candidates.add(new File((String) root, item).getAbsolutePath());
        }
        for (String candidate : candidates) {
            // A trailing slash keeps prefix matching on folder boundaries: with item
            // "/sdcard/app", "/sdcard/app/x" matches but "/sdcard/apple" does not.
            String dir = candidate.endsWith("/") ? candidate : candidate + "/";
            if (path.equals(candidate) || path.startsWith(dir)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds file lengths over the whole tree; folders count nothing themselves, and a folder whose
     * listing fails (listFiles null) adds nothing.
     */
    private static long sizeOf(File file) {
        File[] files = file.listFiles();
        long size = file.isFile() ? file.length() : 0L;
        for (int i = 0; files != null && i < files.length; i++) {
            size += sizeOf(files[i]);
        }
        return size;
    }

    /**
     * Collects background, non-system, non-ignored app processes into one sub group entry sized by
     * the sum of their private dirty memory.
     */
    private void scanRunningApps(MergingJunkGroup group) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        Set<String> apps = new HashSet<String>();
        long size = 0L;
        for (int i = 0; processes != null && i < processes.size(); i++) {
            ActivityManager.RunningAppProcessInfo process = processes.get(i);
            try {
                // Process names are looked up as package names; a process whose name is no package
                // throws and is skipped by the catch.
                ApplicationInfo info = pm.getApplicationInfo(process.processName, 0);
                // Lower importance values mean more important processes, so foreground and
                // anything above it are left alone.
                if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || isIgnored(info.packageName)) {
                    continue;
                }
                Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[]{process.pid});
                // getTotalPrivateDirty is in kB, so e.g. 2048 becomes 2,097,152 bytes; a missing
                // result adds 0.
                size += memory == null || memory.length == 0 ? 0L : memory[0].getTotalPrivateDirty() * 1024L;
                apps.add(info.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // not an app's process
            }
        }
        if (!apps.isEmpty()) {
            // The label holds the number of apps as text, e.g. "3" for three apps.
            JunkEntry entry = entry(0, 1, size, "running_apps", String.valueOf(apps.size()), null);
            entry.relatedApps = apps;
            add(group, new JunkSubGroup(), entry);
        }
    }

    /**
     * Asks the package manager for each non-ignored package's sizes and returns how many requests
     * went out; the answers reach caches through PackageCacheObserver later, and run waits for
     * them.
     */
    private int requestCaches(List<JunkInfo> caches) {
        int requested = 0;
        PackageManager pm = context.getPackageManager();
        for (Object pkg : packageMap.keySet().toArray()) {
            // After the first refused call no further packages are tried.
            if (cancelled || failed) {
                break;
            }
            if (!isIgnored((String) pkg)) {
                try {
                    pm.getPackageSizeInfo((String) pkg, new PackageCacheObserver(this, (String) pkg, caches));
                    requested++;
                } catch (Throwable e) {
                    // Newer systems refuse the call: no app caches then.
                    failed = true;
                }
            }
        }
        return requested;
    }

    /**
     * Each sub folder whose name is not a key of packageMap, not ignored and not whitelisted
     * becomes one leftover sub group sized by its whole tree; plain files are skipped.
     */
    private void scanResidual(File dir, MergingJunkGroup group) {
        File[] folders = dir.listFiles();
        for (int i = 0; folders != null && i < folders.length && !cancelled; i++) {
            String pkg = folders[i].getName();
            String path = folders[i].getAbsolutePath();
            if (folders[i].isDirectory() && !packageMap.containsKey(pkg) && !isIgnored(pkg) && !isWhite(path)) {
                add(group, new JunkSubGroup(), entry(3, 3, sizeOf(folders[i]), pkg, pkg, path));
            }
        }
    }

    /**
     * APK files and log/temp files anywhere on the root except its Android folder.
     */
    private void walk(File dir, MergingJunkGroup apks, MergingJunkGroup temps, boolean top) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length && !cancelled; i++) {
            String path = files[i].getAbsolutePath();
            String name = files[i].getName().toLowerCase();
            // A whitelisted folder is skipped with everything below it.
            if (isWhite(path)) {
                continue;
            }
            if (files[i].isDirectory()) {
                // Only the root's own Android folder is skipped, in any letter case since name is
                // lower-cased; deeper folders called android are walked.
                if (!(top && "android".equals(name))) {
                    walk(files[i], apks, temps, false);
                }
            } else if (name.endsWith(".apk") && wanted(4)) {
                add(apks, new EmptyJunk(), entry(1, 0, files[i].length(), files[i].getName(), files[i].getName(), path));
            } else if ((name.endsWith(".log") || name.endsWith(".tmp") || name.endsWith(".temp")) && wanted(5)) {
                JunkPackageList list = new JunkPackageList();
                list.getPaths().add(path);
                // The label is the extension with its dot, e.g. ".log" for "App.LOG", and the name
                // is left null.
                add(temps, list, entry(5, 0, files[i].length(), null, name.substring(name.lastIndexOf('.')), path));
            }
        }
    }

    /**
     * Each custom folder (a path, absolute or under a storage root) becomes one kind 4 entry holding
     * the files it selects: all types or those in its type list; its own files, or with
     * isFilesAndSubs / isFilesAndSubsAll also those of its sub folders.
     */
    private void scanCustomFolders(MergingJunkGroup group) {
        for (Object item : CustomFolderLoader.loadCustomFolders(service)) {
            JunkGroupInfo info = (JunkGroupInfo) item;
            if (TextUtils.isEmpty(info.title)) {
                continue;
            }
            List<File> dirs = new ArrayList<File>();
            // A title that exists as given is used alone; otherwise it is tried under every root,
            // which can give one entry per root.
            if (new File(info.title).exists()) {
                dirs.add(new File(info.title));
            } else {
                for (Object root : paths) {
                    dirs.add(new File((String) root, info.title));
                }
            }
            for (File dir : dirs) {
                Set<String> found = new HashSet<String>();
                // A title naming a file yields just that file if it matches the types.
                long size = dir.isFile() ? collectFile(dir, info, found) : collect(dir, info, found);
                // Folders with no selected file, or a scan cut short by cancel, add nothing.
                if (!found.isEmpty() && !cancelled) {
                    JunkEntry entry = entry(3, 4, size, null,
                            TextUtils.isEmpty(info.description) ? info.title : info.description, dir.getAbsolutePath());
                    entry.containedPaths = found;
                    add(group, new EmptyJunk(), entry);
                }
            }
        }
    }

    /**
     * Sums the sizes of the selected files under dir and records their paths in found; sub folders
     * are entered only when checkedAll or hasChildren is set, and whitelisted paths are skipped
     * with their contents.
     */
    private long collect(File dir, JunkGroupInfo info, Set<String> found) {
        long size = 0L;
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length && !cancelled; i++) {
            if (isWhite(files[i].getAbsolutePath())) {
                continue;
            }
            if (!files[i].isDirectory()) {
                size += collectFile(files[i], info, found);
            } else if (info.checkedAll || info.hasChildren) {
                size += collect(files[i], info, found);
            }
        }
        return size;
    }

    private long collectFile(File file, JunkGroupInfo info, Set<String> found) {
        // With removable set and a type list, only names ending in a listed extension count;
        // otherwise every file counts. "*.log", ".log" and "log" all become ".log".
        if (info.removable && info.children != null) {
            String name = file.getName().toLowerCase();
            boolean match = false;
            for (Object type : info.children) {
                String ext = type.toString().toLowerCase().replace("*", "");
                match |= name.endsWith(ext.startsWith(".") ? ext : "." + ext);
            }
            if (!match) {
                return 0L;
            }
        }
        found.add(file.getAbsolutePath());
        return file.length();
    }
}
