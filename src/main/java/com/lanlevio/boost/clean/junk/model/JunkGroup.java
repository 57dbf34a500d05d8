/*
 * Group node that holds every child in children and, in visibleChildren, a copy that is shown only
 * while active. Adds and clears are mirrored into visibleChildren only while active; close empties
 * it and open refills it from children.
 */
package com.lanlevio.boost.clean.junk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 垃圾大类、大类中可以有封装好的小类
 * 
 */
public class JunkGroup extends BaseJunk {

	public List<BaseJunk> children = new ArrayList<BaseJunk>();
	protected List visibleChildren = new ArrayList();
	public boolean active = true;

	public JunkGroup() {
		super();
	}

	public void addChild(BaseJunk child) {
		children.add(child);
		if (active) {
			visibleChildren.add(child);
		}
	}

	public void addChildAt(BaseJunk child, int index) {
		children.add(index, child);
		if (active) {
			visibleChildren.add(index, child);
		}
	}

	public void clearChildren() {
		children.clear();
		if (active) {
			visibleChildren.clear();
		}
	}

	public void close() {
		active = false;
		visibleChildren.clear();
	}

	/**
	 * @return the visibleChildren
	 */
	public List getVisibleChildren() {
		return visibleChildren;
	}

	/**
	 * @return the children
	 */
	public List<BaseJunk> getChildren() {
		return children;
	}

	public void open() {
		active = true;
		// Appends without clearing first, so visibleChildren matches children only when this call
		// follows close.
		visibleChildren.addAll(children);
	}
}
