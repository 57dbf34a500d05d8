package com.lanlevio.boost.clean.common.data;

import com.lanlevio.boost.clean.junk.model.JunkItem;

/**
 * Holds one JunkItem fixed at construction. The getter returns that same reference, not a copy.
 */
public final class JunkItemHolder {

    /**
     * item
     */
    private JunkItem item = null;

    /**********************************************************
     * <p>Description: constructor
     * <p>param:
     * <p>return:
     **********************************************************/
    public JunkItemHolder(JunkItem item) {
        this.item = item;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final JunkItem getItem() {
        return this.item;
    }
}
