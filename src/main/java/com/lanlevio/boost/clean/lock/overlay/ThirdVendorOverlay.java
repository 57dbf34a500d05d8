package com.lanlevio.boost.clean.lock.overlay;

/**
 * Overlay permission on the third vendor's ROM: the same app-op check and settings page as the first.
 */
public class ThirdVendorOverlay extends FirstVendorOverlay {
}
