/*
 * Adapts an AdMob NativeExpressAdView. Building and binding the view is left entirely to
 * NativeExpressRenderer. destroy releases the view after the base cleanup.
 */
package com.valbevia.tygcs.qryyy.jxqxs.internal.ads.adapters;

import android.content.Context;

import com.google.android.gms.ads.NativeExpressAdView;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.base.AdEvent;
import com.adlib.mediation.core.sdk.internal.ads.model.AdHolder;
import com.adlib.mediation.core.sdk.internal.ads.model.AdRequest;
import com.adlib.mediation.core.sdk.internal.ads.renderers.NativeExpressRenderer;

public class AdMobNativeExpressAd extends AdEvent {

    public AdMobNativeExpressAd(AdRequest request) {
            super(request);
    }

    @Override
    public void destroy() {
        super.destroy();
        ((NativeExpressAdView) adObject).destroy();
    }

    @Override
    public AdHolder createHolder(Context context) {
        // Each call creates a new renderer tied to this ad and the given context.
        return new NativeExpressRenderer(this, context);
    }
}
