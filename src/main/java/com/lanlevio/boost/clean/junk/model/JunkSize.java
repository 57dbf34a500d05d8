/*
 * Holds a single byte size value that is set at construction.
 */
package com.lanlevio.boost.clean.junk.model;

public class JunkSize {
	public long size;

	/**
	 * Constructor
	 */
	public JunkSize(long size) {
	    this.size = size;
	}
}
