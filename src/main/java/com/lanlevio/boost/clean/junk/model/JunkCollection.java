package com.lanlevio.boost.clean.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 垃圾遍历项
 * 
 */
public class JunkCollection extends BaseJunk implements Serializable {
	List items = new ArrayList();
	/**
	 * tracking starts false, so addItem copies into trackedItems only once tracking is set.
	 */
	boolean tracking;// 是否跟踪项
	List trackedItems = new ArrayList();// 跟踪项列表

	/**
	 * 构造函数
	 */
	public JunkCollection() {
		super();
		tracking = false;
	}

	/**
	 * 添加项
	 * 
	 * @param item
	 */
	public void addItem(Object item) {
		items.add(item);// 添加到项目
		if (tracking) {// 跟踪绑定
			trackedItems.add(item);// 跟踪直接关联
		}
	}

	/**
	 * 获取垃圾项集合
	 * 
	 * @return
	 */
	public List getItems() {
		return items;
	}
}
