package com.valbevia.tygcs.qryyy.jxqxs.external.analytics;

import android.content.Context;
import android.content.pm.AppCtx;
import android.util.Log;

import com.lanlevio.boost.clean.common.util.StringUtils;
import com.lanlevio.boost.clean.main.App;
import com.valbevia.tygcs.qryyy.jxqxs.internal.bean.LocationInfoBean;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.base.AdEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AdStats {
    private static final String tag = AdStats.class.getSimpleName();
    public static Context context;

    private static LocationInfoBean locationInfo;

    public static void init(Context applicationContext) {
        context = applicationContext;
        locationInfo = new LocationInfoBean(context);
    }

    public static void trackEvent(String event) {
        Log.e(tag, event);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(context, event,map);
    }
    public static void trackAdError(String eventNameStr, String adError) {
        Log.e(tag, eventNameStr + " --- e:" + adError);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("adError", adError);
        map.put("country",locationInfo.getCountry());
        MobclickAgent.onEvent(context, eventNameStr,map);
    }
    public static void trackLoad(int position, int partner, int adType) {
        final String eventNameStr =
                getPositionName(position) + "_" + getPartnerName(partner) + "_" + getAdTypeName(adType) + "_load_count";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("country",locationInfo.getCountry());
        MobclickAgent.onEvent(context, eventNameStr,map);
    }

    public static void trackClick(int position, int partner, int adType) {
        final String eventNameStr =
                getPositionName(position) + "_" + getPartnerName(partner) + "_" + getAdTypeName(adType) + "_click_count";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("country",locationInfo.getCountry());
        MobclickAgent.onEvent(context, eventNameStr,map);
    }

    public static void trackShow(int position, int partner, int adType, long recordedAtMillis) {
        final String eventNameStr =
                getPositionName(position) + "_" + getPartnerName(partner) + "_" + getAdTypeName(adType) + "_show_count";
        boolean duplicate = recordedAtMillis != 0;
        HashMap<String, String> map = new HashMap<String, String>();
        if (duplicate)map.put("duplicate",""+duplicate);
        map.put("country",locationInfo.getCountry());
        MobclickAgent.onEvent(context, eventNameStr,map);
    }

    public static void trackErrorCount(int position, int partner, int adType, String adError) {
        final String eventNameStr =
                getPositionName(position) + "_" + getPartnerName(partner) + "_" + getAdTypeName(adType) + "_error_count";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("adError", adError);
        map.put("country",locationInfo.getCountry());
        MobclickAgent.onEvent(context, eventNameStr,map);
    }

    public static void trackDismiss(int position, int partner, int adType) {
        final String eventNameStr =
                getPositionName(position) + "_" + getPartnerName(partner) + "_" + getAdTypeName(adType) + "_dismiss_count";
    }

    public static void trackAdEventError(AdEvent adEvent, String adError) {
        final String eventNameStr = getPartnerName(adEvent.getAdConfig().getPartner()).toUpperCase()+"_total_event_count";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("country",locationInfo.getCountry()+"_error");
        map.put("adevent","_error");
        map.put("country_only",locationInfo.getCountry());
        map.put("ErrorCode",adError);
        map.put("position",getPositionName(adEvent.getPosition())+"_error");
        MobclickAgent.onEvent(context, eventNameStr,map);

        trackAdEvent(adEvent, "_error");
    }

    public static void trackAdLoaded(AdEvent adEvent) {
        final String eventNameStr = getPartnerName(adEvent.getAdConfig().getPartner()).toUpperCase()+"_total_event_count";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("country",locationInfo.getCountry()+"_loaded");
        map.put("adevent","_loaded");
        map.put("country_only",locationInfo.getCountry());
        map.put("position",getPositionName(adEvent.getPosition())+"_loaded");
        MobclickAgent.onEvent(context, eventNameStr,map);
        trackAdEvent(adEvent, "_loaded");
    }

    public static void trackAdDisplayed(AdEvent adEvent) {
        final String eventNameStr = getPartnerName(adEvent.getAdConfig().getPartner()).toUpperCase()+"_total_event_count";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("country",locationInfo.getCountry()+"_display");
        map.put("adevent","_display");
        map.put("country_only",locationInfo.getCountry());
        if(!adEvent.isFirstDisplay())map.put("duplicate","true");
        map.put("position",getPositionName(adEvent.getPosition())+"_display");
        MobclickAgent.onEvent(context, eventNameStr,map);
        trackAdEvent(adEvent, "_display");
    }

    public static void trackAdClicked(AdEvent adEvent) {
        final String eventNameStr = getPartnerName(adEvent.getAdConfig().getPartner()).toUpperCase()+"_total_event_count";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("country",locationInfo.getCountry()+"_click");
        map.put("adevent","_click");
        map.put("country_only",locationInfo.getCountry());
        map.put("position",getPositionName(adEvent.getPosition())+"_click");
        MobclickAgent.onEvent(context, eventNameStr,map);
        trackAdEvent(adEvent, "_click");
    }

    public static void trackContextReplace(Class<?> adClass, String methodName, int position){
        AppCtx mcontext = App.appCtx;
        String packagePath = mcontext.getPackageName();
        String packageName;
        if (StringUtils.isEmpty(packagePath)) {
            packageName = mcontext.getPackageName();
        } else {
            packageName = AppCtx.newInstance(mcontext, packagePath).getPackageName();
        }
        String pos = getPositionName(position);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Class_Method", adClass.getSimpleName()+"_"+methodName);
        map.put("AdPosition",pos);
        map.put("packageName",packageName);
        MobclickAgent.onEvent(mcontext, "ad_replace_context_info",map);
    }


    private static void trackAdEvent(AdEvent adEvent, String sufString) {
        final String eventNameStr = getPositionName(adEvent.getPosition()).toUpperCase()+"_total_event_count";
        Log.e(tag, eventNameStr );
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("country",locationInfo.getCountry()+sufString);
        map.put("adevent",sufString);
        map.put("country_only",locationInfo.getCountry());
        map.put("source",getPartnerName(adEvent.getAdConfig().getPartner())+sufString);
        MobclickAgent.onEvent(context, eventNameStr,map);

    }

    public static String getPositionName(int position) {
        String positionName;
        switch (position) {
            case 1:
                positionName = "main";
                break;
            case 2:
                positionName = "pb";
                break;
            case 3:
                positionName = "jc";
                break;
            case 4:
                positionName = "lock";
                break;
            case 5:
                positionName = "splash";
                break;
            case 6:
                positionName = "quick";
                break;
            case 9:
                positionName = "out";
                break;
            case 10:
                positionName = "unlock";
                break;
            case 11:
                positionName = "splash2";
                break;
            case 13:
                positionName = "finish_back";
                break;
            case 14:
                positionName = "user";
                break;
            case 15:
                positionName = "user2";
                break;
            case 20:
                positionName = "phone";
                break;
            case 21:
                positionName = "sms";
                break;
            case 22:
                positionName = "wifi";
                break;
            case 23:
                positionName = "weather";
                break;
            case 24:
                positionName = "weather_close";
                break;
            case 25:
                positionName = "phone_int";
                break;
            case 26:
                positionName = "sms_int";
                break;
            case 27:
                positionName = "wifi_int";
                break;
            case 28:
                positionName = "clean_anim";
                break;
            case 29:
                positionName = "clean_result_anim";
                break;
            case 30:
                positionName = "boost_anim";
                break;
            case 31:
                positionName = "boost_result_anim";
                break;
            case 32:
                positionName = "splash_bottom";
                break;
            case 33:
                positionName = "video";
                break;
            case 34:
                positionName = "video_int";
                break;
            case 35:
                positionName = "camera";
                break;
            case 36:
                positionName = "camera_int";
                break;
            case 37:
                positionName = "screenshot";
                break;
            case 38:
                positionName = "screenshot_int";
                break;
            case 39:
                positionName = "charge";
                break;
            case 40:
                positionName = "charge_int";
                break;
            case 2003:
                positionName = "other_enter";
                break;
            case 2004:
                positionName = "other_exit";
                break;
            default:
                positionName = "unknown";
                break;
        }

        return positionName;
    }

    public static String getPartnerName(int partner){
        String partnerName;
        switch(partner){
            case 0:
                partnerName = "none";
                break;
            case 1:
                partnerName = "ziyou";
                break;
            case 2:
                partnerName = "fb";
                break;
            case 3:
                partnerName = "admob";
                break;
            case 8:
                partnerName = "fb2";
                break;
            case 9:
                partnerName = "admob2";
                break;
            case 11:
                partnerName = "adx";
                break;
            case 12:
                partnerName = "fb3";
                break;
            case 13:
                partnerName = "adx2";
                break;
            case 14:
                partnerName = "mopub";
                break;
            default:
                partnerName = "unknown";
                break;
        }
        return partnerName;
    }

    public static String getAdTypeName(int adType){
        String adTypeName;
        switch(adType){
            case 1:
                adTypeName = "banner";
                break;
            case 2:
                adTypeName = "bigbanner";
                break;
            case 3:
                adTypeName = "native";
                break;
            case 4:
                adTypeName = "int";
                break;
            default:
                adTypeName = "unknown";
                break;
        }
        return adTypeName;
    }
}
