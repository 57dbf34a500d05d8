// Stand-in for the Google Analytics tracker: sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    public void enableAdvertisingIdCollection(boolean enabled) { }

    public void enableAutoActivityTracking(boolean enabled) { }

    /**
     * Unlike Google Analytics, this installs no handler that reports uncaught exceptions.
     */
    public void enableExceptionReporting(boolean enabled) { }

    public void setScreenName(String screenName) { }

    public void send(Map<String, String> hit) { }
}
