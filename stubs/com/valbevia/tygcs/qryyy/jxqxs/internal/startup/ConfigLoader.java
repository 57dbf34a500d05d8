// Stand-in for the ad SDK's remote config loader: there is no remote config, so it loads nothing.
package com.valbevia.tygcs.qryyy.jxqxs.internal.startup;

import android.content.Context;

public class ConfigLoader {
    private static ConfigLoader instance;

    public static synchronized ConfigLoader getInstance(Context context) {
        if (instance == null) instance = new ConfigLoader();
        return instance;
    }

    public void load() { }
}
