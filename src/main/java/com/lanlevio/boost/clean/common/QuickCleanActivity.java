/*
 * Shows a cleaning screen. It records the current time in prefs, then either forwards to
 * JCActivity or plays a three-second fan rotation that drives a circular progress view while
 * ClearMemoryService runs. When the animation ends it opens StartupActivity with "from" and "to"
 * extras naming this activity and QuickFinishActivity, then finishes. onDestroy cancels the
 * animation and stops the service it started.
 */
package com.lanlevio.boost.clean.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.common.util.AppUtil;
import com.lanlevio.boost.clean.common.view.QuickCleanBgView;
import com.lanlevio.boost.clean.junk.JCActivity;
import com.lanlevio.boost.clean.main.StartupActivity;
import com.valbevia.tygcs.qryyy.jxqxs.internal.bean.LocationInfoBean;

public class QuickCleanActivity extends BaseActivity {

    protected LocationInfoBean locationInfo;
    protected Context context;
    private Intent cleanIntent;
    private ObjectAnimator animator;

    private void goToStartup() {
        Intent intent = new Intent(this, StartupActivity.class);
        intent.putExtra("from", QuickCleanActivity.class.getSimpleName());
        intent.putExtra("to", QuickFinishActivity.class.getSimpleName());
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved before the branch, so the time is stored even when the activity forwards to
        // JCActivity.
        AppUtil.putPref(this, "config", "notify_optimize_tip_time",
                System.currentTimeMillis());

        // redirectCount is inherited. When it is positive, no views, animator or service are
        // created, so onDestroy finds both fields null and does nothing.
        if (redirectCount > 0) {
            Intent intent = new Intent(this, JCActivity.class);
            this.startActivity(intent);
            finish();
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_quick_boost);
            locationInfo = new LocationInfoBean(this);
            context = this;
            ImageView fans = findViewById(R.id.quick_clean_fans);
            final QuickCleanBgView progressView = findViewById(R.id.quick_clean_progress);

            animator = ObjectAnimator.ofFloat(fans, View.ROTATION, 0, 1800);

            animator.setDuration(3000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Turns the rotation into a fraction of its 1800-degree end. At 900 degrees
                    // the value is 0.5 and the progress is set to 180, so the ring reaches 360 as
                    // the fans finish five turns.
                    float value = ((Float) animation.getAnimatedValue()) / 1800;
                    progressView.setProgress(360 * value);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    goToStartup();
                }
            });
            animator.start();

            cleanIntent = new Intent(this, ClearMemoryService.class);
            startService(cleanIntent);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animator != null) {
            // Listeners are removed before cancel because cancelling an animator also fires
            // onAnimationEnd. Without this, goToStartup would run on an activity being destroyed.
            animator.removeAllListeners();
            animator.cancel();
        }
        if (cleanIntent != null) {
            // goToStartup finishes this activity after the animation, so on the normal route the
            // service is stopped right after the animation ends.
            stopService(cleanIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
