/*
 * Bundles two lists, a set and an int state, all supplied together through the constructor.
 */
package com.lanlevio.boost.clean.common.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ListBundle {

    /**
     * static modeOne
     */
    public static int modeOne = 1;

    /**
     * static modeTwo
     */
    public static int modeTwo = 2;

    /**
     * state
     */
    private int state = 0;

    /**
     * tags
     */
    private List tags = new ArrayList();

    /**
     * entries
     */
    private List entries = new ArrayList();

    /**
     * keys
     */
    private Set keys = new HashSet();

    /**********************************************************
     * <p>Description: constructor
     * <p>param:
     * <p>return:
     **********************************************************/
    public ListBundle(List entries, Set keys, List tags, int state) {
        // Each assignment replaces the empty collection made by its field initializer. The
        // caller's collections are stored as references, not copies, so later changes the caller
        // makes show up in this bundle. A null argument leaves that field null.
        this.entries = entries;
        this.keys = keys;
        this.tags = tags;
        this.state = state;
    }
}
