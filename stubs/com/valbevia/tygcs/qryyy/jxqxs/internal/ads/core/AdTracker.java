// Stand-in for the ad SDK's ad tracking: the listener types the app implements; tracks nothing.
package com.valbevia.tygcs.qryyy.jxqxs.internal.ads.core;

public class AdTracker {
    public interface Callback {
        void onAdClosed();
    }

    public interface AdListener {
        void onAdLoaded();
    }

    public static void trackHolder(int position) { }
}
