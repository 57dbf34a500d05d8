// Stand-in for the MoPub interstitial: it has no ad, so show() shows nothing.
package com.mopub.mobileads;

public class MoPubInterstitial {
    public void show() { }

    public void destroy() { }
}
