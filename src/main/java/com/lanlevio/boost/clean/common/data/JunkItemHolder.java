package com.lanlevio.boost.clean.common.data;

import com.lanlevio.boost.clean.junk.model.JunkEntry;

/**
 * Holds one JunkEntry fixed at construction. The getter returns that same reference, not a copy.
 */
public final class JunkItemHolder {

    /**
     * item
     */
    private JunkEntry item = null;

    /**********************************************************
     * <p>Description: constructor
     * <p>param:
     * <p>return:
     **********************************************************/
    public JunkItemHolder(JunkEntry item) {
        this.item = item;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final JunkEntry getItem() {
        return this.item;
    }
}
