/*
 * Holds one scan result: a type, label, selection flag and order, plus either a list of JunkInfo
 * items or a list of names. The second constructor uses order to choose which list to fill.
 */
package com.lanlevio.boost.clean.common.data;

import com.lanlevio.boost.clean.common.bean.JunkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * label and selected keep their initial values "" and false, since neither constructor sets them
 * and there are no setters. items and names start null.
 */
public class ScanResult {

    /**
     * type
     */
    private int type = 0;

    /**
     * label
     */
    private String label = "";

    /**
     * selected
     */
    private boolean selected = false;

    /**
     * order
     */
    int order = 0;

    /**
     * items
     */
    List<JunkInfo> items;

    /**
     * names
     */
    List<String> names;

    /**********************************************************
     * <p>Description: constructor
     * <p>param:
     * <p>return:
     **********************************************************/
    public ScanResult(int type, int order) {
        // Neither list is created on this path, so getItems and getNames both return null for
        // objects built here.
        this.type = type;
        this.order = order;
    }

    /**********************************************************
     * <p>Description: constructor
     * <p>param:
     * <p>return:
     **********************************************************/
    public ScanResult(List values, int order) {
        // the order decides which list the values are copied into
        switch (order) {
            // For example, a list of three entries with order 1 gives an items list of three,
            // while names stays null.
            case 1:
                // The raw values list is copied into a new ArrayList without any element type
                // check. An element that is not a JunkInfo only fails when it is read from
                // getItems as one. A null values list makes the ArrayList constructor throw
                // NullPointerException.
                items = new ArrayList<JunkInfo>(values);
                break;
            // With order 3 the values go into names instead, and items stays null.
            case 3:
                // A copy is taken, so later changes to the caller's list do not affect names.
                names = new ArrayList<String>(values);
                break;
            // Any other order, such as 2, copies nothing, so both lists stay null even if values
            // has elements.
            default:
                break;
        }
        // Set after the switch, so order is recorded whichever branch ran. type stays 0 on this
        // path.
        this.order = order;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final String getLabel() {
        // Always "" in practice, as nothing shown assigns label after its initializer.
        return label;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final List<JunkInfo> getItems() {
        // Returns the internal list, not a copy, so callers that modify it change this result. It
        // is null unless the constructor ran with order 1.
        return items;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final int getOrder() {
        // Reports the order given to whichever constructor was used.
        return order;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final int getType() {
        // Returns 0 for objects built by the list constructor, which leaves type at its initial
        // value.
        return type;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final List<String> getNames() {
        // Null unless the list constructor was called with order 3. The returned list is the
        // internal one.
        return names;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final boolean getSelected() {
        // Returns false, since selected is never changed after its initializer.
        return selected;
    }
}
