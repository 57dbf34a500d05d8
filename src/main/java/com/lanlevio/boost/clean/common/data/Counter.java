package com.lanlevio.boost.clean.common.data;

/**
 * total is private and nothing here changes it, so getTotal returns 0.
 */
public class Counter {

    /**
     * static total
     */
    private static int total = 0;

    /**
     * static typeA
     */
    public static int typeA = 1;

    /**
     * static typeB
     */
    public static int typeB = 2;

    /**********************************************************
     * <p>Description: get count total
     * <p>param:
     * <p>return:
     **********************************************************/
    public static int getTotal() {
        return total;
    }
}
