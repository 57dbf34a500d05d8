/*
 * Reads the battery temperature from the sticky ACTION_BATTERY_CHANGED broadcast.
 */
package com.lanlevio.boost.clean.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BatteryUtils {
    /** Battery temperature in whole degrees from the sticky battery broadcast; 0 when none. */
    public static int getTemperature(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The extra is in tenths of a degree, so integer division turns 325 into 32, dropping the
        // fraction.
        return battery == null ? 0 : battery.getIntExtra("temperature", 0) / 10;
    }
}
