/*
 * Takes one snapshot of the installed application list when built. It answers lookups by process
 * name with a linear scan, returning the first ApplicationInfo whose processName matches, or null
 * for a null or unmatched name.
 */
package com.lanlevio.boost.clean.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class AppInfoLookup {

    private List<ApplicationInfo> installedApps;

    public AppInfoLookup(Context c) {
        this.installedApps = c.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
    }

    public ApplicationInfo findByProcessName(String processName) {
        if( processName == null ) {
            return null;
        }
        for( ApplicationInfo app : installedApps ) {
            if( processName.equals(app.processName) ) {
                return app;
            }
        }
        return null;
    }

}
