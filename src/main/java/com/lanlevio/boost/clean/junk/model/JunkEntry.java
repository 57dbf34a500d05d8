/*
 * Serializable record of one scanned junk item: its type, size, names, paths and flags, plus path
 * sets that are filled in elsewhere. MergingJunkGroup reads these fields to decide whether a new
 * entry duplicates one it already holds, and adds merged sizes into size. Matching goes by name,
 * displayName or absPath, depending on junkType.
 */
package com.lanlevio.boost.clean.junk.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lanlevio.boost.clean.common.bean.JunkInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class JunkEntry implements Serializable {
	public int junkType;// 垃圾类型
	public Bitmap thumbnail;// 图标
	public long size;// 垃圾大小
	public String name;// 名称
	public int level;// 等级
	public boolean removable;// 是否可删除
	public String path;// 路径
	public String absPath;// 文件绝对路径
	public String subtitle = "";// 子标题
	public String displayName;// 显示名称
	public int kind = 0;// 分类
	public boolean hidden = false;
	public boolean scanned;
	public int count;// 文件数
	public List childItems;// 子项列表
	public List<JunkInfo> extras;// 相关垃圾目录及信息
	public boolean flagged;
	public String summary = "";// 摘要
	public boolean systemFlag = false;// 系统标志位
	public boolean autoSelect = false;// 自动标志
	public Set containedPaths;// 包含的路径
	public List paths2, paths5, paths6, paths7;// kind 2/5/6/7 的路径列表
	public Set relatedPackages;
	public Set ignoredPaths;// 忽略的路径列表
	public Set excludedPaths;// 排除的路径列表
	public Drawable icon;// 图标
	public Set relatedApps;
	public int priority = 1;

	/**
	 * Seeds childItems with one directory child labelled with path, pointing at absPath and
	 * showing appIcon, so each entry starts with exactly one child; scanned starts false and count
	 * starts at zero.
	 */
	public JunkEntry(int junkType, Bitmap thumbnail, long size, String name,
			int level, boolean removable, String path, String displayName,
			String absPath, Bitmap appIcon) {
		super();
		this.junkType = junkType;
		this.thumbnail = thumbnail;
		this.size = size;
		this.name = name;
		this.level = level;
		this.removable = removable;
		this.path = path;
		this.displayName = displayName;
		this.scanned = false;
		this.count = 0;
		this.absPath = absPath;
		this.childItems = new ArrayList();
		JunkChildItem childItem = new JunkChildItem();
		childItem.icon = appIcon;
		childItem.directory = true;
		childItem.label = path;
		childItem.absolutePath = this.absPath;
		this.childItems.add(childItem);
	}

	@Override
	public String toString() {
		return "o_JunkItem [mName=" + this.name + ", mName2="
				+ this.displayName + ", mPath=" + this.path + ", mAbsPath="
				+ this.absPath + ", cjType=" + this.junkType + ", mSize="
				+ this.size + "]";
	}

	/**
	 * Case-sensitive equality of name; this entry's name must be non-null, while a null
	 * appItem.name just yields false.
	 */
	public final boolean matchesName(JunkEntry appItem) {
		return name.equals(appItem.name);
	}

}
