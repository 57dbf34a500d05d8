/*
 * Checks whether the app may draw over other apps and, if it may not, asks the user through a
 * confirm dialog before opening a settings screen. Below Android M, RomUtils checks pick a vendor
 * helper class for both the check and the request. Otherwise the check falls back to
 * Settings.canDrawOverlays and the request to the system overlay settings page. After any vendor
 * request, requestSystemOverlaySettings also runs. All requests share the one dialog field, so
 * only the latest dialog stays on screen.
 */
package com.lanlevio.boost.clean.lock.overlay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.lanlevio.boost.clean.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Overlay permission helper.
 */

public class OverlayPermissionHelper {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built object.
     */
    private volatile static OverlayPermissionHelper instance;
    /**
     * The dialog on screen, dropped when a button closes it so its Activity is not kept;
     * showDialog dismisses a still-visible one before replacing it.
     */
    private Dialog dialog;

    /**
     * Lazy singleton: the unlocked null check skips the lock once created, and the second check
     * inside the lock stops two racing threads from each building an instance.
     */
    public static OverlayPermissionHelper getInstance() {
        if (instance == null) {
            synchronized (OverlayPermissionHelper.class) {
                if (instance == null) {
                    instance = new OverlayPermissionHelper();
                }
            }
        }

        return instance;
    }

    public void checkAndRequest(Context context) {
        if (!hasOverlayPermission(context)) {
            requestOverlayPermission(context);
        }
    }


    /**
     * Below M, the first vendor that matches, tested in the order first, second, third, fourth,
     * decides the answer. On M and above, or when no vendor matches, the fallback decides.
     */
    public boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.isFirstVendorRom()) {
                return checkFirstVendor(context);
            } else if (RomUtils.isSecondVendorRom()) {
                return checkSecondVendor(context);
            } else if (RomUtils.isThirdVendorRom()) {
                return checkThirdVendor(context);
            } else if (RomUtils.isFourthVendorRom()) {
                return checkFourthVendor(context);
            }
        }

        return checkOverlayFallback(context);
    }

    private boolean checkThirdVendor(Context context) {
        return ThirdVendorOverlay.checkPermission(context);
    }

    private boolean checkFirstVendor(Context context) {
        return FirstVendorOverlay.checkPermission(context);
    }

    private boolean checkSecondVendor(Context context) {
        return SecondVendorOverlay.checkPermission(context);
    }

    private boolean checkFourthVendor(Context context) {
        return FourthVendorOverlay.checkPermission(context);
    }

    /**
     * The second vendor ROM keeps its own check at every SDK level. Other ROMs on M and above ask
     * the platform, and below M they report true.
     */
    private boolean checkOverlayFallback(Context context) {
        boolean result;
        if (RomUtils.isSecondVendorRom()) {
            result = checkSecondVendor(context);
        } else {
            Class clazz = Settings.class;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Settings.canDrawOverlays is looked up reflectively; any failure counts as granted
                try {
                    // canDrawOverlays is static, so it is invoked with a null receiver and the
                    // result is unboxed from the returned Boolean.
                    Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", new Class[]{Context.class});
                    result = (Boolean) canDrawOverlays.invoke(null, new Object[]{context});
                } catch (Exception e) {
                    result = true;
                }
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Shows a dialog that leads to the overlay permission settings.
     */
    public void requestOverlayPermission(Context context) {
        // Below M a vendor dialog may be shown first. requestSystemOverlaySettings then runs in
        // every case, and below M it acts only on the second vendor ROM.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.isFirstVendorRom()) {
                requestFirstVendor(context);
            } else if (RomUtils.isSecondVendorRom()) {
                requestSecondVendor(context);
            } else if (RomUtils.isThirdVendorRom()) {
                requestThirdVendor(context);
            } else if (RomUtils.isFourthVendorRom()) {
                requestFourthVendor(context);
            }
        }
        requestSystemOverlaySettings(context);
    }

    /**
     * Each vendor request applies the permission only when the user confirms. "Not open" does
     * nothing. The context is final so the anonymous callback can capture it.
     */
    private void requestFourthVendor(final Context context) {
        showPermissionDialog(context, new PermissionCallback() {
            public void onResult(boolean isConfirm) {
                if (isConfirm) {
                    FourthVendorOverlay.applyPermission(context);
                }
            }
        });
    }

    private void requestThirdVendor(final Context context) {
        showPermissionDialog(context, new PermissionCallback() {
            public void onResult(boolean isConfirm) {
                if (isConfirm) {
                    ThirdVendorOverlay.applyPermission(context);
                }
            }
        });
    }

    private void requestSecondVendor(final Context context) {
        showPermissionDialog(context, new PermissionCallback() {
            public void onResult(boolean isConfirm) {
                if (isConfirm) {
                    SecondVendorOverlay.applyPermission(context);
                }
            }
        });
    }

    private void requestFirstVendor(final Context context) {
        showPermissionDialog(context, new PermissionCallback() {
            public void onResult(boolean isConfirm) {
                if (isConfirm) {
                    FirstVendorOverlay.applyPermission(context);
                }
            }
        });
    }

    /**
     * Intent setting system overlay permission settings page.
     * {@link Settings#ACTION_MANAGE_OVERLAY_PERMISSION}
     */
    private void requestSystemOverlaySettings(final Context context) {
        // On M and above for other ROMs, a confirm opens the platform overlay screen. Below M on
        // other ROMs this method shows nothing.
        if (RomUtils.isSecondVendorRom()) {
            requestSecondVendor(context);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showPermissionDialog(context, new PermissionCallback() {
                    @Override
                    public void onResult(boolean isConfirm) {
                        if (isConfirm) {
                            try {
                                // The action name is read reflectively. Any exception, including a
                                // missing field or no activity to handle the intent, is swallowed,
                                // so a confirm can end with nothing opened.
                                Field f = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                                Intent i = new Intent(f.get(null).toString());
                                // NEW_TASK lets startActivity work even when the context is not an
                                // Activity.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The package: URI opens the page for this app rather than the
                                // full list of apps.
                                i.setData(Uri.parse("package:" + context.getPackageName()));
                                context.startActivity(i);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Every route uses the same tip message; only the callback differs.
     */
    private void showPermissionDialog(Context context, PermissionCallback callback) {
        String tipContent = context.getResources().getString(
                R.string.permission_float_dialogtip_message);
        showDialog(context, tipContent,
                callback);
    }

    private void showDialog(final Context context, String info,
                            final PermissionCallback callback) {
        // Dismiss can throw once the old dialog's window is gone. It is caught and logged so the
        // new dialog still appears.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Not cancelable, so back or an outside tap cannot close it; it closes only through a
        // button, and each button runs the callback.
        dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("")
                .setMessage(info)
                .setPositiveButton(
                        context.getResources().getString(
                                R.string.permission_float_dialogtip_btn_open),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onResult(true);
                                dialog.dismiss();
                                OverlayPermissionHelper.this.dialog = null;
                            }
                        }
                )
                .setNegativeButton(
                        context.getResources().getString(R.string.permission_float_dialogtip_btn_notopen),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onResult(false);
                                dialog.dismiss();
                                OverlayPermissionHelper.this.dialog = null;
                            }
                        }
                )
                .create();
        dialog.show();
    }

    /**
     * Receives true from the "open" button and false from the "not open" button.
     */
    private interface PermissionCallback {
        void onResult(boolean isConfirm);
    }
}
