// Stand-in for the ad SDK's service starter: there are no ad SDK services to start.
package com.valbevia.tygcs.qryyy.jxqxs.internal.startup;

import android.content.Context;

public class ServiceStarter {
    public static ServiceStarter create(Context context, String caller) {
        return new ServiceStarter();
    }

    public void start() { }
}
