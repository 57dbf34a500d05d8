/*
 * Entry screen with no layout of its own: it starts both background services, picks the screen to
 * open by matching the "to" extra against the simple names in targets, forwards "from", and
 * finishes itself.
 */
package com.lanlevio.boost.clean.main;

import android.content.Intent;
import android.os.Bundle;

import com.lanlevio.boost.clean.boost.PBActivity;
import com.lanlevio.boost.clean.common.BaseActivity;
import com.lanlevio.boost.clean.common.QuickFinishActivity;
import com.lanlevio.boost.clean.common.SecurityLocalService;
import com.lanlevio.boost.clean.common.SecuritySupportService;
import com.lanlevio.boost.clean.junk.JCActivity;
import com.lanlevio.boost.clean.lock.UnlockFinishActivity;
import com.lanlevio.boost.clean.outer.OutCleanFinishActivity;
import com.lanlevio.boost.clean.smanager.AppManageActivity;

/**
 * Launcher. Starts the app's services, then opens the screen whose simple class name is given
 * under "to" (MainActivity when absent or unknown), handing "from" on, and finishes.
 */
public class StartupActivity extends BaseActivity {

    /** Every screen that callers name under "to". */
    private static final Class<?>[] targets = {MainActivity.class, JCActivity.class, PBActivity.class,
            AppManageActivity.class, QuickFinishActivity.class, UnlockFinishActivity.class,
            OutCleanFinishActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both services are started on every launch, before navigating.
        startService(new Intent(this, SecurityLocalService.class));
        startService(new Intent(this, SecuritySupportService.class));

        String to = getIntent().getStringExtra("to");
        // Defaults to MainActivity; a null "to" matches nothing. Matching is exact and
        // case-sensitive: "JCActivity" opens JCActivity, "jcactivity" opens MainActivity.
        Class<?> target = MainActivity.class;
        for (Class<?> c : targets) {
            if (c.getSimpleName().equals(to)) {
                target = c;
            }
        }
        Intent intent = new Intent(this, target);
        // Passed on as is, null when the caller gave none.
        intent.putExtra("from", getIntent().getStringExtra("from"));
        startActivity(intent);
        finish();
    }
}
