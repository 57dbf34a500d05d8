/*
 * Holds one int set once at construction and returned by a final getter.
 */
package com.lanlevio.boost.clean.common.data;

public class IntHolder {

    /**
     * value
     */
    int value;

    /**********************************************************
     * <p>Description: constructor
     * <p>param:
     * <p>return:
     **********************************************************/
    public IntHolder(int value) {
        // Stored as given with no range check. Negative values and zero are accepted.
        this.value = value;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final int getValue() {
        // Because this getter is final, subclasses cannot change what it reports.
        return this.value;
    }
}
