package com.lanlevio.boost.clean.junk.model;

import java.io.Serializable;

/**
 * Base of the junk nodes. MergingJunkGroup casts object to JunkEntry for children and to JunkStats
 * for itself.
 */
public class BaseJunk implements Serializable{
	Object object;
	public boolean selected = false;
	public int type = 0;

	/**
	 * @return the object
	 */
	public Object getObject() {
		return object;
	}

	/**
	 * @param selected
	 *            the selected to set
	 */
	public void setSelected(boolean selected)
	{
	    this.selected = selected;
	}
	public void setObject(Object object) {
		this.object = object;
	}
}
