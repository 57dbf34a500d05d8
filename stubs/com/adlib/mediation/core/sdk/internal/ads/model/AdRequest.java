// Stand-in for the ad SDK's ad request: the ad type (1 banner, 2 big banner, 3 native, 4 interstitial)
// and the ad-config record whose partner is the subtype.
package com.adlib.mediation.core.sdk.internal.ads.model;

import com.valbevia.tygcs.qryyy.jxqxs.internal.db.GgclBean;

public class AdRequest {
    private final int type;
    public final GgclBean config;

    public AdRequest(int type, GgclBean config) {
        this.type = type;
        this.config = config;
    }

    public int getType() { return type; }

    public int getSubtype() { return config.partner; }
}
