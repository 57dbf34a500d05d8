// Stand-in for the ad SDK's weather service: a service that fetches and shows nothing.
package com.adlib.sdk.core.module.internal.weather;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WeatherService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
