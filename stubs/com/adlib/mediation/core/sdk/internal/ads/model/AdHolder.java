// Stand-in for the ad SDK's ad view holder: inflate makes the ad's layout, bind puts the ad object in it;
// this base (and the renderers built on it) has no ad content and makes no view.
package com.adlib.mediation.core.sdk.internal.ads.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.base.AdEvent;

public class AdHolder {
    protected final Context hostContext;

    public AdHolder(AdEvent ad, Context context) {
        hostContext = context;
    }

    public View inflate(ViewGroup parent) { return null; }

    public View bind(Object adObject) { return null; }
}
