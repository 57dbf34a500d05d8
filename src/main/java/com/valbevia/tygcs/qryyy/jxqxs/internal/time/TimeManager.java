/*
 * A lazily created, process-wide singleton that wraps one Calendar. getHourOfDay re-syncs before
 * every read, so the hour follows changes to the device clock and time zone. All access is
 * synchronized. The Context argument is not used by the shown code.
 */
package com.valbevia.tygcs.qryyy.jxqxs.internal.time;

import android.content.Context;

import java.util.Calendar;

/**
 * Local time source: sync() reads the device clock and time zone into the held calendar.
 */
public class TimeManager {
    private static TimeManager instance;
    private Calendar calendar = Calendar.getInstance();

    private TimeManager() {
    }

    public static synchronized TimeManager getInstance(Context context) {
        if (instance == null) {
            instance = new TimeManager();
        }
        return instance;
    }

    public synchronized void sync() {
        calendar = Calendar.getInstance();
    }

    /** Hour of day, 0 to 23, read fresh on every call. */
    public synchronized int getHourOfDay() {
        sync();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }
}
