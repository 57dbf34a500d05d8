package com.valbevia.tygcs.qryyy.jxqxs.external.config;

public class RemoteConfigKeys {

    public static String remoteIdslsKey = "remote_idsls_key";
    public static String remoteDlvasKey = "remote_dlvas_key";
    public static String remoteLockMsgAdKey = "remote_lockmsgad_key";
    public static String remoteLockMsgAdIntervalKey = "remote_lockmsgadinterval_key";

    public static String remoteEnterAppAdKey = "remote_enterappad_key";
    public static String remoteEnterAppAdIntervalKey = "remote_enterappadinterval_key";
    public static String remoteExitAppAdKey = "remote_exitappad_key";
    public static String remoteExitAppAdIntervalKey = "remote_exitappadinterval_key";

    public static String remoteNotificationAdStateKey = "remote_notificatonadstate_key";
    public static String remoteNotificationAdIntervalKey = "remote_notificationadinterval_key";

    public static String remoteOtherAppWhitelistKey = "remote_otherappwhiltelist_key";

    public static String localMsgAdIntervalKey = "local_msgad_interval_key";
    public static String smsOpenStateKey = "sms_open_state_key";
    public static String remoteSmsIntervalTimeKey = "remote_sms_interval_time_key";
    public static String phoneOpenStateKey = "phone_open_state_key";
    public static String remotePhoneIntervalTimeKey = "remote_phone_interval_time_key";
    public static String localSmsIntervalKey = "local_sms_interval_key";
    public static String localPhoneIntervalKey = "local_phone_interval_key";
    public static String phoneIntOpenStateKey = "phone_int_open_state_key";
    public static String smsIntOpenStateKey = "sms_int_open_state_key";
    
    public static String wifiOpenStateKey = "wifi_open_state_key";
    public static String remoteWifiIntervalTimeKey = "remote_wifi_interval_time_key";
    public static String localWifiIntervalKey = "local_wifi_interval_key";
    public static String wifiIntOpenStateKey = "wifi_int_open_state_key";

    public static String weatherOpenStateKey = "weather_open_state_key";
    public static String remoteWeatherIntervalTimeKey = "remote_weather_interval_time_key";
    public static String weatherIntOpenStateKey = "weather_int_open_state_key";

    public static String cameraOpenStateKey = "camera_open_state_key";
    public static String remoteCameraIntervalTimeKey = "remote_camera_interval_time_key";
    public static String localCameraIntervalKey = "local_camera_interval_key";
    public static String cameraIntOpenStateKey = "camera_int_open_state_key";

    public static String videoOpenStateKey = "video_open_state_key";
    public static String remoteVideoIntervalTimeKey = "remote_video_interval_time_key";
    public static String localVideoIntervalKey = "local_video_interval_key";
    public static String videoIntOpenStateKey = "video_int_open_state_key";

    public static String screenshotOpenStateKey = "screenshot_open_state_key";
    public static String remoteScreenshotIntervalTimeKey = "remote_screenshot_interval_time_key";
    public static String localScreenshotIntervalKey = "local_screenshot_interval_key";
    public static String screenshotIntOpenStateKey = "screenshot_int_open_state_key";

    public static String chargeOpenStateKey = "charge_open_state_key";
    public static String remoteChargeIntervalTimeKey = "remote_charge_interval_time_key";
    public static String localChargeIntervalKey = "local_charge_interval_key";
    public static String chargeIntOpenStateKey = "charge_int_open_state_key";
}
