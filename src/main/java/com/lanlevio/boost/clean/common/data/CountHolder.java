/*
 * Holds one int fixed by the constructor and read back through a getter.
 */
package com.lanlevio.boost.clean.common.data;

public class CountHolder {

    /**
     * value
     */
    int value;

    /**********************************************************
     * <p>Description: constructor
     * <p>param:
     * <p>return:
     **********************************************************/
    public CountHolder(int value) {
        // The value is stored as given. Zero and negative counts are accepted.
        this.value = value;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public int getValue() {
        // No setter exists, but package code can still write the package-private field directly.
        return this.value;
    }
}
