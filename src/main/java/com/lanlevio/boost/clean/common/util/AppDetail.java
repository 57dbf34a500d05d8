/*
 * Groups several paths, a title and three ints as public fields for Java serialization.
 */
package com.lanlevio.boost.clean.common.util;

import java.io.Serializable;

/**
 * lastUpdate, size and uid are int, so each holds at most 2,147,483,647.
 */
public final class AppDetail implements Serializable {

    /**
     * installPath
     */
    public String installPath;

    /**
     * iconPath
     */
    public String iconPath;

    /**
     * sourceDir
     */
    public String sourceDir;

    /**
     * title
     */
    public String title;

    /**
     * lastUpdate
     */
    public int lastUpdate;

    /**
     * size
     */
    public int size;

    /**
     * uid
     */
    public int uid;
}
