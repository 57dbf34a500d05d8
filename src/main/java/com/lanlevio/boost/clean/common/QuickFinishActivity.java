/*
 * Gives BaseCleanActivity its title resource, an ad placement number and a content hook. The hook
 * stores a pause time derived from the clock.
 */
package com.lanlevio.boost.clean.common;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.main.App;

public class QuickFinishActivity extends BaseCleanActivity {

    @Override
    public int getTitleResId() {
        return R.string.quick_clenk_name;
    }

    @Override
    public void initContent() {
        // The modulo keeps the stored value between 100·1048576 and 400·1048576−1. For example, a
        // remainder of zero stores 104857600.
        App.getInstance().setLastPauseTime(System.currentTimeMillis()
                % (300L * 1048576L) + 100L * 1048576L);
    }

    @Override
    public int getAdPlacementId() {
        return 6;
    }

}
