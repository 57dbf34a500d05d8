// Stand-in for the ad SDK's other-app monitor: watches nothing.
package com.valbevia.tygcs.qryyy.jxqxs.internal.otherapp;

import android.content.Context;

public class OtherAppMonitor {
    public static void onUserPresent(Context context) { }
}
