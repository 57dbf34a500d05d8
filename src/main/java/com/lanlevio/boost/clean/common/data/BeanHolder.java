/*
 * Wraps one BoostInfo instance so it can be passed around and read back through a getter.
 */
package com.lanlevio.boost.clean.common.data;

import com.lanlevio.boost.clean.boost.bean.BoostInfo;

public class BeanHolder {

    /**
     * info
     */
    private BoostInfo info = new BoostInfo();

    /**********************************************************
     * <p>Description: constructor
     * <p>param:
     * <p>return:
     **********************************************************/
    public BeanHolder(BoostInfo info) {
        // Replaces the BoostInfo made by the field initializer, which is then discarded. Passing
        // null leaves info null.
        this.info = info;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public BoostInfo getInfo() {
        // Returns the stored reference itself, so changes to it are visible through this holder.
        return this.info;
    }
}
