/*
 * Exposes a package-private name field through a getter.
 */
package com.lanlevio.boost.clean.common.data;

public class NameHolder {

    /**
     * name
     */
    String name;

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public String getName() {
        // Returns null unless package code has assigned name, since nothing here sets it.
        return name;
    }
}
