/*
 * Gathers scan inputs from the device: the whitelist entries held by JunkIgnoreManager, and a map
 * from every installed package to its label. Both methods read afresh on each call.
 */
package com.lanlevio.boost.clean.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lanlevio.boost.clean.junk.cache.JunkIgnoreManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads what a junk scan needs to know about the device: the whitelisted paths and the installed
 * packages.
 */
public final class JunkStorage {

    private final Context context;

    public JunkStorage(Context context) {
        this.context = context;
    }

    /**
     * The whitelisted paths of cougarigoredb: the plain paths and the rules.
     */
    public List loadItems() {
        JunkIgnoreManager manager = JunkIgnoreManager.getInstance(context);
        List<String> items = manager.getWhitelistPatches();
        // Rules follow the patches in the returned list.
        items.addAll(manager.getWhitelistRules());
        return items;
    }

    /**
     * Installed package name to its label, as PackageChangeReceiver keeps it.
     */
    public Map loadPackageMap() {
        Map<String, String> map = new HashMap<String, String>();
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Flags 0 lists the installed apps without extra metadata, and each label is turned
            // into a plain String for the map.
            map.put(info.packageName, String.valueOf(pm.getApplicationLabel(info)));
        }
        return map;
    }
}
