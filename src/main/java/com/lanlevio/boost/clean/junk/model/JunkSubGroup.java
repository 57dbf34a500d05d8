package com.lanlevio.boost.clean.junk.model;

import java.io.Serializable;

/**
 * 垃圾对应的其中一项
 *
 */
public final class JunkSubGroup extends JunkCollection implements Serializable {
    /**
     * 添加子项
     * @param item 子项
     */
    public final void addEntry(JunkChildItem item) {
        // Restricts entries to JunkChildItem, which MergingJunkGroup casts them back to.
        super.addItem(item);//添加到父类
    }
}
