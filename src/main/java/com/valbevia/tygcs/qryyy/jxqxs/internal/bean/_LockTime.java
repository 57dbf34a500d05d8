/*
 * Parses a comma-separated "status,startHour,endHour" string into three public ints. A null string
 * keeps the field defaults.
 */
package com.valbevia.tygcs.qryyy.jxqxs.internal.bean;

/**
 * A time-window config "status,startHour,endHour", e.g. "1,22,6". Status 0 never shows, 1 shows
 * inside the hour window, other values leave it to the user's switch. Missing parts stay as below.
 */
public class _LockTime {
    public int status = 2;
    public int startTime = 0;
    public int endTime = 0;

    public _LockTime(String config) {
        if (config == null) {
            return;
        }
        String[] parts = config.split(",");
        try {
            status = Integer.parseInt(parts[0].trim());
            // Hours are read only when at least three parts exist, so "1,22" sets status 1 and
            // leaves both hours at 0.
            if (parts.length > 2) {
                startTime = Integer.parseInt(parts[1].trim());
                endTime = Integer.parseInt(parts[2].trim());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
