/*
 * Groups a path, a name, a package name and a version code as public serializable fields.
 */
package com.lanlevio.boost.clean.common.util;

import java.io.Serializable;

/**
 * versionCode starts at 0, while the String fields start null until they are assigned.
 */
public final class FileEntry implements Serializable {

    /**
     * path
     */
    public String path;

    /**
     * versionCode
     */
    public int versionCode = 0;

    /**
     * name
     */
    public String name;

    /**
     * packageName
     */
    public String packageName;
}
