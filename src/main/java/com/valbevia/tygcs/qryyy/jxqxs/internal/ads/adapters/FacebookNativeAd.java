/*
 * Adapts a Facebook NativeAd. It picks one of three renderers from the ad's position each time a
 * holder is created. Like the other Facebook adapters, it expires one hour after loading, and
 * destroy releases the NativeAd after the base cleanup.
 */
package com.valbevia.tygcs.qryyy.jxqxs.internal.ads.adapters;

import android.content.Context;
import android.text.format.DateUtils;

import com.facebook.ads.NativeAd;
import com.valbevia.tygcs.qryyy.jxqxs.external.config.AdPositions;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.base.AdEvent;
import com.adlib.mediation.core.sdk.internal.ads.model.AdHolder;
import com.adlib.mediation.core.sdk.internal.ads.model.AdRequest;
import com.adlib.mediation.core.sdk.internal.ads.renderers.ConfigAdRenderer;
import com.adlib.mediation.core.sdk.internal.ads.renderers.DefaultAdRenderer;
import com.adlib.mediation.core.sdk.internal.ads.renderers.LegacyAdRenderer;

public class FacebookNativeAd extends AdEvent {

    public FacebookNativeAd(AdRequest request) {
        super(request);
    }

    @Override
    public void destroy() {
        super.destroy();
        ((NativeAd) adObject).destroy();
    }

    @Override
    public boolean isExpired() {
        // Treats a loadedAt of 0 as not loaded, so the ad is not expired. Otherwise it expires
        // once more than an hour has elapsed.
        return loadedAt != 0 && (System.currentTimeMillis() - loadedAt) > DateUtils.HOUR_IN_MILLIS;
    }

    @Override
    public AdHolder createHolder(Context context) {
        // The order of these checks matters. Special positions win, so position 1 gets
        // ConfigAdRenderer if AdPositions marks it special. Otherwise position 1 gets
        // LegacyAdRenderer, and any other non-special position, such as 5, gets DefaultAdRenderer.
        if (AdPositions.isSpecialPosition(position)) {
            return new ConfigAdRenderer(this, context);
        } else if (position == 1){
            return new LegacyAdRenderer(this, context);
        } else {
            return new DefaultAdRenderer(this, context);
        }
    }
}
