/*
 * Holds two public ints, set by the constructor and open to direct reassignment afterwards.
 */
package com.lanlevio.boost.clean.common.data;

public class IntPair {

    /**
     * int slot 1
     */
    public int first = 0;

    /**
     * int slot 2
     */
    public int second = 0;

    /**********************************************************
     * <p>Description: constructor
     * <p>param:
     * <p>return:
     **********************************************************/
    public IntPair(int first, int second) {
        // The two assignments are independent, so their order has no effect on the result.
        this.second = second;
        this.first = first;
    }
}
