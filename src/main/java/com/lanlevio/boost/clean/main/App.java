/*
 * Process-wide Application: onCreate publishes static references to itself, then starts the
 * analytics, ad and app SDKs in a set order. It also keeps small in-memory state set by other
 * components, such as timestamps and a flag. It creates the Google Analytics tracker lazily, and
 * only when analytics is enabled. Static helpers read and write a "last insert" time in default
 * preferences, and they do nothing or return -1 until onCreate has set application.
 */
package com.lanlevio.boost.clean.main;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.AppCtx;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.lanlevio.boost.clean.common.bean.JunkInfo;
import com.lanlevio.boost.clean.common.data.SentinelKey;
import com.lanlevio.boost.clean.common.util.AppDetail;
import com.lanlevio.boost.clean.common.util.AppUtil;
import com.lanlevio.boost.clean.common.util.InitUtil;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AppPrefs;
import com.valbevia.tygcs.qryyy.jxqxs.external.config.AdInitializer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class App extends MultiDexApplication {
    /**
     * Null until onCreate runs; getInstance returns whatever is here.
     */
    public static App instance;
    private Set selectedSet;
    private HashSet idSet;
    private long lastPauseTime = 0;
    private long lastResumeTime = 0;
    private boolean junkReady;
    private long launchTime;
    private long delayMillis = 3000;
    private boolean overlayEnabled;
    private Map<String, List<AppDetail>> cacheMap;
    public static int lastState = 0;
    public static App getInstance() {
        return instance;
    }



    public static int batteryTemperature;
    public static int rawBatteryTemperature;


    public static Application application;
    public static AppCtx appCtx;
    public static String channel;
    public static String userTag;



    /** 初始化状态变量 */
    public static boolean initialized;
    public static ArrayList<JunkInfo> beanList;

    public Map<String, List<AppDetail>> getCacheMap() {
        return cacheMap;
    }

    /**
     * Created on first call, so callers never get null; it is a raw HashSet made to hold Integers.
     */
    public HashSet getIdSet() {
        if (idSet == null) {
            idSet = new HashSet<Integer>();
        }
        return idSet;
    }

    public Set getSelectedSet() {
        return selectedSet;
    }
    public void setOverlayEnabled(boolean overlayEnabled) {
        this.overlayEnabled = overlayEnabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The statics are set first because later steps use them: initMobclick reads application,
        // and the Facebook calls take appCtx.
        instance = this;

        application = this;

        appCtx = AppCtx.newInstance(getApplicationContext(),AppPrefs.getContextConfig(getApplicationContext()));
        channel = AppPrefs.getChannel(getApplicationContext());
        // Static fields outlive nothing beyond the process, but they are reset explicitly so each
        // start begins uninitialized with no bean list.
        initialized = false;
        beanList = null;
        initMobclick();

        InitUtil.init(this);
        FacebookSdk.sdkInitialize(appCtx);
        AppEventsLogger.activateApp(appCtx);
        AdInitializer.init(this);
        getTracker();
        // AppPrefs receives false for the launch flag on every process start.
        AppPrefs.setLaunchFlag(application, false);
        AppUtil.prepare(application);
        // A value of 0 means unset, so the time is saved once and later starts keep the first
        // recorded timestamp.
        if (AppPrefs.getFirstRecordTime(application) == 0){
            long now = System.currentTimeMillis();
            AppPrefs.saveFirstRecordTime(application, now);
        }
    }

    /**
     * 初始化友盟统计
     */
    private void initMobclick(){

        // A NoClassDefFoundError here, if the Umeng classes cannot be loaded, is logged and
        // startup continues.
        try {

            MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL);

            MobclickAgent.setDebugMode(false);
            MobclickAgent.enableEncrypt(true);

            MobclickAgent.openActivityDurationTrack(false);

        } catch (NoClassDefFoundError e) {

            e.printStackTrace();
        }
    }

    public void setLaunchTime(long launchTime) {
        this.launchTime = launchTime;
    }

    public void setLastPauseTime(long lastPauseTime) {
        this.lastPauseTime = lastPauseTime;
    }

    public void setLastResumeTime(long lastResumeTime) {
        this.lastResumeTime = lastResumeTime;
    }



    public void setJunkReady(boolean junkReady) {
        this.junkReady = junkReady;
    }

    public long getLaunchTime() {
        return launchTime;
    }

    public void onBeanListUpdated(List list){
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public long getFirstInstallTime() {
        long firstInstallTime = 0;
        try {
            firstInstallTime = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return firstInstallTime;
    }

    public SharedPreferences getPrefs() {
        return getSharedPreferences("com.lanlevio.boost.clean.preferences", Context.MODE_PRIVATE);
    }



    /**
     * Synchronized so two callers cannot build two trackers. While analytics is disabled it
     * returns null and checks again on the next call. The dispatch period is in seconds, here 30
     * minutes.
     */
    public synchronized Tracker getTracker(){
        if (tracker == null){
            if (AppUtil.isAnalyticsEnabled()){
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
                analytics.setLocalDispatchPeriod(1800);
                tracker = analytics.newTracker("UA-XXXXXXXXX-X");
                tracker.enableAdvertisingIdCollection(true);
                tracker.enableAutoActivityTracking(true);
                tracker.enableExceptionReporting(true);

            }
        }
        return tracker;
    }

    /**
     * Does nothing when no tracker exists, that is, when analytics is disabled.
     */
    public synchronized void sendScreenView(String screenName){
        Tracker tracker = getTracker();
        if (tracker != null){
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public static void postDefaultEvent() {
        EventBus.getDefault().post(new SentinelKey());
    }
    public static Context getAppContext() {
        return application;
    }


    private Tracker tracker;

    /**
     * Returns -1 both before onCreate and when the key was never saved.
     */
    public static long getLastInsertTime(){
        if (application != null ){
            SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(application);
            return sf.getLong("last_insert_ggcl_bean_time",-1);
        }
        return -1;
    }

    public static void saveLastInsertTime(){
        if (application != null ){
            PreferenceManager.getDefaultSharedPreferences(application).edit().putLong(
                    "last_insert_ggcl_bean_time",System.currentTimeMillis()).apply();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files here, before onCreate, so classes in them are loadable
        // by the time initialization runs.
        MultiDex.install(this);
    }
}
