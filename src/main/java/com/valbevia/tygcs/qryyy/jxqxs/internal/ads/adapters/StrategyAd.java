/*
 * An adapter whose rendering depends on the request type rather than on an ad network. Its destroy
 * override performs only the base cleanup.
 */
package com.valbevia.tygcs.qryyy.jxqxs.internal.ads.adapters;

import android.content.Context;

import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.base.AdEvent;
import com.adlib.mediation.core.sdk.internal.ads.model.AdHolder;
import com.adlib.mediation.core.sdk.internal.ads.model.AdRequest;
import com.adlib.mediation.core.sdk.internal.ads.renderers.ExpressRenderer;
import com.adlib.mediation.core.sdk.internal.ads.renderers.FallbackRenderer;

public class StrategyAd extends AdEvent {

    public StrategyAd(AdRequest request) {
        super(request);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public AdHolder createHolder(Context context) {
        // AdFactory builds this class only for subtype 1 under types 3 and 4. So a type 4 request
        // gets an ExpressRenderer, and a type 3 request, or any other type, gets a
        // FallbackRenderer.
        if (request.getType() == 4)
            return new ExpressRenderer(this, context);
        else
            return new FallbackRenderer(this, context);
    }
}
