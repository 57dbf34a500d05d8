package com.lanlevio.boost.clean.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.boost.PBActivity;
import com.lanlevio.boost.clean.common.util.AppUtil;
import com.lanlevio.boost.clean.junk.JCActivity;
import com.lanlevio.boost.clean.main.App;
import com.lanlevio.boost.clean.main.StartupActivity;
import com.lanlevio.boost.clean.smanager.AppManageActivity;
import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AppPrefs;
import com.valbevia.tygcs.qryyy.jxqxs.internal.ads.core.AdTracker;
import com.valbevia.tygcs.qryyy.jxqxs.internal.bean.LocationInfoBean;
import com.valbevia.tygcs.qryyy.jxqxs.internal.service.AdCacheService;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Full-screen overlay added through WindowManager over the lock screen, not an activity. A
 * ViewPager holds a blank page 0 and the lock content on page 1, and reaching page 0 hides the
 * window. isShowing is static, so all instances share it.
 */
public class LockFloatingWindow {
    private static final String TAG = LockFloatingWindow.class.getSimpleName();

    private Handler handler = new Handler(Looper.getMainLooper());
    static boolean isShowing = false;
    private Context context;
    private WindowManager.LayoutParams layoutParams;
    private FrameLayout adContainer;
    private WindowManager windowManager;
    private TextView hourMinuteView;
    private TextView weekDateView;
    private View floatingContainer;
    private View blankView;
    private TextView turnOffView;
    private ViewGroup pageContainer;
    private LocationInfoBean locationInfo;

    /**
     * Instances are created only by show(); each call to show() builds a new one.
     */
    private LockFloatingWindow(Context context) {
        this.context = context;
        layoutParams = new WindowManager.LayoutParams();

        // A stored preference picks TYPE_SYSTEM_ERROR or TYPE_PHONE. If addView refuses the
        // window, setupPager catches the error and runs hideWindow.
        if (AppPrefs.useSystemErrorType(this.context)) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // Without focus, key events go to the window below.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (AppPrefs.isDismissKeyguardEnabled(context)) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        }

        // for android 4.4
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        // FLAG_SECURE keeps the overlay's content out of screenshots and non-secure displays.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_SECURE;

        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
    }

    static void show(Context context) {
        LockFloatingWindow thisWindow = new LockFloatingWindow(context);
        // initView must run first: it adds the window and finds the views that onShow writes to.
        // onShow runs only if that window was added.
        thisWindow.initView();
        if (isShowing) {
            thisWindow.onShow();
        }
    }


    private void setupPager(int layoutId) {

        blankView = new View(context);
        floatingContainer = LayoutInflater.from(context).inflate(R.layout.activity_keyguard_floating_container, null);
        ViewPager viewpager = floatingContainer.findViewById(R.id.viewpager);
        pageContainer = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        final View lockSpacePage = LayoutInflater.from(context).inflate(R.layout.item_lock_space_page, null);
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Page 0 is the blank unlock page, page 1 the lock content.
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                switch (position) {
                    case 0:
                        // The same view instances are reused. destroyItem removes them from the
                        // container, so adding them again does not throw for a view that already
                        // has a parent.
                        container.addView(lockSpacePage);
                        return lockSpacePage;
                    case 1:
                        container.addView(pageContainer);
                        return pageContainer;
                }
                return null;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reaching page 0 counts as unlocking: the window is hidden and a private action
                // is broadcast.
                if (position == 0) {
                    hideWindow();
                    context.sendBroadcast(new Intent("com.lanlevio.boost.clean.PRIVATE_ACTION_USER_PRESENT"));
                }
            }
        });
        // Opens on the lock content, so page 0 is reached only by swiping back.
        viewpager.setCurrentItem(1);

        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        try {
            windowManager.addView(floatingContainer, layoutParams);
            // isShowing is set only after addView succeeds.
            isShowing = true;
        } catch (Exception e) {
            hideWindow();
        }
    }

    /**
     * Searches the lock page only, not the pager container.
     */
    private View findView(int id) {
        return pageContainer.findViewById(id);
    }

    protected void initView() {
        setupPager(R.layout.activity_keyguard_floating);
        locationInfo = new LocationInfoBean(context);
        HashMap<String, String> map = new HashMap<>();
        map.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(context, "enter_lock_activity_count", map);
        hourMinuteView = (TextView) findView(R.id.hour_minute);
        hourMinuteView.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        weekDateView = (TextView) findView(R.id.week_monthday);
        adContainer = (FrameLayout) findView(R.id.advertisement);

        findView(R.id.hiding_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTurnOff(v);
            }
        });

        findView(R.id.speed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSpeedBoost(v);
            }
        });

        findView(R.id.app_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppManager();
            }
        });

        findView(R.id.clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openJunkClean(v);
            }
        });

        turnOffView = (TextView) findView(R.id.tv_turnoff);
        turnOffView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTurnOffDialog(v);
            }
        });

        loadAd();
    }

    private void toggleTurnOff(View v) {
        if (turnOffView.getVisibility() == View.GONE) {
            turnOffView.setVisibility(View.VISIBLE);
        } else {
            turnOffView.setVisibility(View.GONE);
        }
    }

    private void openAppManager() {
        startTargetActivity(AppManageActivity.class.getSimpleName());
        AdCacheService.preloadAd(15);
    }

    /**
     * NEW_TASK is required when starting an activity from a non-activity context. CLEAR_TASK
     * replaces any existing task of that activity. The shown time is recorded before the overlay
     * is removed.
     */
    private void startTargetActivity(String target) {
        Intent startIntent = new Intent(context, StartupActivity.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.putExtra("from", "lock");
        startIntent.putExtra("to", target);
        context.startActivity(startIntent);
        markShownTime();
        hideWindow();
    }

    private void openSpeedBoost(View v) {
        startTargetActivity(PBActivity.class.getSimpleName());
    }

    private void openJunkClean(View v) {
        startTargetActivity(JCActivity.class.getSimpleName());
    }

    private void markShownTime() {
        AppUtil.saveLastShownTime(context, System.currentTimeMillis());
    }

    private void showTurnOffDialog(View v) {
        final RelativeLayout turnOffDialog = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.activity_turn_off, null);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background or "not now" only removes the dialog.
                switch (v.getId()) {
                    case R.id.tv_disable:
                        AppPrefs.setLockScreenEnabled(context, false);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("country", locationInfo.getCountry());
                        MobclickAgent.onEvent(context, "entry_lockclose_activity_disable_count", map);
                        hideWindow();
                        // falls through: the dialog is removed as well
                    case R.id.background:
                    case R.id.ll_not_now:
                        pageContainer.removeView(turnOffDialog);
                        break;
                }
            }
        };

        turnOffDialog.findViewById(R.id.tv_disable).setOnClickListener(listener);
        turnOffDialog.findViewById(R.id.ll_not_now).setOnClickListener(listener);
        turnOffDialog.setOnClickListener(listener);

        pageContainer.addView(turnOffDialog, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
    }

    /**
     * onHide runs first, unregistering the receiver and stopping the ticker, so no more ads are
     * requested once the overlay closes.
     */
    private void hideWindow() {
        onHide();
        stopAds();
        try {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.type = layoutParams.type;

            lp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            lp.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            }

            lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

            lp.format = PixelFormat.TRANSLUCENT;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.START | Gravity.TOP;
            // The blank window is added before the overlay is removed. While it stays, its
            // FLAG_DISMISS_KEYGUARD and FLAG_KEEP_SCREEN_ON apply, and FLAG_NOT_TOUCHABLE passes
            // touches to the windows below.
            windowManager.addView(blankView, lp);
            windowManager.removeView(floatingContainer);
            // If addView throws, the overlay is not removed and isShowing stays true.
            isShowing = false;

            final Handler handler = new Handler(Looper.getMainLooper());
            // The blank window is removed after 5000 ms. A failed removal, such as for a view no
            // longer attached, is only logged.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        windowManager.removeView(blankView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be paired with onHide, which unregisters screenReceiver and removes timeTicker.
     */
    protected void onShow() {
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(context);
        updateTime();
        // The turn-off label starts hidden every time the overlay shows.
        turnOffView.setVisibility(View.GONE);

        handler.post(timeTicker);

        App.getInstance().sendScreenView(TAG);

        //注册屏幕广播的Receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_TIME_TICK reaches only receivers registered at runtime, so it cannot be declared
        // in the manifest. ACTION_BATTERY_CHANGED is sticky and is delivered as soon as the
        // receiver is registered.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction("com.lanlevio.boost.clean.ACTION_SCREEN_BOOST");
        context.registerReceiver(screenReceiver, intentFilter);
        AppPrefs.setLockShowing(context, true);
    }

    protected void onHide() {
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(context);
        //注销屏幕广播的Receiver
        try {
            context.unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            handler.removeCallbacks(timeTicker);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppPrefs.setLockShowing(context, false);
    }

    protected void stopAds() {
        AdCacheService.releaseAd(4);
    }

    private Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            // Rescheduled first, so the one-second loop keeps running until onHide removes it. The
            // ad is shown only when there is no UnlockMonitor instance or the screen is on.
            handler.postDelayed(this, 1000);
            if (UnlockMonitor.instance == null || UnlockMonitor.instance.screenOn) {
                AdCacheService.showAd(4, adContainer);
                AdCacheService.getInstance().setAdListener(4, adListener);
            }
        }
    };
    /**
     * Once an ad loads, the shown time is recorded and the overlay closes.
     */
    private AdTracker.AdListener adListener = new AdTracker.AdListener() {
        @Override
        public void onAdLoaded() {
            markShownTime();
            hideWindow();
        }
    };


    private void updateTime() {
        Locale locale = Locale.getDefault();
        if (locale == null) {
            locale = Locale.ENGLISH;
        }
        // "HH:mm" is 24-hour time. The second pattern gives month/day followed by the short
        // weekday name in the chosen locale.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", locale);
        Date curTime = new Date(System.currentTimeMillis());
        String timeText = sdf.format(curTime);
        hourMinuteView.setText(timeText);

        sdf = new SimpleDateFormat("MM/dd E", locale);
        timeText = sdf.format(curTime);
        weekDateView.setText(timeText);
    }

    private void loadAd() {
        AdCacheService.preloadAd(4);
    }


    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            // Only ACTION_TIME_TICK, sent once a minute, refreshes the clock. Battery and
            // screen-boost actions are received but change nothing here.
            if (!action.equals(Intent.ACTION_BATTERY_CHANGED) && action.equals(Intent.ACTION_TIME_TICK)) {
                updateTime();
            }
        }
    };

}
