/*
 * Wraps an AdMob AdView as an AdEvent and supplies a holder that places that view inside an
 * inflated container layout. The holder's inflate must run before bind, because bind writes into
 * the container that inflate looks up. destroy runs the base cleanup first and then destroys the
 * AdView held in adObject.
 */
package com.valbevia.tygcs.qryyy.jxqxs.internal.ads.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.lanlevio.boost.clean.R;
import com.google.android.gms.ads.AdView;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.base.AdEvent;
import com.adlib.mediation.core.sdk.internal.ads.model.AdHolder;
import com.adlib.mediation.core.sdk.internal.ads.model.AdRequest;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.core.AdTracker;

public class AdMobBannerAd extends AdEvent {

    public AdMobBannerAd(AdRequest request) {
            super(request);
    }

    @Override
    public void destroy() {
        super.destroy();
        ((AdView) adObject).destroy();
    }

    @Override
    protected AdHolder createHolder(Context context) {
        return new AdHolder(this, context) {
            // Both fields are set only by inflate and read by bind. Calling bind first would leave
            // adContainer null.
            FrameLayout adContainer;
            View adLayout;

            @Override
            public View inflate(ViewGroup parent) {
                // Passing false for attachToRoot returns the layout without adding it to parent,
                // so the caller decides where it is attached.
                adLayout = LayoutInflater.from(hostContext).inflate(R.layout.ad_layout, parent, false);
                adContainer = adLayout.findViewById(R.id.ad_container);
                return adLayout;
            }

            @Override
            public View bind(Object adObject) {
                AdView adView = (AdView) adObject;
                ViewParent adParent = adView.getParent();
                // An Android view may have only one parent, and addView throws if the AdView is
                // still attached elsewhere. Clearing its old parent, which is assumed to be a
                // FrameLayout, detaches it so it can be moved into this container.
                if (adParent != null) {
                    ((FrameLayout)adParent).removeAllViews();
                }
                adContainer.removeAllViews();
                adContainer.addView(adView);
                // Reports the position only after the banner is in its new container.
                AdTracker.trackHolder(position);
                return adLayout;
            }
        };
    }
}
