/*
 * Settings screen that shows one image switch per optional feature and writes the user's choice
 * back to AppPrefs. initViews reads each saved choice to pick the on or off drawable. It hides a
 * switch row unless BoostSettings reports state 2 for that feature, because states 0 and 1 fix the
 * outcome without the user. onClick flips the matching boolean field and image on each tap. Boost
 * charge instead rereads AppPrefs and needs overlay permission to turn on, and notification
 * changes are posted on EventBus. The other rows open the store page, a feedback email, the about
 * screen or the privacy policy.
 */
package com.lanlevio.boost.clean.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.common.BaseActivity;
import com.lanlevio.boost.clean.common.data.BooleanHolder;
import com.lanlevio.boost.clean.common.util.AppUtil;
import com.lanlevio.boost.clean.lock.overlay.OverlayPermissionHelper;
import com.lanlevio.boost.clean.main.App;
import com.lanlevio.boost.clean.main.BoostSettings;
import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AppPrefs;
import com.valbevia.tygcs.qryyy.jxqxs.internal.bean.LocationInfoBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SettingActivity.class.getSimpleName();
    private ImageView boostChargeSwitch;
    private ImageView notificationSwitch;
    private ImageView unlockSwitch;
    private ImageView apkCleanSwitch;

    /**
     * These defaults never reach onClick: initViews overwrites notificationOn, unlockOn,
     * shortcutOn and apkCleanOn from AppPrefs before any tap can read them.
     */
    private boolean notificationOn = true;
    private boolean unlockOn = false;
    private ImageView shortcutSwitch;
    private boolean shortcutOn = false;
    private boolean apkCleanOn = false;
    /**
     * Built once in onCreate and read only for the country field of the boost charge analytics
     * event.
     */
    private LocationInfoBean locationInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        // Must exist before any click, because the boost charge branch of onClick reads it.
        locationInfo = new LocationInfoBean(this);

        initViews();

        App.getInstance().sendScreenView(TAG);


    }

    /***
     * 初始化各个界面布局
     */
    private void initViews() {
        findViewById(R.id.ll_title).setOnClickListener(this);
        findViewById(R.id.rl_mark).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.rl_privacy).setOnClickListener(this);

        boostChargeSwitch = findViewById(R.id.img_off_on);
        boostChargeSwitch.setOnClickListener(this);
        
        unlockSwitch = findViewById(R.id.img_unlock_off_on);
        unlockSwitch.setOnClickListener(this);
        
        apkCleanSwitch = findViewById(R.id.img_apkclean_off_on);
        apkCleanSwitch.setOnClickListener(this);
        
        TextView versionTv = findViewById(R.id.tv_version);
        versionTv.setText(AppUtil.getVersionName());

        // Boost charge keeps no boolean field; both here and in onClick its value is read straight
        // from AppPrefs.
        if (AppPrefs.isBoostChargeOn(this)) {
            boostChargeSwitch.setImageResource(R.drawable.switch_on);
        } else {
            boostChargeSwitch.setImageResource(R.drawable.switch_off);
        }

        notificationSwitch = findViewById(R.id.img_notification_off_on);

        notificationSwitch.setOnClickListener(this);

        notificationOn = AppPrefs.isNotificationOn(this);

        if (notificationOn) {
            notificationSwitch.setImageResource(R.drawable.switch_on);
        } else {
            notificationSwitch.setImageResource(R.drawable.switch_off);
        }
        
        shortcutSwitch = findViewById(R.id.img_short_off_on);
        shortcutSwitch.setOnClickListener(this);
        
        shortcutOn = AppPrefs.isShortcutOn(this);
        
        if (shortcutOn) {
            shortcutSwitch.setImageResource(R.drawable.switch_on);
        } else {
            shortcutSwitch.setImageResource(R.drawable.switch_off);
        }
        
        unlockOn = AppPrefs.isUnlockOn(this);
        
        if (unlockOn) {
            unlockSwitch.setImageResource(R.drawable.switch_on);
        } else {
            unlockSwitch.setImageResource(R.drawable.switch_off);
        }
        
        apkCleanOn = AppPrefs.isApkCleanOn(this);
        if (apkCleanOn) {
            apkCleanSwitch.setImageResource(R.drawable.switch_on);
        } else {
            apkCleanSwitch.setImageResource(R.drawable.switch_off);
        }

        // A row is shown only for state 2. With state 0 or 1, BoostSettings fixes the result and
        // the user switch would change nothing. Example: unlock state 1 hides the row, yet
        // isUnlockEnabled still returns true.
        if (BoostSettings.getNotificationState(this) == 2) {
            findViewById(R.id.rl_notification_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_notification_on_off).setVisibility(View.GONE);
        }

        if (BoostSettings.getNotificationState(this) == 2) {
            findViewById(R.id.rl_notification_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_notification_on_off).setVisibility(View.GONE);
        }

        if (BoostSettings.getUnlockState(this) == 2) {
            findViewById(R.id.rl_unlock_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_unlock_on_off).setVisibility(View.GONE);
        }
        
        if (BoostSettings.getApkCleanState(this) == 2) {
            findViewById(R.id.rl_apkclean_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_apkclean_on_off).setVisibility(View.GONE);
        }
        
        if (BoostSettings.getShortcutState(this) == 2) {
            findViewById(R.id.rl_short_cut_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_short_cut_on_off).setVisibility(View.GONE);
        }


        if (BoostSettings.getBoostChargeState(this) == 2) {
            findViewById(R.id.rl_boost_charge_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_boost_charge_on_off).setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide transition is set after super.onBackPressed(), the same pair the title click
        // applies after finish().
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.ll_title:
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            break;
        case R.id.rl_mark:
            try {
                // The first attempt names the market app's browser activity explicitly. If
                // starting it throws, for example when that app is absent, the catch repeats the
                // same VIEW intent without a class so the system picks a handler.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, AppUtil.getMarketUri(getApplicationContext()
                        .getPackageName()));
                goToMarket.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                startActivity(goToMarket);
                System.gc();
            } catch (Exception e) {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, AppUtil.getMarketUri(getApplicationContext()
                        .getPackageName()));
                startActivity(goToMarket);
            }
            break;
        case R.id.rl_feedback:

            // The chooser lets the user pick any app that handles message/rfc822; the recipient
            // and copy lists go in as String arrays.
            final Intent email = new Intent(android.content.Intent.ACTION_SEND);

            /*
             * 收件人 Intent.EXTRA_EMAIL
             */
            email.putExtra(android.content.Intent.EXTRA_EMAIL, "feedback@mail.example");

            /*
             * 邮件主题 Intent.EXTRA_SUBJECT
             */
            email.putExtra(android.content.Intent.EXTRA_SUBJECT, "");

            /*
             * 邮件抄送 Intent.EXTRA_CC
             */
            email.putExtra(android.content.Intent.EXTRA_CC, new String[] { "feedback@mail.example" });

            // This uses the same key as the earlier EXTRA_EMAIL put, so the array value replaces
            // the plain string in the intent's extras.
            email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });

            /*
             * 邮件内容 Intent.EXTRA_TEXT CharSequence 携带邮件内容
             */
            email.putExtra(android.content.Intent.EXTRA_TEXT, "");

            /*
             * 指定消息的MIME类型
             */
            email.setType("message/rfc822");

            startActivity(Intent.createChooser(email, getString(R.string.chose_the_software_to_send_email)));

            break;
        case R.id.rl_about:
            startActivity(new Intent(this, AboutActivity.class));

            break;
        case R.id.rl_privacy:
            // If no app can open the policy URI, the exception is only printed and the screen
            // stays as it is.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, AppUtil.getPrivacyPolicyUri(this)));
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        // The shortcut, APK clean and unlock branches each flip their field, swap the drawable and
        // save the new value, which keeps field, image and AppPrefs in step.
        case R.id.img_short_off_on:
            shortcutOn = !shortcutOn;
            if (shortcutOn) {
                shortcutSwitch.setImageResource(R.drawable.switch_on);
                AppPrefs.enableShortcut(this);
            } else {
                shortcutSwitch.setImageResource(R.drawable.switch_off);
                AppPrefs.disableShortcut(this);
            }
            break;
        case R.id.img_off_on:
            // The target value is the negation of what AppPrefs holds now, not of a field, so each
            // tap toggles the saved value.
            boolean open = !AppPrefs.isBoostChargeOn(getApplicationContext());
            if (open) {
                if (OverlayPermissionHelper.getInstance().hasOverlayPermission(this)) {
                    boostChargeSwitch.setImageResource(R.drawable.switch_on);
                    AppPrefs.setBoostChargeOn(this,true);
                } else {
                    // Without overlay permission nothing is saved and the image is left unchanged;
                    // the user must tap again once permission is granted.
                    OverlayPermissionHelper.getInstance().requestOverlayPermission(this);
                }
            } else {
                boostChargeSwitch.setImageResource(R.drawable.switch_off);
                AppPrefs.setBoostChargeOn(this,false);
            }


            // The event is sent in every case with the requested value, so boost_charging is
            // "true" even when the permission request left the switch off.
            HashMap<String, String> params = new HashMap<>();
            params.put("country", locationInfo.getCountry());
            params.put("boost_charging", String.valueOf(open));
            MobclickAgent.onEvent(this, "entry_setting_activity_switch_count", params);
            break;
        case R.id.img_apkclean_off_on:
            apkCleanOn = !apkCleanOn;
            if (apkCleanOn) {
                apkCleanSwitch.setImageResource(R.drawable.switch_on);
            } else {
                apkCleanSwitch.setImageResource(R.drawable.switch_off);
            }
            AppPrefs.setApkCleanOn(this, apkCleanOn);
            break;
        case R.id.img_unlock_off_on:
            unlockOn = !unlockOn;
            if (unlockOn) {
                unlockSwitch.setImageResource(R.drawable.switch_on);
            } else {
                unlockSwitch.setImageResource(R.drawable.switch_off);
            }
            AppPrefs.setUnlockOn(this, unlockOn);
            break;
        case R.id.img_notification_off_on:
            notificationOn = !notificationOn;
            if (notificationOn) {
                notificationSwitch.setImageResource(R.drawable.switch_on);
            } else {
                notificationSwitch.setImageResource(R.drawable.switch_off);
            }
            // Unlike the other switches, nothing is written to AppPrefs here. The new value goes
            // to EventBus wrapped in a BooleanHolder.
            BooleanHolder holder = new BooleanHolder();
            holder.setFlag(notificationOn);
            EventBus.getDefault().post(holder);
            break;

        }

    }

    /**
     * Only delegates to the base class; the slide transition is added by the callers that need it,
     * not here.
     */
    @Override
    public void finish() {
        super.finish();
    }

}
