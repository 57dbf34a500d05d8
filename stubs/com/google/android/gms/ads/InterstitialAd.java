// Stand-in for the AdMob interstitial: it has no ad, so show() shows nothing.
package com.google.android.gms.ads;

public class InterstitialAd {
    public void show() { }
}
