package com.valbevia.tygcs.qryyy.jxqxs.external.analytics;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdTask extends AsyncTask<Void, Void, String> {
Context context;

@Override
protected String doInBackground(Void... params) {
    return fetchAdvertisingId(params);
}

public AdvertisingIdTask(Context context) {

    this.context = context;

}
//得到google的广告id
protected String fetchAdvertisingId(Void... params) {
	String advertisingId="";
	try {
		advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
	} catch (Exception e) {
		// ignored, an empty id is returned
	} catch (Throwable e) {
		// ignored, an empty id is returned
	}
	return advertisingId;
}

}
