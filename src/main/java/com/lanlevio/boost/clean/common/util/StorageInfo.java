/*
 * Collects storage root paths, with their total and usable space, into three parallel lists
 * guarded by one static lock shared by all instances. load clears and refills all three lists
 * together, so index i in paths, sizes and limits always describes the same root. getInstance
 * creates an instance lazily, and any constructor call replaces the one it returns.
 */
package com.lanlevio.boost.clean.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage roots that a junk scan walks: for each root its path, its total size (getSizes) and
 * its free space (getLimits), at the same index. Loaded by JunkInitializer; the lists are read and
 * written under getLock.
 */
public final class StorageInfo {

    /**
     * The lock is static, so it stays the same even when a new StorageInfo replaces the instance.
     */
    private static final Object lock = new Object();
    private static StorageInfo instance;
    private final List<String> paths = new ArrayList<String>();
    private final List<Long> sizes = new ArrayList<Long>();
    private final List<Long> limits = new ArrayList<Long>();

    /**
     * The newest instance is the one getInstance returns.
     */
    public StorageInfo() {
        instance = this;
    }

    public static synchronized StorageInfo getInstance() {
        if (instance == null) {
            instance = new StorageInfo();
        }
        return instance;
    }

    public Object getLock() {
        return lock;
    }

    /**
     * The primary external storage, then the root of every other volume the app has files on.
     */
    public void load(Context context) {
        synchronized (lock) {
            paths.clear();
            sizes.clear();
            limits.clear();
            addRoot(Environment.getExternalStorageDirectory());
            // An entry is null when its volume is unavailable, which the null check below skips.
            File[] dirs = context.getExternalFilesDirs(null);
            for (int i = 0; dirs != null && i < dirs.length; i++) {
                // .../Android/data/<package>/files lies under the volume's root.
                int end = dirs[i] == null ? -1 : dirs[i].getAbsolutePath().indexOf("/Android/data/");
                // end > 0 skips paths without the Android/data segment as well as a path that
                // starts with it.
                if (end > 0) {
                    addRoot(new File(dirs[i].getAbsolutePath().substring(0, end)));
                }
            }
        }
    }

    private void addRoot(File root) {
        // Duplicates are skipped, so the primary storage found again through getExternalFilesDirs
        // is listed once. Sizes are read at the moment a root is added.
        if (root != null && root.isDirectory() && !paths.contains(root.getAbsolutePath())) {
            paths.add(root.getAbsolutePath());
            sizes.add(root.getTotalSpace());
            limits.add(root.getUsableSpace());
        }
    }

    public List<String> getPaths() {
        return paths;
    }

    public List<Long> getSizes() {
        return sizes;
    }

    public List<Long> getLimits() {
        return limits;
    }
}
