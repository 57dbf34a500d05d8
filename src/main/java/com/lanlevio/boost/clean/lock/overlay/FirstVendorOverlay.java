/*
 * Overlay permission for the first vendor: both the check and the request are handed to RomUtils.
 */
package com.lanlevio.boost.clean.lock.overlay;

import android.content.Context;

/**
 * Overlay permission on the first vendor's ROM (see RomUtils).
 */
public class FirstVendorOverlay {
    public static boolean checkPermission(Context context) {
        return RomUtils.checkOverlayOp(context);
    }

    public static void applyPermission(Context context) {
        RomUtils.openAppSettings(context);
    }
}
