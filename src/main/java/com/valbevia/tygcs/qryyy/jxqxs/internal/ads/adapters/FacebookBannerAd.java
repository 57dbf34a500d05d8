/*
 * Wraps a Facebook Audience Network banner with the same container-layout holder that the AdMob
 * banner uses. It also reports an AdStats event on each bind. The ad counts as expired one hour
 * after it was loaded. destroy runs the base cleanup and then destroys the Facebook AdView.
 */
package com.valbevia.tygcs.qryyy.jxqxs.internal.ads.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.lanlevio.boost.clean.R;
import com.facebook.ads.AdView;
import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AdStats;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.base.AdEvent;
import com.adlib.mediation.core.sdk.internal.ads.model.AdHolder;
import com.adlib.mediation.core.sdk.internal.ads.model.AdRequest;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.core.AdTracker;

public class FacebookBannerAd extends AdEvent {

    public FacebookBannerAd(AdRequest request) {
        super(request);
    }

    @Override
    public void destroy() {
        super.destroy();
        ((AdView) adObject).destroy();
    }

    @Override
    public boolean isExpired() {
        // A loadedAt of 0 is treated as not loaded, so the ad never expires in that state. The
        // comparison is strict: for an ad loaded at time t, the result is false at t + 3,600,000
        // ms and true at t + 3,600,001 ms.
        return loadedAt != 0 && (System.currentTimeMillis() - loadedAt) > DateUtils.HOUR_IN_MILLIS;
    }

    @Override
    protected AdHolder createHolder(Context context) {
        return new AdHolder(this, context) {
            FrameLayout adContainer;
            View adLayout;

            @Override
            public View inflate(ViewGroup parent) {
                adLayout = LayoutInflater.from(hostContext).inflate(R.layout.ad_layout, parent, false);
                adContainer = adLayout.findViewById(R.id.ad_container);
                return adLayout;
            }

            @Override
            public View bind(Object adObject) {
                AdView adView = (AdView) adObject;
                ViewParent adParent = adView.getParent();
                // The view must be detached from any earlier FrameLayout parent before addView, or
                // Android throws because the view already has a parent.
                if (adParent != null) {
                    ((FrameLayout)adParent).removeAllViews();
                }
                adContainer.removeAllViews();
                adContainer.addView(adView);
                // Records this class and the label "createHolder" with the outer ad's position.
                // The position is qualified with FacebookBannerAd.this because the code runs
                // inside the anonymous holder.
                AdStats.trackContextReplace(FacebookBannerAd.class, "createHolder", FacebookBannerAd.this.position);
                AdTracker.trackHolder(position);
                return adLayout;
            }
        };
    }
}
