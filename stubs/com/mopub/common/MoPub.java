// Stand-in for the MoPub SDK settings: location settings are accepted and not used.
package com.mopub.common;

public class MoPub {
    /**
     * Real enum adds NORMAL, DISABLED.
     */
    public enum LocationAwareness { TRUNCATED }

    public static void setLocationAwareness(LocationAwareness awareness) { }

    public static void setLocationPrecision(int precision) { }
}
