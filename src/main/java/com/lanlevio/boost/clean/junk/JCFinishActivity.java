/*
 * Result screen shown after a junk clean; it only supplies BaseCleanActivity with its title, an
 * empty content setup and ad placement 3.
 */
package com.lanlevio.boost.clean.junk;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.common.BaseCleanActivity;

/**
 * Result screen after the junk clean; the header shows the cleaned "size" from JCActivity.
 */
public class JCFinishActivity extends BaseCleanActivity {

    @Override
    public int getTitleResId() {
        return R.string.junk_clean;
    }

    @Override
    public void initContent() {
        // Nothing to prepare: the header and rows come from the intent.
    }

    @Override
    public int getAdPlacementId() {
        // Position 3 is "jc" in AdStats.getPositionName.
        return 3;
    }
}
