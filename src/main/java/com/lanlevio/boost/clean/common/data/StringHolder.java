/*
 * Holds one String fixed at construction. The class is final and the field has no setter, so the
 * reference cannot change afterwards.
 */
package com.lanlevio.boost.clean.common.data;

public final class StringHolder {

    /**
     * value
     */
    private String value;

    /**********************************************************
     * <p>Description: constructor
     * <p>param:
     * <p>return:
     **********************************************************/
    public StringHolder(String value) {
        // Any value is stored, including null and "". No check is made.
        this.value = value;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final String getValue() {
        // Returns the same String reference that was given to the constructor.
        return value;
    }
}
