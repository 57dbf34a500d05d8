// Stand-in for the Facebook Audience Network interstitial: it has no ad, so show() shows nothing.
package com.facebook.ads;

public class InterstitialAd {
    public void show() { }

    public void destroy() { }
}
