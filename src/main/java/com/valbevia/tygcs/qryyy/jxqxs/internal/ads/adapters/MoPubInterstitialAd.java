/*
 * Adapts a MoPub interstitial. The holder returns no view from inflate, and its bind calls show()
 * on the interstitial and returns null, so displaying the ad happens as a side effect of binding.
 * destroy releases the interstitial after the base cleanup.
 */
package com.valbevia.tygcs.qryyy.jxqxs.internal.ads.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.base.AdEvent;
import com.adlib.mediation.core.sdk.internal.ads.model.AdHolder;
import com.adlib.mediation.core.sdk.internal.ads.model.AdRequest;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialAd extends AdEvent {

    public MoPubInterstitialAd(AdRequest request) {
        super(request);
    }

    @Override
    protected AdHolder createHolder(Context context) {
        return new AdHolder(this, context) {
            @Override
            public View inflate(ViewGroup parent) {
                return null;
            }

            @Override
            public View bind(Object adObject) {
                ((MoPubInterstitial) adObject).show();
                return null;
            }
        };
    }

    @Override
    public void destroy() {
        // adObject must be a MoPubInterstitial. It is destroyed after the base cleanup.
        super.destroy();
        ((MoPubInterstitial) adObject).destroy();
    }
}
