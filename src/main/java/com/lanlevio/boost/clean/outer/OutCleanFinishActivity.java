/*
 * Result screen opened after the memory clean; it gives BaseCleanActivity its title, content step
 * and ad placement id.
 */
package com.lanlevio.boost.clean.outer;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.common.BaseCleanActivity;
import com.lanlevio.boost.clean.main.App;

public class OutCleanFinishActivity extends BaseCleanActivity {

    @Override
    public int getTitleResId() {
        return R.string.outclean;
    }

    @Override
    public void initContent() {
        // The value is 10485760 plus currentTimeMillis modulo 104857600, so it lies from 10485760
        // up to, but not including, 115343360.
        App.getInstance().setLastResumeTime(1048576L * 10L + System.currentTimeMillis() % (100L * 1048576L));
    }

    @Override
    public int getAdPlacementId() {
        return 9;
    }
}
