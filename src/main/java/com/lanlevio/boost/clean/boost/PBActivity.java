/*
 * Builds the phone boost screen. On create it reads the running non-system processes into JunkInfo
 * rows, lists each label with its formatted memory, and registers for the sticky memory events
 * that fill the used/total text. The Boost click sums the memory of the rows marked selected, asks
 * ClearMemoryService to kill background processes, and passes the formatted sum and the
 * inner-button flag to DefaultBoostAct before finishing.
 */
package com.lanlevio.boost.clean.boost;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Debug;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.boost.bean.BoostInfo;
import com.lanlevio.boost.clean.common.BaseActivity;
import com.lanlevio.boost.clean.common.ClearMemoryService;
import com.lanlevio.boost.clean.common.bean.JunkInfo;
import com.lanlevio.boost.clean.common.data.BeanHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone boost: lists the running user apps with the memory they hold, and on Boost kills the
 * background ones and opens DefaultBoostAct with the freed size.
 */
public class PBActivity extends BaseActivity implements View.OnClickListener {

    private TextView memoryText;
    private List<JunkInfo> runningApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pb);
        memoryText = findViewById(R.id.pb_memory);
        findViewById(R.id.pb_boost).setOnClickListener(this);

        // The list is read once here and never refreshed, so the sizes shown and the size later
        // reported as freed come from one snapshot.
        runningApps = getRunningProcesses();
        List<String> rows = new ArrayList<>();
        for (JunkInfo info : runningApps) {
            rows.add(info.getLabel() + "  " + Formatter.formatFileSize(this, info.getMemorySize()));
        }
        ((ListView) findViewById(R.id.pb_list)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));

        // The guard is needed because EventBus throws when the same subscriber registers twice.
        // Since the subscription is sticky, the last BeanHolder posted is delivered at once, so
        // the memory text fills without waiting for the next timer tick.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** Memory state posted by BoostPackageInfo. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(BeanHolder holder) {
        BoostInfo info = holder.getInfo();
        if (info != null) {
            // Used memory is total minus available: 4 GB total with 1.5 GB available shows about
            // 2.5 GB / 4 GB.
            memoryText.setText(Formatter.formatFileSize(this, info.totalMem - info.availMem)
                    + " / " + Formatter.formatFileSize(this, info.totalMem));
        }
    }

    /**
     * Running user apps (not system, not this app), read like UnLockCleanActivity.getRunningProcesses:
     * memory is TotalPrivateDirty in bytes, kept through setMemorySize; selected marks the
     * background processes.
     */
    private List<JunkInfo> getRunningProcesses() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        PackageManager pm = getPackageManager();
        List<JunkInfo> appList = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return appList;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            try {
                // The process name is looked up as a package name. Processes whose name is not a
                // package, such as ones with a ":suffix", throw NameNotFoundException and are
                // skipped by the catch.
                ApplicationInfo appInfo = pm.getApplicationInfo(processInfo.processName, 0);
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                        || getPackageName().equals(appInfo.packageName)) {
                    continue;
                }
                Debug.MemoryInfo[] memInfos = am.getProcessMemoryInfo(new int[]{processInfo.pid});
                JunkInfo info = new JunkInfo();
                info.setLabel(appInfo.loadLabel(pm).toString());
                info.packageName = appInfo.packageName;
                // TotalPrivateDirty is in kilobytes, so it is scaled by 1024L to bytes as a long,
                // which keeps large values from overflowing int. A missing result counts as 0.
                info.setMemorySize(memInfos == null || memInfos.length == 0 ? 0
                        : memInfos[0].getTotalPrivateDirty() * 1024L);
                // A larger importance value means less important, so anything above
                // IMPORTANCE_FOREGROUND counts as background. Only those rows add to the freed
                // total.
                info.selected = processInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                appList.add(info);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appList;
    }

    @Override
    public void onClick(View v) {
        // The freed figure is the sum of the recorded sizes of the selected rows, not a measured
        // change after the kill.
        long freed = 0;
        for (JunkInfo info : runningApps) {
            if (info.selected) {
                freed += info.getMemorySize();
            }
        }
        ClearMemoryService.killBackgroundProcesses((ActivityManager) getSystemService(ACTIVITY_SERVICE));
        Intent intent = new Intent(this, DefaultBoostAct.class);
        intent.putExtra("size", Formatter.formatFileSize(this, freed));
        intent.putExtra("flag_from_inner_button", getIntent().getBooleanExtra("flag_from_inner_button", false));
        startActivity(intent);
        finish();
    }
}
