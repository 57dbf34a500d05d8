/*
 * Holds a limit fixed at construction and a current value set later through a setter.
 */
package com.lanlevio.boost.clean.common.data;

public class LimitedCounter {

    /**
     * limit
     */
    int limit;

    /**
     * current
     */
    int current;

    /**********************************************************
     * <p>Description: constructor
     * <p>param:
     * <p>return:
     **********************************************************/
    public LimitedCounter(int limit) {
        // current is not set here, so it starts at 0 whatever the limit is.
        this.limit = limit;
    }

    /**********************************************************
     * <p>Description: setter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final void setCurrent(int value) {
        // Stores value directly without comparing it to limit. A current above the limit, or a
        // negative one, is kept.
        this.current = value;
    }
}
