/*
 * Group that merges incoming junk entries instead of listing duplicates, and keeps a running
 * totalSize in the JunkStats held as this group's object, while each child's object is a
 * JunkEntry. addChild decides duplicates by junkType, addMergedGroup folds a subgroup's entry into
 * a matching subgroup as an extra child item, and addChildAt inserts without checks. The JunkStats
 * must be set through setObject before any add or clear, since every path casts getObject() to it.
 */
package com.lanlevio.boost.clean.junk.model;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public final class MergingJunkGroup extends JunkGroup {

	public MergingJunkGroup() {
		super();
	}

	/**
	 * Sums size over selected children only, reading it from each child's JunkEntry.
	 */
	public final long getSelectedSize() {
		long selectedSize = 0L;
		Iterator iterator = children.iterator();
		while (iterator.hasNext()) {
			BaseJunk child = (BaseJunk) iterator.next();
			if (child.selected) {
				selectedSize = selectedSize
						+ ((JunkEntry) child.getObject()).size;
			}
		}
		return selectedSize;
	}

	/**
	 * Recomputed from the children's current entry sizes, independent of the running JunkStats
	 * total.
	 */
	public final long getTotalSize() {
		long totalSize = 0L;
		Iterator iterator = children.iterator();
		while (iterator.hasNext()) {
			BaseJunk child = (BaseJunk) iterator.next();
			totalSize = totalSize + ((JunkEntry) child.getObject()).size;
		}
		return totalSize;
	}

	/**
	 * Kind-1 entries skip merging and are kept at most once, at index 0. Other entries become a
	 * JunkChildItem that joins the first subgroup with the same name, or else starts childGroup as
	 * a new child.
	 */
	public final void addMergedGroup(JunkSubGroup childGroup) {
		boolean runningAppsEntry = false;
		JunkEntry entry = (JunkEntry) childGroup.getObject();
		if (((JunkEntry) childGroup.getObject()).kind != 1) {
			runningAppsEntry = false;
		} else {
			runningAppsEntry = true;
		}
		if (!runningAppsEntry) {
			JunkChildItem child = new JunkChildItem();
			child.icon = entry.thumbnail;
			child.deletable = true;
			child.size = entry.size;
			child.directory = entry.removable;
			child.grouped = entry.autoSelect;
			if (child.grouped) {
				child.createSubPaths();
				child.groupKey = entry.subtitle;
			}

			if (TextUtils.isEmpty(entry.path)) {
				child.label = entry.displayName;
			} else {
				child.label = entry.path;
			}
			child.absolutePath = entry.absPath;
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				BaseJunk result = (BaseJunk) iterator.next();
				if ((result instanceof JunkSubGroup)
						&& ((JunkEntry) result.getObject()).matchesName(entry)) {
					Iterator itemIterator = ((JunkSubGroup)result).getItems().iterator();
					boolean otherPath = false;
					while (itemIterator.hasNext()) {
						JunkChildItem item = (JunkChildItem) itemIterator.next();
						if (!child.grouped) {
							// An ungrouped item is added once an existing item has a different
							// non-empty path, unless another item already has its path.
							if (!TextUtils.isEmpty(item.absolutePath)
									&& child.absolutePath != null) {
								if (item.absolutePath.equals(child.absolutePath)) {
									return;
								}
								otherPath = true;
							}
						} else if (!TextUtils.isEmpty(item.absolutePath)
								&& !TextUtils.isEmpty(child.absolutePath)
								&& !TextUtils.isEmpty(child.groupKey)
								&& !TextUtils.isEmpty(item.groupKey)
								&& child.groupKey.equals(item.groupKey)
								&& item.subPaths != null) {
							// Example: an item keyed k holding [/a], and a new grouped child keyed
							// k at /b with size 300, gives [/a, /b] and adds 300 to the item, the
							// subgroup's entry and totalSize; a repeat of /b changes nothing.
							if (!item.subPaths.contains(child.absolutePath)) {
								item.subPaths.add(child.absolutePath);
								((JunkStats)getObject()).totalSize = ((JunkStats)getObject()).totalSize
										+ entry.size;
								item.size += entry.size;
								((JunkEntry) result.getObject()).size += entry.size;
							}
							return;
						}
					}
					// No existing item took the grouped child, so it starts its own path list with
					// its own path. An ungrouped child with a new path is added here.
					if (child.grouped) {
						child.createSubPaths();
						((JunkStats)getObject()).totalSize = ((JunkStats)getObject()).totalSize
								+ entry.size;
						((JunkEntry) result.getObject()).size += entry.size;
						child.subPaths.add(child.absolutePath);
						((JunkSubGroup)result).addEntry(child);
					} else if (otherPath) {
						((JunkStats)getObject()).totalSize = ((JunkStats)getObject()).totalSize
								+ entry.size;
						((JunkEntry) result.getObject()).size += entry.size;
						((JunkSubGroup)result).addEntry(child);
					}
					// Once a subgroup matches by name, childGroup itself is never added, whether
					// or not its item was.
					return;
				}
			}
			// No subgroup matched, so childGroup itself is added with the item as its first entry.
			// super.addChild skips the merge checks in addChild, so the size is counted here.
			((JunkStats)getObject()).totalSize = ((JunkStats)getObject()).totalSize
					+ entry.size;
			if (child.grouped) {
				child.createSubPaths();
				child.subPaths.add(child.absolutePath);
			}
			childGroup.addEntry(child);
			super.addChild(childGroup);
		} else {
			boolean hasRunningAppsEntry = false;
			// Only the first child is checked, because this method puts kind-1 groups at index 0;
			// a second kind-1 group is dropped without counting its size.
			if (children.size() > 0
					&& ((JunkEntry) children.get(0).getObject()).kind == 1) {
				hasRunningAppsEntry = true;
			}
			if (!hasRunningAppsEntry) {
				((JunkStats)getObject()).totalSize += entry.size;
				super.addChildAt(childGroup, 0);
			}
		}
	}

	@Override
	public final void clearChildren() {
		((JunkStats)getObject()).totalSize = 0L;
		((JunkStats)getObject()).selectedSize = 0L;
		super.clearChildren();
	}

	@Override
	public final void addChild(BaseJunk child) {
		// success marks the child as a duplicate of, or merged into, an existing child; such a
		// child is not added.
		boolean success = false;
		Iterator iterator = children.iterator();
		while (iterator.hasNext()) {
			BaseJunk result = (BaseJunk) iterator.next();
			// junkType 1: a child is a duplicate of any existing child with the same non-empty
			// absPath, and it is dropped without counting its size.
			if (((JunkEntry) child.getObject()).junkType == 1) {
				/*
				 * 判断相同路径
				 */
				if (!TextUtils.isEmpty(((JunkEntry) result.getObject()).absPath)
						&& !TextUtils
								.isEmpty(((JunkEntry) child.getObject()).absPath)
						&& ((JunkEntry) result.getObject()).absPath
								.equals(((JunkEntry) child.getObject()).absPath)) {
					success = true;
					break;
				}
			} else if (((JunkEntry) child.getObject()).junkType == 5) {
				// junkType 5 merges by displayName into the existing child, which must be a
				// JunkPackageList. Example: existing paths [/p] with size 100, plus a child at /q
				// with size 50, gives [/p, /q] and size 150, and totalSize rises by 50; a child at
				// /p again is dropped.
				if (!TextUtils.isEmpty(((JunkEntry) child.getObject()).absPath)
						&& ((JunkEntry) child.getObject()).displayName != null
						&& ((JunkEntry) result.getObject()).displayName != null
						&& ((JunkEntry) result.getObject()).displayName
								.equals(((JunkEntry) child.getObject()).displayName)) {
					List paths = ((JunkPackageList) result).getPaths();
					if (!paths
							.contains(((JunkEntry) child.getObject()).absPath)) {
						((JunkEntry) result.getObject()).size = ((JunkEntry) result
								.getObject()).size
								+ ((JunkEntry) child.getObject()).size;
						((JunkStats)getObject()).totalSize = ((JunkStats)getObject()).totalSize
								+ ((JunkEntry) child.getObject()).size;
						paths
								.add(((JunkEntry) child.getObject()).absPath);
					}
					success = true;
					break;
				}
				continue;
			} else {
				// Other types match by name, or by displayName when the child's name is null; a
				// child with a name never matches an existing child whose name is null.
				if (((JunkEntry) child.getObject()).name != null) {
					if (((JunkEntry) child.getObject()).name
							.equals(((JunkEntry) result.getObject()).name)) {
						success = true;
						break;
					}
				} else {
					if ((((JunkEntry) child.getObject()).displayName != null)
							&& (((JunkEntry) child.getObject()).displayName
									.equals(((JunkEntry) result.getObject()).displayName))) {
						success = true;
						// A kind-4 match changes anything only when the child brings paths the
						// existing set lacks. In that case all the child's paths are merged in,
						// and its whole size is added to the existing entry and to totalSize. The
						// existing containedPaths must be non-null.
						if (((JunkEntry) result.getObject()).kind == 4
								&& ((JunkEntry) child.getObject()).containedPaths != null
								&& !((JunkEntry) result.getObject()).containedPaths
										.containsAll(((JunkEntry) child
												.getObject()).containedPaths)) {
							((JunkEntry) result.getObject()).containedPaths
									.addAll(((JunkEntry) child.getObject()).containedPaths);
							((JunkStats)getObject()).totalSize += ((JunkEntry) child.getObject()).size;
							((JunkEntry) result.getObject()).size += ((JunkEntry) child
									.getObject()).size;
						}
						break;
					}
				}
			}
		}
		if (!success) {
			((JunkStats)getObject()).totalSize += ((JunkEntry) child.getObject()).size;
			super.addChild(child);
		}
	}

	/**
	 * Inserts the child and counts its size, with no duplicate checks.
	 */
	@Override
	public final void addChildAt(BaseJunk child, int index) {
		((JunkStats)getObject()).totalSize += ((JunkEntry) child.getObject()).size;
		super.addChildAt(child, index);
	}
}
