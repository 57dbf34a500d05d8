/*
 * Sorts JunkInfo items by freeSize, largest first; compare casts both arguments, so only JunkInfo
 * elements can be sorted.
 */
package com.lanlevio.boost.clean.junk.cache;

import com.lanlevio.boost.clean.common.bean.JunkInfo;

import java.util.Comparator;

/**
 * 按缓冲文件包的大小降序排列的比较器
 * 
 */
final class SizeComparator
	implements Comparator
{

    SizeComparator()
    {
    }

    public final int compareBySize(JunkInfo ci, JunkInfo ci1)
    {
        // Example: sizes 5 and 3 give -1, putting 5 first; equal sizes give 0.
        return ci.freeSize <= ci1.freeSize ? ci.freeSize >= ci1.freeSize ? 0 : 1 : -1;
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        return compareBySize((JunkInfo)obj, (JunkInfo)obj1);
    }
}
