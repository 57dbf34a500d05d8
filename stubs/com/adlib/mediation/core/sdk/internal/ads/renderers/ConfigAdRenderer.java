// Stand-in for the ad SDK's native-ad renderer: there is no ad content, so it makes no view.
package com.adlib.mediation.core.sdk.internal.ads.renderers;

import android.content.Context;

import com.adlib.mediation.core.sdk.internal.ads.model.AdHolder;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.base.AdEvent;

public class ConfigAdRenderer extends AdHolder {
    public ConfigAdRenderer(AdEvent ad, Context context) {
        super(ad, context);
    }
}
