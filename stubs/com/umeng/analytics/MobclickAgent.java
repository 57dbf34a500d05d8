// Stand-in for the Umeng analytics SDK: sends nothing anywhere; onEvent only writes the event to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d("MobclickAgent", eventId + " " + map);
    }

    public static void onPageStart(String page) { }

    public static void onPageEnd(String page) { }

    public static void onResume(Context context) { }

    public static void onPause(Context context) { }

    public static void setScenarioType(Context context, EScenarioType type) { }

    public static void setDebugMode(boolean debug) { }

    public static void enableEncrypt(boolean encrypt) { }

    public static void openActivityDurationTrack(boolean track) { }
}
