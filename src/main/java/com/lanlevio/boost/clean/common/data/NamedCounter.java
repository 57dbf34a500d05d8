/*
 * Pairs a fixed name with a public count that callers update directly.
 */
package com.lanlevio.boost.clean.common.data;

public class NamedCounter {

    /**
     * name
     */
    private String name = "";

    /**
     * count
     */
    public int count = 0;

    /**********************************************************
     * <p>Description: constructor
     * <p>param:
     * <p>return:
     **********************************************************/
    public NamedCounter(String name) {
        // Overwrites the "" initializer, so passing null makes getName return null.
        this.name = name;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public String getName() {
        // name is private with no setter, so it keeps the value given at construction.
        return this.name;
    }
}
