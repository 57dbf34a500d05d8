/*
 * Keeps a SecurityLocalService's packageMap in step with app installs and removals. Until the
 * service field is set and its ready flag is true, broadcasts are ignored; afterwards a removal
 * drops the package key and an install stores the package name with its app label.
 */
package com.lanlevio.boost.clean.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageChangeReceiver extends BroadcastReceiver {

    public SecurityLocalService service;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (service != null && service.ready) {
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                // Data string is "package:<name>", so element 1 of the split on ':' is the package
                // name.
                service.packageMap.remove(intent.getDataString().split(":")[1]);
            }
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                String pkgName = intent.getDataString().split(":")[1];
                PackageManager pm = context.getPackageManager();
                // Stays empty when the label lookup fails, and the package is still stored with
                // this empty label.
                String name = "";
                try {
                    ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                    name = pm.getApplicationLabel(appInfo).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                service.packageMap.put(pkgName, name);
            }

        }
    }
}
