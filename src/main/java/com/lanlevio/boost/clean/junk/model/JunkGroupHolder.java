/*
 * Holds one JunkSubGroup reference, which is exposed only through getGroup.
 */
package com.lanlevio.boost.clean.junk.model;

public final class JunkGroupHolder {
	private JunkSubGroup group;

	/**
	 * @return the group
	 */
	public final JunkSubGroup getGroup() {
		return group;
	}
}
