/*
 * Shows one shared tip bar that slides down from the top of the screen in an overlay window, shows
 * one of three rotating strings and slides back up after a set time. getInstance re-runs init,
 * rebuilding the window parameters and inflated view, only while no tip is showing; show then adds
 * the view and starts slideIn, whose end posts hideRunnable, and slideOut's end removes the view
 * and clears showing. Dragging the bar right past a third of the screen width flings it away, and
 * a tap opens UnLockCleanActivity.
 */
package com.lanlevio.boost.clean.lock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.boost.clean.R;
import com.valbevia.tygcs.qryyy.jxqxs.external.analytics.AdStats;
import com.valbevia.tygcs.qryyy.jxqxs.internal.bean.LocationInfoBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UnlockTipView {

    /**
     * Milliseconds the tip stays after sliding in; init replaces this default with the caller's
     * value.
     */
    private long displayDuration = 3 * 1000;

    private LinearLayout tipContainer;
    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Index of the next tip string, cycling 0, 1, 2.
     */
    private int tipIndex;
    private String[] tips;

    private View tipView;
    private Handler handler;

    /**
     * True from show until the view is removed; it blocks a second show and stops getInstance from
     * re-inflating the view under a visible tip.
     */
    private boolean showing;

    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;

    /**
     * Created eagerly; per-use state is set in init.
     */
    private static final UnlockTipView instance = new UnlockTipView();

    /**
     * Starts the slide-out; showing is cleared when the view is removed at its end.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            slideOut();
        }
    };

    private UnlockTipView() {
    }

    public void show() {
        if (!this.showing) {
            this.showing = true;

            TextView textView = this.tipView.findViewById(R.id.tv_tip_content);
            // Resetting at 3 gives the sequence 0, 1, 2, 0; tips must hold at least three strings
            // for these indexes.
            if (this.tipIndex == 3) {
                this.tipIndex = 0;
            }
            textView.setText(tips[this.tipIndex++ % 3]);

            try {
                // If the overlay cannot be added, showing is reset so a later call can try again.
                this.windowManager.addView(this.tipView, this.layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
                this.showing = false;
                return;
            }

            slideIn();

            // Clears showing displayDuration ms after the view is added, unless the tip is still
            // in its window; the slide-out's removal clears it then.
            this.tipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tipView.getParent() == null) {
                        showing = false;
                    }
                }
            }, displayDuration);
        }
    }

    /**
     * While a tip is showing, the previous context and duration stay in use and the caller's
     * displayDuration is ignored.
     */
    public static UnlockTipView getInstance(Context context, int displayDuration) {
        if (!instance.showing) {
            instance.init(context, displayDuration);
        }
        return instance;
    }

    private void init(Context context, int displayDuration) {
        this.displayDuration = displayDuration;
        this.context = context;
        // Posts for hideRunnable run on the context's main looper.
        this.handler = new Handler(this.context.getMainLooper());
        this.windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();
        // System-error window type plus not-focusable makes the bar float over other apps without
        // taking key input.
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent bar flags are applied only from API 19, where they exist.
            this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }

        this.layoutParams.format = PixelFormat.TRANSLUCENT;
        this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        this.initView();
    }

    private void initView() {
        // Inflated with no parent; each init inflates a new view and touch listener, replacing
        // those of the previous show.
        this.tipView = LayoutInflater.from(this.context).inflate(R.layout.unlock_clean_tip_view, null);
        tipContainer = tipView.findViewById(R.id.tip_view);
        tips = this.context.getResources().getStringArray(R.array.unlock_clean_tip);
        // Fling threshold of one third of the screen width, e.g. 360 px on a 1080 px wide screen.
        int px = context.getResources().getDisplayMetrics().widthPixels / 3;
        this.tipView.setOnTouchListener(new View.OnTouchListener() {
            PointF downPoint = new PointF();
            boolean dragged = false;
            boolean slidAway;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 获得按下的坐标
                        downPoint.set(event.getRawX(), event.getRawY());
                        dragged = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float deltaX = event.getRawX() - downPoint.x;
                        // Movement over 50 px either way counts as a drag, which also rules out
                        // the tap action on release.
                        if (Math.abs(deltaX) > 50) {
                            // 移动距离大于50视为拖动
                            // 正在移动的时候删除隐藏操作
                            dragged = true;
                            handler.removeCallbacks(hideRunnable);
                        }
                        // Only a rightward drag past px dismisses; leftward drags just move the
                        // bar and snap back on release.
                        if (deltaX > px) {
                            v.setFocusable(false);
                            v.setEnabled(false);
                            slideAwayAndDismiss();
                            slidAway = true;
                            // Once the fling starts, slidAway keeps the release from resetting the
                            // offset or reposting the auto-hide.
                            return false;
                        } else {
                            tipContainer.setTranslationX(deltaX);
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (!slidAway) {
                            tipContainer.setTranslationX(0);
                            // Reposts the auto-hide after a drag that did not dismiss; a tap
                            // reposts it too, but openUnlockScreen then clears all handler posts.
                            handler.postDelayed(hideRunnable, displayDuration);
                        }
                        // A touch released without moving more than 50 px acts as a tap and
                        // opens the cleaning screen.
                        if (!dragged && event.getAction() == MotionEvent.ACTION_UP) {
                            openUnlockScreen(v);
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Flings the bar from its current offset to the full screen width, then removes it. The
     * duration scales with the offset: 1000 ms times originX over the width, so 400 px on a 1080
     * px screen gives about 370 ms.
     */
    private void slideAwayAndDismiss() {
        float originX = tipContainer.getTranslationX();
        long distance = context.getResources().getDisplayMetrics().widthPixels;
        long duration = (long) (1000f * originX / distance);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tipContainer, View.TRANSLATION_X, originX, distance);
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AdStats.trackEvent("unlock_tips_slidingcancel_count");
                removeTip();
            }
        });
        objectAnimator.start();
    }

    /**
     * Opens the cleaning screen, cancels both animations, then clears every pending handler post
     * (including the auto-hide that the cancelled slide-in posts) and removes the tip.
     */
    private void openUnlockScreen(View v) {
        Intent intent = new Intent(context, UnLockCleanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", "unlock");
        context.startActivity(intent);

        if (slideInAnimator != null) {
            slideInAnimator.cancel();
        }
        if (slideOutAnimator != null) {
            slideOutAnimator.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        removeTip();
        LocationInfoBean locationInfoBean = new LocationInfoBean(v.getContext());
        HashMap<String, String> map = new HashMap<>();
        map.put("country", locationInfoBean.getCountry());
        MobclickAgent.onEvent(v.getContext(), "unlock_tips_click_count", map);
    }

    /**
     * showing is cleared only when removal succeeds; if the view is not attached the exception is
     * printed, and the delayed check posted in show can still clear the flag.
     */
    private void removeTip() {
        try {
            this.windowManager.removeView(this.tipView);
            this.showing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void slideIn() {
        // Slides in from 80 dp above over 500 ms; at density 2.75 that is 80 × 2.75 + 0.5 = 220.5,
        // truncated to 220 px.
        int height = dpToPx(80);
        this.slideInAnimator = ObjectAnimator.ofFloat(tipContainer, "translationY", -height, 0); // 从上方滑入

        this.slideInAnimator.setDuration(500); // 设置动画时长
        this.slideInAnimator.addListener(new Animator.AnimatorListener() {  // 添加监听器
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // The hide timer starts only when the slide-in ends, so the visible time is 500 ms
                // plus displayDuration.
                handler.postDelayed(hideRunnable, displayDuration);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        this.slideInAnimator.start(); // 启动动画
    }

    /**
     * Adds 0.5 before truncating, so positive results round to the nearest pixel.
     */
    private int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Reverse of slideIn; removing the view at its end is what clears showing on the normal path.
     */
    private void slideOut() {
        int height = dpToPx(80);
        this.slideOutAnimator = ObjectAnimator.ofFloat(tipContainer, "translationY", 0, -height); // 向上偏移

        this.slideOutAnimator.setDuration(500); // 设置动画时长
        this.slideOutAnimator.addListener(new Animator.AnimatorListener() {  // 添加监听器
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                if (tipView != null) {
                    removeTip();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        this.slideOutAnimator.start(); // 启动动画
    }
}
