/*
 * Shows a boost screen: ad slot 31 is preloaded, shown and released across the activity lifecycle,
 * while a ring spins and a number counts from 0 to 100 over five seconds. When the count ends, the
 * finish screen opens with the incoming size and inner-button extras, and this activity closes.
 * onDestroy stops both animations, so a closed screen does not keep animating or open the finish
 * screen.
 */
package com.lanlevio.boost.clean.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.common.BaseActivity;
import com.valbevia.tygcs.qryyy.jxqxs.internal.service.AdCacheService;

import java.util.Random;

public class DefaultBoostAct extends BaseActivity {

    private ImageView circleOuter;
    private TextView progressText;
    private ObjectAnimator rotationAnimator;
    private ValueAnimator progressAnimator;
private  ViewGroup adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad is preloaded before the layout exists, and its container is looked up next;
        // onResume shows it, so each return to the screen shows the ad again.
        AdCacheService.preloadAd(31);
        setContentView(R.layout.activity_defaultboost);
adContainer = findViewById(R.id.adbanner_container);

        initViews();
        startAnimations();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdCacheService.showAd(31,adContainer);
    }

    private void initViews() {
        circleOuter = findViewById(R.id.circle_outer);
        progressText = findViewById(R.id.boost_progress);
    }

    private void startAnimations() {
        // 旋转值从0到359循环
        rotationAnimator = ObjectAnimator.ofFloat(circleOuter, "rotation", 0f, 359f);
        // With a linear interpolator and 1000 ms per cycle, the ring turns about once a second at
        // a steady speed.
        rotationAnimator.setDuration(1000);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.start();

        // 进度值从0到100
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(5000);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                // A fresh interval is drawn on every frame, so the text changes irregularly: at
                // progress 30, an interval of 6 shows "30" and an interval of 7 skips it. 0 always
                // shows, and 100 shows only when the draw is 5 or 10.
                int interval = 5 + new Random().nextInt(10); // 5-14之间的随机数
                if (progress % interval == 0) { // 使用随机间隔
                    progressText.setText("" + progress);
                }
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The size and flag_from_inner_button extras are carried over to the finish
                // screen; "from" names PBActivity, so the finish screen leaves out the boost row.
                Intent intent = new Intent(DefaultBoostAct.this, PBFinishActivity.class);
                intent.putExtra("from", PBActivity.class.getSimpleName());
                // ✅ 安全传递size参数
                if (getIntent() != null && getIntent().getStringExtra("size") != null) {
                    String sizes = getIntent().getStringExtra("size");
                    intent.putExtra("size", sizes);
                }
                // Only a true flag is forwarded; a missing or false flag leaves the extra off the
                // new intent.
                if (getIntent().getBooleanExtra("flag_from_inner_button", false)) {
                    intent.putExtra("flag_from_inner_button", true);
                }
                startActivity(intent);
                // finish removes this screen, so going back from the finish screen does not return
                // to the animation.
                finish();
            }
        });
        progressAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdCacheService.releaseAd(31);
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
        if (progressAnimator != null) {
            // Listeners are removed first because cancel also fires onAnimationEnd, which would
            // otherwise open the finish screen from an activity being destroyed.
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }
    }
}
