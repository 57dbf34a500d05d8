package com.lanlevio.boost.clean.lock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.common.AppInfoLookup;
import com.lanlevio.boost.clean.common.BaseActivity;
import com.lanlevio.boost.clean.common.bean.JunkInfo;
import com.lanlevio.boost.clean.common.view.QuickCleanBgView;
import com.lanlevio.boost.clean.main.App;
import com.lanlevio.boost.clean.main.StartupActivity;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen clean animation shown after unlock. It kills background processes as it is created,
 * then, when the fan animation ends, goes on to the finish screen through StartupActivity.
 */
public class UnLockCleanActivity extends BaseActivity {
    private RelativeLayout contentLayout;
    private ObjectAnimator animator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_unlock_clean);
        initViews();
        showEmptyDialog();
        // Above Lollipop the process list comes from AndroidProcesses and is filtered by package
        // rules. At Lollipop and below the ActivityManager list is used and each process's memory
        // is summed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            killBackgroundApps();
        } else {
            List<JunkInfo> appList = getRunningProcesses();
            killProcesses(appList);
        }
    }

    public void showEmptyDialog(){
        Dialog dialog = new Dialog(UnLockCleanActivity.this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void initViews() {
        contentLayout = findViewById(R.id.fl_layout);
        ImageView fans = findViewById(R.id.quick_clean_fans);
        final QuickCleanBgView progressView = findViewById(R.id.quick_clean_progress);
        // The fan makes five full turns in 3000 ms, and the listener maps that onto one 0–360
        // sweep of the progress ring. Example: rotation 900 gives 900 / 1800 = 0.5, so progress is
        // 180.
        animator = ObjectAnimator.ofFloat(fans, View.ROTATION, 0, 360 * 5);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rotation = (float) animation.getAnimatedValue();
                float progress = rotation / (360 * 5);
                progressView.setProgress(progress * 360);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // AnimatorListenerAdapter also gets onAnimationEnd after a cancel, so onDestroy
                // removes this listener before it cancels.
                goToFinish();
            }
        });
        animator.start();
    }

    private void goToFinish() {
        // The target is passed as a simple class name under "to", with "from" naming this screen.
        // This activity finishes so Back does not return to the animation.
        Intent intent = new Intent(this, StartupActivity.class);
        intent.putExtra("from", UnLockCleanActivity.class.getSimpleName());
        intent.putExtra("to", UnlockFinishActivity.class.getSimpleName());
        startActivity(intent);
        finish();
    }

    public List<JunkInfo> getRunningProcesses() {
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        PackageManager pm = this.getPackageManager();
        List<JunkInfo> appList = new ArrayList();
        List<ActivityManager.RunningAppProcessInfo> runningProcessesList = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null. Then this method returns null, not an empty
        // list, and killProcesses treats null and empty alike.
        if (runningProcessesList == null) {
            appList = null;
        } else {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcessesList) {
                String pkgName = processInfo.processName;
                // One pid is requested, so index 0 is its only result.
                final Debug.MemoryInfo[] memInfos = am.getProcessMemoryInfo(new int[]{processInfo.pid});
                // TotalPrivateDirty is in kB, and ×1024 gives bytes: 2048 kB becomes 2 097 152.
                // The byte count is stored through setMemorySize.
                long pidMem = memInfos[0].getTotalPrivateDirty() * 1024;
                try {
                    // Process names that are not installed package names, such as "pkg:service",
                    // throw NameNotFoundException and are left out of the list.
                    String label = pm.getApplicationInfo(pkgName, 0).loadLabel(pm).toString();
                    JunkInfo junkInfo = new JunkInfo();
                    junkInfo.setLabel(label);
                    junkInfo.packageName = pkgName;
                    junkInfo.setMemorySize(pidMem);
                    appList.add(junkInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return appList;
    }


    public String killProcesses(List<JunkInfo> junkInfos) {
        long clearMemory = 0;
        String clearedSize;

        // Null or empty input returns the formatted size of 0 bytes.
        if (junkInfos != null && junkInfos.size() != 0) {
            List<JunkInfo> clearedInfos = new ArrayList<>();
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            for (JunkInfo info : junkInfos) {
                am.killBackgroundProcesses(info.getPackageName());
                clearedInfos.add(info);
                clearMemory += info.getMemorySize();
            }
            // Every entry was added to clearedInfos, so the caller's list is empty afterwards.
            // It must be a mutable list.
            junkInfos.removeAll(clearedInfos);
            clearedSize = Formatter.formatFileSize(this, clearMemory);
        } else {
            clearedSize = Formatter.formatFileSize(this, clearMemory);
        }
        return clearedSize;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the fan ends: nothing goes on to the finish screen.
        animator.removeAllListeners();
        animator.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }




    /**
     * Static and uses the application context, so it needs no activity instance. Processes are
     * skipped when no ApplicationInfo matches, when they belong to this app, or when they are
     * system apps.
     */
    public static void killBackgroundApps() {
        ActivityManager am = (ActivityManager) App.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        AppInfoLookup appInfoLookup = new AppInfoLookup(App.getAppContext());
        List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();
        if (!processes.isEmpty() && processes.size() != 0) {
            for (AndroidAppProcess processInfo : processes) {
                ApplicationInfo appInfo = appInfoLookup.findByProcessName(processInfo.name);
                if (appInfo == null) {
                    continue;
                }
                if (appInfo != null && App.getAppContext().getPackageName().equals(appInfo.packageName)) {
                    continue;
                }
                // Apps with FLAG_SYSTEM set are never killed here.
                if (appInfo != null && (appInfo.flags & appInfo.FLAG_SYSTEM) > 0) {
                    continue;
                }
                // A package running several processes gets one kill call per process.
                am.killBackgroundProcesses(appInfo.packageName);
            }
        }

    }
}
