package com.lanlevio.boost.clean.lock;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.common.BaseCleanActivity;
import com.lanlevio.boost.clean.main.App;

/**
 * Result screen reached through StartupActivity after the unlock clean.
 */
public class UnlockFinishActivity extends BaseCleanActivity {
    @Override
    public int getTitleResId() {
        return R.string.unlock;
    }

    @Override
    public void initContent() {
        // 10 485 760 plus the clock modulo 104 857 600, so the value always lies in 10 485
        // 760..115 343 359.
        App.getInstance().setLastResumeTime(1048576L * 10 + System.currentTimeMillis() % (1048576L * 100));
    }

    @Override
    public int getAdPlacementId() {
        return 10;
    }
}
