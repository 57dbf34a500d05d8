/*
 * Wraps a raw list of items so it can cross Android parcels or Java serialization. writeToParcel
 * writes the list with writeList, and CREATOR rebuilds an instance through the Parcel constructor,
 * which reads the list back with JunkEntry's class loader, so both sides must keep the same
 * single-list layout.
 */
package com.lanlevio.boost.clean.junk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanlevio.boost.clean.junk.model.JunkEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkItemNode implements Parcelable, Serializable {

	private List items;

	public JunkItemNode() {
		this.items = new ArrayList();
	}

	public JunkItemNode(Parcel data) {
		// Reads back the list written by writeToParcel, using JunkEntry's class loader to rebuild
		// its entries.
		items = data.readArrayList(JunkEntry.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(items);
	}

	/**
	 * JunkItemNode的Creator
	 * 
	 */
	static final class JunkItemNodeCreator implements
			Parcelable.Creator<JunkItemNode> {

		/**
		 * 创建JunkItemNode
		 */
		public JunkItemNode createFromParcel(Parcel source) {
			return new JunkItemNode(source);
		}

		public JunkItemNode[] newArray(int size) {
			return new JunkItemNode[size];
		}
	}

	/**
	 * Android looks this field up by name when it rebuilds instances from a parcel.
	 */
	public static final Parcelable.Creator<JunkItemNode> CREATOR = new JunkItemNodeCreator();

}
