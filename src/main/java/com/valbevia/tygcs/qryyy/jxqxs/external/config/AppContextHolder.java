package com.valbevia.tygcs.qryyy.jxqxs.external.config;

import android.content.Context;

public class AppContextHolder {
    public static Context context = null;

    public AppContextHolder() {
    }
}
