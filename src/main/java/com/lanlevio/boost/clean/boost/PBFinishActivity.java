/*
 * Finish screen for the phone boost: it fills BaseCleanActivity's hooks with the boost title, no
 * content of its own, and ad placement 2.
 */
package com.lanlevio.boost.clean.boost;

import com.lanlevio.boost.clean.R;
import com.lanlevio.boost.clean.common.BaseCleanActivity;

/**
 * Result screen after the phone boost; the header shows the freed "size" from DefaultBoostAct.
 */
public class PBFinishActivity extends BaseCleanActivity {

    @Override
    public int getTitleResId() {
        return R.string.scan_finish_item_name_boost;
    }

    @Override
    public void initContent() {
        // Nothing to prepare: the header and rows come from the intent.
    }

    @Override
    public int getAdPlacementId() {
        // Position 2 is "pb" in AdStats.getPositionName.
        return 2;
    }
}
