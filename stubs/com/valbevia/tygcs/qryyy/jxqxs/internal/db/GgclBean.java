// Stand-in for the ad SDK's ad-config record: the ad partner (network) for an ad position.
package com.valbevia.tygcs.qryyy.jxqxs.internal.db;

public class GgclBean {
    public int partner;
    public int position;

    public int getPartner() { return partner; }
}
