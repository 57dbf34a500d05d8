/*
 * Serializable child row of a junk entry, holding an icon, label, size, flags and paths. A new
 * item has no subPaths list and an empty groupKey.
 */
package com.lanlevio.boost.clean.junk.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 特定类型子项
 * 
 */
public class JunkChildItem implements Serializable {
	public Bitmap icon;//类型图标
	public String label;// 垃圾标签
	public long size;// 扫描到的大小
	public boolean deletable;//是否可以删除
	public boolean directory;//是否是dir
	public List subPaths;// 子路径列表
	public String absolutePath;//绝对路径
	public boolean grouped;// 分组标志
	public String groupKey;//关键字

	public String filePath;// 文件路径
	/**
	 * 创建子路径列表
	 */
	public final void createSubPaths() {
		// Replaces any existing list with a new empty one.
		subPaths = new ArrayList();
	}

	public JunkChildItem() {
		super();
		grouped = false;
		groupKey = "";
		subPaths = null;
	}
}
