// Stand-in for the Facebook Audience Network native ad: holds no ad.
package com.facebook.ads;

public class NativeAd {
    public void destroy() { }
}
