/*
 * Reacts to package broadcasts by offering the install or uninstall dialog in OutCleanActivity.
 * onReceive starts SecuritySupportService and drops events for an empty package name or for this
 * app itself. It does the rest on a new thread: it records App.lastState, saves or reads back the
 * app's label, and checks the APK clean config and the user switch. When a dialog is due, the
 * intent is posted with a 200 ms delay to ReceiverHandler, which starts the activity through the
 * context stored in onReceive.
 */
package com.lanlevio.boost.clean.outer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanlevio.boost.clean.common.SecuritySupportService;
import com.lanlevio.boost.clean.common.util.AppUtil;
import com.lanlevio.boost.clean.main.App;
import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AppPrefs;
import com.vendor.sdk.config.core.internal.bean.StateBean;

public class StateChangeReceiver extends BroadcastReceiver{
    /**
     * Set on every onReceive and read later by startOutCleanActivity when the delayed message
     * arrives.
     */
    private Context context;
    /**
     * Written by the worker thread. When the label lookup fails, it keeps whatever the previous
     * broadcast left, which is null for a fresh receiver.
     */
    private String appLabel;
    /**
     * A Handler built with no Looper argument binds to the thread that constructs the receiver, so
     * messages posted from the worker thread are handled there, not on the worker.
     */
    private final ReceiverHandler handler = new ReceiverHandler(this);

    @Override
    public void onReceive(final Context context, final Intent intent) {
        context.startService(new Intent(context, SecuritySupportService.class));
        this.context = context;
        final String packageName = intent.getData().getSchemeSpecificPart();

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        if (context.getPackageName().equals(packageName)) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The custom start_support_service action sets 3, and every other action sets 2.
                if (intent.getAction().equals("com.lanlevio.boost.clean.start_support_service")) {
                    App.lastState = 3;
                } else {
                    App.lastState = 2;
                }
                final boolean isEnable = AppPrefs.isApkCleanOn(context);
                final String stateStr = AppPrefs.getApkCleanConfig(context);
                final StateBean stateBean = new StateBean(stateStr);
                // An update sends removed then added, both with EXTRA_REPLACING; it shows no dialog.
                final boolean isUpdate = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                    final PackageManager pm = context.getPackageManager();
                    try {
                        // The label is saved by package name before any uninstall, so the removal
                        // branch below can read it back from AppUtil later. If the lookup failed,
                        // the saved value is whatever appLabel already held.
                        ApplicationInfo appInfo = pm.getPackageInfo(packageName, 0).applicationInfo;
                        appLabel = appInfo.loadLabel(pm).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    AppUtil.saveAppLabel(context, packageName, appLabel);
                    // State 0 never shows the dialog and state 1 always does, updates aside. Other
                    // states show it only if the user turned APK clean on.
                    if (stateBean.state != 0 && !isUpdate) {
                        if (stateBean.state == 1){
                            postIntentDelayed(createOutCleanIntent(context, packageName, appLabel, "1"));
                        } else {
                            if (isEnable) {
                                postIntentDelayed(createOutCleanIntent(context, packageName, appLabel, "1"));
                            }
                        }
                    }
                }

                // Example: state 2 with the user's switch off shows nothing on removal, while
                // state 1 shows the dialog with isInstall "0".
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    appLabel = AppUtil.getSavedAppLabel(context, packageName);
                    if (stateBean.state != 0 && !isUpdate) {
                        if (stateBean.state == 1) {
                            postIntentDelayed(
                                    createOutCleanIntent(context, packageName, appLabel, "0"));
                        } else {
                            if (isEnable) {
                                postIntentDelayed(createOutCleanIntent(context, packageName,
                                        appLabel, "0"));
                            }
                        }
                    }
                }

                if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {

                }
            }
        }).start();
    }


    /**
     * 8193 is the only code ReceiverHandler acts on, so the two values must match; msg.obj carries
     * the intent to start.
     */
    private void postIntentDelayed(Intent intent) {
        Message msg = new Message();
        msg.what = 8193;
        msg.obj = intent;
        handler.sendMessageDelayed(msg, 200);
    }

    private Intent createOutCleanIntent(Context context, String packageName, String appLabel,
            String isInstall) {
        Intent intent = new Intent(context, OutCleanActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a receiver's
        // context, not from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isInstall", isInstall);
        intent.putExtra("appName", appLabel);
        intent.putExtra("packageName", packageName);
        return intent;
    }

    private void startOutCleanActivity(Intent intent) {
        // With a null intent, or a context never set by onReceive, the delayed start does nothing.
        if (context != null && intent != null) {
            context.startActivity(intent);
        }
    }

    private static class ReceiverHandler extends Handler {

        /**
         * Strong reference: Android drops the receiver once onReceive returns, so a queued message
         * keeps it alive until the message is handled.
         */
        StateChangeReceiver receiver;

        ReceiverHandler(StateChangeReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public void handleMessage(Message msg) {
            if (receiver != null) {
                switch (msg.what) {
                    case 8193:
                        receiver.startOutCleanActivity((Intent) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
