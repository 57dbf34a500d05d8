package com.lanlevio.boost.clean.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import java.util.ArrayList;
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
     * The paths of every junkwhitelist row in cougarigoredb.
     */
    public List loadItems() {
        List<String> items = new ArrayList<String>();
        try {
            Cursor cursor = JunkDbProvider.getInstance(context).getDatabase("cougarigoredb")
                    .rawQuery("select patch from junkwhitelist", null);
            while (cursor.moveToNext()) {
                items.add(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Installed package name to its label, as PackageChangeReceiver keeps it.
     */
    public Map loadPackageMap() {
        Map<String, String> map = new HashMap<String, String>();
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            map.put(info.packageName, String.valueOf(pm.getApplicationLabel(info)));
        }
        return map;
    }
}
