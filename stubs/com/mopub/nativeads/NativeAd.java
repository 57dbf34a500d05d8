// Stand-in for the MoPub native ad: holds no ad.
package com.mopub.nativeads;

public class NativeAd {
    public void destroy() { }
}
