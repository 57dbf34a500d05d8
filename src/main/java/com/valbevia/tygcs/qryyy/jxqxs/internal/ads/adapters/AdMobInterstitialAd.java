/*
 * Adapts an AdMob interstitial, which has no view of its own. The holder's inflate returns null,
 * and bind shows the interstitial and also returns null, so any caller placing holder views must
 * accept null. Only the base destroy runs, because there is no override.
 */
package com.valbevia.tygcs.qryyy.jxqxs.internal.ads.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.base.AdEvent;
import com.adlib.mediation.core.sdk.internal.ads.model.AdHolder;
import com.adlib.mediation.core.sdk.internal.ads.model.AdRequest;

public class AdMobInterstitialAd extends AdEvent {

    public AdMobInterstitialAd(AdRequest request) {
        super(request);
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
                return null;
            }
        };
    }
}
