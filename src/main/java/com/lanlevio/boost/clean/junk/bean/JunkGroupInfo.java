/*
 * Serializable description of a group: a title, a description, a raw children list and display
 * flags, which start visible, enabled, selectable, collapsed and not removable.
 */
package com.lanlevio.boost.clean.junk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 子分组
 * 
 */
public final class JunkGroupInfo implements Serializable{
	
	/**
	 * 大类描述
	 */
	public String title;
	
	/**
	 * 大分组及其子类
	 */
	public ArrayList children;
	
	public String description;
	
	
	
	public boolean visible = true;
	public boolean enabled = true; 
	public boolean expanded = false; 
	public boolean selectable = true; 
	public boolean removable = false;
	public boolean checkedAll = false;
	public boolean system;
	public boolean hasChildren = false;
}
