package com.lanlevio.boost.clean.smanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AnimListView extends ListView{

	private static final String tag = AnimListView.class.getSimpleName();
	private int position = 0;
	
	public AnimListView(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	@Override
	public void setAdapter(ListAdapter adapter){
		super.setAdapter(adapter);
	}
}
