// Stand-in for the ad SDK's location info: no location service here, so the country is empty.
package com.valbevia.tygcs.qryyy.jxqxs.internal.bean;

import android.content.Context;

public class LocationInfoBean {
    public LocationInfoBean(Context context) { }

    public String getCountry() { return ""; }
}
