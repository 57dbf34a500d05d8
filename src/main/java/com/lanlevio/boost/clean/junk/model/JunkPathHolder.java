package com.lanlevio.boost.clean.junk.model;

public final class JunkPathHolder {
	/**
	 * Only a setter is declared here; this class never reads the path back.
	 */
	private String path;

	/**
	 * @param path the path to set
	 */
	public final void setPath(String path) {
		this.path = path;
	}
}
