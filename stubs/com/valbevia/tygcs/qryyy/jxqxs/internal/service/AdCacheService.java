// Stand-in for the ad SDK's ad-serving service: it loads and serves no ad, so containers stay empty
// and no callback or listener is called.
package com.valbevia.tygcs.qryyy.jxqxs.internal.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.ViewGroup;

import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.core.AdTracker;

public class AdCacheService extends Service {
    private static AdCacheService instance;

    public static synchronized AdCacheService getInstance() {
        if (instance == null) instance = new AdCacheService();
        return instance;
    }

    public static void preloadAd(int position) { }

    public static void releaseAd(int position) { }

    public static void showAd(int position, ViewGroup container) { }

    public static void showAdInContainer(int position, ViewGroup container) { }

    public static void showInterstitialAd(int position, Context context, AdTracker.Callback callback) { }

    public void setAdListener(int position, AdTracker.AdListener listener) { }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
