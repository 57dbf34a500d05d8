// Stand-in for the ad SDK's loaded-ad base: the request, the network's ad object and its load time.
// The stand-in service loads none.
package com.valbevia.tygcs.qryyy.jxqxs.internal.ads.base;

import android.content.Context;

import com.adlib.mediation.core.sdk.internal.ads.model.AdHolder;
import com.adlib.mediation.core.sdk.internal.ads.model.AdRequest;
import com.valbevia.tygcs.qryyy.jxqxs.internal.db.GgclBean;

public abstract class AdEvent {
    protected final AdRequest request;
    protected final int position;
    public Object adObject;
    public long loadedAt;
    public boolean firstDisplay = true;

    public AdEvent(AdRequest request) {
        this.request = request;
        position = request.config.position;
    }

    public GgclBean getAdConfig() { return request.config; }

    public int getPosition() { return position; }

    public boolean isFirstDisplay() { return firstDisplay; }

    public boolean isExpired() { return false; }

    public void destroy() { }

    protected abstract AdHolder createHolder(Context context);
}
