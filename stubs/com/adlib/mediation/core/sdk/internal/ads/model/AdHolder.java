// Stand-in for the ad SDK's ad view holder: inflate makes the ad's layout, bind puts the ad object in it.
package com.adlib.mediation.core.sdk.internal.ads.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.base.AdEvent;

public abstract class AdHolder {
    protected final Context hostContext;

    public AdHolder(AdEvent ad, Context context) {
        hostContext = context;
    }

    public abstract View inflate(ViewGroup parent);

    public abstract View bind(Object adObject);
}
