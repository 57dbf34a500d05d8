/*
 * Adapts a MoPub native ad. Rendering is delegated to MoPubRenderer. destroy casts adObject to
 * MoPub's NativeAd class, which differs from Facebook's class with the same simple name, and
 * destroys it after the base cleanup.
 */
package com.valbevia.tygcs.qryyy.jxqxs.internal.ads.adapters;

import android.content.Context;

import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.base.AdEvent;
import com.adlib.mediation.core.sdk.internal.ads.model.AdHolder;
import com.adlib.mediation.core.sdk.internal.ads.model.AdRequest;
import com.adlib.mediation.core.sdk.internal.ads.renderers.MoPubRenderer;
import com.mopub.nativeads.NativeAd;

public class MoPubNativeAd extends AdEvent {

    public MoPubNativeAd(AdRequest request) {
        super(request);
    }

    @Override
    protected AdHolder createHolder(Context context) {
        return new MoPubRenderer(this, context);
    }

    @Override
    public void destroy() {
        super.destroy();
        ((NativeAd) adObject).destroy();
    }
}
