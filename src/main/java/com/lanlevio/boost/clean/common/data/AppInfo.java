/*
 * Keeps a title, count, detail and summary behind read-only getters, along with three static kind
 * numbers.
 */
package com.lanlevio.boost.clean.common.data;

/**
 * kindOne, kindTwo and kindThree are public, static and not final. They start as 1, 2 and 3, but
 * any code can reassign them for every user at once. No constructor or initializer sets the
 * instance fields, so the getters return null for the strings and 0 for count.
 */
public class AppInfo {

    /**
     * static kindOne
     */
    public static int kindOne = 1;

    /**
     * static kindTwo
     */
    public static int kindTwo = 2;

    /**
     * static kindThree
     */
    public static int kindThree = 3;

    /**
     * title
     */
    private String title;

    /**
     * count
     */
    private int count;

    /**
     * detail
     */
    private String detail;

    /**
     * summary
     */
    private String summary;

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final String getSummary() {
        return this.summary;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final String getDetail() {
        return this.detail;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final int getCount() {
        return this.count;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final String getTitle() {
        return this.title;
    }
}
