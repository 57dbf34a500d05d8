package com.valbevia.tygcs.qryyy.jxqxs.external.config;

import android.content.Context;
import android.text.TextUtils;

import com.lanlevio.boost.clean.common.util.AppUtil;
import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AdStats;
import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AppPrefs;
import com.valbevia.tygcs.qryyy.jxqxs.internal.bean.LocationInfoBean;
import com.valbevia.tygcs.qryyy.jxqxs.internal.startup.ConfigLoader;
import com.valbevia.tygcs.qryyy.jxqxs.internal.startup.ServiceStarter;
import com.kuklu.nativeads.Init;
import com.mopub.common.MoPub;
import com.umeng.analytics.MobclickAgent;

public class AdInitializer {
    public static void init(Context context) {

        AppContextHolder.context = context.getApplicationContext();

        setupAnalytics(AppContextHolder.context);

        AdStats.init(AppContextHolder.context);

        MoPub.setLocationAwareness(MoPub.LocationAwareness.TRUNCATED);

        MoPub.setLocationPrecision(4);
        String s1= AppUtil.getDeviceTag(context);
        String st2 = AppUtil.getRequiredTag();
        if (s1!=null&&s1.equalsIgnoreCase(st2)){
            setupLocation(context);
        }


        AppPrefs.init(AppContextHolder.context);
        Init.init(context);

    }

    private static void setupAnalytics(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setDebugMode(false);
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.openActivityDurationTrack(false);
    }



    // loads the config first while no country is known yet
    private static void setupLocation(Context ctx) {
        LocationInfoBean locationInfo = new LocationInfoBean(ctx);
        String countryCode = locationInfo.getCountry();
        if (TextUtils.isEmpty(countryCode)) {
            ConfigLoader.getInstance(ctx).load();
            ServiceStarter.create(ctx, ctx.getApplicationContext().getClass().getSimpleName()).start();
        }else {
            ServiceStarter.create(ctx, ctx.getApplicationContext().getClass().getSimpleName()).start();
        }
    }
}
