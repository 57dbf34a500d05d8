/*
 * BaseJunk with a path list created empty at construction; getPaths returns that same list, which
 * MergingJunkGroup.addChild appends to when it merges type-5 entries.
 */
package com.lanlevio.boost.clean.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 带路径列表的垃圾项
 * 
 */
public final class JunkPackageList extends BaseJunk implements Serializable {
    List paths = null;//路径列表

    public JunkPackageList() {
        super();
        paths = new ArrayList();
    }

    /**
     * 获取路径列表
     * @return 路径列表
     */
    public final List getPaths() {
        return paths;
    }
}
