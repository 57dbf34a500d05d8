/*
 * Plain counters: an item count, a selected size and a total size.
 */
package com.lanlevio.boost.clean.junk.model;

public final class JunkStats {
    public int count;
    public long selectedSize;
    public long totalSize;


}
