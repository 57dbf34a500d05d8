/*
 * Serializable path with a display label; new instances start checked and not hidden.
 */
package com.lanlevio.boost.clean.junk.bean;

import java.io.Serializable;

/**
 * 目录及名称
 * 
 */
public final class JunkPathLabel implements Serializable{
	
	/**
	 * 路径
	 */
	public String path;
	/**
	 * 描述
	 */
	public String label;
	
	public boolean checked;
	public boolean hidden;

	public JunkPathLabel(String path, String label) {
		super();
		this.path = path;
		this.label = label;
		checked = true;
		hidden = false;
	}
}
