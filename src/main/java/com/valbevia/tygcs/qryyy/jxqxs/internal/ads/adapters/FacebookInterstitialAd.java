/*
 * Adapts a Facebook interstitial. Its holder creates no view: bind calls show() and returns null.
 * After showing, it logs an AdStats event with the outer ad's position. The ad expires one hour
 * after it was loaded, and destroy releases the Facebook interstitial after the base cleanup.
 */
package com.valbevia.tygcs.qryyy.jxqxs.internal.ads.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.InterstitialAd;
import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AdStats;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.base.AdEvent;
import com.adlib.mediation.core.sdk.internal.ads.model.AdHolder;
import com.adlib.mediation.core.sdk.internal.ads.model.AdRequest;

public class FacebookInterstitialAd extends AdEvent {

    public FacebookInterstitialAd(AdRequest request) {
        super(request);
    }

    @Override
    public void destroy() {
        super.destroy();
        ((InterstitialAd) adObject).destroy();
    }

    @Override
    public boolean isExpired() {
        // Uses the same rule as the other Facebook adapters: false while loadedAt is 0, true once
        // more than 3,600,000 ms have passed since loadedAt.
        return loadedAt != 0 && (System.currentTimeMillis() - loadedAt) > DateUtils.HOUR_IN_MILLIS;
    }

    @Override
    public AdHolder createHolder(Context context) {
        return new AdHolder(this, context) {

            @Override
            public View inflate(ViewGroup parent) {
                return null;
            }

            @Override
            public View bind(Object adObject) {
                ((InterstitialAd) adObject).show();
                // Logged only after show() has been called, so the event follows the display
                // request rather than the load.
                AdStats.trackContextReplace(FacebookInterstitialAd.class, "createHolder", FacebookInterstitialAd.this.position);
                return null;
            }
        };
    }
}
