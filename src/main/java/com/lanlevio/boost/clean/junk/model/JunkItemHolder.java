package com.lanlevio.boost.clean.junk.model;

/**
 * 垃圾持有数据
 * 
 */
public final class JunkItemHolder {
    /**
     * Pairs a junk node with an index. index starts at 0 and junk at null until the setters run.
     */
    private int index;
    private BaseJunk junk;
    
    public JunkItemHolder()
    {
        super();
        index = 0;
    }

    /**
     * @return the junk
     */
    public final BaseJunk getJunk()
    {
        return junk;
    }

    /**
     * @return the index
     */
    public final int getIndex()
    {
        return index;
    }

    /**
     * @param junk the junk to set
     */
    public final void setJunk(BaseJunk junk)
    {
        this.junk = junk;
    }

    /**
     * @param index the index to set
     */
    public final void setIndex(int index)
    {
        this.index = index;
    }
    
    
}
