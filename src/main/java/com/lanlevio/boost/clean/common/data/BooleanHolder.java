/*
 * Holds one mutable boolean behind a getter and a setter.
 */
package com.lanlevio.boost.clean.common.data;

public class BooleanHolder {

    /**
     * flag
     */
    private boolean flag;

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public boolean getFlag() {
        // The field has no initializer, so this returns false until setFlag(true) is called.
        return flag;
    }

    /**********************************************************
     * <p>Description: setter
     * <p>param:
     * <p>return:
     **********************************************************/
    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
