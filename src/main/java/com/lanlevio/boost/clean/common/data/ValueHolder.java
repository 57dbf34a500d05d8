/*
 * Holds one String set by the constructor and read back through a final getter.
 */
package com.lanlevio.boost.clean.common.data;

public class ValueHolder {

    /**
     * value
     */
    private String value = "";

    /**********************************************************
     * <p>Description: constructor
     * <p>param:
     * <p>return:
     **********************************************************/
    public ValueHolder(String value) {
        // Overwrites the "" initializer, so passing null makes getValue return null.
        this.value = value;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final String getValue() {
        // Being final, this getter cannot be overridden by subclasses.
        return this.value;
    }
}
